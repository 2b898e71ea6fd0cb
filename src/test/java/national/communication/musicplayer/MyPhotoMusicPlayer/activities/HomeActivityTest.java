/*
 * Checks under Robolectric that the All Songs button on the home screen starts PlayerActivity and
 * resets shared section state. HomeActivity.fragPosition and Constant.toolbarTitle are static, so
 * the test first sets both to 3 and expects 0 after the click. Constant.permissions are granted to
 * the application before the click.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void allSongsOpensThePlayerOnItsFirstSection() {
        HomeActivity.fragPosition = 3;
        Constant.toolbarTitle = 3;
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(home.getApplication()).grantPermissions(Constant.permissions);

        home.findViewById(R.id.btnAllSong).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        // The click may start other activities first, so earlier intents are skipped until
        // PlayerActivity's appears.
        while (started != null && !PlayerActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, HomeActivity.fragPosition);
        assertEquals(0, Constant.toolbarTitle);
    }
}
