/*
 * Loads one Facebook Audience Network native ad and binds its title, body, icon, cover media and
 * call-to-action into a layout inflated into a container. The constructor stores the views and
 * placement id, and init inflates the layout and starts the load with this object as the ad
 * listener. When the load completes, onAdLoaded adds an AdChoices icon once, binds the ad through
 * inflateAd, hides an optional banner view in mainLayout and notifies the
 * FacebookNativeAdListener. onError only forwards the failure. Callbacks reach whatever listener
 * is set when they fire.
 */
package com.elvalia.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.elvalia.adlib.R;

public class FacebookNativeAdHelperSaveLib implements AdListener {

    protected static final String TAG = FacebookNativeAdHelperSaveLib.class.getSimpleName();
    /**
     * Passing this as adId means there is no banner view to hide once the native ad loads.
     */
    public static final int BANNER_ID_SENTINEL = -1;

    private LinearLayout nativeAdView;
    private NativeAd nativeAd;
    Context context;
    ViewGroup mainLayout;
    ViewGroup nativeAdContainer;
    int bannerAdId;
    String placementId;
    FacebookNativeAdListener fanAdListner;
    private AdChoicesView adChoicesView;

    public interface FacebookNativeAdListener {
        public void onFANAdLoaded();
        public void onFANError();
    }

    public void setFacebookNativeAdListener(FacebookNativeAdListener listener) {
        this.fanAdListner = listener;
    }

    /**
     * Fields are assigned before init because init reads placementId from the field.
     */
    public FacebookNativeAdHelperSaveLib(LinearLayout nativeAdContainer, Context context, ViewGroup mainLayout, int adId, String placementId, int nativeAdLayout) {
        this.context = context;
        this.mainLayout = mainLayout;
        this.nativeAdContainer = nativeAdContainer;
        this.bannerAdId = adId;
        this.placementId = placementId;
        init(nativeAdContainer, context, nativeAdLayout);
    }

    /**
     * Each call inflates another copy of the layout into the container and replaces nativeAd with
     * a new load.
     */
    public void init(LinearLayout nativeAdContainer, Context context, int nativeAdLayout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with a root attaches the layout to nativeAdContainer and returns that root, so
        // nativeAdView is the container itself.
        nativeAdView = (LinearLayout) inflater.inflate(nativeAdLayout, nativeAdContainer);

        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(context, placementId);

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(this);

        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e(TAG, "facebook native onError");
        if (fanAdListner != null) {
            fanAdListner.onFANError();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ad loaded callback

        if (nativeAd == null || nativeAd != ad) {
            // Ignores callbacks for any ad other than the current one, such as a load replaced by
            // a later init.
            return;
        }

        // Unregister last ad
        nativeAd.unregisterView();

        // Show the ad container.
        nativeAdContainer.setVisibility(View.VISIBLE);

        // Add the AdChoices icon
        if (adChoicesView == null) {
            // Created only for the first loaded ad; later loads keep this view.
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            // Fully transparent white
            adChoicesView.setBackgroundColor(0x00FFFFFF);
            FrameLayout fl = nativeAdView.findViewById(R.id.adUnit);
            // getDimension converts the resource to pixels, truncated to int here.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.fan_ad_choices_width),
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.TOP | Gravity.RIGHT;
            // Index 1 places the icon after the first child so it draws on top; adUnit needs at
            // least one child already, or addView throws.
            fl.addView(adChoicesView, 1, flp);
        }

        inflateAd(nativeAd, nativeAdView, context);

        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int viewId = view.getId();
                    if (viewId == R.id.nativeAdCallToAction) {
                        Log.d(TAG, "Call to action button clicked");
                    } else if (viewId == R.id.nativeAdMedia) {
                        Log.d(TAG, "Main image clicked");
                    } else {
                        Log.d(TAG, "Other ad component clicked");
                    }
                }
                // Returning false leaves the touch unconsumed, so the SDK's own click handling
                // still runs.
                return false;
            }
        });

        // bannerAdId must name a view inside mainLayout, otherwise banner is null here.
        if (bannerAdId != BANNER_ID_SENTINEL) {
            View banner = mainLayout.findViewById(bannerAdId);
            banner.setVisibility(View.GONE);
        }

        if (fanAdListner != null) {
            fanAdListner.onFANAdLoaded();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }

    /**
     * adView must contain all five ad views looked up below; it is registered for clicks last.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);

        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());

        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Use the cover image size to scale the media view.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

        int bannerWidth = adCoverImage.getWidth();
        int bannerHeight = adCoverImage.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int widthForAd = metrics.widthPixels;
        int hightForAd = metrics.heightPixels;

        // Scales the cover to full screen width: a 1200x628 cover on a 1080x1920 screen gives
        // 1080/1200*628 = 565.2, truncated to 565.
        int desiredHeight = (int) (((double) widthForAd / bannerWidth) * bannerHeight);

        // Caps the media height at a third of the screen, 640 in the example, so 565 stands; a
        // zero cover width gives infinity, which the int cast turns into Integer.MAX_VALUE, so the
        // cap applies.
        desiredHeight = Math.min(desiredHeight, hightForAd / 3);

        // LinearLayout params, so the media view's parent is expected to be a LinearLayout.
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(widthForAd, desiredHeight));

        // Set the Media View.
        nativeAdMedia.setNativeAd(nativeAd);

        nativeAd.registerViewForInteraction(adView);
    }

}
