/*
 * Shows a full-screen home menu of six image buttons that all lead to PlayerActivity. Each tap
 * first asks the StartAppAd object to show an ad. Only when that ad is hidden or fails to show
 * does the handler set the static fragPosition (and, for five buttons, Constant.toolbarTitle) and
 * start PlayerActivity with an intent that carries no extras, so the chosen section travels
 * through that shared static state. On creation it shows the bottom banner container only if a
 * network is up, and requests Constant.permissions through Dexter. Back, resume and pause are
 * forwarded to the ad object.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.List;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * All six buttons share this activity as their click listener; callMethod tells them apart by
     * view id.
     */
    private ImageView btnAllSong, btnArtists, btnAlbum, btnFolder, btnPlaylist, btnSkin;
    /**
     * Static so that PlayerActivity can read the value without an extra in the intent. Values 0 to
     * 4 follow the five list buttons and 5 the skin button; the value is written just before each
     * startActivity.
     */
    public static int fragPosition = 0;
    /**
     * Banner container whose visibility is decided once in onCreate; it is not updated if
     * connectivity changes later.
     */
    LinearLayout baannnerbottom;
/**
 * Built at field initialisation with this activity. The same instance serves every button handler
 * and receives the lifecycle forwards below.
 */
private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; requesting window features
        // after content is added makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        baannnerbottom=(LinearLayout)findViewById(R.id.baannnerbottom);
        // A network that is only connecting also counts as online here, so the banner can be shown
        // before a connection completes.
        if(isOnline()){

            baannnerbottom.setVisibility(View.VISIBLE);
        }
        else {
            baannnerbottom.setVisibility(View.GONE);
        }
        // Must run after setContentView, since findViewById returns null until the layout is
        // inflated.
        bindview();
        // Fired on every creation; the outcome does not gate anything in this activity.
        getPermissions(this);

            }

    private void bindview() {
        btnSkin = (ImageView) findViewById(R.id.btnSkin);
        btnSkin.setOnClickListener(this);
        btnAllSong = (ImageView) findViewById(R.id.btnAllSong);
        btnAllSong.setOnClickListener(this);
        btnArtists = (ImageView) findViewById(R.id.btnArtists);
        btnArtists.setOnClickListener(this);
        btnAlbum = (ImageView) findViewById(R.id.btnAlbum);
        btnAlbum.setOnClickListener(this);
        btnFolder = (ImageView) findViewById(R.id.btnFolder);
        btnFolder.setOnClickListener(this);
        btnPlaylist = (ImageView) findViewById(R.id.btnPlaylist);
        btnPlaylist.setOnClickListener(this);

    }

    @Override
    public void onClick(final View view) {
        callMethod(view);

    }

    private void callMethod(View view) {

        // A single intent is shared by every branch below. The target section is passed only
        // through fragPosition and Constant.toolbarTitle, never as an extra.
        final Intent intMain = new Intent(HomeActivity.this, PlayerActivity.class);
        // The branches are separate ifs, but the ids are distinct, so at most one runs per tap.
        // The mapping is: all songs 0, artists 1, album 2, folder 3, playlist 4.
        if (view.getId() == R.id.btnAllSong) {
            // Both adHidden and adNotDisplayed navigate, so the player opens whether or not an ad
            // appears. adDisplayed and adClicked do nothing, so with a visible ad the navigation
            // waits until the ad is closed.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    Constant.toolbarTitle=0;
                    fragPosition = 0;
                    startActivity(intMain);
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Constant.toolbarTitle=0;
                    fragPosition = 0;
                    startActivity(intMain);
                }
            });
        }
        if (view.getId() == R.id.btnArtists) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    Constant.toolbarTitle=1;
                    fragPosition = 1;
                    startActivity(intMain);
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Constant.toolbarTitle=1;
                    fragPosition = 1;
                    startActivity(intMain);
                }
            });
        }
        if (view.getId() == R.id.btnAlbum) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    Constant.toolbarTitle=2;
                    fragPosition = 2;
                    startActivity(intMain);
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Constant.toolbarTitle=2;
                    fragPosition = 2;
                    startActivity(intMain);
                }
            });
        }
        if (view.getId() == R.id.btnFolder) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    Constant.toolbarTitle=3;
                    fragPosition = 3;
                    startActivity(intMain);
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Constant.toolbarTitle=3;
                    fragPosition = 3;
                    startActivity(intMain);
                }
            });
        }
        if (view.getId() == R.id.btnPlaylist) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    Constant.toolbarTitle=4;
                    fragPosition = 4;
                    startActivity(intMain);
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Constant.toolbarTitle=4;
                    fragPosition = 4;
                    startActivity(intMain);
                }
            });
        }
        // The skin button sets only fragPosition; Constant.toolbarTitle keeps whatever value an
        // earlier tap left in it.
        if (view.getId() == R.id.btnSkin) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    fragPosition = 5;
                    startActivity(intMain);
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    fragPosition = 5;
                    startActivity(intMain);
                }
            });
        }
    }
    /**
     * Both listener callbacks are empty, so neither the granted set nor a rationale request is
     * acted on here.
     */
    public void getPermissions(Activity activity) {
        Dexter.withActivity(activity)
                .withPermissions(Constant.permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                }).check();
    }

    /**
     * Closes this screen, then passes the back press to the ad object so it can react to leaving.
     */
    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
        startAppAd.onBackPressed();


    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check makes that
     * case read as offline.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Resume and pause are forwarded so the ad object tracks this activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }


}
