package com.norritra.weatherapp.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The home screen's clock text. HomeFragment writes the forecast's time into it, so it shows
 * that time rather than ticking on its own.
 */
public class CustomDigitalClock extends TextView {

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
