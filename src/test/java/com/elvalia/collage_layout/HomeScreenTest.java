/*
 * Drives the home screen under Robolectric with native graphics, so bitmaps hold real pixels. Each
 * test gets a fresh SelectImageActivity and its shadow, clicks buttons, feeds picker results back,
 * advances the main looper for timed work and checks which activity started next.
 * AdUtility.lastTimeInterstitialShowed is static and shared by all tests, so setUp resets it. png
 * makes encoded test images, and canvas renders a SquareActivity from its launch intent.
 */
package com.elvalia.collage_layout;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.elvalia.ads.AdSplashActivity;
import com.elvalia.ads.AdUtility;
import com.elvalia.ads.FacebookNativeAdHelperSaveLib;
import com.elvalia.collagelib.CollageActivity;
import com.elvalia.instasquare.lib.SquareActivity;
import com.elvalia.instasquare.lib.Utility;
import com.elvalia.promodialog.ButtonPromoEntity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    SelectImageActivity home;
    ShadowActivity shadow;

    @Before
    public void setUp() {
        // Reset before setupActivity, since an exit ad from an earlier test would otherwise still
        // count as recent.
        AdUtility.lastTimeInterstitialShowed = 0;
        home = Robolectric.setupActivity(SelectImageActivity.class);
        shadow = shadowOf(home);
    }

    /**
     * Encodes a solid red image as PNG so the decode paths get real data of known size and color.
     */
    static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Clicks a pick button, checks that a GET_CONTENT picker opened, and delivers the result (null
     * as RESULT_CANCELED, anything else as RESULT_OK); it returns the activity the result started,
     * or null.
     */
    Intent pick(int buttonId, Intent result) {
        home.findViewById(buttonId).performClick();
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadow.receiveResult(picker, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void homeShowsToolbarPagerButtonsAndCyclesShowCase() {
        assertEquals("Collage Layout", home.getSupportActionBar().getTitle());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.view_pager)).getChildCount());
        assertEquals("Rate", ((TextView) home.findViewById(R.id.circle_6_button_5)).getText());
        ImageView showCase = home.findViewById(R.id.circle_6_collage_show_case);
        assertEquals(R.drawable.show_0, shadowOf(showCase.getDrawable()).getCreatedFromResId());
        // 3000 ms is one SHOW_CASE_PERIOD, the first rotation tick.
        idleMainLooper(3000, MILLISECONDS);
        assertEquals(R.drawable.show_1, shadowOf(showCase.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nativeAdFillsSecondPageAndHidesBanner() {
        // The native ad views must already be filled during setup, and the banner with the ad view
        // id hidden.
        assertEquals("Test ad", ((TextView) home.findViewById(R.id.nativeAdTitle)).getText());
        assertEquals("Install", ((TextView) home.findViewById(R.id.nativeAdCallToAction)).getText());
        assertEquals(View.GONE, home.findViewById(R.id.circle_6_main_ad_id).getVisibility());
    }

    @Test
    public void nativeAdOnEmptyPlacementReportsError() {
        // A one-element array lets the anonymous listener record the callback.
        final boolean[] error = {false};
        LinearLayout container = new LinearLayout(home);
        new FacebookNativeAdHelperSaveLib(container, home, container, FacebookNativeAdHelperSaveLib.BANNER_ID_SENTINEL, "", R.layout.fan_native_ad)
                .setFacebookNativeAdListener(new FacebookNativeAdHelperSaveLib.FacebookNativeAdListener() {
                    @Override
                    public void onFANAdLoaded() {
                    }

                    @Override
                    public void onFANError() {
                        error[0] = true;
                    }
                });
        // Draining the looper lets the helper's load attempt finish and report.
        idleMainLooper();
        assertTrue(error[0]);
    }

    @Test
    public void collageButtonsHandPickedImagesAndTheirFlagsToEditor() {
        // The three collage buttons, paired by position with the flags each is expected to
        // forward.
        int[] buttons = {R.id.circle_6_button_0, R.id.circle_6_button_1, R.id.circle_6_button_3};
        boolean[][] flags = {{false, false, false}, {false, true, false}, {true, false, false}};
        // file: Uris take toPath's no-copy branch, so the expected paths are just the Uri paths.
        ClipData clip = ClipData.newRawUri("", Uri.parse("file:///a.png"));
        clip.addItem(new ClipData.Item(Uri.parse("file:///b.png")));
        clip.addItem(new ClipData.Item(Uri.parse("file:///c.png")));
        Intent result = new Intent();
        result.setClipData(clip);
        for (int i = 0; i < buttons.length; i++) {
            // The same result is reused; each round must still start a fresh CollageActivity with
            // all three paths.
            Intent collage = pick(buttons[i], result);
            assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
            assertArrayEquals(new String[]{"/a.png", "/b.png", "/c.png"}, collage.getStringArrayExtra("selectedImagePaths"));
            assertArrayEquals(flags[i], collage.getBooleanArrayExtra("collageFlags"));
        }
    }

    @Test
    public void cancelledOrEmptyPickStaysHome() {
        // A cancelled pick and an OK result with neither ClipData nor data both return early, so
        // no activity follows the picker.
        assertNull(pick(R.id.circle_6_button_2, null));
        assertNull(pick(R.id.circle_6_button_0, new Intent()));
    }

    @Test
    public void squareButtonCopiesPickedImageAndOpensSquareOnCanvas() throws Exception {
        // A content: Uri makes toPath copy the registered stream into the cache before
        // SquareActivity starts.
        Uri uri = Uri.parse("content://media/images/1");
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(400, 200)));
        Intent square = pick(R.id.circle_6_button_2, new Intent().setData(uri));
        assertEquals(SquareActivity.class.getName(), square.getComponent().getClassName());
        // The home screen is expected to pass 1500 as MAX_SIZE.
        assertEquals(1500, square.getIntExtra("MAX_SIZE", 0));

        Bitmap canvas = canvas(square);
        // 400×200 fits under 1500, decodes at full size and pads to 400×400 with the photo on rows
        // 100 to 299; (200,50) lies in the top margin and (200,200) inside the photo.
        assertEquals(400, canvas.getWidth());
        assertEquals(400, canvas.getHeight());
        assertEquals(Color.WHITE, canvas.getPixel(200, 50));
        assertEquals(Color.RED, canvas.getPixel(200, 200));
    }

    static Bitmap canvas(Intent square) {
        // Sets up SquareActivity and takes the bitmap from the ImageView it used as content.
        ViewGroup content = Robolectric.buildActivity(SquareActivity.class, square).setup().get().findViewById(android.R.id.content);
        return ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void squareKeepsPhotoWithinMaxSizeAndMemory() throws Exception {
        // Memory class 16 gives 16·1024·1024 bytes; at 4 bytes per pixel over 16 bitmaps that is
        // 262144 pixels, a side of 512, below the 1500 cap.
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(16);
        assertEquals(512, Utility.maxSizeForDimension(home, 16, 1500f));
        File photo = new File(home.getCacheDir(), "tall.png");
        Files.write(photo.toPath(), png(300, 600));
        // With MAX_SIZE 200 the 300×600 file is sampled at 4 (600 and 300 exceed 200, 150 does
        // not) and decodes to 75×150, so the square side is 150.
        assertEquals(150, canvas(new Intent().putExtra("selectedImagePath", photo.getPath()).putExtra("MAX_SIZE", 200)).getWidth());
    }

    @Test
    public void promoButtonRotatesTitlesOpensStoreOrAppAndKeepsOneBadge() {
        TextSwitcher switcher = home.findViewById(R.id.promo_button_text);
        // The first title and the one after one PROMO_PERIOD come from the promo list and start
        // index, which are set outside PhotoActivity.
        assertEquals("Photo App 7", ((TextView) switcher.getCurrentView()).getText());
        idleMainLooper(2500, MILLISECONDS);
        String second = ButtonPromoEntity.BUTTON_PROMO_ENTITIES[22].packageName;
        assertEquals("Photo App 23", ((TextView) switcher.getCurrentView()).getText());
        // No package resolves yet, so the click falls back to the store link.
        home.findViewById(R.id.circle_6_button_4).performClick();
        assertEquals("market://details?id=" + second, shadow.getNextStartedActivity().getDataString());

        // Registering a launcher activity for the package makes getLaunchIntentForPackage succeed,
        // so the next click launches the app instead.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = second;
        app.activityInfo.name = second + ".Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(second), app);
        home.findViewById(R.id.circle_6_button_4).performClick();
        assertEquals(second + ".Main", shadow.getNextStartedActivity().getComponent().getClassName());

        // Extra resumes must not stack badges: the button keeps two children, the second being the
        // single badge.
        home.onResume();
        home.onResume();
        ViewGroup button = home.findViewById(R.id.circle_6_button_4);
        assertEquals(2, button.getChildCount());
        assertEquals(R.id.im_ad_badge_house, button.getChildAt(1).getId());
    }

    @Test
    public void backShowsSplashThenInterstitialOncePer15Seconds() {
        // With no gallery fragment open, back starts the splash and still finishes the home
        // screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent splash = shadow.getNextStartedActivity();
        assertEquals(AdSplashActivity.class.getName(), splash.getComponent().getClassName());
        // Building the splash from its intent lets its own timer run on the shared looper.
        Activity splashActivity = Robolectric.buildActivity(AdSplashActivity.class, splash).setup().get();
        assertEquals(0, AdUtility.lastTimeInterstitialShowed);
        // After SPLASH_TIME_OUT_DEFAULT the interstitial has been shown and timed while the splash
        // is still up; the splash finishes within one more second, at SPLASH_TIME_OUT_MAX.
        idleMainLooper(AdUtility.SPLASH_TIME_OUT_DEFAULT, MILLISECONDS);
        assertTrue(AdUtility.lastTimeInterstitialShowed > 0);
        assertFalse(splashActivity.isFinishing());
        idleMainLooper(1, SECONDS);
        assertTrue(splashActivity.isFinishing());

        // A new home screen right afterwards finds lastTimeInterstitialShowed recent, so back
        // starts nothing.
        SelectImageActivity again = Robolectric.setupActivity(SelectImageActivity.class);
        again.onBackPressed();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void displayaInterstitialShowsLoadedAdElseLoadsOne() {
        // A fresh ad is not loaded, so the first call loads it; the second shows it and leaves it
        // unloaded; draining the looper loads a new one.
        InterstitialAd ad = new InterstitialAd(home);
        AdUtility.displayaInterstitial(ad);
        assertTrue(ad.isLoaded());
        AdUtility.displayaInterstitial(ad);
        assertFalse(ad.isLoaded());
        idleMainLooper();
        assertTrue(ad.isLoaded());
    }
}
