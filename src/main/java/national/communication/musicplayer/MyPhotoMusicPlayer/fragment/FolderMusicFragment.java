/*
 * Keeps only the songs whose parent path equals the folder argument exactly, so songs in
 * subfolders are left out.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import java.io.File;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * The songs whose files lie directly in the "folder" argument.
 */
public class FolderMusicFragment extends LibraryFragment {

    @Override
    int load() {
        String folder = getArguments().getString("folder");
        for (String[] row : readMusic()) {
            // Uses the same getParent form that FolderFragment uses to build the key.
            if (folder.equals(new File(row[3]).getParent())) {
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
