/*
 * Drives PlayerActivity and StreamService together under Robolectric to check playback: play and
 * pause, next and previous, end of track in each repeat mode, notifications, calls, visualizer
 * renderers, ring seeking and unplayable files. The service is built directly and is not bound, so
 * run() passes it every service intent the activity started and then drains the main looper. Each
 * UI action goes through click() or run(), so the service has acted before anything is asserted.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.CallReceiver;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;
import national.communication.musicplayer.MyPhotoMusicPlayer.model.SongModel;
import national.communication.musicplayer.MyPhotoMusicPlayer.services.StreamService;
import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.VisualizerView;
import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer.CircleRenderer;
import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer.LineRenderer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * c and p are replaced by every open(); s is created once per test and outlives reopened
     * players.
     */
    ActivityController<PlayerActivity> c;
    PlayerActivity p;
    StreamService s;

    @Before
    public void setUp() {
        // The playlist and the player and service statics live across tests, so each is reset
        // here; otherwise a song, state or stream from an earlier test would carry over.
        Constant.PLAY_LIST.clear();
        for (int i = 0; i < 3; i++) {
            // ShadowMediaPlayer plays only data sources it has MediaInfo for: /s0 to /s2 are each
            // 10,000 ms long with no preparation delay, and each SongModel points at the same
            // path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/s" + i), new ShadowMediaPlayer.MediaInfo(10000, 0));
            Constant.PLAY_LIST.add(new SongModel(i, "Song" + i, "Artist" + i, "/s" + i, ""));
        }
        // List cycle is the default repeat mode; tests for other modes set theirs before open().
        Constant.repeateActiveState = Constant.LISTCYCLE;
        HomeActivity.fragPosition = 0;
        PlayerActivity.play_position = 0;
        PlayerActivity.status = "";
        StreamService.stream = null;
        StreamService.sItem = null;
        StreamService.mState = StreamService.State.Stopped;
        s = Robolectric.buildService(StreamService.class).create().get();
    }

    void open() {
        c = Robolectric.buildActivity(PlayerActivity.class).setup();
        p = c.get();
        run();
    }

    /** Delivers the started commands to the service, as the system would. */
    void run() {
        Intent i;
        // Started services are only queued by the shadow application, so each one is handed to
        // onStartCommand in the order it was started.
        while ((i = shadowOf(p.getApplication()).getNextStartedService()) != null) {
            s.onStartCommand(i, 0, 1);
        }
        // Idling then runs what the service and activity posted to the main thread in response.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        p.findViewById(id).performClick();
        run();
    }

    void assertPlaying(int song) {
        assertTrue(StreamService.stream.isPlaying());
        // The data source shows which song is actually loaded, and play_position must agree with
        // it.
        assertEquals(DataSource.toDataSource("/s" + song), shadowOf(StreamService.stream).getDataSource());
        assertEquals(song, PlayerActivity.play_position);
    }

    int icon() {
        // The shadow drawable records the resource it was inflated from, which tests compare with
        // the play and pause selectors.
        return shadowOf(p.imgPlayFullplayer.getBackground()).getCreatedFromResId();
    }

    /** Lets the playing song run past its 10 s end, with the updater's passes on the main looper. */
    void playToTheEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        run();
    }

    List<Class<?>> renderers() {
        List<Class<?>> kinds = new ArrayList<>();
        // mRenderers is private in VisualizerView, so it is read by reflection, and only each
        // renderer's class is compared.
        for (Object r : (List<?>) ReflectionHelpers.getField(p.findViewById(R.id.visualizerView), "mRenderers")) {
            kinds.add(r.getClass());
        }
        return kinds;
    }

    void chooseVisualizer(int row) {
        // The setting opens an AlertDialog whose list item at row is clicked; the tests show row 1
        // gives a CircleRenderer and row 4 a LineRenderer.
        click(R.id.rippleSkinSetting);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(list).performItemClick(row);
    }

    void touch(View v, int action, float x, float y, long t) {
        // A single-pointer event at (x, y) with down time 0 and event time t, dispatched through
        // the view so its own touch handling runs.
        v.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x, y, 0));
    }

    @Test
    public void playPausesAndResumes() {
        open();
        // One button toggles: the first click plays song 0 and shows pause, the second pauses and
        // shows play, and the bottom bar's button resumes with the full player's icon following.
        click(R.id.imgPlayFullplayer);
        assertPlaying(0);
        assertEquals(R.drawable.xml_btn_pause_selector, icon());
        click(R.id.imgPlayFullplayer);
        assertFalse(StreamService.stream.isPlaying());
        assertEquals(R.drawable.xml_btn_play_selector, icon());
        click(R.id.imgPlayBottom);
        assertPlaying(0);
        assertEquals(R.drawable.xml_btn_pause_selector, icon());
    }

    @Test
    public void nextAndPreviousPlayTheirSongs() {
        open();
        click(R.id.imgPlayBottom);
        click(R.id.imgNextBottom);
        assertPlaying(1);
        click(R.id.imgNextFullplayer);
        assertPlaying(2);
        click(R.id.imgpreviousFullplayer);
        assertPlaying(1);
    }

    @Test
    public void flingLeftPlaysNext() {
        open();
        click(R.id.imgPlayBottom);
        View player = p.findViewById(R.id.reltiveFullPlayer);
        View.OnTouchListener l = shadowOf(player).getOnTouchListener();
        // A swipe from x 300 to x 100 in 40 ms, fed straight to the listener, must advance to song
        // 1; run() then delivers the command it started.
        l.onTouch(player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
        l.onTouch(player, MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 50, 0));
        l.onTouch(player, MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 50, 0));
        run();
        assertPlaying(1);
    }

    @Test
    public void endOfLastTrackStartsTheFirstInListCycle() {
        // Starting on the last of three songs, list cycle wraps to song 0 when it ends.
        PlayerActivity.play_position = 2;
        open();
        click(R.id.imgPlayBottom);
        // The same as playToTheEnd: 11 s of fake time passes the 10 s track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        run();
        assertPlaying(0);
    }

    @Test
    public void endOfATrackInOrderPlaysTheNextAndStopsAfterTheLast() {
        Constant.repeateActiveState = Constant.ORDER;
        PlayerActivity.play_position = 1;
        open();
        click(R.id.imgPlayBottom);
        // In order mode song 1 ends into song 2; when song 2 ends, playback stops with /s2 still
        // loaded and the play icon back.
        playToTheEnd();
        assertPlaying(2);
        assertEquals(R.drawable.xml_btn_pause_selector, icon());
        playToTheEnd();
        assertFalse(StreamService.stream.isPlaying());
        assertEquals(DataSource.toDataSource("/s2"), shadowOf(StreamService.stream).getDataSource());
        assertEquals(R.drawable.xml_btn_play_selector, icon());
    }

    @Test
    public void endOfATrackInSingleCycleRepeatsTheSong() {
        Constant.repeateActiveState = Constant.SINGLECYCLE;
        PlayerActivity.play_position = 1;
        open();
        click(R.id.imgPlayBottom);
        playToTheEnd();
        assertPlaying(1);
    }

    @Test
    public void endOfATrackMovesOneSongAfterTapsAndAReopenedPlayer() {
        Constant.repeateActiveState = Constant.ORDER;
        open();
        // Play, next and previous leave song 0 current; after the player is destroyed and
        // reopened, the end of song 0 must move exactly one song, to 1.
        click(R.id.imgPlayBottom);
        click(R.id.imgNextBottom);
        click(R.id.imgpreviousBottom);
        c.pause().stop().destroy();
        open();
        playToTheEnd();
        assertPlaying(1);
    }

    @Test
    public void aPlayerLeftWithBackPlaysOnAndTheNotificationFollowsTheSong() {
        open();
        click(R.id.imgPlayBottom);
        // Back finishes the activity while the service keeps playing; the end of song 0 still
        // advances to 1, the notification title follows it, and a reopened player carries on to
        // song 2.
        p.onBackPressed();
        assertTrue(p.isFinishing());
        c.pause().stop().destroy();
        run();
        playToTheEnd();
        assertPlaying(1);
        NotificationManager nm = (NotificationManager) p.getSystemService(NotificationManager.class);
        assertEquals("Song1", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        open();
        playToTheEnd();
        assertPlaying(2);
    }

    @Test
    public void aModeKeepsItsRenderersOnceAcrossSongs() {
        open();
        click(R.id.imgPlayBottom);
        // A mode chosen once must stay a single renderer across song changes, and choosing another
        // mode replaces it rather than adding to it.
        chooseVisualizer(1);
        click(R.id.imgNextBottom);
        click(R.id.imgNextBottom);
        assertEquals(Arrays.asList(CircleRenderer.class), renderers());
        chooseVisualizer(4);
        click(R.id.imgpreviousBottom);
        assertEquals(Arrays.asList(LineRenderer.class), renderers());
    }

    @Test
    public void aPlayerOpenedWhileASongPlaysDrawsAtOnce() {
        // Position 1 is the mode whose renderer the assertion shows to be CircleRenderer.
        Constant.visulaizerPosition = 1;
        open();
        click(R.id.imgPlayBottom);
        // The first player is stopped but not destroyed while song 0 plays; the second must link
        // its visualizer and add the mode's renderer at once.
        c.pause().stop();
        open();
        assertNotNull(ReflectionHelpers.getField(p.findViewById(R.id.visualizerView), "mVisualizer"));
        assertEquals(Arrays.asList(CircleRenderer.class), renderers());
    }

    @Test
    public void dragOnTheRingSeeks() {
        open();
        click(R.id.imgPlayBottom);
        click(R.id.relBottomPlayerBar);
        View bar = p.findViewById(R.id.seekbarProgress);
        // m is taken as the ring's centre on both axes and r as a radius 10 px inside the edge;
        // the drag runs from the top through the right side to the bottom, half a turn clockwise,
        // so the expected position is half of 10,000 ms, 5000.
        float m = bar.getWidth() / 2f, r = m - 10;
        touch(bar, MotionEvent.ACTION_DOWN, m, m - r, 0);
        touch(bar, MotionEvent.ACTION_MOVE, m + r, m, 10);
        touch(bar, MotionEvent.ACTION_UP, m, m + r, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, StreamService.stream.getCurrentPosition());
    }

    @Test
    public void callPausesAndIdleResumes() {
        open();
        click(R.id.imgPlayBottom);
        Intent call = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // CallReceiver is called directly with a phone-state intent: ringing must pause the
        // service, then the same intent, its state extra overwritten with idle, must resume song
        // 0.
        new CallReceiver().onReceive(p, call.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        run();
        assertEquals(StreamService.State.Paused, StreamService.mState);
        assertFalse(StreamService.stream.isPlaying());
        new CallReceiver().onReceive(p, call.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        run();
        assertPlaying(0);
    }

    @Test
    public void leavingWhilePlayingShowsTheNotificationUntilBack() {
        open();
        click(R.id.imgPlayBottom);
        // Stopping the activity while playing must post a notification titled with the song whose
        // tap reopens PlayerActivity; restarting and resuming removes every notification.
        c.pause().stop();
        run();
        NotificationManager nm = (NotificationManager) p.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Song0", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PlayerActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        c.restart().resume();
        run();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void unplayableFileSaysSoAndStaysStopped() {
        // /bad has no MediaInfo registered, unlike /s0 to /s2, so playing it must show the toast,
        // leave no stream and keep the play icon.
        Constant.PLAY_LIST.add(new SongModel(3, "Bad", "", "/bad", ""));
        PlayerActivity.play_position = 3;
        open();
        click(R.id.imgPlayBottom);
        assertEquals("Can't play Bad", ShadowToast.getTextOfLatestToast());
        assertNull(StreamService.stream);
        assertEquals(R.drawable.xml_btn_play_selector, icon());
    }

    @Test
    public void tunnelDecodeDevicesGetALoopingSilentPlayer() {
        // The override makes the tunnel.decode property read true, and the silence clip's
        // android.resource URI is registered so the shadow player can open it; mSilentPlayer must
        // then be playing and looping.
        ShadowSystemProperties.override("tunnel.decode", "true");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.silence), new ShadowMediaPlayer.MediaInfo(500, 0));
        open();
        click(R.id.imgPlayBottom);
        assertTrue(p.mSilentPlayer.isPlaying() && p.mSilentPlayer.isLooping());
    }
}
