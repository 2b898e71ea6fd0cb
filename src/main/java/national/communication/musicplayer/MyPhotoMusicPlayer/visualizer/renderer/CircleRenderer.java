package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The waveform drawn around a circle in the middle: each sample pushes the rim in or out. */
public class CircleRenderer extends Renderer {

    public CircleRenderer(Paint paint, boolean cycleColor) {
        super(paint, cycleColor);
    }

    @Override
    protected void draw(Canvas canvas, byte[] bytes, byte[] fft, Rect rect) {
        // Point n is point 0 again, closing the ring.
        int n = bytes.length;
        float r = Math.min(rect.width(), rect.height()) / 4f;
        float[] points = new float[n * 4];
        for (int i = 0; i <= n; i++) {
            double angle = 2 * Math.PI * i / n;
            float radius = r * (1 + sample(bytes, i % n) / 2);
            float x = rect.exactCenterX() + radius * (float) Math.cos(angle);
            float y = rect.exactCenterY() + radius * (float) Math.sin(angle);
            join(points, i, x, y);
        }
        canvas.drawLines(points, mPaint);
    }
}
