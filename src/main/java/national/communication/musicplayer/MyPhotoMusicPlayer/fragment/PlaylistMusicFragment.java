package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.support.v4.app.Fragment;

public class PlaylistMusicFragment extends Fragment {

    public void setEditTextVisibility(String text) {
    }
}
