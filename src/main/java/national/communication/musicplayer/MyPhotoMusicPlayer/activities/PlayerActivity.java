/*
 * Runs the music player screen: a fragment container for browsing songs, artists, albums, folders
 * and playlists, a navigation drawer, a bottom mini-player bar and a full-screen player that
 * slides over them. Playback itself lives in StreamService. User actions here set the shared
 * static play_position and status, then setSongToPlayer shows the song, hands it to the service
 * and sends a command intent whose "cmd" extra is chosen from status. A 900 ms updater reads
 * StreamService.stream to move the circular seek bar and, near a track's end, picks the next song
 * by Constant.repeateActiveState.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.OnSwipeTouchListener;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.AddSongToPlaylistFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.AlbumFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.AllMusicFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.ArtistFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.FolderFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.FolderMusicFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.PlaylistFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.PlaylistMusicFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.fragment.SettingFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.model.SongModel;
import national.communication.musicplayer.MyPhotoMusicPlayer.navigation.NavigationDrawerCallbacks;
import national.communication.musicplayer.MyPhotoMusicPlayer.navigation.NavigationDrawerFragment;
import national.communication.musicplayer.MyPhotoMusicPlayer.services.CircularSeekBar;
import national.communication.musicplayer.MyPhotoMusicPlayer.services.StreamService;
import national.communication.musicplayer.MyPhotoMusicPlayer.utils.RateShare;
import national.communication.musicplayer.MyPhotoMusicPlayer.utils.TunnelPlayerWorkaround;
import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.VisualizerView;
import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer.BarGraphRenderer;
import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer.CircleBarRenderer;
import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer.CircleRenderer;
import national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer.LineRenderer;

/**
 * The activity is its own click, sensor and search listener and the drawer's callback, so one
 * instance receives player button taps, accelerometer readings, search text and drawer selections.
 */
public class PlayerActivity extends AppCompatActivity implements NavigationDrawerCallbacks, View.OnClickListener, SensorEventListener, SearchView.OnQueryTextListener {

    /**
     * Static and reassigned by bindView to the newest instance. Picasso, the service command
     * intents and the preference helpers in this class use it as their Context.
     */
    public static PlayerActivity context;
    /**
     * Last requested action, one of the five action strings below. playPuaseAudio reads it to
     * choose the service command, and any other value, including the initial one, falls through to
     * ACTION_PLAY.
     */
    public static String status = "";
    /**
     * The picked gallery image, scaled to 1000 by 1000 in onActivityResult and left here as
     * CropActivity is started.
     */
    public static Bitmap SelectedBitmapForBackground;
    /**
     * Index into Constant.PLAY_LIST of the current song, static so it survives re-creation.
     * bindView treats -1 as no song, and setSongToPlayer resets any out-of-range value to 0 except
     * in single-cycle mode.
     */
    public static int play_position;
    /**
     * Static so the toolbar stays reachable across instances; showFullPlayer hides it and
     * hideFullPlayer shows it again.
     */
    public static Toolbar mToolbar;

    /**
     * Last position passed to setFrag or changeFragment. backpress reads it to tell whether the
     * fragment now shown was opened straight from the drawer.
     */
    int drawerposition;
    DrawerLayout drawerLayout;
    NavigationDrawerFragment mNavigationDrawerFragment;

    VisualizerView mVisualizerView;

    /**
     * Assigned only by initTunnelPlayerWorkaround.
     */
    MediaPlayer mSilentPlayer;
    /**
     * Set to 1 by openGallery; while it is 1, onBackPressed skips backpress and uses the default
     * back handling.
     */
    public int gallery_opened = 0;
    /**
     * Values for status. playPuaseAudio compares them with equals, so their text only has to
     * differ from one another.
     */
    public String NEXT = "next";
    public String PLAY_PAUSE = "play_pause";
    public String PREVIOUS = "previous";
    public String PLAY_STOP = "play_stop";
    public String SPECIFIC = "specific";
    /**
     * Length of the current track in ms. primarySeekBarProgressUpdater reads it from the stream
     * only while it is zero or less, and the seek bar converts percentages to positions with it.
     */
    public int mediaFileLengthInMilliseconds;

    RelativeLayout relBottomPlayerBar;
    public ImageView imgSongAlbumArtBottom, imgpreviousBottom, imgPlayBottom, imgNextBottom;
    TextView txtSongTitleBottom, txtSongArtistBottom;

    RelativeLayout reltiveFullPlayer;
    public ImageView imgPlayFullplayer, imgpreviousFullplayer, imgNextFullplayer, imgPlayOrder, imgPlaylist;
    TextView txtSongTitlePlayer, txtSongArtistPlayer, txtStartTime, txtEndTime, txtSwipText;
    CircularSeekBar seekbarProgress;

    /**
     * Main-thread handler that runs the progress updater chain; notification holds the pending
     * pass so it can be removed before a new one is posted.
     */
    Handler handler = new Handler();
    Runnable notification;
    ImageView ripple_hidePlayer, playerSkinBg,rippleSkinSetting;

    SensorManager mSensorManager;
    Sensor mAccelerometer;
    /**
     * Accelerometer reading from the previous event; mInitialized stays false until the first
     * event has filled them.
     */
    float mLastX, mLastY, mLastZ;
    boolean mInitialized;

    SharedPreferences pref;
    SharedPreferences.Editor edit;

    /**
     * Bottom banner, shown only when isOnline finds a network during onCreate.
     */
    LinearLayout baannnerbottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView; with the fullscreen flag it
        // removes the title and status bar, and the toolbar from the layout takes their place in
        // bindView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);

        baannnerbottom = (LinearLayout) findViewById(R.id.baannnerbottom);
        // Connectivity is checked once here, so a later change in the network leaves the banner as
        // it was.
        if (isOnline()) {
            baannnerbottom.setVisibility(View.VISIBLE);
        } else {
            baannnerbottom.setVisibility(View.GONE);
        }

        // bindView finds the views and sets the static context; setUpScreen then attaches
        // listeners to those views, so this order is needed.
        bindView();
        setUpScreen();
    }

    /**
     * Attaches the view listeners, sets up the drawer fragment, copies the default skin and opens
     * the fragment chosen by HomeActivity.fragPosition.
     */
    private void setUpScreen() {
        setListenerToView();

        // The drawer fragment is found through the framework FragmentManager, while the content
        // container uses the support one.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setup(R.id.navigation_drawer, drawerLayout, mToolbar);
        pref = getSharedPreferences("JsonData", MODE_PRIVATE);
        edit = pref.edit();

        // Seeking happens only when the finger lifts; dragging the thumb changes nothing in the
        // player until then.
        seekbarProgress.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                System.out.println("onStopTrackingTouch:" + seekBar.getProgress());
                // Progress is a percentage, so the position is length / 100 times progress with
                // integer division; a 215,432 ms track at 50 gives 2154 * 50 = 107,700 ms.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
                // Seeking is skipped while the service has no player.
                if (StreamService.stream != null) {
                    StreamService.stream.seekTo(playPositionInMillisecconds);
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
            }
        });

        // Horizontal swipes on the full player change song; vertical swipes are consumed without
        // any action.
        reltiveFullPlayer.setOnTouchListener(new OnSwipeTouchListener() {
            public boolean onSwipeTop() {
                return true;
            }

            // A swipe to the right steps back. playPrevious does nothing at index 0, but the
            // song-name fade below still runs.
            public boolean onSwipeRight() {
                playPrevious();
                Animation anim = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fadein);
                final Animation animfadeout = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fadeout);
                // txtSwipText holds the song name set by setSongDataToPlayer. It fades in and,
                // once the fade-in ends, is hidden with the fade-out animation attached.
                txtSwipText.setAnimation(anim);
                txtSwipText.setVisibility(View.VISIBLE);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        txtSwipText.setAnimation(animfadeout);
                        txtSwipText.setVisibility(View.GONE);
                    }
                });

                return true;
            }

            // A swipe to the left moves on exactly as the next button does, including the shuffle
            // rule in playNext.
            public boolean onSwipeLeft() {
                playNext();
                Animation anim = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fadein);
                final Animation animfadeout = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fadeout);
                txtSwipText.setAnimation(anim);
                txtSwipText.setVisibility(View.VISIBLE);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        txtSwipText.setAnimation(animfadeout);
                        txtSwipText.setVisibility(View.GONE);
                    }
                });
                return true;
            }

            public boolean onSwipeBottom() {
                return true;
            }
        });

        // The default skin is copied out before the first fragment is shown. setFrag then opens
        // the section HomeActivity.fragPosition names, where 5 opens the gallery at once.
        storeSkinBackgroundToSD();
       setFrag(HomeActivity.fragPosition);
    }

    /**
     * Hooks the search action's SearchView to this activity, so every text change reaches
     * onQueryTextChange.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }



    /**
     * Every player button shares this activity's onClick, which callMethod dispatches by view id;
     * the hide button alone has its own listener.
     */
    private void setListenerToView() {
        relBottomPlayerBar.setOnClickListener(this);
        imgpreviousBottom.setOnClickListener(this);
        imgpreviousFullplayer.setOnClickListener(this);
        imgPlayBottom.setOnClickListener(this);
        imgPlayFullplayer.setOnClickListener(this);
        imgNextBottom.setOnClickListener(this);
        imgNextFullplayer.setOnClickListener(this);
        imgPlayOrder.setOnClickListener(this);
        imgPlaylist.setOnClickListener(this);

        ripple_hidePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFullPlayer();
            }
        });
    }

    /**
     * Finds the views, takes over the static context, starts the accelerometer, and restores the
     * play-order icon and the current song after the activity is re-created.
     */
    void bindView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Constant.toolbarTitle selects one of five titles; a value outside 0 to 4 leaves the
        // title as the layout set it.
        setToolbarTitle(Constant.toolbarTitle);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A player left with back keeps its updater chain, which moves on at the end of a track;
        // a player opened again takes that chain over, so one chain runs at a time.
        if (context != null) {
            context.handler.removeCallbacks(context.notification);
        }
        context = this;

        // Cleared first so the first sensor event only records a baseline instead of being
        // compared with stale values.
        mInitialized = false;
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registered here and again in onResume; onPause unregisters it.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        playerSkinBg = (ImageView) findViewById(R.id.playerSkinBg);
        rippleSkinSetting = (ImageView) findViewById(R.id.rippleSkinSetting);
        rippleSkinSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVisualizerAlert();
            }
        });

        initializeBottomBar();
        initializeFullPlayerView();

        // The icon follows the play order kept in Constant, which outlives this activity.
        if (Constant.repeateActiveState == Constant.SHUFFLE) {
            imgPlayOrder.setImageResource(R.drawable.list_shuffle);
        } else if (Constant.repeateActiveState == Constant.ORDER) {
            imgPlayOrder.setImageResource(R.drawable.list_order);
        } else if (Constant.repeateActiveState == Constant.SINGLECYCLE) {
            imgPlayOrder.setImageResource(R.drawable.list_singlecycle);
        } else if (Constant.repeateActiveState == Constant.LISTCYCLE) {
            imgPlayOrder.setImageResource(R.drawable.list_cycle);
        }

        // After re-creation, the current song is shown again only if the index is valid. If the
        // service is already playing, the pause icons, the progress updater and the visualizer are
        // restored too.
        if (play_position != -1 && Constant.PLAY_LIST != null && play_position < Constant.PLAY_LIST.size()) {
            setSongDataToPlayer(Constant.PLAY_LIST.get(play_position));
            if (StreamService.stream != null && StreamService.stream.isPlaying()) {
                // STOP selects the pause drawable, because music is already running.
                toggleButtons(imgPlayBottom, StreamService.STOP);
                toggleButtons(imgPlayFullplayer, StreamService.STOP);
                try {
                    primarySeekBarProgressUpdater();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The visualizer is linked only when music is playing at re-creation; otherwise it
                // waits until init is called again.
                init();
            }
        }
    }

    private void setToolbarTitle(int toolbarTitle) {
        switch (toolbarTitle) {
            case 0:
                getSupportActionBar().setTitle(getString(R.string.allSong));
                break;
            case 1:
                getSupportActionBar().setTitle(getString(R.string.artist));
                break;
            case 2:
                getSupportActionBar().setTitle(getString(R.string.albums));
                break;
            case 3:
                getSupportActionBar().setTitle(getString(R.string.folder));
                break;
            case 4:
                getSupportActionBar().setTitle(getString(R.string.playlist));
                break;
        }
    }

    void initializeBottomBar() {
        relBottomPlayerBar = (RelativeLayout) findViewById(R.id.relBottomPlayerBar);
        imgSongAlbumArtBottom = (ImageView) findViewById(R.id.imgSongAlbumArtBottom);

        txtSongTitleBottom = (TextView) findViewById(R.id.txtSongTitleBottom);
        txtSongArtistBottom = (TextView) findViewById(R.id.txtSongArtistBottom);

        imgpreviousBottom = (ImageView) findViewById(R.id.imgpreviousBottom);
        imgPlayBottom = (ImageView) findViewById(R.id.imgPlayBottom);
        imgNextBottom = (ImageView) findViewById(R.id.imgNextBottom);
    }

    void initializeFullPlayerView() {
        reltiveFullPlayer = (RelativeLayout) findViewById(R.id.reltiveFullPlayer);

        txtSongTitlePlayer = (TextView) findViewById(R.id.txtSongTitlePlayer);
        txtSongArtistPlayer = (TextView) findViewById(R.id.txtSongArtistPlayer);
        ripple_hidePlayer = (ImageView) findViewById(R.id.ripple_hidePlayer);

        seekbarProgress = (CircularSeekBar) findViewById(R.id.seekbarProgress);

        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);

        imgPlayOrder = (ImageView) findViewById(R.id.imgPlayOrder);
        imgpreviousFullplayer = (ImageView) findViewById(R.id.imgpreviousFullplayer);
        imgPlayFullplayer = (ImageView) findViewById(R.id.imgPlayFullplayer);
        imgNextFullplayer = (ImageView) findViewById(R.id.imgNextFullplayer);
        imgPlaylist = (ImageView) findViewById(R.id.imgPlaylist);

        txtSwipText = (TextView) findViewById(R.id.txtSwipText);

        // Selecting the four text views lets them scroll when their layout uses marquee
        // ellipsizing, which only runs on a selected or focused view.
        txtSongTitlePlayer.setSelected(true);
        txtSongArtistPlayer.setSelected(true);

        txtSongTitleBottom.setSelected(true);
        txtSongArtistBottom.setSelected(true);

    }

    /**
     * Opens one of the five drawer sections, or the gallery for 5, after the back stack has been
     * emptied. Each replace swaps in a new fragment instance, and any other position only clears
     * the back stack and records the position.
     */
    public void setFrag(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        clearBackstate();
        this.drawerposition = position;
        switch (position) {
            case 0:
                setTitle(R.string.allSong);
                fragmentManager.beginTransaction().replace(R.id.container, new AllMusicFragment(), "AllMusicFragment").commit();
                break;
            case 1:
                setTitle(R.string.artist);
                fragmentManager.beginTransaction().replace(R.id.container, new ArtistFragment(), "ArtistFragment").commit();
                break;
            case 2:
                setTitle(R.string.albums);
                fragmentManager.beginTransaction().replace(R.id.container, new AlbumFragment(), "AlbumFragment").commit();
                break;
            case 3:
                setTitle(R.string.folder);
                fragmentManager.beginTransaction().replace(R.id.container, new FolderFragment(), "FolderFragment").commit();
                break;
            case 4:
                setTitle(R.string.playlist);
                fragmentManager.beginTransaction().replace(R.id.container, new PlaylistFragment(), "PlaylistFragment").commit();
                break;
            case 5:
                openGallery();
                break;
        }
    }

    /**
     * Works like setFrag for 0 to 5 and also handles settings (6), the three RateShare actions (7
     * to 9) and exit (10).
     */
    public void changeFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        clearBackstate();
        this.drawerposition = position;
        switch (position) {
            case 0:
                setTitle(R.string.allSong);
                fragmentManager.beginTransaction().replace(R.id.container, new AllMusicFragment(), "AllMusicFragment").commit();
                break;
            case 1:
                setTitle(R.string.artist);
                fragmentManager.beginTransaction().replace(R.id.container, new ArtistFragment(), "ArtistFragment").commit();
                break;
            case 2:
                setTitle(R.string.albums);
                fragmentManager.beginTransaction().replace(R.id.container, new AlbumFragment(), "AlbumFragment").commit();
                break;
            case 3:
                setTitle(R.string.folder);
                fragmentManager.beginTransaction().replace(R.id.container, new FolderFragment(), "FolderFragment").commit();
                break;
            case 4:
                setTitle(R.string.playlist);
                fragmentManager.beginTransaction().replace(R.id.container, new PlaylistFragment(), "PlaylistFragment").commit();
                break;
            case 5:
                openGallery();
                break;
            case 6:
                setTitle(R.string.setting);
                fragmentManager.beginTransaction().replace(R.id.container, new SettingFragment(), "SettingFragment").commit();
                break;
            case 7:
                RateShare.moreApp(PlayerActivity.this);
                break;
            case 8:
                RateShare.rateApp(PlayerActivity.this);
                break;
            case 9:
                RateShare.shareApp(PlayerActivity.this);
                break;
            case 10:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // finishAffinity closes every activity in this task on API 16 and later;
                    // finish and System.exit then end this one and the process.
                    finishAffinity();
                }
                finish();
                System.exit(0);
                break;
        }
    }

    /**
     * Overloads the Activity method with a resource id. The title goes on the toolbar, and nothing
     * happens while the static toolbar is still null.
     */
    public void setTitle(int i) {
        String mTitle = getResources().getString(i);

        if (mToolbar != null) {
            mToolbar.setTitle(mTitle);
        }
    }

    /**
     * Drawer selections arrive through rippleComplete instead, so this callback does nothing.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }

    /**
     * popBackStack only queues a pop, so the count read by the loop stays the same and one pop is
     * queued for each entry. Exceptions are printed and ignored.
     */
    public void clearBackstate() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (gallery_opened == 1) {
            super.onBackPressed();
        } else {
            backpress();
        }
    }

    /**
     * Back first closes the full player, then pops the back stack. With an empty stack it walks
     * from a detail list to its parent list, and otherwise leaves the activity, first asking the
     * service to show its notification if music is playing.
     */
    public void backpress() {
        System.out.println("Back stack Entry count " + getSupportFragmentManager().getBackStackEntryCount());
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (reltiveFullPlayer.getVisibility() == View.VISIBLE) {
                hideFullPlayer();
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                // AllMusicFragment reached other than from drawer position 0 goes back to albums,
                // and albums reached other than from position 2 go back to artists. A list opened
                // from the drawer leaves the activity instead.
                if (fragment instanceof AllMusicFragment && drawerposition != 0) {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out).replace(R.id.container, new AlbumFragment(), "AlbumFragment").commit();
                } else if (fragment instanceof AlbumFragment && drawerposition != 2) {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out).replace(R.id.container, new ArtistFragment(), "ArtistFragment").commit();
                } else if (fragment instanceof FolderMusicFragment) {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out).replace(R.id.container, new FolderFragment(), "FolderFragment").commit();
                } else if (fragment instanceof PlaylistMusicFragment) {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out).replace(R.id.container, new PlaylistFragment(), "PlaylistFragment").commit();
                } else if (fragment instanceof AddSongToPlaylistFragment) {
                    PlaylistMusicFragment playlistMusicFragment = new PlaylistMusicFragment();
                    Bundle args = new Bundle();
                    args.putInt("playlistid", Constant.playlistID);
                    playlistMusicFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out).replace(R.id.container, playlistMusicFragment, "PlaylistMusicFragment").commit();
                } else if (StreamService.stream != null && StreamService.stream.isPlaying()) {
                    try {
                        // The flag is set before the intent is sent, so the service shows its
                        // notification while the activity goes away.
                        StreamService.mShowingNotification = true;
                        Intent i = new Intent(PlayerActivity.this, StreamService.class);
                        i.putExtra("cmd", StreamService.ACTION_UPDATE_NOTIFICATION);
                        startService(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            if (reltiveFullPlayer.getVisibility() == View.VISIBLE) {
                hideFullPlayer();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Sends the same notification request as backpress for any way of leaving the screen while
     * music plays. A failure to start the service is printed, and the stop goes on.
     */
    @Override
    protected void onStop() {
        if (StreamService.stream != null && StreamService.stream.isPlaying()) {
            try {
                StreamService.mShowingNotification = true;
                Intent i = new Intent(PlayerActivity.this, StreamService.class);
                i.putExtra("cmd", StreamService.ACTION_UPDATE_NOTIFICATION);
                startService(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onStop();
    }

    /**
     * Decodes an asset into a bitmap. The IOException is swallowed, so the result is null when the
     * asset cannot be opened.
     */
    public Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }


    @Override
    public void onClick(View view) {
        callMethod(view);
    }

    private void callMethod(View view) {

        switch (view.getId()) {
            case R.id.relBottomPlayerBar:
                showFullPlayer();
                break;
            case R.id.imgpreviousBottom:
            case R.id.imgpreviousFullplayer:
                playPrevious();
                break;
            case R.id.imgPlayBottom:
            case R.id.imgPlayFullplayer:
                // The button pauses only when the service holds the same song, compared by id, as
                // the list entry at play_position. Any other case, including an invalid index or
                // no player, becomes PLAY_STOP, which stops a playing stream or starts a stopped
                // one.
                if (Constant.PLAY_LIST != null && play_position >= 0 && play_position <= Constant.PLAY_LIST.size() - 1) {
                    if (StreamService.stream != null && StreamService.sItem != null && StreamService.sItem.getSongId() == Constant.PLAY_LIST.get(play_position).getSongId()) {
                        status = PLAY_PAUSE;
                    } else {
                        status = PLAY_STOP;
                    }
                } else {
                    status = PLAY_STOP;
                }
                setSongToPlayer();
                break;
            case R.id.imgNextBottom:
            case R.id.imgNextFullplayer:
                playNext();
                break;

            // Each tap moves the play order one step around order, shuffle, list cycle, single
            // cycle and back to order, updating the icon and showing a toast.
            case R.id.imgPlayOrder:
                switch (Constant.repeateActiveState) {
                    case Constant.ORDER:
                        Constant.repeateActiveState = Constant.SHUFFLE;
                        imgPlayOrder.setImageResource(R.drawable.list_shuffle);
                        showToast("Shuffle");
                        break;
                    case Constant.SHUFFLE:
                        Constant.repeateActiveState = Constant.LISTCYCLE;
                        imgPlayOrder.setImageResource(R.drawable.list_cycle);
                        showToast("List cycle");
                        break;
                    case Constant.LISTCYCLE:
                        Constant.repeateActiveState = Constant.SINGLECYCLE;
                        imgPlayOrder.setImageResource(R.drawable.list_singlecycle);
                        showToast("Single cycle");
                        break;
                    case Constant.SINGLECYCLE:
                        Constant.repeateActiveState = Constant.ORDER;
                        imgPlayOrder.setImageResource(R.drawable.list_order);
                        showToast("Order");
                        break;
                }
                break;
            case R.id.imgPlaylist:
                // A new popup is built on each tap and stored in the field, so its item listener
                // and hideFullPlayer can dismiss it.
                popupWindowSongs = popupWindowSongs();
                popupWindowSongs.showAsDropDown(view, -5, 0);
                break;
        }
    }

    void showToast(String msg) {
        Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the full player over the content, hiding the toolbar and locking the drawer closed so
     * it cannot open over the player. When the player is already visible only the toolbar is
     * hidden.
     */
    void showFullPlayer() {
        mToolbar.setVisibility(View.GONE);
        if (reltiveFullPlayer.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
            reltiveFullPlayer.setVisibility(View.VISIBLE);
            reltiveFullPlayer.setAnimation(animation);

            setDrawerState(false);
        }
    }

    /**
     * Reverses showFullPlayer and also dismisses the song list popup, so the popup does not
     * outlive the player it belongs to.
     */
    void hideFullPlayer() {
        mToolbar.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        reltiveFullPlayer.setVisibility(View.GONE);
        reltiveFullPlayer.setAnimation(animation);

        setDrawerState(true);
        if (popupWindowSongs != null && popupWindowSongs.isShowing()) {
            popupWindowSongs.dismiss();
        }
    }

    public void setDrawerState(boolean isEnabled) {
        if (isEnabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Updates times and the seek bar from the service's player, starts the next song near a
     * track's end according to the play order, then reschedules itself while playing. It does
     * nothing when the service has no player.
     */
    public void primarySeekBarProgressUpdater() throws Exception {
        if (StreamService.stream != null) {
            // The duration is read only while the stored length is zero or less and the stream
            // plays; a length already stored is kept.
            if (mediaFileLengthInMilliseconds <= 0 && StreamService.stream.isPlaying()) {
                mediaFileLengthInMilliseconds = StreamService.stream.getDuration(); // gets the song length in milliseconds
            }


            int progress = 0;
            if (StreamService.stream != null) {
                // Progress is the current position over the length as a percentage; at 60,000 of
                // 240,000 ms this gives 25.
                progress = (int) (((float) StreamService.stream.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100);
            }

            txtEndTime.setText(Constant.getTotleDuration(mediaFileLengthInMilliseconds));
            txtStartTime.setText(Constant.getTotleDuration(StreamService.stream.getCurrentPosition()));

            // A position within 5 ms of the length counts as the end of the track. The buttons
            // turn back to play before the next song is chosen.
            if (StreamService.stream.getCurrentPosition() > mediaFileLengthInMilliseconds - 5) {
                toggleButtons(imgPlayBottom, StreamService.PLAY);
                toggleButtons(imgPlayFullplayer, StreamService.PLAY);

                if (Constant.repeateActiveState == Constant.SHUFFLE) {
                    Random r = new Random();
                    int s = Constant.PLAY_LIST.size();
                    if (s <= 0) {
                        s = 1;
                    }

                    // nextInt(s) + 1 gives 1 to s. With 10 songs, a draw of 10 is past the last
                    // index, and setSongToPlayer then starts index 0.
                    int randomNum = r.nextInt(s) + 1;
                    playSpecific(randomNum);
                } else if (Constant.repeateActiveState == Constant.SINGLECYCLE) {
                    // Single cycle plays the same song again.
                    playSpecific(play_position);
                } else if (Constant.repeateActiveState == Constant.LISTCYCLE) {
                    // The next song starts with playSpecific, because playNext only moves the
                    // display once the stream has ended. List cycle wraps from the last item back
                    // to 0; order stops at the end of the list.
                    if (play_position == (Constant.PLAY_LIST.size() - 1)) {
                        play_position = 0;
                        playSpecific(play_position);
                    } else {
                        playSpecific(play_position + 1);
                    }
                } else if (play_position < Constant.PLAY_LIST.size() - 1) {
                    playSpecific(play_position + 1);
                }
            }

            seekbarProgress.setProgress(progress);

            if (StreamService.stream.isPlaying()) {
                toggleButtons(imgPlayBottom, StreamService.STOP);
                toggleButtons(imgPlayFullplayer, StreamService.STOP);

                // While the stream plays, the updater schedules a fresh copy of itself every 900
                // ms on the main-thread handler, in place of any pass still pending, so one chain
                // runs at a time. The chain stops once isPlaying is false on a pass.
                handler.removeCallbacks(notification);
                notification = new Runnable() {
                    public void run() {
                        try {
                            primarySeekBarProgressUpdater();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                handler.postDelayed(notification, 900);
            } else {
                // A paused stream keeps its progress and icon; a stopped or finished one resets
                // the bar to 0 and shows play.
                if (StreamService.mState != StreamService.State.Paused) {
                    seekbarProgress.setProgress(0);
                    toggleButtons(imgPlayBottom, StreamService.PLAY);
                    toggleButtons(imgPlayFullplayer, StreamService.PLAY);
                }
            }
        }
    }

    /**
     * PLAY shows the play drawable, and STOP or PAUSE the pause drawable. tone is matched by
     * identity with the StreamService constants, so any other string leaves the button unchanged,
     * as does a null button.
     */
    public void toggleButtons(ImageView btn, String tone) {

        if (btn == null) {
            return;
        }

        if (tone == StreamService.PLAY) {
            btn.setBackgroundResource(R.drawable.xml_btn_play_selector);
        } else if (tone == StreamService.STOP) {
            btn.setBackgroundResource(R.drawable.xml_btn_pause_selector);
        } else if (tone == StreamService.PAUSE) {
            btn.setBackgroundResource(R.drawable.xml_btn_pause_selector);
        }
    }

    /**
     * Jumps to a list index. The SPECIFIC status makes playPuaseAudio send ACTION_NEXT whether or
     * not the stream is playing, and the service state is set to Retrieving before the command
     * goes out.
     */
    public void playSpecific(int position) {
        StreamService.mState = StreamService.State.Retrieving;
        status = SPECIFIC;
        play_position = position;
        setSongToPlayer();
    }

    /**
     * Advances play_position and asks the service to change song. Nothing happens when the list is
     * missing, when the index is already past the end, or, outside shuffle, when it is at the last
     * item.
     */
    public void playNext() {
        if (Constant.PLAY_LIST != null && play_position < Constant.PLAY_LIST.size()) {

            if (Constant.repeateActiveState == Constant.SHUFFLE) {
                Random r = new Random();
                int s = Constant.PLAY_LIST.size();
                if (s <= 0) {
                    s = 1;
                }

                // Same 1-to-size draw as the updater's shuffle branch, so index 0 is reached only
                // through the reset in setSongToPlayer.
                int randomNum = r.nextInt(s) + 1;
                play_position = randomNum;
            } else {
                if (play_position == Constant.PLAY_LIST.size() - 1)
                    return;
                play_position += 1;
            }

            // With status NEXT, playPuaseAudio sends ACTION_NEXT only while the stream plays;
            // otherwise only the shown song and the service's song item change.
            StreamService.mState = StreamService.State.Retrieving;
            status = NEXT;
            setSongToPlayer();
        }
    }

    /**
     * Shows a song's name and artist on both players and in the swipe label, loads its album art
     * into the bottom bar, and passes the song to StreamService.setSongItem. A null song is only
     * logged.
     */
    public void setSongDataToPlayer(SongModel songItem) {


        if (songItem == null) {
            System.out.println("Song Item is Null setSongDataToPlayer");
            return;
        } else {
            System.out.println("Song Item" + songItem.getSongUrl());
        }


        txtSongTitleBottom.setText(songItem.getSongName());
        txtSongArtistBottom.setText(songItem.getSongArtistName());

        txtSongTitlePlayer.setText(songItem.getSongName());
        txtSongArtistPlayer.setText(songItem.getSongArtistName());

        txtSwipText.setText(songItem.getSongName());


        // An empty image URL loads the placeholder directly; a URL that fails to load falls back
        // to the same placeholder through error.
        if (songItem.getImageUrl().equals("")) {
            Picasso.with(context)
                    .load(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(imgSongAlbumArtBottom);
        } else {
            Picasso.with(context)
                    .load(songItem.getImageUrl())
                    .error(R.drawable.placeholder)
                    .into(imgSongAlbumArtBottom);
        }


        StreamService.setSongItem(songItem, context);

    }

    /**
     * Loads the skin image saved in preferences into the player background. It skips Picasso's
     * memory cache so a changed file at the same path is read again; a null or empty path leaves
     * the background as it is.
     */
    public void loadPlayerSkin() {

        if (Constant.getSkinPathToPref(this) == null || Constant.getSkinPathToPref(this).equals("")) {

        } else {
            Log.d("loadplayer", Constant.getSkinPathToPref(this));
            Picasso.with(this).load(new File(Constant.getSkinPathToPref(this))).skipMemoryCache().into(playerSkinBg);
        }
    }

    /**
     * Shows the song at play_position and sends the command picked from status. An empty or
     * missing list does nothing.
     */
    public void setSongToPlayer() {
        if (Constant.PLAY_LIST != null && Constant.PLAY_LIST.size() > 0) {
            if (play_position < 0 || play_position >= Constant.PLAY_LIST.size()) {
                // Single cycle refuses an invalid index instead of restarting at 0; every other
                // mode wraps to the first song.
                if (Constant.repeateActiveState == Constant.SINGLECYCLE) {
                    return;
                }
                play_position = 0;
            }

            System.out.println("SIZE OF PLAY LIST :" + Constant.PLAY_LIST.size());
            setSongDataToPlayer(Constant.PLAY_LIST.get(play_position));

            playPuaseAudio();
        }
    }

    /**
     * Steps back one song. At index 0 nothing changes, since there is no wrap to the end;
     * playPuaseAudio handles PREVIOUS like NEXT.
     */
    public void playPrevious() {
        if (play_position > 0) {
            play_position -= 1;
            status = PREVIOUS;
            StreamService.mState = StreamService.State.Retrieving;
            setSongToPlayer();
        }
    }

    /**
     * Turns status into one StreamService command intent. PLAY_STOP stops a playing stream or else
     * plays, PLAY_PAUSE pauses, NEXT and PREVIOUS send ACTION_NEXT only while playing, SPECIFIC
     * always sends ACTION_NEXT, and anything else plays.
     */
    void playPuaseAudio() {
        // While mode 4 (all renderers) is active, a song change switches the stored mode to 3 and
        // adds a line renderer to those already drawn.
        if (StreamService.stream != null && mVisualizerView != null && Constant.visulaizerPosition == 4) {
            Constant.visulaizerPosition = 3;
            addLineRenderer();
        }
        System.out.println("Play Status " + status);
        if (status.equals(PLAY_STOP)) {
            if (StreamService.stream != null && StreamService.stream.isPlaying()) {
                Intent intent = new Intent(this, StreamService.class);
                intent.putExtra("cmd", StreamService.ACTION_STOP);
                context.startService(intent);
            } else {
                Intent intent = new Intent(this, StreamService.class);
                intent.putExtra("cmd", StreamService.ACTION_PLAY);
                context.startService(intent);
            }
        } else if (status.equals(PLAY_PAUSE)) {
            Intent intent = new Intent(this, StreamService.class);
            intent.putExtra("cmd", StreamService.ACTION_PAUSE);
            context.startService(intent);
        } else if (status.equals(NEXT) || status.equals(PREVIOUS)) {
            if (StreamService.stream != null && StreamService.stream.isPlaying()) {
                Intent intent = new Intent(this, StreamService.class);
                intent.putExtra("cmd", StreamService.ACTION_NEXT);
                context.startService(intent);
                System.out.println("Next Previous Specific");
            }
        } else if (status.equals(SPECIFIC)) {
            Intent intent = new Intent(this, StreamService.class);
            intent.putExtra("cmd", StreamService.ACTION_NEXT);
            context.startService(intent);
            System.out.println("Play Specific");
        } else {
            Intent intent = new Intent(this, StreamService.class);
            intent.putExtra("cmd", StreamService.ACTION_PLAY);
            context.startService(intent);
        }
    }

    PopupWindow popupWindowSongs;

    /**
     * Builds a popup listing every song in Constant.PLAY_LIST with the current one highlighted.
     * Tapping a row plays that index as a SPECIFIC request.
     */
    public PopupWindow popupWindowSongs() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View popupView = inflater.inflate(R.layout.layout_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(this);

        ListView lst = (ListView) popupView.findViewById(R.id.listView1);

        // Names are copied from Constant.PLAY_LIST when the popup is built, so a later change to
        // the list shows only in the next popup.
        String items[] = new String[Constant.PLAY_LIST.size()];
        for (int i = 0; i < Constant.PLAY_LIST.size(); i++) {
            items[i] = Constant.PLAY_LIST.get(i).getSongName();
        }

        lst.setAdapter(songsAdapter(items));

        // The list scrolls to the current song only when play_position is a valid index.
        if (play_position >= 0 && play_position < Constant.PLAY_LIST.size()) {
            lst.setSelection(play_position);
            lst.setSelected(true);
        }

        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                if (popupWindowSongs != null && popupWindowSongs.isShowing()) {
                    popupWindowSongs.dismiss();
                }
                // The tapped row's position is used as the list index, which matches because the
                // rows are built from PLAY_LIST in order.
                play_position = position;
                status = SPECIFIC;
                setSongToPlayer();

            }
        });

        // Focusable lets the popup receive key events, such as back, while it is shown.
        popupWindow.setFocusable(true);

        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.twozerozero));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.threetwozero));
        popupWindow.setContentView(popupView);

        return popupWindow;
    }

    /**
     * Builds each row in getView as a new white TextView tagged with its position. The row at
     * play_position is inverted to black on white, so the playing song stands out.
     */
    private ArrayAdapter<String> songsAdapter(String[] items) {
        return new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,
                items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                String item = getItem(position);
                TextView itemView = new TextView(PlayerActivity.this);

                itemView.setText(item);
                itemView.setTag(Integer.valueOf(position));
                itemView.setTextSize(12);
                itemView.setSingleLine();
                itemView.setPadding(10, 10, 10, 10);
                itemView.setTextColor(Color.WHITE);

                if (play_position >= 0 && play_position < Constant.PLAY_LIST.size()) {
                    if (play_position == position) {
                        itemView.setBackgroundColor(Color.WHITE);
                        itemView.setTextColor(Color.BLACK);
                    }
                }
                return itemView;
            }
        };
    }

    /**
     * Treats a sharp change in x between two consecutive accelerometer readings as a shake when
     * shake control is on: a drop of more than 10 plays next, and a rise of more than 10 plays
     * previous.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        if (mInitialized) {
            float deltaX = Math.abs(mLastX - x);
            float deltaY = Math.abs(mLastY - y);
            float deltaZ = Math.abs(mLastZ - z);

            // Changes under 2 in x or y are zeroed, so small jitter does not count as movement
            // along either axis.
            if (deltaX < 2)
                deltaX = 0;
            if (deltaY < 2)
                deltaY = 0;

            if (Constant.getShakeOnOff(this)) {
                // Only shakes mainly along x act. For example, a last x of 4 and a new x of -7
                // give 11, more than 10, so playNext runs.
                if ((deltaX > deltaY)) {
                    if ((mLastX - x) > 10) {
                        playNext();
                        Animation anim = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fadein);
                        final Animation animfadeout = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fadeout);
                        txtSwipText.setAnimation(anim);
                        txtSwipText.setVisibility(View.VISIBLE);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                txtSwipText.setAnimation(animfadeout);
                                txtSwipText.setVisibility(View.GONE);
                            }
                        });

                    } else if ((mLastX - x) < -(10)) {
                        playPrevious();
                        Animation anim = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fadein);
                        final Animation animfadeout = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.fadeout);
                        txtSwipText.setAnimation(anim);
                        txtSwipText.setVisibility(View.VISIBLE);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                txtSwipText.setAnimation(animfadeout);
                                txtSwipText.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                // The baseline moves with every event, whether shake control is on or off, so each
                // check compares two neighbouring readings and not a resting position.
                mLastX = x;
                mLastY = y;
                mLastZ = z;
            }
        } else {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mInitialized = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Drawer item taps land here. The position is handed to changeFragment, and any exception it
     * throws is printed.
     */
    @Override
    public void rippleComplete(int position) {
        try {
            changeFragment(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Passes the search text to the fragment now in the container; any other fragment type ignores
     * it. Returning false leaves the default handling to the SearchView.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);
        if (frag instanceof AllMusicFragment) {
            ((AllMusicFragment) frag).setEditTextVisibility(s);
        } else if (frag instanceof AlbumFragment) {
            ((AlbumFragment) frag).setEditTextVisibility(s);
        } else if (frag instanceof ArtistFragment) {
            ((ArtistFragment) frag).setEditTextVisibility(s);
        } else if (frag instanceof FolderMusicFragment) {
            ((FolderMusicFragment) frag).setEditTextVisibility(s);
        } else if (frag instanceof FolderFragment) {
            ((FolderFragment) frag).setEditTextVisibility(s);
        } else if (frag instanceof PlaylistFragment) {
            ((PlaylistFragment) frag).setEditTextVisibility(s);
        } else if (frag instanceof PlaylistMusicFragment) {
            ((PlaylistMusicFragment) frag).setEditTextVisibility(s);
        }
        return false;
    }

    /**
     * Copies each listed asset under skin/ to Constant.SKIN_BG_PATH unless the file already
     * exists, writing it as PNG. It then records the default skin path the first time, or loads
     * the saved skin.
     */
    void storeSkinBackgroundToSD() {
        String assetsPath = "skin";
        String filename[] = {"bg.png"};

        for (int i = 0; i < filename.length; i++) {
            File myDir = new File(Constant.SKIN_BG_PATH);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File newFile = new File(myDir, filename[i]);
            if (newFile.exists())
                continue;
            FileOutputStream out;
            try {
                out = new FileOutputStream(newFile);
                Bitmap bitmap = getBitmapFromAsset(assetsPath + "/" + filename[i]);
                // PNG is lossless, so the quality of 85 does not change the file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);

                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A path is stored only when none exists yet, and on that run the skin is not loaded.
        // Later runs load whatever path is saved there.
        if (Constant.getSkinPathToPref(this) == null) {
            Constant.setSkinPathToPref(this, Constant.SKIN_BG_PATH + "bg.png");
        } else {
            loadPlayerSkin();
        }
    }

    /**
     * Lets the user pick a visualizer mode from the six names in Constant.visualizeList, with the
     * saved choice checked. The new mode is applied at once when a player and view exist, and it
     * is saved under pipmusicplayer either way.
     */
    public void showVisualizerAlert() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select Visualizer");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add(Constant.visualizeList[0]);
        arrayAdapter.add(Constant.visualizeList[1]);
        arrayAdapter.add(Constant.visualizeList[2]);
        arrayAdapter.add(Constant.visualizeList[3]);
        arrayAdapter.add(Constant.visualizeList[4]);
        arrayAdapter.add(Constant.visualizeList[5]);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                String strName = arrayAdapter.getItem(which);
                // Each name maps to its index as the mode: 0 bar graphs, 1 circle, 2 circle bars,
                // 3 line, 4 all four, 5 none. The view is cleared before the new renderers go on.
                if (strName.equals(Constant.visualizeList[0])) {
                    Constant.visulaizerPosition = 0;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addBarGraphRenderers();
                    }
                } else if (strName.equals(Constant.visualizeList[1])) {
                    Constant.visulaizerPosition = 1;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addCircleRenderer();
                    }
                } else if (strName.equals(Constant.visualizeList[2])) {
                    Constant.visulaizerPosition = 2;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addCircleBarRenderer();
                    }
                } else if (strName.equals(Constant.visualizeList[3])) {
                    Constant.visulaizerPosition = 3;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addLineRenderer();
                    }
                } else if (strName.equals(Constant.visualizeList[4])) {
                    Constant.visulaizerPosition = 4;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addBarGraphRenderers();
                        addLineRenderer();
                        addCircleRenderer();
                        addCircleBarRenderer();
                    }
                } else if (strName.equals(Constant.visualizeList[5])) {
                    Constant.visulaizerPosition = 5;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                    }
                }

                // The mode is saved even when no player exists, so init picks it up the next time
                // the visualizer is linked.
                setIntPreference("pipmusicplayer", "visulaizerPosition", Constant.visulaizerPosition);

            }
        };

        // The stored mode replaces the one in memory. 0 is read when nothing was saved, so the bar
        // graphs then appear checked.
        Constant.visulaizerPosition = getIntPreference("pipmusicplayer", "visulaizerPosition");
        if (Constant.visulaizerPosition == 0) {
            builderSingle.setSingleChoiceItems(arrayAdapter, 0, listener);
        } else if (Constant.visulaizerPosition == 1) {
            builderSingle.setSingleChoiceItems(arrayAdapter, 1, listener);
        } else if (Constant.visulaizerPosition == 2) {
            builderSingle.setSingleChoiceItems(arrayAdapter, 2, listener);
        } else if (Constant.visulaizerPosition == 3) {
            builderSingle.setSingleChoiceItems(arrayAdapter, 3, listener);
        } else if (Constant.visulaizerPosition == 4) {
            builderSingle.setSingleChoiceItems(arrayAdapter, 4, listener);
        } else if (Constant.visulaizerPosition == 5) {
            builderSingle.setSingleChoiceItems(arrayAdapter, 5, listener);
        }

        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Both listeners carry the same mapping, so a tap applies the same mode whichever listener
        // the builder keeps.
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                String strName = arrayAdapter.getItem(which);
                if (strName.equals(Constant.visualizeList[0])) {
                    Constant.visulaizerPosition = 0;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addBarGraphRenderers();
                    }
                } else if (strName.equals(Constant.visualizeList[1])) {
                    Constant.visulaizerPosition = 1;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addCircleRenderer();
                    }
                } else if (strName.equals(Constant.visualizeList[2])) {
                    Constant.visulaizerPosition = 2;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addCircleBarRenderer();
                    }
                } else if (strName.equals(Constant.visualizeList[3])) {
                    Constant.visulaizerPosition = 3;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addLineRenderer();
                    }
                } else if (strName.equals(Constant.visualizeList[4])) {
                    Constant.visulaizerPosition = 4;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addBarGraphRenderers();
                        addLineRenderer();
                        addCircleRenderer();
                        addCircleBarRenderer();
                    }
                } else if (strName.equals(Constant.visualizeList[5])) {
                    Constant.visulaizerPosition = 5;
                    if (StreamService.stream != null && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                    }
                }

                setIntPreference("pipmusicplayer", "visulaizerPosition", Constant.visulaizerPosition);
            }
        });
        builderSingle.show();
    }

    /**
     * Adds two bar graph layers on top of any renderers already present: a wide blue one with a 50
     * px stroke and a narrower purple one at 12 px, with different constructor flags.
     */
    private void addBarGraphRenderers() {
        Paint paint = new Paint();
        paint.setStrokeWidth(50f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(200, 56, 138, 252));
        BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(16, paint, false);
        mVisualizerView.addRenderer(barGraphRendererBottom);

        Paint paint2 = new Paint();
        paint2.setStrokeWidth(12f);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.argb(200, 181, 111, 233));
        BarGraphRenderer barGraphRendererTop = new BarGraphRenderer(4, paint2, true);
        mVisualizerView.addRenderer(barGraphRendererTop);
    }

    /**
     * commit writes synchronously before returning.
     */
    private void setIntPreference(String strId, String stype, int intValues) {
        // Goes through the application context, so the same preferences file is used whichever
        // instance calls it.
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(strId, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(stype, intValues);
        editor.commit();
    }

    /**
     * Reads an int from the named preferences file, with 0 when the key is absent.
     */
    private int getIntPreference(String strId, String stype) {

        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(strId, MODE_PRIVATE);
        return pref.getInt(stype, 0);
    }

    /**
     * LIGHTEN blending keeps the lighter of each bar pixel and what is already drawn below it.
     */
    private void addCircleBarRenderer() {
        Paint paint = new Paint();
        paint.setStrokeWidth(8f);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setColor(Color.argb(255, 222, 92, 143));
        CircleBarRenderer barGraphRendererBottom = new CircleBarRenderer(paint, 32, true);
        mVisualizerView.addRenderer(barGraphRendererBottom);
    }

    private void addCircleRenderer() {
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222, 92, 143));
        CircleRenderer circleRenderer = new CircleRenderer(paint, true);
        mVisualizerView.addRenderer(circleRenderer);
    }

    /**
     * Two paints go to LineRenderer in this order: a faint 1 px blue line and a 5 px white one.
     */
    private void addLineRenderer() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(1f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(88, 0, 128, 255));

        Paint lineFlashPaint = new Paint();
        lineFlashPaint.setStrokeWidth(5f);
        lineFlashPaint.setAntiAlias(true);
        lineFlashPaint.setColor(Color.argb(188, 255, 255, 255));
        LineRenderer lineRenderer = new LineRenderer(linePaint, lineFlashPaint, true);
        mVisualizerView.addRenderer(lineRenderer);
    }

    /**
     * Creates a silent player only when TunnelPlayerWorkaround reports tunnel decoding is on, and
     * keeps it in mSilentPlayer.
     */
    public void initTunnelPlayerWorkaround() {
        if (TunnelPlayerWorkaround.isTunnelDecodeEnabled(context)) {
            mSilentPlayer = TunnelPlayerWorkaround.createSilentMediaPlayer(context);
        }
    }

    /**
     * Links the visualizer view to the service's player and adds the renderers for the current
     * mode. Renderers go on without clearing the view first, and nothing happens without a player.
     */
    public void init() {
        mVisualizerView = (VisualizerView) findViewById(R.id.visualizerView);
        if (StreamService.stream != null) {
            mVisualizerView.link(StreamService.stream);

            // Mode 0 draws the bar graphs, modes 1 to 3 add a single renderer and mode 4 all
            // four, each then returning; only mode 5 (none) reaches clearRenderers.
            if (Constant.visulaizerPosition != 0) {
                if (Constant.visulaizerPosition == 1) {
                    addCircleRenderer();
                    return;
                } else if (Constant.visulaizerPosition == 2) {
                    addCircleBarRenderer();
                    return;
                } else if (Constant.visulaizerPosition == 3) {
                    addLineRenderer();
                    return;
                } else if (Constant.visulaizerPosition == 4) {
                    addBarGraphRenderers();
                    addLineRenderer();
                    addCircleRenderer();
                    addCircleBarRenderer();
                    return;
                }

                mVisualizerView.clearRenderers();
            } else {
                addBarGraphRenderers();
            }

        }
    }

    /**
     * Starts the system picker for any image with request code 1, which onActivityResult checks.
     * It also raises gallery_opened so back uses the default handling.
     */
    private void openGallery() {
        gallery_opened = 1;
        Intent intent2 = new Intent(Intent.ACTION_PICK);
        intent2.setType("image/*");
        startActivityForResult(intent2, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or a different request code changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                Uri selectedImage = intent.getData();

                try {
                    SelectedBitmapForBackground = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                } catch (IOException e) {
                    // An image that cannot be read leaves the player as it is.
                    e.printStackTrace();
                    return;
                }

                // The image is stretched to 1000 by 1000 whatever its aspect ratio, and this
                // activity finishes once CropActivity is started.
                SelectedBitmapForBackground = Bitmap.createScaledBitmap(SelectedBitmapForBackground, 1000, 1000, false);
                startActivity(new Intent(PlayerActivity.this, CropActivity.class));
                finish();

            }
        }
    }

    @Override
    public void onPause() {
        // Shake detection stops while the screen is paused.
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    /**
     * Restarts shake detection and, with the flag cleared, asks the service to update its
     * notification, the opposite of the request made in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        try {
            StreamService.mShowingNotification = false;
            Intent i = new Intent(PlayerActivity.this, StreamService.class);
            i.putExtra("cmd", StreamService.ACTION_UPDATE_NOTIFICATION);
            startService(i);
        } catch (Exception e) {
            e.printStackTrace();
            super.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only when an active network exists and is connected or connecting; no network gives
     * false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
