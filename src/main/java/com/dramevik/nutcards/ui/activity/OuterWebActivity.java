/*
 * Shows the outer_web_layout layout; it keeps no state and handles nothing else.
 */
package com.dramevik.nutcards.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dramevik.nutcards.R;

public class OuterWebActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outer_web_layout);
    }
}
