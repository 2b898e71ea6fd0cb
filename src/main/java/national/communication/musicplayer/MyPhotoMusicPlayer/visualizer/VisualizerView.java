package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer.Renderer;

public class VisualizerView extends View {

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void link(MediaPlayer player) {
    }

    public void addRenderer(Renderer renderer) {
    }

    public void clearRenderers() {
    }
}
