package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * The host's part, for every test (robolectric.properties): Robolectric leaves these static natives
 * unimplemented, so they answer a device's values.
 */
@Implements(Visualizer.class)
public class ShadowPlatformVisualizer extends ShadowVisualizer {
    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[] {128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
