package national.communication.musicplayer.MyPhotoMusicPlayer.utils;

import android.app.Activity;

public class RateShare {

    public static void rateApp(Activity activity) {
    }

    public static void moreApp(Activity activity) {
    }

    public static void shareApp(Activity activity) {
    }
}
