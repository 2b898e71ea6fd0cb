/*
 * A content provider the tests register under the media authority, so media store queries read
 * rows the test supplies. query ignores the Uri, selection, arguments and sort order and returns
 * every row of ROWS, rearranged into the requested projection. The other operations do nothing.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device's media store as the test fills it: ROWS in the order of COLS. */
public class FakeMedia extends ContentProvider {
    static final List<String> COLS = Arrays.asList("_id", "title", "artist", "_data", "album_id", "album");
    static final ArrayList<Object[]> ROWS = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Each projected column name is looked up in COLS, so every name must be one of them. With
        // projection {"title", "_id"}, the row {1L, "Blue Sky", ...} becomes {"Blue Sky", 1L}.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : ROWS) {
            Object[] out = new Object[projection.length];
            for (int i = 0; i < out.length; i++) {
                out[i] = row[COLS.indexOf(projection[i])];
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
