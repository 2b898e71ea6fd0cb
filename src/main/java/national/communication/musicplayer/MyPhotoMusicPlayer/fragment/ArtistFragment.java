package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.os.Bundle;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * Each artist of the media store once; a tap opens that artist's albums.
 */
public class ArtistFragment extends LibraryFragment {

    @Override
    int load() {
        for (String[] row : readMusic()) {
            if (!has(row[2])) {
                addRow(row[2], row[2], "");
            }
        }
        return R.string.noArtists;
    }

    @Override
    void onRowClick(Object item, int position) {
        Bundle args = new Bundle();
        args.putString("artist", (String) item);
        open(new AlbumFragment(), args);
    }
}
