/*
 * Opens store pages and a share sheet from an Activity. rateApp and moreApp each build two links,
 * a market: URI for the store app and the matching https page, and pass both to openStore.
 * openStore tries the store link first and starts the web page only when ActivityNotFoundException
 * says no activity handles it. shareApp sends the web link inside a formatted plain-text message
 * through the system chooser.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * Store links for the drawer: each opens the store app, or the same page on the web when no
 * store app answers.
 */
public class RateShare {

    static final String PUBLISHER = "National Communication";
    static final String WEB_STORE = "https://play.google.com/store/";

    public static void rateApp(Activity activity) {
        String id = activity.getPackageName();
        openStore(activity, "market://details?id=" + id, WEB_STORE + "apps/details?id=" + id);
    }

    public static void moreApp(Activity activity) {
        // Uri.encode escapes the space in the publisher name as %20, so the same query string
        // works in both the market: and the https form.
        String query = "search?q=pub:" + Uri.encode(PUBLISHER);
        openStore(activity, "market://" + query, WEB_STORE + query);
    }

    public static void shareApp(Activity activity) {
        String link = WEB_STORE + "apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text is formatted with two arguments, the app name and then the link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getString(R.string.app_name), link));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    private static void openStore(Activity activity, String storeUrl, String webUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
