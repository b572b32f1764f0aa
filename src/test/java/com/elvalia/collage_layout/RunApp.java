/*
 * Starts the home activity under Robolectric with native graphics, prints its title and view tree,
 * then draws the decor view into a bitmap and saves it as a PNG, so the screen can be inspected
 * without a device.
 */
package com.elvalia.collage_layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Not a test (surefire's patterns skip it): starts the app, run with -Dtest=RunApp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        SelectImageActivity a = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        System.out.println("Started " + a.getClass().getName() + " title=" + a.getSupportActionBar().getTitle());
        View decor = a.getWindow().getDecorView();
        dump(decor, "");
        String out = "target/screenshot.png";
        // After setup the decor has its laid-out size, so the bitmap matches the window; a zero
        // size would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream fo = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("Screenshot " + decor.getWidth() + "x" + decor.getHeight() + " -> " + out);
    }

    /**
     * Depth-first print with two more spaces per level; TextView subclasses such as buttons also
     * show their text in quotes.
     */
    private static void dump(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
