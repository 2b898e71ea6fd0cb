package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

import android.graphics.Paint;

public class LineRenderer extends Renderer {
    public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
    }
}
