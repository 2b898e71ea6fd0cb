package national.communication.musicplayer.MyPhotoMusicPlayer.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class TunnelPlayerWorkaround {

    public static boolean isTunnelDecodeEnabled(Context context) {
        return false;
    }

    public static MediaPlayer createSilentMediaPlayer(Context context) {
        return null;
    }
}
