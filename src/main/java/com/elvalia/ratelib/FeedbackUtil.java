/*
 * Holds recipient addresses and an app name, and builds a feedback email offered through a
 * chooser.
 */
package com.elvalia.ratelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FeedbackUtil {

    String[] emails;
    String appName;

    public FeedbackUtil(String[] emails, String appName) {
        this.emails = emails;
        this.appName = appName;
    }

    /**
     * Returns the app's manifest label as users see it.
     */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public void showFeedbackEmailChooser(Activity activity) {
        // Bare mailto: data limits handlers to email apps; the recipients and the app-named
        // subject travel as extras.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, emails);
        email.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback");
        activity.startActivity(Intent.createChooser(email, "Send feedback"));
    }
}
