/*
 * Shows the songs stored in one playlist's JSON and plays the shown list from the tapped row.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import org.json.JSONArray;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * The songs of playlist "playlistid"; a button opens AddSongToPlaylistFragment for it.
 */
public class PlaylistMusicFragment extends LibraryFragment {

    @Override
    int load() {
        showAction(R.string.addSongs);
        // The id comes from the argument PlaylistFragment passes. The picker opened below reads
        // Constant.playlistID instead.
        JSONArray songs = playlist(readPlaylists(), getArguments().getInt("playlistid")).optJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            addSong(song(songs.optJSONObject(i)));
        }
        return R.string.noSongs;
    }

    @Override
    void onRowClick(Object item, int position) {
        playShown(position);
    }

    @Override
    void onAction() {
        open(new AddSongToPlaylistFragment(), null);
    }
}
