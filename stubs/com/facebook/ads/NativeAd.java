// Stand-in for Facebook Audience Network's NativeAd: loadAd answers on the main looper with a plain
// test ad (texts, an icon and a 1200x628 cover), or with onError when the placement id is empty.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
        final Bitmap bitmap;

        Image(int width, int height, int color) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
        }

        public int getWidth() {
            return bitmap.getWidth();
        }

        public int getHeight() {
            return bitmap.getHeight();
        }
    }

    private final String placementId;
    private final Image icon = new Image(96, 96, Color.BLUE);
    private final Image cover = new Image(1200, 628, Color.LTGRAY);
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main looper whatever the flag, with no download, where the SDK fetches the ad
     * over the network.
     */
    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(NativeAd.this, new AdError());
                } else {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
    }

    /**
     * Empty here, so no clicks or impressions are tracked; the SDK makes the view clickable and
     * logs impressions.
     */
    public void registerViewForInteraction(View view) {
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
    }

    public String getAdTitle() {
        return "Test ad";
    }

    public String getAdBody() {
        return "A plain test ad";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return cover;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageBitmap(image.bitmap);
    }
}
