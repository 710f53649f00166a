/*
 * Stand-in written for this project: a small working replacement for the arc loader library,
 * which no registry here serves. Holds the colours SimpleArcDialog draws its spinner in.
 */
package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Color;

public class ArcConfiguration {
    int[] colors = {Color.BLUE};

    public ArcConfiguration(Context context) {
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
