/*
 * Pairs a title shown on the promo button with the package to launch or look up in the store; the
 * static table is filled at class load.
 */
package com.elvalia.promodialog;

public class ButtonPromoEntity {

    public static final ButtonPromoEntity[] BUTTON_PROMO_ENTITIES = new ButtonPromoEntity[23];

    static {
        for (int i = 0; i < BUTTON_PROMO_ENTITIES.length; i++) {
            // Titles are numbered from one, so index 22 is titled "Photo App 23".
            BUTTON_PROMO_ENTITIES[i] = new ButtonPromoEntity("Photo App " + (i + 1), "com.example.promo.app" + (i + 1));
        }
    }

    public final String title;
    public final String packageName;

    public ButtonPromoEntity(String title, String packageName) {
        this.title = title;
        this.packageName = packageName;
    }
}
