/*
 * Shows a bare progress spinner as its whole screen and closes itself after
 * AdUtility.SPLASH_TIME_OUT_MAX milliseconds.
 */
package com.elvalia.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

public class AdSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        // The Handler is created on the main thread here, so finish runs on the UI thread even if
        // the user leaves sooner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, AdUtility.SPLASH_TIME_OUT_MAX);
    }
}
