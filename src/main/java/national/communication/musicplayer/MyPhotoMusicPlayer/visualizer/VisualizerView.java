package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer.Renderer;

/** Each capture of the linked player redraws the view; renderers draw the latest data in order. */
public class VisualizerView extends View {

    private byte[] mBytes;
    private byte[] mFftBytes;
    private Rect mRect = new Rect();
    private Visualizer mVisualizer;
    private List<Renderer> mRenderers = new ArrayList<Renderer>();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attaches a new Visualizer to the player's audio session, releasing the previous one; the
     * renderers start again from none, so the caller adds the current mode's.
     */
    public void link(MediaPlayer player) {
        release();
        mRenderers.clear();
        mVisualizer = new Visualizer(player.getAudioSessionId());
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                mBytes = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                mFftBytes = bytes;
                invalidate();
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
        mVisualizer.setEnabled(true);
    }

    public void addRenderer(Renderer renderer) {
        mRenderers.add(renderer);
        invalidate();
    }

    public void clearRenderers() {
        mRenderers.clear();
        invalidate();
    }

    private void release() {
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both a waveform and an FFT have been captured.
        if (mBytes == null || mFftBytes == null) {
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : mRenderers) {
            renderer.render(canvas, mBytes, mFftBytes, mRect);
        }
    }
}
