/*
 * Walks the rating dialog's two-step flow from the home screen's Rate button: a first question,
 * then either a rate prompt or a feedback prompt, each with accept and decline. open shows the
 * dialog and finds it by the "rate" tag used in PhotoActivity.rate. click presses buttons in order
 * inside the dialog's view, then drains the looper so dismissals and started intents take effect.
 */
package com.elvalia.ratelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.elvalia.collage_layout.SelectImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingRequestDialogFragmentTest {
    SelectImageActivity home;
    RatingRequestDialogFragment dialog;

    @Before
    public void setUp() {
        home = Robolectric.setupActivity(SelectImageActivity.class);
    }

    void open() {
        home.findViewById(com.elvalia.collage_layout.R.id.circle_6_button_5).performClick();
        // The fragment transaction commits asynchronously, so the tag lookup finds the dialog only
        // after the looper drains.
        idleMainLooper();
        dialog = (RatingRequestDialogFragment) home.getSupportFragmentManager().findFragmentByTag("rate");
    }

    void click(int... ids) {
        for (int id : ids) {
            dialog.getView().findViewById(id).performClick();
        }
        idleMainLooper();
    }

    @Test
    public void nudgeYesThenRateYesOpensStorePageAndMarksNeverRate() {
        open();
        assertEquals("Do you enjoy Collage Layout?", ((TextView) dialog.getView().findViewById(R.id.irr_nudge_text)).getText());
        click(R.id.irr_nudge_accept_btn);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.irr_rate_layout).getVisibility());
        // The opt-out flag is already set after the first yes, before the user agrees to rate.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean(AppirateUtils.PREF_NEVER_RATE, false));
        click(R.id.irr_rate_accept_btn);
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=com.elvalia.collage_layout", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void alternativeStoreInstallerOpensItsLink() {
        // Setting the recorded installer to AMAZON_INSTALLER switches the link to that store's
        // scheme.
        home.getPackageManager().setInstallerPackageName(home.getPackageName(), AppirateUtils.AMAZON_INSTALLER);
        open();
        click(R.id.irr_nudge_accept_btn, R.id.irr_rate_accept_btn);
        assertEquals("amzn://apps/android?p=com.elvalia.collage_layout", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void nudgeNoThenFeedbackYesOpensEmailChooser() {
        open();
        // Declining the first question leads to the feedback prompt; accepting it wraps an email
        // intent with FeedbackUtil's recipients in a chooser.
        click(R.id.irr_nudge_decline_btn, R.id.irr_feedback_accept_btn);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@mail.example", "press@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertFalse(dialog.isAdded());
    }

    /**
     * Both decline paths close the dialog, open works twice on one activity, and nothing is
     * started on either path.
     */
    @Test
    public void everyDeclineDismisses() {
        open();
        click(R.id.irr_nudge_accept_btn, R.id.irr_rate_decline_btn);
        assertFalse(dialog.isAdded());
        open();
        click(R.id.irr_nudge_decline_btn, R.id.irr_feedback_decline_btn);
        assertFalse(dialog.isAdded());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
