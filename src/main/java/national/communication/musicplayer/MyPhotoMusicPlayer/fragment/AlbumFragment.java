package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.os.Bundle;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * Each album once, by album id; with an "artist" argument only that artist's albums. A tap opens
 * the album's songs.
 */
public class AlbumFragment extends LibraryFragment {

    @Override
    int load() {
        String artist = getArguments() == null ? null : getArguments().getString("artist");
        for (String[] row : readMusic()) {
            if ((artist == null || artist.equals(row[2])) && !has(row[4])) {
                addRow(row[4], row[5], row[2]);
            }
        }
        return R.string.noAlbums;
    }

    @Override
    void onRowClick(Object item, int position) {
        Bundle args = new Bundle();
        args.putString("album", (String) item);
        open(new AllMusicFragment(), args);
    }
}
