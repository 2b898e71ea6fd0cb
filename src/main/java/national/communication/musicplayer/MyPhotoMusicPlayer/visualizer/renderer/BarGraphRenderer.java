/*
 * Draws FFT levels as vertical lines, one every mDivisions bins. Each line sits at its bin's share
 * of the width and is level times half the height long, hanging from the top edge or rising from
 * the bottom as mTop chooses.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** FFT magnitudes as vertical bars every {@code divisions} bins, from the top or bottom edge. */
public class BarGraphRenderer extends Renderer {

    private int mDivisions;
    private boolean mTop;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        super(paint, false);
        mDivisions = divisions;
        mTop = top;
    }

    @Override
    protected void draw(Canvas canvas, byte[] bytes, byte[] fft, Rect rect) {
        int bins = fft.length / 2;
        // With 1024 FFT bytes there are 512 bins; divisions 16 puts lines at bins 16, 32 … 496,
        // which is 31 lines, and bin 0 is skipped.
        for (int k = mDivisions; k < bins; k += mDivisions) {
            float x = rect.left + rect.width() * k / (float) bins;
            float h = level(fft, k) * rect.height() / 2;
            if (mTop) {
                canvas.drawLine(x, rect.top, x, rect.top + h, mPaint);
            } else {
                canvas.drawLine(x, rect.bottom, x, rect.bottom - h, mPaint);
            }
        }
    }
}
