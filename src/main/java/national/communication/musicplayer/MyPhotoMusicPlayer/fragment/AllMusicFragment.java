package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * All songs; with an "album" argument (an album id, from AlbumFragment) only that album's songs.
 */
public class AllMusicFragment extends LibraryFragment {

    @Override
    int load() {
        String album = getArguments() == null ? null : getArguments().getString("album");
        for (String[] row : readMusic()) {
            if (album == null || album.equals(row[4])) {
                addSong(song(row));
            }
        }
        return R.string.noSongs;
    }

    @Override
    void onRowClick(Object item, int position) {
        playShown(position);
    }
}
