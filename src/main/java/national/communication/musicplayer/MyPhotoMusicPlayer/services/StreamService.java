package national.communication.musicplayer.MyPhotoMusicPlayer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import national.communication.musicplayer.MyPhotoMusicPlayer.model.SongModel;

public class StreamService extends Service {

    public static final String PLAY = "play";
    public static final String STOP = "stop";
    public static final String PAUSE = "pause";

    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_STOP = "action_stop";
    public static final String ACTION_NEXT = "action_next";
    public static final String ACTION_UPDATE_NOTIFICATION = "action_update_notification";

    public enum State {
        Retrieving, Stopped, Preparing, Playing, Paused
    }

    public static MediaPlayer stream;
    public static SongModel sItem;
    public static boolean mShowingNotification;
    public static State mState = State.Stopped;

    public static void setSongItem(SongModel item, Context context) {
        sItem = item;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
