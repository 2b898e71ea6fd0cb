package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The waveform as a line across the middle, drawn with the flash paint when the FFT is loud. */
public class LineRenderer extends Renderer {

    private Paint mFlashPaint;

    public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
        super(paint, cycleColor);
        mFlashPaint = flashPaint;
    }

    @Override
    protected void draw(Canvas canvas, byte[] bytes, byte[] fft, Rect rect) {
        // The FFT's energy: the mean level of its bins; above a half it counts as high.
        float energy = 0;
        int bins = fft.length / 2;
        for (int k = 1; k < bins; k++) {
            energy += level(fft, k) / (bins - 1);
        }
        Paint paint = energy > 0.5f ? mFlashPaint : mPaint;

        int n = bytes.length;
        float[] points = new float[(n - 1) * 4];
        for (int i = 0; i < n; i++) {
            float x = rect.left + rect.width() * i / (float) (n - 1);
            float y = rect.exactCenterY() + sample(bytes, i) * rect.height() / 4;
            join(points, i, x, y);
        }
        canvas.drawLines(points, paint);
    }
}
