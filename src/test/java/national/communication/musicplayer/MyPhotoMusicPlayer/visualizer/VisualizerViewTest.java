/*
 * Robolectric tests, with native graphics, of VisualizerView's drawing modes. setUp opens the full
 * player from the bottom bar, where the view lives. It attaches a new MediaPlayer as the stream
 * and draws the view once before any capture to get a blank picture. drawnIn re-links the
 * visualizer in a mode, feeds one waveform and FFT capture through the Robolectric shadow, and
 * draws again. Every test therefore compares pictures of the same size.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.activities.PlayerActivity;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;
import national.communication.musicplayer.MyPhotoMusicPlayer.services.StreamService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerViewTest {

    private VisualizerView view;
    private Bitmap blank;

    @Before
    public void setUp() {
        Constant.visulaizerPosition = 3;
        StreamService.stream = null;
        // Clearing these preferences means the player starts from no stored settings.
        RuntimeEnvironment.getApplication().getSharedPreferences("pipmusicplayer", 0).edit().clear().commit();
        PlayerActivity player = Robolectric.setupActivity(PlayerActivity.class);
        player.findViewById(R.id.relBottomPlayerBar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view = player.findViewById(R.id.visualizerView);
        StreamService.stream = new MediaPlayer();
        blank = drawn();
    }

    // Links the stream in the given mode and feeds one capture: a sine waveform and a made-up FFT.
    private Bitmap drawnIn(int mode) {
        Constant.visulaizerPosition = mode;
        PlayerActivity.context.init();
        // The view keeps its Visualizer in the private mVisualizer field, which is read by
        // reflection to reach its shadow.
        Visualizer linked = ReflectionHelpers.getField(view, "mVisualizer");
        ShadowVisualizer visualizer = shadowOf(linked);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] bytes) {
                for (int i = 0; i < bytes.length; i++) {
                    // Values run from 28 to 228, and those above 127 wrap to negative bytes; this
                    // gives a sine of about 50 samples per cycle around the 128 midpoint.
                    bytes[i] = (byte) (128 + 100 * Math.sin(i / 8.0));
                }
                return Visualizer.SUCCESS;
            }

            @Override
            public int getFft(byte[] fft) {
                for (int i = 0; i < fft.length; i++) {
                    // The low byte of i * 37 gives a varied spread of values across the bins.
                    fft[i] = (byte) (i * 37);
                }
                return Visualizer.SUCCESS;
            }
        });
        visualizer.triggerDataCapture();
        return drawn();
    }

    private Bitmap drawn() {
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void eachModeDrawsTheStreamAndClearAllDrawsNothing() {
        for (int mode = 0; mode <= 4; mode++) {
            // Mode 5 returns the drawing to the blank picture between modes, so each mode's
            // difference comes from its own drawing.
            assertTrue(drawnIn(5).sameAs(blank));
            assertFalse("mode " + mode, drawnIn(mode).sameAs(blank));
        }
    }

    @Test
    public void choosingFromTheDialogSwapsTheRenderers() {
        Bitmap circle = drawnIn(1);
        PlayerActivity.context.findViewById(R.id.rippleSkinSetting).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Item 0 of the dialog picks mode 0, and bar is drawn from the capture already fed, with
        // no new one.
        shadowOf(list).performItemClick(0);

        Bitmap bar = drawn();
        assertEquals(0, Constant.visulaizerPosition);
        assertFalse(bar.sameAs(circle));
        drawnIn(5);
        // Feeding mode 0 afresh after clearing must draw the same picture as the dialog's choice.
        assertTrue(bar.sameAs(drawnIn(0)));
    }
}
