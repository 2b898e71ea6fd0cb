/*
 * Robolectric tests of the library screens inside PlayerActivity's container: all songs, artists,
 * albums, folders and playlists. open picks the screen by setting HomeActivity.fragPosition and
 * Constant.toolbarTitle. setUp clears playback statics and fills FakeMedia with three songs by two
 * artists, on three albums in two folders. It then registers FakeMedia under the media authority
 * so the screens' queries read those rows. Each step re-reads the list after idling, because
 * navigating can replace the shown list, and names reads the "name" entry of each row's map.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.activities.HomeActivity;
import national.communication.musicplayer.MyPhotoMusicPlayer.activities.PlayerActivity;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;
import national.communication.musicplayer.MyPhotoMusicPlayer.services.StreamService;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    PlayerActivity player;

    @Before
    public void setUp() {
        Constant.PLAY_LIST.clear();
        PlayerActivity.play_position = -1;
        PlayerActivity.status = "";
        StreamService.stream = null;
        StreamService.sItem = null;
        FakeMedia.ROWS.clear();
        FakeMedia.ROWS.add(new Object[]{1L, "Blue Sky", "Ann", "/music/a/blue.mp3", 10L, "Day"});
        FakeMedia.ROWS.add(new Object[]{2L, "Night Road", "Ann", "/music/b/night.mp3", 11L, "Night"});
        FakeMedia.ROWS.add(new Object[]{3L, "Rain", "Bob", "/music/a/rain.mp3", 12L, "Storm"});
        Robolectric.buildContentProvider(FakeMedia.class).create("media");
    }

    /**
     * Screen numbers used here are 0 songs, 1 artists, 2 albums, 3 folders and 4 playlists.
     */
    ListView open(int screen) {
        HomeActivity.fragPosition = screen;
        Constant.toolbarTitle = screen;
        player = Robolectric.setupActivity(PlayerActivity.class);
        return list();
    }

    ListView list() {
        shadowOf(Looper.getMainLooper()).idle();
        return player.findViewById(R.id.container).findViewById(R.id.listLibrary);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((Map<?, ?>) list.getItemAtPosition(i)).get("name").toString());
        }
        return names;
    }

    ListView tap(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        return list();
    }

    @Test
    public void allSongsTapPlaysTheSong() {
        ListView list = open(0);
        assertEquals(Arrays.asList("Blue Sky", "Night Road", "Rain"), names(list));
        // Row 1 is Night Road, song id 2.
        tap(list, 1);
        assertEquals(2L, StreamService.sItem.getSongId());
        assertEquals("Night Road", ((TextView) player.findViewById(R.id.txtSongTitleBottom)).getText().toString());
    }

    @Test
    public void artistToAlbumToSongsAndBack() {
        ListView list = open(1);
        assertEquals(Arrays.asList("Ann", "Bob"), names(list));
        // Ann's albums are Day and Night, and the Night album holds only Night Road.
        list = tap(list, 0);
        assertEquals(Arrays.asList("Day", "Night"), names(list));
        list = tap(list, 1);
        assertEquals(Arrays.asList("Night Road"), names(list));
        // Back from an album's songs returns to the full album list with Storm included, not to
        // Ann's albums; a second back returns to the artists.
        player.onBackPressed();
        assertEquals(Arrays.asList("Day", "Night", "Storm"), names(list()));
        player.onBackPressed();
        assertEquals(Arrays.asList("Ann", "Bob"), names(list()));
    }

    @Test
    public void folderListsOnlyItsSongs() {
        ListView list = open(3);
        // Folders are named by the last segment of their songs' directory: /music/a holds Blue Sky
        // and Rain, and /music/b holds Night Road.
        assertEquals(Arrays.asList("a", "b"), names(list));
        assertEquals(Arrays.asList("Blue Sky", "Rain"), names(tap(list, 0)));
    }

    @Test
    public void searchFiltersAndATapPlaysFromTheShownRows() {
        ListView list = open(0);
        // The filter ignores case: "rA" matches only Rain, since no other title contains "ra".
        PlayerActivity.context.onQueryTextChange("rA");
        assertEquals(Arrays.asList("Rain"), names(list));
        tap(list, 0);
        assertEquals(3L, StreamService.sItem.getSongId());
        // The play list is rebuilt from the filtered rows alone, so position 0 of the one shown
        // row plays id 3.
        assertEquals(1, Constant.PLAY_LIST.size());
        // Clearing the query restores all three rows.
        PlayerActivity.context.onQueryTextChange("");
        assertEquals(3, list.getCount());
    }

    @Test
    public void noSongsSaysSo() {
        FakeMedia.ROWS.clear();
        // One message per screen from 0 to 3, in screen order.
        String[] says = {"No songs", "No artists", "No albums", "No folders with songs"};
        for (int screen = 0; screen < 4; screen++) {
            assertEquals(0, open(screen).getCount());
            TextView empty = player.findViewById(R.id.txtEmpty);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(says[screen], empty.getText().toString());
        }
    }

    /**
     * Types the name into the dialog's EditText and confirms; list() then idles so the result is
     * shown.
     */
    void create(String name) {
        player.findViewById(R.id.btnAction).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list();
    }

    @Test
    public void createAddSongsPlayAndKeep() {
        ListView list = open(4);
        // A name of only a space is refused with a toast, and nothing is written to the playlists
        // preference.
        create(" ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(player.getSharedPreferences("JsonData", 0).contains("playlists"));
        create("Road trip");
        // Tapping the new playlist opens it empty. btnAction there lists all songs for adding,
        // where rows 0 and 2 are Blue Sky and Rain.
        list = tap(list(), 0);
        assertEquals(0, list.getCount());
        player.findViewById(R.id.btnAction).performClick();
        list = tap(list(), 0);
        assertEquals("Blue Sky added to Road trip", ShadowToast.getTextOfLatestToast());
        tap(list, 2);
        tap(list, 0);
        // Adding Blue Sky a second time is refused, so the playlist keeps two songs in the order
        // they were added.
        assertEquals("Blue Sky is already in Road trip", ShadowToast.getTextOfLatestToast());
        player.onBackPressed();
        list = list();
        assertEquals(Arrays.asList("Blue Sky", "Rain"), names(list));
        tap(list, 1);
        assertEquals(3L, StreamService.sItem.getSongId());
        // A freshly built player still lists the playlist, read back from the saved preferences.
        assertEquals(Arrays.asList("Road trip"), names(open(4)));
    }
}
