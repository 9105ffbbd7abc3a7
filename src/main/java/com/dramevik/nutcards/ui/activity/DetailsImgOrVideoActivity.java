/*
 * Screen that only inflates details_img_or_video_layout in onCreate; it keeps no state and does
 * nothing else.
 */
package com.dramevik.nutcards.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dramevik.nutcards.R;

public class DetailsImgOrVideoActivity extends AppCompatActivity {
    public static final String FLAG = "details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_img_or_video_layout);
    }
}
