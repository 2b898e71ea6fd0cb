package national.communication.musicplayer.MyPhotoMusicPlayer.utils;

import android.content.Context;
import android.media.MediaPlayer;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * Some devices decode audio on a "tunnel" path that the Visualizer cannot read. A second player,
 * looping a silent clip, keeps the ordinary path open so the visualizer gets data.
 */
public class TunnelPlayerWorkaround {

    static final String SYSTEM_PROP_TUNNEL_DECODER = "tunnel.decode";

    /**
     * Reads the tunnel.decode system property through the hidden SystemProperties class; false
     * where it can't be read.
     */
    public static boolean isTunnelDecodeEnabled(Context context) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (Boolean) properties.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, SYSTEM_PROP_TUNNEL_DECODER, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static MediaPlayer createSilentMediaPlayer(Context context) {
        MediaPlayer player = MediaPlayer.create(context, R.raw.silence);
        player.setLooping(true);
        player.start();
        return player;
    }
}
