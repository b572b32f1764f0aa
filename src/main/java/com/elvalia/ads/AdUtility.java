/*
 * Shows AdMob interstitials, either right away or behind a short splash activity, and requests a
 * fresh ad after each one closes or when one isn't ready. The splash path launches
 * AdSplashActivity, waits the given delay, then shows the ad through showInterstitialAfterSplash,
 * which records lastTimeInterstitialShowed. That timestamp limits the splash path to one show per
 * 15 seconds. displayaInterstitial shows immediately and neither checks nor updates that
 * timestamp.
 */
package com.elvalia.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdUtility {

    public static final String TAG = "AdUtility";

    public static int SPLASH_TIME_OUT_SHORT = 150;
    public static int SPLASH_TIME_OUT_DEFAULT = 300;
    public static int SPLASH_TIME_OUT_LONG = 800;

    static int SPLASH_TIME_OUT_AFTER_AD_LOADED = 300;
    static int SPLASH_TIME_OUT_MAX = 1300;
    /**
     * Wall-clock millis of the last splash-path show; it starts at 0, so the first check always
     * passes.
     */
    public static long lastTimeInterstitialShowed;
    /**
     * 15 * 1000 = 15000 ms minimum gap between splash-path shows.
     */
    static final long interStitialPeriodMin = 15 * 1000;

    public static void displayInterStitialWithSplashScreen(final InterstitialAd interstitial, final Activity activity, final int SPLASH_TIME_OUT, final String adPosition) {
        if (interstitial == null || activity == null) {
            return;
        }

        final WeakReference<Activity> weakRef = new WeakReference<>(activity);

        // Set before any check, so this listener replaces earlier ones even when nothing is shown
        // below.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
                Log.e(TAG, "aaaaaaaaaaaaaaaaaaa onAdOpened " + adPosition);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "aaaaaaaaaaaaaaaaaaa onAdClosed");
                requestNewInterstitial(interstitial);
            }
        });

        // If the ad isn't loaded, this method does nothing more and requests no load.
        if (interstitial != null && interstitial.isLoaded()) {
            // Example: last show at t=100000, call at t=110000 gives 10000, not above 15000, so
            // only the log runs.
            if (System.currentTimeMillis() - lastTimeInterstitialShowed > interStitialPeriodMin) {
                Intent i = new Intent(activity, AdSplashActivity.class);
                activity.startActivity(i);
                Log.e(TAG, "SHOW INTERSTITIAL WITH SPLASH ACTIVTY " + adPosition);

                // The delay lets the splash activity come up first; the Handler posts to the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Show the interstitial once the splash delay is over
                        showInterstitialAfterSplash(interstitial);
                    }
                }, SPLASH_TIME_OUT);
            } else {
                Log.e(TAG, "Too frequent ad for " + adPosition);
            }
        }
    }


    private static void showInterstitialAfterSplash(final InterstitialAd interstitial) {
        // Checked again after the delay; if no ad is ready by then, a load is requested instead.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            lastTimeInterstitialShowed = System.currentTimeMillis();
        } else if (interstitial != null && !interstitial.isLoaded()) {
            requestNewInterstitial(interstitial);
        }
    }


    public static void displayaInterstitial(final InterstitialAd interstitial) {

        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            // Attached after show(), replacing any listener, so closing reloads the same instance.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial(interstitial);
                }
            });
        } else if (interstitial != null && !interstitial.isLoaded()) {
            requestNewInterstitial(interstitial);
        }
    }

    /**
     * Builds a default request with no extras; a null ad is ignored.
     */
    private static void requestNewInterstitial(InterstitialAd interstitial) {
        if (interstitial != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitial.loadAd(adRequest);
        }

    }
}
