package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

import android.graphics.Paint;

public class BarGraphRenderer extends Renderer {
    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
    }
}
