package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK, an outside ad service that is not rebuilt here. It holds only
 * the members the app's screens call and shows no ad.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
