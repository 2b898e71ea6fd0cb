/*
 * Robolectric tests that drive PlayerActivity's navigation drawer and check what follows each tap.
 * They check the fragment put in the container, the shake-to-skip setting, and the intents started
 * for rating, more apps and sharing. setUp sets the static state the activity reads before
 * building it: HomeActivity.fragPosition, Constant.toolbarTitle, a two-song Constant.PLAY_LIST,
 * PlayerActivity.play_position and the repeat mode. It also adds an accelerometer. The tests use
 * two inputs, a drawer row tap and a shake, and rows 2, 6, 7, 8 and 9 are the drawer positions
 * they depend on.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowSensor;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.AlbumFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.model.SongModel;
import national.communication.musicplayer.MyPhotoMusicPlayer.navigation.NavigationDrawerFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerDrawerTest {
    PlayerActivity activity;
    /**
     * Built as a Robolectric shadow sensor, so it can be registered with the shadow SensorManager
     * in setUp and named as the source of the events in shake.
     */
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * The store page address that the shared text must contain.
     */
    String link = "https://play.google.com/store/apps/details?id=national.communication.musicplayer.MyPhotoMusicPlayer";

    @Before
    public void setUp() {
        HomeActivity.fragPosition = 0;
        Constant.toolbarTitle = 0;
        Constant.PLAY_LIST.clear();
        Constant.PLAY_LIST.add(new SongModel(1, "First", "A", "/a.mp3", ""));
        Constant.PLAY_LIST.add(new SongModel(2, "Second", "B", "/b.mp3", ""));
        PlayerActivity.play_position = 0;
        Constant.repeateActiveState = Constant.LISTCYCLE;
        // Added before setupActivity runs the activity's lifecycle, so the sensor exists from the
        // activity's first lifecycle call onward.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        activity = Robolectric.setupActivity(PlayerActivity.class);
    }

    /**
     * The drawer list is the root view of NavigationDrawerFragment, held by the framework fragment
     * manager rather than the support one used for the container. Idling the main looper
     * afterwards lets the posted fragment transaction or started intent run before the test
     * asserts.
     */
    void tap(int position) {
        ListView list = (ListView) ((NavigationDrawerFragment) activity.getFragmentManager()
                .findFragmentById(R.id.navigation_drawer)).getView();
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends two successive readings whose x component swings from 3 to -8, a change of 11 with y
     * and z at zero; the tests rely on this pair being taken as one shake.
     */
    void shake() {
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{3, 0, 0}).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-8, 0, 0}).build());
    }

    @Test
    public void albumsShowsAlbumFragment() {
        tap(2);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlbumFragment);
    }

    @Test
    public void shakeSkipsOnlyWhenSettingsSwitchIsOn() {
        // Row 6 opens the settings screen that holds the shake switch, which starts unchecked, so
        // the first shake must leave the song at position 0.
        tap(6);
        Switch shakeSwitch = (Switch) activity.findViewById(R.id.switchShake);
        assertEquals(false, shakeSwitch.isChecked());
        shake();
        assertEquals(0, PlayerActivity.play_position);

        // Turning the switch on stores the setting, so the next shake moves to position 1 of the
        // two-song list and the bottom bar shows its title.
        shakeSwitch.performClick();
        assertTrue(Constant.getShakeOnOff(activity));
        shake();
        assertEquals(1, PlayerActivity.play_position);
        assertEquals("Second", ((TextView) activity.findViewById(R.id.txtSongTitleBottom)).getText().toString());
    }

    @Test
    public void rateOpensStorePage() {
        tap(8);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsFallsBackToWebSearchWithoutStoreApp() {
        String web = "https://play.google.com/store/search?q=pub:National%20Communication";
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // for any intent nothing resolves. Only the web search address gets a resolver here, so
        // any other view intent, such as one aimed at a store app, fails and the web one is the
        // intent recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ShadowResolveInfo.newResolveInfo("Browser", "browser", "browser.Main"));
        tap(7);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareStartsChooserWithStoreLink() {
        tap(9);
        // Row 9 wraps an ACTION_SEND intent in a chooser, and the inner intent travels as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }
}
