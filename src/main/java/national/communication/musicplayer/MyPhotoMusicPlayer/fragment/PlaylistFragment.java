/*
 * Lists the saved playlists with their song counts, opens a playlist's songs on a tap, and creates
 * playlists from a dialog. Each row's item is the playlist's integer id. A tap stores it in
 * Constant.playlistID and passes it as the playlistid argument. Creating one reads the playlists,
 * appends the new one, saves them and refreshes the list.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;

/**
 * The playlists by name, and a button that creates one under a name asked for in a dialog.
 */
public class PlaylistFragment extends LibraryFragment {

    @Override
    int load() {
        // Runs on every load, so each refresh sets up the button again.
        showAction(R.string.createPlaylist);
        JSONArray playlists = readPlaylists();
        for (int i = 0; i < playlists.length(); i++) {
            JSONObject playlist = playlists.optJSONObject(i);
            // The id is boxed as an Integer, which the cast in onRowClick expects.
            addRow(playlist.optInt("id"), playlist.optString("name"),
                    getString(R.string.songCount, playlist.optJSONArray("songs").length()));
        }
        return R.string.noPlaylists;
    }

    @Override
    void onRowClick(Object item, int position) {
        // Kept in the static field because AddSongToPlaylistFragment is opened with no arguments.
        Constant.playlistID = (Integer) item;
        Bundle args = new Bundle();
        args.putInt("playlistid", Constant.playlistID);
        open(new PlaylistMusicFragment(), args);
    }

    @Override
    void onAction() {
        final EditText edtName = new EditText(getActivity());
        edtName.setHint(R.string.playlistName);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.createPlaylist).setView(edtName)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a name made only of spaces counts as empty.
                        create(edtName.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void create(String name) {
        if (name.isEmpty()) {
            Toast.makeText(getActivity(), R.string.emptyName, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray playlists = readPlaylists();
        // Playlists are never removed, so their count is a fresh id.
        playlists.put(json("id", playlists.length(), "name", name, "songs", new JSONArray()));
        savePlaylists(playlists);
        // Rebuilds the rows and keeps the current search filter.
        refresh();
    }
}
