/*
 * Rating helpers: a stored opt-out flag, a check of which store installed the app, and a store
 * deep link.
 */
package com.elvalia.ratelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

public class AppirateUtils {

    static final String PREF_NEVER_RATE = "neverRate";
    static final String AMAZON_INSTALLER = "com.amazon.venezia";

    /**
     * apply writes asynchronously; the flag lives in default shared preferences under
     * PREF_NEVER_RATE.
     */
    public static void markNeverRate(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_NEVER_RATE, true).apply();
    }

    public static boolean getAmazonMarket(Context context) {
        // True only when this app's recorded installer equals AMAZON_INSTALLER; a null installer
        // gives false.
        return AMAZON_INSTALLER.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static void openPlayStoreToRate(Activity activity, String packageName) {
        // The market: scheme needs an app to handle it, or startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
