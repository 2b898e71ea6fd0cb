package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

import android.graphics.Paint;

public class CircleRenderer extends Renderer {
    public CircleRenderer(Paint paint, boolean cycleColor) {
    }
}
