// Stand-in for the maker's collage editor library (not served): a plain screen that shows the
// flags and each image it is handed.
package com.elvalia.collagelib;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class CollageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView flags = new TextView(this);
        flags.setText("Collage " + Arrays.toString(getIntent().getBooleanArrayExtra("collageFlags")));
        layout.addView(flags);
        for (String path : getIntent().getStringArrayExtra("selectedImagePaths")) {
            ImageView image = new ImageView(this);
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(layout);
    }
}
