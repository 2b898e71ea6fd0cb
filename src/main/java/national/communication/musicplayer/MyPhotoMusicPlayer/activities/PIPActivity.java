/*
 * Lets the user build a picture-in-picture player skin from the photo in
 * PlayerActivity.SelectedBitmapForBackground. That photo sits in front, with a touch listener,
 * over a background. The background is a blurred copy of the photo, or of a chosen stock image,
 * cut to a shape mask and overlaid by a matching frame. Two thumbnail strips are built in code:
 * frame choices are kept in whichclick and background choices in whichclick1, so a later
 * background choice reuses the current frame's shape. The toolbar save item shows an ad first. It
 * then captures the photoWithFrame layout, writes it with SaveImage, stores a fixed gallery.png
 * path as the skin, tells PlayerActivity.context to reload its skin and finishes.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.File;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Blur;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.SaveImage;
import national.communication.musicplayer.MyPhotoMusicPlayer.view.MultiTouchListener;

public class PIPActivity extends AppCompatActivity {

    ImageView photoback, backgroundimage, btnbg, btnpipcamera, frame1;
    LinearLayout mainLayout, mainLayout1,baannnerbottom;

    View cell, cell1;

    RelativeLayout hsv, hsv1, frame, backImgLayout, hsv2;

    Animation in, out;
    Toolbar mToolbar;

    /**
     * width and height are the screen size in pixels, filled in bindView; resize reads them, so
     * bindView must run before any resize. whichclick starts at 0 because pipapply(0) applies the
     * first frame on entry.
     */
    int width, height, whichclick = 0, whichclick1 = 0;

    SaveImage save;

    /**
     * framebitmap is reused: it first holds the resized frame overlay, then the resized shape mask
     * that is passed to compositeDrawableWithMask.
     */
    Bitmap framebitmap, photobackbit, shapebitmap;

    SharedPreferences pref;
    SharedPreferences.Editor edit;
private StartAppAd startAppAd = new StartAppAd(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pip);
        baannnerbottom=(LinearLayout)findViewById(R.id.baannnerbottom);
        if(isOnline()){
            baannnerbottom.setVisibility(View.VISIBLE);
        }
        else {
            baannnerbottom.setVisibility(View.GONE);
        }
        // bindView must come first, because clickEvent's first pipapply needs the views and the
        // screen size that it sets.
        bindView();
        clickEvent();
    }

    private void bindView() {
        hsv1 = (RelativeLayout) findViewById(R.id.horizontalscroll);
        hsv = (RelativeLayout) findViewById(R.id.horizontalscroll1);
        hsv2 = (RelativeLayout) findViewById(R.id.horizontalscroll2);
        in = AnimationUtils.loadAnimation(PIPActivity.this, R.anim.in);
        out = AnimationUtils.loadAnimation(PIPActivity.this, R.anim.out);
        mainLayout1 = (LinearLayout) findViewById(R.id._linearLayout1);
        btnbg = (ImageView) findViewById(R.id.btnbg);
        btnpipcamera = (ImageView) findViewById(R.id.btnpipcamera);
        mainLayout = (LinearLayout) findViewById(R.id._linearLayout);
        frame = (RelativeLayout) findViewById(R.id.photoWithFrame);
        backImgLayout = (RelativeLayout) findViewById(R.id.backImgLayout);
        // Metrics are read once, so resize keeps using the size seen at creation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        backgroundimage = (ImageView) findViewById(R.id.backgroundimage);
        photoback = (ImageView) findViewById(R.id.backimage);
        frame1 = (ImageView) findViewById(R.id.frame);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.PIPActivity));
    }

    private void clickEvent() {
        // The front photo is the shared static bitmap; pipapply below also blurs that same bitmap
        // for the background.
        photoback.setImageBitmap(PlayerActivity.SelectedBitmapForBackground);
        photoback.setOnTouchListener(new MultiTouchListener());
        // Applies frame 0 before the strips are built, so the screen is never shown without a
        // frame.
        pipapply(0);
        pref = getSharedPreferences("JsonData", Context.MODE_PRIVATE);
        edit = pref.edit();
        // The loop is bounded by Constant.mThumbIds1 but takes thumbnails from Constant.mThumbId
        // with the same index. mThumbId therefore needs at least as many entries as mThumbIds1,
        // and index i must also be valid in Constant.shape for pipapply.
        for (int i = 0; i < Constant.mThumbIds1.length; i++) {
            final int id = i;
            cell = getLayoutInflater().inflate(R.layout.layout_cell, null);
            final ImageView imageView = (ImageView) cell.findViewById(R.id._image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMethod();
                }

                private void callMethod() {
                    // The index is stored as a string tag and parsed back on click. For example,
                    // the third cell has tag "2" and applies frame 2.
                    int AdapterPos = Integer.parseInt(imageView.getTag().toString());
                    whichclick = AdapterPos;
                    pipapply(AdapterPos);
                }
            });

            imageView.setTag(id + "");
            imageView.setImageResource(Constant.mThumbId[i]);
            mainLayout.addView(cell);
        }

        // Thumbnails come from Constant.bg_images, while full images are decoded from
        // Constant.bgimages at the same index. bgimages therefore needs at least as many entries
        // as bg_images.
        for (int i = 0; i < Constant.bg_images.length; i++) {
            cell1 = getLayoutInflater().inflate(R.layout.layout_cell_1, null);
            final int id = i;
            final ImageView imageView = (ImageView) cell1.findViewById(R.id._image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMethod();
                }

                private void callMethod() {
                    int AdapterPos = Integer.parseInt(imageView.getTag().toString());
                    whichclick1 = AdapterPos;
                    // Background 0 is special. Its image is resized but not blurred or masked, and
                    // the frame overlay is hidden. Every other index goes through pipapply1, which
                    // keeps the current frame.
                    if (whichclick1 == 0) {
                        Bitmap mBitmap1 = BitmapFactory.decodeResource(getResources(), Constant.bgimages[AdapterPos]);
                        Bitmap bitmap = resize(mBitmap1);
                        backgroundimage.setImageBitmap(bitmap);
                        frame1.setVisibility(View.GONE);
                    } else {
                        pipapply1(AdapterPos);
                    }
                }
            });
            imageView.setTag(id + "");
            imageView.setImageResource(Constant.bg_images[i]);
            mainLayout1.addView(cell1);
        }
        // Shows the background strip. Only the first visible other strip found is hidden per tap,
        // and the slide-in animation runs only if the strip was not already showing.
        btnbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbg(view);
            }

            private void callbg(View view) {
                btnpipcamera.setBackgroundResource(R.drawable.btn_pip);
                if (hsv1.getVisibility() == View.VISIBLE) {
                    hsv1.setVisibility(View.GONE);
                } else if (hsv2.getVisibility() == View.VISIBLE) {
                    hsv2.setVisibility(View.GONE);
                }
                if (hsv.getVisibility() != View.VISIBLE) {
                    hsv.startAnimation(out);
                    hsv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Mirror of the background button for the frame strip: it resets the other button's image,
        // hides one visible strip and animates the frame strip in.
        btnpipcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPip(view);
            }

            private void callPip(View view) {
                btnbg.setBackgroundResource(R.drawable.btn_bg);
                if (hsv.getVisibility() == View.VISIBLE) {
                    hsv.setVisibility(View.GONE);
                } else if (hsv2.getVisibility() == View.VISIBLE) {
                    hsv2.setVisibility(View.GONE);
                }
                if (hsv1.getVisibility() != View.VISIBLE) {
                    hsv1.startAnimation(out);
                    hsv1.setVisibility(View.VISIBLE);
                }
            }
        });
        // The background image's size is known only after layout, so the listener waits for a
        // layout pass and then sizes backImgLayout to match it.
        ViewTreeObserver vto = backgroundimage.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // On API 16 and later the listener removes itself and runs once. Below 16 it
                    // stays registered and resizes backImgLayout again on every layout pass.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        backgroundimage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                     backImgLayout.setLayoutParams(new RelativeLayout.LayoutParams(backgroundimage.getWidth(), backgroundimage.getHeight()));
                }
            });
        }
    }

    public void saveImage() {
        // On API 23 and later, a missing storage permission only triggers the request; this call
        // does not save.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (frame != null) {
                    setImage();
                }
            } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.MY_REQUEST_CODE);
            }
        } else {
            // Below API 23, storage permission is granted at install time, so the save goes ahead
            // directly.
            if (frame != null) {
                setImage();
            }
        }
    }

    /**
     * The stored skin path is built here on its own as the app folder's gallery.png under external
     * storage. It must match where SaveImage.Save writes for the reloaded skin to appear.
     * PlayerActivity.context must also be non-null when this runs.
     */
    public void setImage() {
        save = new SaveImage();
        // The drawing cache captures photoWithFrame as it is currently laid out, so the saved
        // image matches what is on screen, including any touch changes to the front photo.
        frame.buildDrawingCache();
        Bitmap bitmap = frame.getDrawingCache();
        save.Save(this, bitmap);
        Toast.makeText(getApplicationContext(), "Save successfully", Toast.LENGTH_SHORT).show();
        Constant.setSkinPathToPref(PIPActivity.this,
                Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name) + File.separator + "gallery.png");
        PlayerActivity.context.loadPlayerSkin();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unlike the toolbar home item, which only finishes, back starts a fresh PlayerActivity
        // and clears the task beneath it.
        Intent intMain = new Intent(PIPActivity.this, PlayerActivity.class);
        intMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intMain);
        finish();
    }

    /**
     * The same index picks the frame overlay from mThumbIds1 and the mask from shape. Both are
     * resized to fit the screen. The selected photo is blurred with radius 15 and kept only where
     * the mask is opaque.
     */
    public void pipapply(int background) {
        frame1.setVisibility(View.VISIBLE);
        framebitmap = resize(BitmapFactory.decodeResource(getResources(), Constant.mThumbIds1[background]));
        shapebitmap = BitmapFactory.decodeResource(this.getResources(), Constant.shape[background]);
        frame1.setImageBitmap(framebitmap);
        framebitmap = resize(shapebitmap);
        photobackbit = compositeDrawableWithMask(Blur.fastblur(getApplicationContext(), PlayerActivity.SelectedBitmapForBackground, 15), framebitmap);
        backgroundimage.setImageBitmap(photobackbit);
    }

    /**
     * The frame and mask come from whichclick, the last frame chosen or 0 if none was, and the
     * blurred image comes from background pos. A background choice therefore never changes the
     * frame.
     */
    public void pipapply1(int pos) {
        frame1.setVisibility(View.VISIBLE);
        framebitmap = resize(BitmapFactory.decodeResource(getResources(), Constant.mThumbIds1[whichclick]));

        shapebitmap = BitmapFactory.decodeResource(this.getResources(), Constant.shape[whichclick]);
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), Constant.bgimages[pos]);
        Bitmap bitmap = resize(mBitmap);
        frame1.setImageBitmap(framebitmap);
        framebitmap = resize(shapebitmap);
        photobackbit = compositeDrawableWithMask(Blur.fastblur(getApplicationContext(), bitmap, 15), framebitmap);
        backgroundimage.setImageBitmap(photobackbit);
    }

    /**
     * Fits the image into the screen width and the screen height minus 120 while keeping its
     * aspect ratio, scaling small images up. On a 1080x1920 screen the limit is 1080x1800: a
     * 2000x1000 image becomes 1080x540, and a 500x2500 image becomes 360x1800. A 500x500 image
     * takes the last branch and becomes 1080x1080. A 1200x3000 image first gives 1080x2700, then
     * the clamp cuts it to 720x1800.
     */
    public Bitmap resize(Bitmap image) {
        float imageWidth = image.getWidth();
        float imageHeight = image.getHeight();
        float newWidth = this.width;
        float newHeight = this.height - 120;
        float widthRatio = imageWidth / imageHeight;
        float heightRatio = imageHeight / imageWidth;
        if (imageWidth > newWidth) {
            newHeight = heightRatio * newWidth;
        } else if (imageHeight > newHeight) {
            newWidth = newHeight * widthRatio;
        } else {
            newHeight = newWidth * heightRatio;
        }
        if (newHeight > this.height - 120) {
            newHeight = this.height - 120;
            newWidth = newHeight * widthRatio;
        }
        return Bitmap.createScaledBitmap(image, (int) newWidth, (int) newHeight, false);
    }

    /**
     * Scales the source to exactly the mask's size, draws it, then draws the mask with DST_IN. The
     * result keeps the source's colour only where the mask has alpha, with the mask's alpha.
     * ARGB_8888 is used so the cut-out areas stay transparent.
     */
    public Bitmap compositeDrawableWithMask(Bitmap bitmap, Bitmap mask) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), true);
        Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(scaledBitmap, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return resultBitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_save) {
            // The save runs only after the ad closes or fails to show, so a visible ad delays it.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    saveImage();
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    saveImage();
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Same check as the home screen: a null active network means offline, and a connecting network
     * counts as online.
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
