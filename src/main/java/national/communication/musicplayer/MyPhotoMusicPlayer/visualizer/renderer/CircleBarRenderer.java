/*
 * Draws FFT levels as spokes around the centre, one every mDivisions bins. Each spoke starts on a
 * circle of radius r, a quarter of the shorter side, and reaches out by level times r, so a bin at
 * full level ends at 2r.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** FFT bars every {@code divisions} bins, radiating from a circle in the middle. */
public class CircleBarRenderer extends Renderer {

    private int mDivisions;

    public CircleBarRenderer(Paint paint, int divisions, boolean cycleColor) {
        super(paint, cycleColor);
        mDivisions = divisions;
    }

    @Override
    protected void draw(Canvas canvas, byte[] bytes, byte[] fft, Rect rect) {
        int bins = fft.length / 2;
        float r = Math.min(rect.width(), rect.height()) / 4f;
        for (int k = mDivisions; k < bins; k += mDivisions) {
            // With 512 bins, bin 128 is a quarter turn round, and the spoke points straight down
            // because canvas y grows downward.
            double angle = 2 * Math.PI * k / bins;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float end = r + level(fft, k) * r;
            canvas.drawLine(rect.exactCenterX() + r * cos, rect.exactCenterY() + r * sin,
                    rect.exactCenterX() + end * cos, rect.exactCenterY() + end * sin, mPaint);
        }
    }
}
