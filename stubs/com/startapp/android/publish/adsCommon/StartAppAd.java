/*
 * Stand-in for the StartApp ad SDK, which no package registry serves: an ad service is not rebuilt
 * here. No ad is ever available, so showAd reports adNotDisplayed at once and the screen goes on
 * as it does when a real ad fails to load; the lifecycle calls have nothing to do.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) {
            listener.adNotDisplayed(this);
        }
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
