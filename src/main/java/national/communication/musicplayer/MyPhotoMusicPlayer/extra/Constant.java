/*
 * Holds public, mutable static state and helpers for the player. This covers the repeat-mode codes
 * with the current mode, the current play list and its id, and drawable id arrays for backgrounds
 * and skins. It also keeps the skin path and shake settings in the "music_pref" preferences file,
 * a duration formatter, visualizer names and a list of four permissions. The static values last
 * only as long as the process; the two settings persist through SharedPreferences.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.extra;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.model.SongModel;

public class Constant {

	public static int toolbarTitle=0;

	public static final int MY_REQUEST_CODE = 5;
	public static String app_name = "Bass Booster & Music Player";
	
	/* Repeat modes */
	public static final int SINGLECYCLE = 0;
	public static final int ORDER = 1;
	public static final int SHUFFLE = 2;
	public static final int LISTCYCLE = 3;
	
	
	public static ArrayList<SongModel> PLAY_LIST = new ArrayList<SongModel>();
	public static int playlistID  = -1;
	/**
	 * The repeat mode starts as LISTCYCLE (3).
	 */
	public static int  repeateActiveState  = LISTCYCLE;

	/**
	 * Each of these five arrays lists ten drawable resource ids.
	 */
	public static Integer[] bgimages = new Integer[] { R.drawable.img_bbg1,
			R.drawable.img_bbg2, R.drawable.img_bbg3, R.drawable.img_bbg4,
			R.drawable.img_bbg5, R.drawable.img_bbg6, R.drawable.img_bbg7,
			R.drawable.img_bbg8, R.drawable.img_bbg9, R.drawable.img_bbg10 };

	public static Integer[] mThumbId = new Integer[] { R.drawable.img_f1,
			R.drawable.img_f2, R.drawable.img_f3, R.drawable.img_f4,
			R.drawable.img_f5, R.drawable.img_f6, R.drawable.img_f7,
			R.drawable.img_f8, R.drawable.img_f9, R.drawable.img_f10 };

	public static Integer[] mThumbIds1 = new Integer[] { R.drawable.img_pip1,
			R.drawable.img_pip2, R.drawable.img_pip3, R.drawable.img_pip4,
			R.drawable.img_pip5, R.drawable.img_pip6, R.drawable.img_pip7,
			R.drawable.img_pip8, R.drawable.img_pip9, R.drawable.img_pip10 };

	public static Integer[] shape = new Integer[] { R.drawable.img_shape1,
			R.drawable.img_shape2, R.drawable.img_shape3, R.drawable.img_shape4,
			R.drawable.img_shape5, R.drawable.img_shape6, R.drawable.img_shape7,
			R.drawable.img_shape8, R.drawable.img_shape9, R.drawable.img_shape10 };

	public static Integer[] bg_images = new Integer[] { R.drawable.img_sbg1,
			R.drawable.img_sbg2, R.drawable.img_sbg3, R.drawable.img_sbg4,
			R.drawable.img_sbg5, R.drawable.img_sbg6, R.drawable.img_sbg7,
			R.drawable.img_sbg8, R.drawable.img_sbg9, R.drawable.img_sbg10 };

	/**
	 * True only when external storage reports MEDIA_MOUNTED.
	 */
	public static boolean isSDAvailable() {
		Boolean isSdPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
		if (isSdPresent) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Built once when the class loads: the external storage root, then a folder named after
	 * app_name, ending with a separator.
	 */
	public static String SKIN_BG_PATH = Environment.getExternalStorageDirectory().toString()
			+ File.separator + app_name + File.separator;

	public static void setSkinPathToPref(Context context, String path) {
		// All settings here share the "music_pref" file.
		SharedPreferences prefs = context.getSharedPreferences("music_pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("skinPath", path);
		// commit writes synchronously; its success result is not checked.
		editor.commit();
	}

	public static String getSkinPathToPref(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("music_pref",
				Context.MODE_PRIVATE);
		// Returns null until a path has been stored.
		return prefs.getString("skinPath", null);
	}

	public static void setShakeOnOff(Context context, Boolean b) {
		SharedPreferences prefs = context.getSharedPreferences("music_pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("shake", b);// Storing boolean - true/false
		editor.commit();
	}

	public static boolean getShakeOnOff(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("music_pref",
				Context.MODE_PRIVATE);
		// Shake counts as off when it has never been set.
		return prefs.getBoolean("shake", false);
	}

	/**
	 * Drops the milliseconds and wraps hours at 24. For 3,725,000 ms the seconds are 3725 % 60 =
	 * 5, the minutes 62 % 60 = 2 and the hours 1, giving "1:02:05". For 75,000 ms there are no
	 * hours, giving "01:15".
	 */
	public static String getTotleDuration(int millis) {

		long second = (millis / 1000) % 60;
		long minute = (millis / (1000 * 60)) % 60;
		long hour = (millis / (1000 * 60 * 60)) % 24;
		if (hour > 0) {
			return String.format("%d:%02d:%02d", hour, minute, second);
		}
		return String.format("%02d:%02d", minute, second);

	}

	/**
	 * Index into visualizeList; 3 selects "Line".
	 */
	public static int visulaizerPosition = 3;
	public static String[] visualizeList = { "Bar", "Circle", "Circle and Bar",
			"Line", "All", "Clear All" };
	
	public static String[] permissions =  {Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.RECORD_AUDIO};

}
