package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.support.v4.app.Fragment;

public class AddSongToPlaylistFragment extends Fragment {
}
