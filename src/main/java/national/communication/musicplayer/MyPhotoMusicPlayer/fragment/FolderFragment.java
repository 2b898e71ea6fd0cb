package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.os.Bundle;

import java.io.File;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * Each folder that holds a song file, once, named by its last part; a tap opens its songs.
 */
public class FolderFragment extends LibraryFragment {

    @Override
    int load() {
        for (String[] row : readMusic()) {
            String folder = new File(row[3]).getParent();
            if (!has(folder)) {
                addRow(folder, new File(folder).getName(), folder);
            }
        }
        return R.string.noFolders;
    }

    @Override
    void onRowClick(Object item, int position) {
        Bundle args = new Bundle();
        args.putString("folder", (String) item);
        open(new FolderMusicFragment(), args);
    }
}
