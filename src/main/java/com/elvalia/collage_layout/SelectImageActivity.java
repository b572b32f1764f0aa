/*
 * Start screen of the collage app on top of PhotoActivity, which gets its layout, toolbar, ad,
 * showcase and gallery container ids from the overrides here. onCreate sets up a pager over the
 * showcase and native ad containers and a promo button drawn from three entries. myClickHandler
 * routes button ids to collage, gallery, promo and rating actions. startShaderActivity opens
 * SquareActivity with the chosen image path and a size limit, under request code 45. onResume puts
 * the house ad badge back on the promo button.
 */
package com.elvalia.collage_layout;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvalia.ads.CustomPagerAdapter;
import com.elvalia.ads.MyViewPager;
import com.elvalia.instasquare.lib.SquareActivity;
import com.elvalia.instasquare.lib.Utility;
import com.elvalia.photoactivity.PhotoActivity;
import com.elvalia.promodialog.ButtonPromoEntity;
import com.elvalia.promodialog.PromoButtonHelper;

public class SelectImageActivity extends PhotoActivity {
    final static String promoFolder = "/collage_layout/";
    /**
     * Declared before localPromoEntities, so it is already 6 when that array is built, since field
     * initializers run in textual order.
     */
    int buttonPromoDefaultIndex = 6;

    ButtonPromoEntity buttonPromoEntity;
    /**
     * Picks entries 6, 22 and 6; the third repeats the first because buttonPromoDefaultIndex is 6.
     */
    ButtonPromoEntity localPromoEntities[] = {
            com.elvalia.promodialog.ButtonPromoEntity.BUTTON_PROMO_ENTITIES[6],
            com.elvalia.promodialog.ButtonPromoEntity.BUTTON_PROMO_ENTITIES[22],
            com.elvalia.promodialog.ButtonPromoEntity.BUTTON_PROMO_ENTITIES[buttonPromoDefaultIndex]
    };


    /**
     * Each id becomes one pager page, in this order.
     */
    int[] resArr = {R.id.colmir_show_case_container ,  R.id.nativeAdContainer};


    int[] showImageResArray = {R.drawable.show_0, R.drawable.show_1, R.drawable.show_2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyViewPager viewPagerTop = findViewById(R.id.view_pager);
        viewPagerTop.setAdapter(new CustomPagerAdapter(this, resArr));

        // Must be set before initPromoButton, and myClickHandler later indexes this same array
        // with promoIndex.
        promoEntities = localPromoEntities;

        buttonPromoEntity = PromoButtonHelper.initPromoButton(getApplicationContext(), promoFolder, promoEntities, buttonPromoDefaultIndex);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        initPromoSwitcher(R.style.promo_switcher_button_style, R.id.promo_button_text, R.id.circle_6_button_4, 0, lp);
    }

    @Override
    protected void startShaderActivity() {
        final int maxSize = Utility.maxSizeForDimension(context, 1, 1500.0f);
        Intent sessionIntent = new Intent(getApplicationContext(), SquareActivity.class);
        sessionIntent.putExtra("selectedImagePath", imageLoader.selectedImagePath);
        sessionIntent.putExtra("isSession", false);
        sessionIntent.putExtra("MAX_SIZE", maxSize);
        Utility.logFreeMemory(context);
        // The result comes back to onActivityResult with request code 45.
        startActivityForResult(sessionIntent, 45);
    }


    @Override
    public boolean checkExitAd() {
        // Always returns true, whatever the state.
        return true;
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_circle_6;
    }

    @Override
    protected int getToolbarId() {
        return R.id.circle_6_toolbar;
    }

    @Override
    protected int getAdViewId() {
        return R.id.circle_6_main_ad_id;
    }

    @Override
    protected boolean isShowCaseActive() {
        return true;
    }

    @Override
    protected int getShowCaseImageViewId() {
        return R.id.circle_6_collage_show_case;
    }

    @Override
    protected int[] getShowCaseImageArray() {
        return showImageResArray;
    }


    @Override
    protected int galleryFragmentContainerId() {
        return R.id.circle_6_gallery_fragment_container;
    }

    @Override
    public void myClickHandler(View v) {
        int id = v.getId();

        // Button 0 opens a collage with all flags false, button 1 sets the second flag and button
        // 3 the first; ids not listed are ignored.
        if (id == R.id.circle_6_button_0) {
            openCollage(false, false, false);
        } else if (id == R.id.circle_6_button_1) {
            openCollage(false, true, false);
        } else if (id == R.id.circle_6_button_3) {
            openCollage(true, false, false);
        } else if (id == R.id.circle_6_button_2) {
            openGallery(REQUEST_GALLERY);
        } else if (id == R.id.circle_6_button_4) {
            // Acts on the entry at the current promoIndex, not always the default one.
            PromoButtonHelper.clickHandlerForPromoButton(promoEntities[promoIndex], this);
        } else if (id == R.id.circle_6_button_5) {
            rate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after super.onResume so the badge is placed once the base class has resumed.
        putHouseAdBadgeInParent(R.id.circle_6_button_4, R.id.im_ad_badge_house);
    }

}
