package national.communication.musicplayer.MyPhotoMusicPlayer.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.activities.PlayerActivity;
import national.communication.musicplayer.MyPhotoMusicPlayer.model.SongModel;

/**
 * Plays sItem with one MediaPlayer kept in the static stream field. Commands arrive as the "cmd"
 * extra of startService intents; the player screen, when there is one, is updated on the main
 * thread.
 */
public class StreamService extends Service {

    /* Tones for PlayerActivity.toggleButtons, which compares them by reference. */
    public static final String PLAY = "play";
    public static final String STOP = "stop";
    public static final String PAUSE = "pause";

    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_STOP = "action_stop";
    public static final String ACTION_NEXT = "action_next";
    public static final String ACTION_UPDATE_NOTIFICATION = "action_update_notification";

    static final int NOTIFICATION_ID = 1;
    static final String CHANNEL_ID = "playback";

    public enum State {
        Retrieving, Stopped, Preparing, Playing, Paused
    }

    public static MediaPlayer stream;
    public static SongModel sItem;
    /**
     * True while the player screen is left with music playing; ACTION_UPDATE_NOTIFICATION then
     * shows the notification, and removes it when false. While true, each song that playSong
     * starts is shown in the notification.
     */
    public static boolean mShowingNotification;
    public static State mState = State.Stopped;

    Handler handler;

    public static void setSongItem(SongModel item, Context context) {
        sItem = item;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String cmd = intent.getStringExtra("cmd");
        if (ACTION_PLAY.equals(cmd)) {
            processPlay();
        } else if (ACTION_PAUSE.equals(cmd)) {
            // A toggle: the play button and CallReceiver send it both to pause and to resume.
            if (stream != null && stream.isPlaying()) {
                stream.pause();
                mState = State.Paused;
                showTone(PLAY);
            } else {
                processPlay();
            }
        } else if (ACTION_STOP.equals(cmd)) {
            if (stream != null) {
                // The stopped player is kept, so the progress updater's next pass sees a stopped
                // stream and resets the bar and the icons.
                stream.stop();
            }
            mState = State.Stopped;
            showTone(PLAY);
        } else if (ACTION_NEXT.equals(cmd)) {
            playSong();
        } else if (ACTION_UPDATE_NOTIFICATION.equals(cmd)) {
            updateNotification();
        }
        return START_NOT_STICKY;
    }

    /**
     * Resumes a paused stream where it stopped; anything else plays sItem from the start.
     */
    void processPlay() {
        if (mState == State.Paused && stream != null) {
            stream.start();
            mState = State.Playing;
            // The updater stopped rescheduling itself while paused; this restarts it.
            updatePlayer(false);
        } else {
            playSong();
        }
    }

    void playSong() {
        if (stream != null) {
            stream.release();
        }
        stream = new MediaPlayer();
        mState = State.Preparing;
        try {
            stream.setDataSource(sItem.getSongUrl());
            stream.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            stream.release();
            stream = null;
            mState = State.Stopped;
            Toast.makeText(this, "Can't play " + sItem.getSongName(), Toast.LENGTH_SHORT).show();
            showTone(PLAY);
            return;
        }
        stream.start();
        mState = State.Playing;
        updatePlayer(true);
        if (mShowingNotification) {
            updateNotification();
        }
    }

    /**
     * Restarts the player screen's progress updater. For a new song its length is forgotten
     * first, and the tunnel workaround and the visualizer are set up for the new stream.
     */
    void updatePlayer(final boolean newSong) {
        handler.post(new Runnable() {
            public void run() {
                PlayerActivity player = PlayerActivity.context;
                if (player == null) {
                    return;
                }
                if (newSong) {
                    player.mediaFileLengthInMilliseconds = 0;
                }
                try {
                    player.primarySeekBarProgressUpdater();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newSong) {
                    player.initTunnelPlayerWorkaround();
                    player.init();
                }
            }
        });
    }

    void showTone(final String tone) {
        handler.post(new Runnable() {
            public void run() {
                PlayerActivity player = PlayerActivity.context;
                if (player != null) {
                    player.toggleButtons(player.imgPlayBottom, tone);
                    player.toggleButtons(player.imgPlayFullplayer, tone);
                }
            }
        });
    }

    void updateNotification() {
        if (!mShowingNotification) {
            stopForeground(true);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Playback",
                    NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, PlayerActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.placeholder)
                .setContentTitle(sItem.getSongName())
                .setContentText(sItem.getSongArtistName())
                .setContentIntent(open)
                .setOngoing(true);
        // In the foreground the service keeps playing while the app is in the background.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
