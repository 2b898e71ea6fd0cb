/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, of turning a photo into the
 * player skin. The full flow runs PlayerActivity's ACTION_PICK request, then CropActivity's done
 * action, then PIPActivity's frame and background choices and its save. A new PlayerActivity must
 * then show the saved PNG. The other tests start PIPActivity directly after putting a bitmap in
 * PlayerActivity.SelectedBitmapForBackground, the static through which these screens pass the
 * photo on. The RealGetBitmap shadow lets a registered content stream decode to its real picture,
 * and the event helper builds multi-finger touches.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SkinEditorTest.RealGetBitmap.class)
public class SkinEditorTest {
    /** Robolectric's shadow returns a blank 100x100 bitmap; this decodes the stream as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws Exception {
            // Any exception from opening the stream reaches the calling code, data BitmapFactory
            // cannot decode gives null, and the stream is closed either way.
            try (InputStream in = cr.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    Application app;

    @Before
    public void reset() {
        // Storage permissions are granted up front because the save writes under external storage.
        // The statics are cleared so no photo or playback state from another test reaches the
        // activities.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity.fragPosition = 5;
        Constant.toolbarTitle = 0;
        Constant.PLAY_LIST.clear();
        PlayerActivity.play_position = -1;
        PlayerActivity.status = "";
        PlayerActivity.SelectedBitmapForBackground = null;
    }

    @Test
    public void pickedPhotoIsCroppedFramedAndSavedAsTheSkin() throws Exception {
        // A 40x30 solid green PNG, served through a content Uri, is the picture the pick returns.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://test/photo.png");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        PlayerActivity player = Robolectric.setupActivity(PlayerActivity.class);
        // The player asks for a picture on start-up, so the pick request is already recorded once
        // setupActivity returns.
        Intent pick = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picture that cannot be read leaves the player open.
        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("missing.png"))));
        assertFalse(player.isFinishing());
        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Only the readable picture moves on to cropping.
        assertEquals(CropActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // CropActivity is built without an intent; its done action leaves the cropped bitmap in
        // the static and opens PIPActivity.
        CropActivity crop = Robolectric.setupActivity(CropActivity.class);
        shadowOf(crop).clickMenuItem(R.id.action_done);
        assertEquals(PIPActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
        assertTrue(PlayerActivity.SelectedBitmapForBackground.getWidth() < 1000);

        PIPActivity pip = Robolectric.setupActivity(PIPActivity.class);
        Bitmap first = pip.photobackbit;
        // Child 3 of the frame strip and child 2 of the background strip each change photobackbit,
        // so each comparison is against the bitmap from before that tap.
        pip.mainLayout.getChildAt(3).performClick();
        Bitmap framed = pip.photobackbit;
        assertFalse(framed.sameAs(first));
        pip.mainLayout1.getChildAt(2).performClick();
        assertFalse(pip.photobackbit.sameAs(framed));

        shadowOf(pip).clickMenuItem(R.id.action_save);
        // The save writes gallery.png in a folder named after the app under external storage and
        // stores that path as the skin preference.
        File saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/gallery.png");
        assertTrue(saved.exists());
        assertEquals(saved.getPath(), Constant.getSkinPathToPref(app));

        // The wait below runs at most 250 rounds. Each round sleeps 20 ms of real time for the
        // decoding threads and advances the main looper 50 ms for the delayed delivery, so the
        // test waits about 5 s of wall time before giving up.
        PlayerActivity next = Robolectric.setupActivity(PlayerActivity.class);
        // Picasso decodes on its own threads and batches the delivery on a delayed message.
        for (int i = 0; i < 250 && next.playerSkinBg.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Bitmap shown = ((BitmapDrawable) next.playerSkinBg.getDrawable()).getBitmap();
        try (InputStream in = new FileInputStream(saved)) {
            // sameAs compares size, config and every pixel, so the player must show exactly what
            // was saved.
            assertTrue(shown.sameAs(BitmapFactory.decodeStream(in)));
        }
    }

    @Test
    public void photoFollowsOneFingerAndTwo() {
        // A plain 50x50 bitmap is enough, as only the view's transform is checked.
        PlayerActivity.SelectedBitmapForBackground = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        View photo = Robolectric.setupActivity(PIPActivity.class).photoback;

        // One finger moving from (10, 10) to (30, 50) shifts the photo by (20, 40).
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 50));
        assertEquals(20, photo.getTranslationX(), 0.01);
        assertEquals(40, photo.getTranslationY(), 0.01);

        // Fingers 10 apart side by side, then 20 apart one above the other: twice the size, a
        // quarter turn, and the middle between them moved by (-5, 10).
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN, 0, 0, 10, 0));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, 0, 20));
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
        // The translation adds the midpoint's move to the one-finger result: 20 - 5 = 15 and 40 +
        // 10 = 50.
        assertEquals(15, photo.getTranslationX(), 0.01);
        assertEquals(50, photo.getTranslationY(), 0.01);
    }

    @Test
    public void afterBackgroundsEveryCellTakesATapAndTheStripScrolls() {
        PlayerActivity.SelectedBitmapForBackground = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        PIPActivity pip = Robolectric.setupActivity(PIPActivity.class);
        // btnbg shows the background strip, and 100 ms of looper time lets it lay out before cell
        // positions are read.
        pip.btnbg.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Touches go through the decor view at each cell's centre in window coordinates, so the
        // hierarchy's own hit-testing decides which view takes the tap, unlike performClick.
        View window = pip.getWindow().getDecorView();
        for (int i = 1; i <= 2; i++) {
            View cell = pip.mainLayout1.getChildAt(i);
            int[] at = new int[2];
            cell.getLocationInWindow(at);
            float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // whichclick1 must match the index of the cell just tapped, for cell 1 and then cell
            // 2.
            assertEquals(i, pip.whichclick1);
        }

        // The drag starts at x 250 at the strip's mid-height and moves 40 px left every 20 ms for
        // five steps, 200 px in all, ending at 50. The strip must scroll while the photo's
        // translation stays 0, showing the photo did not take the gesture.
        View strip = (View) pip.mainLayout1.getParent();
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        float y = at[1] + strip.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, y, 0));
        for (int t = 1; t <= 5; t++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 20 * t, MotionEvent.ACTION_MOVE, 250 - 40 * t, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 50, y, 0));
        assertTrue(strip.getScrollX() > 0);
        assertEquals(0, pip.photoback.getTranslationX(), 0.01);
    }

    @Test
    public void savedSkinShowsThePickedBackgroundAroundThePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        PlayerActivity.SelectedBitmapForBackground = photo;
        Robolectric.setupActivity(PlayerActivity.class);
        PIPActivity pip = Robolectric.setupActivity(PIPActivity.class);
        pip.btnbg.performClick();
        // The masked layer covers the whole area, so the sharp photo shows only through the
        // window in the middle and nowhere at the sides, background 0 included.
        for (int pick : new int[]{3, 0}) {
            pip.mainLayout1.getChildAt(pick).performClick();
            // The looper time lets the background change apply before saving.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(pip).clickMenuItem(R.id.action_save);
            Bitmap saved;
            try (InputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/gallery.png"))) {
                saved = BitmapFactory.decodeStream(in);
            }
            // Each round overwrites the same gallery.png and samples its middle row. Both edge
            // pixels must equal the top-left pixel of the chosen background resource, which
            // assumes that resource's colour at (0, 0) also holds at the sides. The centre pixel
            // must be the magenta photo.
            int y = saved.getHeight() / 2;
            int background = BitmapFactory.decodeResource(app.getResources(), Constant.bgimages[pick]).getPixel(0, 0);
            assertEquals(background, saved.getPixel(0, y));
            assertEquals(background, saved.getPixel(saved.getWidth() - 1, y));
            assertEquals(Color.MAGENTA, saved.getPixel(saved.getWidth() / 2, y));
        }
    }

    /**
     * Builds a touch event with one pointer per (x, y) pair, with ids 0, 1 and so on in argument
     * order; a trailing odd value is ignored. For example, event(ACTION_MOVE, 0, 0, 0, 20) gives
     * two pointers at (0, 0) and (0, 20). Times, meta state, device, source and flags are all 0,
     * and both precisions are 1.
     */
    static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
