package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

import android.graphics.Paint;

public class CircleBarRenderer extends Renderer {
    public CircleBarRenderer(Paint paint, int divisions, boolean cycleColor) {
    }
}
