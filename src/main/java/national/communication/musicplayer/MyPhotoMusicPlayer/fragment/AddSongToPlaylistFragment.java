/*
 * Lists every media store song. A tap appends that song, as JSON, to the songs array of the
 * playlist whose id is in Constant.playlistID, then saves all playlists. Duplicates are found by
 * song id.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;
import national.communication.musicplayer.MyPhotoMusicPlayer.model.SongModel;

/**
 * Every song of the media store; a tap adds it to playlist Constant.playlistID, once.
 */
public class AddSongToPlaylistFragment extends LibraryFragment {

    @Override
    int load() {
        for (String[] row : readMusic()) {
            addSong(song(row));
        }
        return R.string.noSongs;
    }

    @Override
    void onRowClick(Object item, int position) {
        SongModel song = (SongModel) item;
        JSONArray playlists = readPlaylists();
        // Constant.playlistID is set by PlaylistFragment when a playlist is opened.
        JSONObject playlist = playlist(playlists, Constant.playlistID);
        JSONArray songs = playlist.optJSONArray("songs");
        int message = R.string.addedToPlaylist;
        // The scan goes on after a match, but message only moves from added to already there. For
        // example, song id 42 found at index 0 stays alreadyInPlaylist.
        for (int i = 0; i < songs.length(); i++) {
            if (songs.optJSONObject(i).optLong("id") == song.getSongId()) {
                message = R.string.alreadyInPlaylist;
            }
        }
        // Only a new song changes the array, and the whole playlists array is saved, since songs
        // is part of it.
        if (message == R.string.addedToPlaylist) {
            songs.put(json(song));
            savePlaylists(playlists);
        }
        Toast.makeText(getActivity(), getString(message, song.getSongName(), playlist.optString("name")),
                Toast.LENGTH_SHORT).show();
    }
}
