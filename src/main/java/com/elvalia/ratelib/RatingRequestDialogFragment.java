/*
 * Rating prompt shown as a dialog that holds three panels in one inflated layout: an enjoyment
 * question, a rate request and a feedback request. A single click listener drives the flow. Either
 * answer to the first question hides it and reveals the rate or feedback panel. Every answer on
 * those two panels dismisses the dialog, sometimes after opening a store page or an email chooser.
 * onResume sizes the window relative to the display, and show commits without a state check.
 */
package com.elvalia.ratelib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class RatingRequestDialogFragment extends DialogFragment {

    Activity activity;
    Button buttonEnjoyYes;
    Button buttonEnjoyNo;
    Button buttonRateYes;
    Button buttonRateNo;
    Button buttonFeedbackYes;
    Button buttonFeedbackNo;
    View layoutRate;
    View layoutFeedBack;
    View layoutEnjoy;
    TextView textViewEnjoy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.integrated_rating_request, container);
        activity = getActivity();
        layoutRate = view.findViewById(R.id.irr_rate_layout);
        layoutFeedBack = view.findViewById(R.id.irr_feedback_layout);
        layoutEnjoy = view.findViewById(R.id.irr_nudge_layout);
        buttonEnjoyYes = view.findViewById(R.id.irr_nudge_accept_btn);
        buttonEnjoyNo = view.findViewById(R.id.irr_nudge_decline_btn);
        buttonEnjoyYes.setOnClickListener(rateOnClickListener);
        buttonEnjoyNo.setOnClickListener(rateOnClickListener);
        buttonRateYes = view.findViewById(R.id.irr_rate_accept_btn);
        buttonRateNo = view.findViewById(R.id.irr_rate_decline_btn);
        buttonRateYes.setOnClickListener(rateOnClickListener);
        buttonRateNo.setOnClickListener(rateOnClickListener);
        buttonFeedbackYes = view.findViewById(R.id.irr_feedback_accept_btn);
        buttonFeedbackNo = view.findViewById(R.id.irr_feedback_decline_btn);
        buttonFeedbackYes.setOnClickListener(rateOnClickListener);
        buttonFeedbackNo.setOnClickListener(rateOnClickListener);

        textViewEnjoy = view.findViewById(R.id.irr_nudge_text);
        String appName = FeedbackUtil.getApplicationName(activity);
        // String.format puts the app name into rate_request_enjoy, so that string needs a matching
        // format placeholder.
        textViewEnjoy.setText(String.format(getString(R.string.rate_request_enjoy), appName));
        return view;
    }

    /**
     * One listener serves all six buttons, which it tells apart by view id. As a field initialiser
     * it is assigned at construction, before onCreateView registers it.
     */
    View.OnClickListener rateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.irr_nudge_accept_btn) {
                layoutRate.setVisibility(View.VISIBLE);
                layoutEnjoy.setVisibility(View.GONE);
                // markNeverRate is called on both answers here, before the user reaches the rate
                // or feedback panel.
                AppirateUtils.markNeverRate(activity);
            } else if (id == R.id.irr_nudge_decline_btn) {
                layoutFeedBack.setVisibility(View.VISIBLE);
                layoutEnjoy.setVisibility(View.GONE);
                AppirateUtils.markNeverRate(activity);
            } else if (id == R.id.irr_rate_accept_btn) {
                String pakageName = "";
                PackageManager packageManager = activity.getPackageManager();
                // If the package lookup throws, only a stack trace is printed and the name keeps
                // its initial value.
                try {
                    PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), 0);
                    pakageName = info.packageName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // getAmazonMarket picks the target: when true, a view intent opens the store URI
                // built below, and otherwise openPlayStoreToRate receives the package name.
                if (AppirateUtils.getAmazonMarket(activity)) {
                    String link = "amzn://apps/android?p=" + pakageName;
                    Uri uri = Uri.parse(link);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);

                } else {
                    AppirateUtils.openPlayStoreToRate(activity, pakageName);
                }
                dismiss();

            } else if (id == R.id.irr_rate_decline_btn
                    ) {
                dismiss();
            } else if (id == R.id.irr_feedback_accept_btn) {
                // The helper gets two recipient addresses and the app name, and it opens its email
                // chooser before the dialog closes.
                FeedbackUtil feedbackUtil = new FeedbackUtil(new String[]{"support@mail.example", "press@mail.example"}, FeedbackUtil.getApplicationName(activity));
                feedbackUtil.showFeedbackEmailChooser(activity);
                dismiss();
            } else if (id == R.id.irr_feedback_decline_btn) {
                dismiss();
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested on the newly created dialog, before any content is set,
        // because window features cannot be requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        int width = 0;
        int height = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            width = display.getWidth();
            height = display.getHeight();
        } else {
            display.getSize(size);
            width = size.x;
            height = size.y;
        }

        // Sizes the dialog to 96% of the display width and 33% of its height, truncated. A 1080 by
        // 1920 display gives 1036 by 633 pixels.
        window.setLayout((int) (width * 0.96), (int) (height * 0.33f));
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    /**
     * The fragment is added in its own transaction and committed with commitAllowingStateLoss, so
     * showing it after the activity saved its state does not throw for that reason. Any
     * IllegalStateException still raised is caught.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // the dialog is simply not shown
        }
    }
}
