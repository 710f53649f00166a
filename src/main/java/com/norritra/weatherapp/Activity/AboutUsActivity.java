/*
 * Shows the about screen with the status bar coloured by Tools.systemBarLolipop. The back image
 * and the system back key both go through onBackPressed, which closes the screen with a slide
 * animation.
 */
package com.norritra.weatherapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Tools;

/**
 * About screen opened from the drawer: the app's name and a line on what it does.
 */
public class AboutUsActivity extends AppCompatActivity {
    ImageView imgBackFromScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Tools.systemBarLolipop(this);
        imgBackFromScreen = findViewById(R.id.imgBackFromScreen);
        imgBackFromScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finish so the closing screen slides out to the right while the one beneath
        // slides in from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
