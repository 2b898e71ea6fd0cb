package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a frame onto the visualizer's canvas within rect: bytes is the waveform (unsigned 8-bit,
 * 128 silent), fft holds bin k's real and imaginary parts at 2k and 2k + 1 (bin 0 unused).
 */
public abstract class Renderer {

    protected Paint mPaint;
    private boolean mCycleColor;

    protected Renderer(Paint paint, boolean cycleColor) {
        mPaint = paint;
        mCycleColor = cycleColor;
    }

    public void render(Canvas canvas, byte[] bytes, byte[] fft, Rect rect) {
        draw(canvas, bytes, fft, rect);
        if (mCycleColor) {
            cycleColor();
        }
    }

    protected abstract void draw(Canvas canvas, byte[] bytes, byte[] fft, Rect rect);

    /** Shifts the paint's hue by one degree, keeping its alpha. */
    protected void cycleColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(mPaint.getColor(), hsv);
        hsv[0] = (hsv[0] + 1) % 360;
        mPaint.setColor(Color.HSVToColor(Color.alpha(mPaint.getColor()), hsv));
    }

    /** The magnitude of FFT bin k on a log scale, from 0 (silent) to 1 (loudest). */
    protected float level(byte[] fft, int k) {
        double magnitude = Math.hypot(fft[2 * k], fft[2 * k + 1]);
        return (float) (Math.log1p(magnitude) / Math.log1p(Math.hypot(128, 128)));
    }

    /** Puts point i of a polyline into drawLines' points: it starts line i and ends line i - 1. */
    protected void join(float[] points, int i, float x, float y) {
        if (i * 4 < points.length) {
            points[i * 4] = x;
            points[i * 4 + 1] = y;
        }
        if (i > 0) {
            points[i * 4 - 2] = x;
            points[i * 4 - 1] = y;
        }
    }

    /** Waveform sample i from -1 to 1. */
    protected float sample(byte[] bytes, int i) {
        return ((bytes[i] & 0xFF) - 128) / 128f;
    }
}
