/*
 * Activity that only shows the layout_circle_6 layout, with no further setup.
 */
package com.elvalia.layoutlib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SelectImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_circle_6);
    }

}
