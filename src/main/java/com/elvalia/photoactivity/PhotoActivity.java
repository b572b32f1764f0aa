/*
 * Base home-screen activity: a subclass supplies layout, view ids and show-case images through the
 * abstract getters, and onCreate wires the toolbar, an optional rotating show case, a native ad
 * and an interstitial. openGallery and openCollage start a GET_CONTENT picker. onActivityResult
 * then turns each returned Uri into a file path with toPath. A single pick stores its path in
 * imageLoader and calls startShaderActivity, while a collage pick hands all paths plus the flags
 * saved by openCollage to CollageActivity. Timed UI changes share repeat, which reschedules itself
 * on the view's queue.
 */
package com.elvalia.photoactivity;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elvalia.ads.AdUtility;
import com.elvalia.ads.FacebookNativeAdHelperSaveLib;
import com.elvalia.collage_layout.R;
import com.elvalia.collagelib.CollageActivity;
import com.elvalia.promodialog.ButtonPromoEntity;
import com.elvalia.ratelib.RatingRequestDialogFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class PhotoActivity extends AppCompatActivity {

    static final String TAG = "PhotoActivity";
    /**
     * Request codes let onActivityResult tell a single-image pick from a collage pick; any other
     * code is ignored there.
     */
    protected static final int REQUEST_GALLERY = 102;
    static final int REQUEST_COLLAGE = 101;
    /**
     * Rotation periods in milliseconds for the show case and the promo titles, passed to repeat.
     */
    static final long SHOW_CASE_PERIOD = 3000;
    static final long PROMO_PERIOD = 2500;

    /**
     * The same object as this, set in onCreate.
     */
    protected Context context;
    protected ImageLoader imageLoader = new ImageLoader();
    protected ButtonPromoEntity[] promoEntities;
    /**
     * Index of the promo title on screen, advanced modulo promoEntities.length, so promoEntities
     * must be set and non-empty before initPromoSwitcher runs.
     */
    protected int promoIndex;
    InterstitialAd interstitial;
    /**
     * Set by openCollage and forwarded unchanged with the collage result; null before the first
     * collage pick.
     */
    boolean[] collageFlags;

    /**
     * Carries the one path from a gallery pick to startShaderActivity.
     */
    public static class ImageLoader {
        public String selectedImagePath;
    }

    /**
     * Called only after imageLoader.selectedImagePath holds the picked image's file path.
     */
    protected abstract void startShaderActivity();

    /**
     * Returning true lets a back press from the main screen go through the exit interstitial.
     */
    public abstract boolean checkExitAd();

    protected abstract int getLayoutResourceId();

    protected abstract int getToolbarId();

    protected abstract int getAdViewId();

    protected abstract boolean isShowCaseActive();

    protected abstract int getShowCaseImageViewId();

    protected abstract int[] getShowCaseImageArray();

    protected abstract int galleryFragmentContainerId();

    public abstract void myClickHandler(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutResourceId());
        setSupportActionBar(findViewById(getToolbarId()));
        if (isShowCaseActive()) {
            final ImageView showCase = findViewById(getShowCaseImageViewId());
            final int[] images = getShowCaseImageArray();
            showCase.setImageResource(images[0]);
            // images[0] shows at once, and the runnable's own index starts at 0, so the first tick
            // after SHOW_CASE_PERIOD shows images[1] and later ticks wrap back to 0.
            repeat(showCase, SHOW_CASE_PERIOD, new Runnable() {
                int index;

                @Override
                public void run() {
                    index = (index + 1) % images.length;
                    showCase.setImageResource(images[index]);
                }
            });
        }
        // The helper is not kept in a field; everything it needs is passed here.
        new FacebookNativeAdHelperSaveLib(findViewById(R.id.nativeAdContainer), this,
                findViewById(android.R.id.content), getAdViewId(),
                getString(R.string.fan_native_placement_id), R.layout.fan_native_ad);
        // Loading starts now so the ad may be ready when the user leaves through onBackPressed.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // While a gallery fragment is open, back closes that fragment only.
        if (getSupportFragmentManager().findFragmentById(galleryFragmentContainerId()) == null && checkExitAd()) {
            AdUtility.displayInterStitialWithSplashScreen(interstitial, this, AdUtility.SPLASH_TIME_OUT_DEFAULT, "exit");
        }
        // Normal back handling always follows, so the activity finishes or the fragment pops even
        // after the ad path starts.
        super.onBackPressed();
    }

    /**
     * Runs step every period ms on the view's message queue, first one period from now; the
     * wrapper reposts itself after each step, and nothing in this class cancels it.
     */
    static void repeat(final View view, final long period, final Runnable step) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                step.run();
                view.postDelayed(this, period);
            }
        }, period);
    }

    /**
     * Builds a fading TextSwitcher, inserts it at index under parentId, and rotates the titles
     * every PROMO_PERIOD; promoEntities and promoIndex must already be set.
     */
    protected void initPromoSwitcher(final int styleId, int switcherId, int parentId, int index, ViewGroup.LayoutParams lp) {
        final TextSwitcher switcher = new TextSwitcher(this);
        switcher.setId(switcherId);
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The four-argument TextView constructor applies styleId as the default style
                // resource and needs API 21 or newer.
                return new TextView(PhotoActivity.this, null, 0, styleId);
            }
        });
        switcher.setInAnimation(this, android.R.anim.fade_in);
        switcher.setOutAnimation(this, android.R.anim.fade_out);
        switcher.setCurrentText(promoEntities[promoIndex].title);
        ((ViewGroup) findViewById(parentId)).addView(switcher, index, lp);
        repeat(switcher, PROMO_PERIOD, new Runnable() {
            @Override
            public void run() {
                promoIndex = (promoIndex + 1) % promoEntities.length;
                switcher.setText(promoEntities[promoIndex].title);
            }
        });
    }

    /**
     * Adds the badge only when no view with badgeId is under parent yet, so repeated calls never
     * stack badges; the params place it at the top end corner.
     */
    protected void putHouseAdBadgeInParent(int parentId, int badgeId) {
        ViewGroup parent = findViewById(parentId);
        if (parent.findViewById(badgeId) == null) {
            ImageView badge = new ImageView(this);
            badge.setId(badgeId);
            badge.setImageResource(R.drawable.im_ad_badge_house);
            parent.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    protected void rate() {
        new RatingRequestDialogFragment().show(getSupportFragmentManager(), "rate");
    }

    /**
     * The result is handled only when requestCode is REQUEST_GALLERY.
     */
    protected void openGallery(int requestCode) {
        startActivityForResult(pickIntent(false), requestCode);
    }

    /**
     * The flags are stored before the picker opens because the result callback has no other way to
     * get them.
     */
    protected void openCollage(boolean flag0, boolean flag1, boolean flag2) {
        collageFlags = new boolean[]{flag0, flag1, flag2};
        startActivityForResult(pickIntent(true), REQUEST_COLLAGE);
    }

    /**
     * EXTRA_ALLOW_MULTIPLE lets the picker return several items as ClipData; a single pick may
     * still arrive in getData.
     */
    static Intent pickIntent(boolean multiple) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results without data and foreign request codes stop here, and nothing
        // is started.
        if (resultCode != RESULT_OK || data == null || (requestCode != REQUEST_GALLERY && requestCode != REQUEST_COLLAGE)) {
            return;
        }
        ClipData clip = data.getClipData();
        // ClipData wins when present; otherwise a lone getData Uri counts as one; with neither,
        // the count is zero and the method stops.
        int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
        if (count == 0) {
            return;
        }
        String[] paths = new String[count];
        // One unreadable Uri abandons the whole pick, so the collage never receives a partial
        // list.
        try {
            for (int i = 0; i < count; i++) {
                paths[i] = toPath(clip != null ? clip.getItemAt(i).getUri() : data.getData());
            }
        } catch (IOException e) {
            Log.e(TAG, "picked image not readable", e);
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            // A single pick uses only the first path, even if several came back.
            imageLoader.selectedImagePath = paths[0];
            startShaderActivity();
        } else {
            startActivity(new Intent(this, CollageActivity.class).putExtra("selectedImagePaths", paths).putExtra("collageFlags", collageFlags));
        }
    }

    String toPath(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = File.createTempFile("picked", ".img", getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // REPLACE_EXISTING is needed because createTempFile already created the empty file;
            // without it Files.copy throws FileAlreadyExistsException.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }
}
