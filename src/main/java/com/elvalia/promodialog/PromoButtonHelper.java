/*
 * Chooses and acts on promo entries by asking the package manager whether each package has a
 * launch intent.
 */
package com.elvalia.promodialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvalia.ratelib.AppirateUtils;

public class PromoButtonHelper {

    /**
     * Returns the first entity whose app has no launch intent; if every one has one, falls back to
     * the static table entry at defaultIndex, whatever entities was passed.
     */
    public static ButtonPromoEntity initPromoButton(Context context, String folder, ButtonPromoEntity[] entities, int defaultIndex) {
        for (ButtonPromoEntity entity : entities) {
            if (launchIntent(context, entity) == null) {
                return entity;
            }
        }
        return ButtonPromoEntity.BUTTON_PROMO_ENTITIES[defaultIndex];
    }

    /**
     * Launches the app when it resolves; otherwise opens its store listing.
     */
    public static void clickHandlerForPromoButton(ButtonPromoEntity entity, Activity activity) {
        Intent launch = launchIntent(activity, entity);
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            AppirateUtils.openPlayStoreToRate(activity, entity.packageName);
        }
    }

    /**
     * Null means the package is absent or has no launcher activity.
     */
    static Intent launchIntent(Context context, ButtonPromoEntity entity) {
        return context.getPackageManager().getLaunchIntentForPackage(entity.packageName);
    }
}
