/*
 * Takes a photo path and size limit from the launching intent, decodes the photo scaled down by
 * powers of two, and shows it on a square canvas as the whole screen.
 */
package com.elvalia.instasquare.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The square editor in its plainest form: the photo, at most MAX_SIZE, centred on a white square.
 */
public class SquareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("selectedImagePath");
        int maxSize = getIntent().getIntExtra("MAX_SIZE", 1500);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so the sample size is chosen without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: 300×600 with limit 200 tries 600, then 300, and stops at inSampleSize 4 where
        // 150 fits, decoding to 75×150.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);

        // The side is the decoded longer side, so the shorter axis gets equal white margins; a
        // 400×200 photo sits at y 100.
        int side = Math.max(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(photo, (side - photo.getWidth()) / 2f, (side - photo.getHeight()) / 2f, null);

        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(square);
        setContentView(imageView);
    }
}
