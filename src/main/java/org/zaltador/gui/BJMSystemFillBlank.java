/*
 * A full-size overlay that draws plain bands along its edges to cover the blank margins around the
 * game. Each createFrameStyle call drops the old bands and adds two or four new ones, placed by
 * gravity and equally thick.
 */
package org.zaltador.gui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.zaltador.foundation.BJMFoundationDefine;

/**
 * An overlay of plain bands that fills the blank margins around the game.
 */
public class BJMSystemFillBlank extends FrameLayout {

    // BJMSystemFillBlankHelper finds the overlay by this tag.
    private static final String VIEW_TAG = "sSystemFillBlank";

    // Bands on the left and right.
    private static final int STYLE_LEFT_RIGHT = 0;
    // Bands on the top and bottom.
    private static final int STYLE_TOP_BOTTOM = 1;

    private static final int BAND_COLOR = Color.BLACK;

    public BJMSystemFillBlank(Context context) {
        super(context);
        setTag(VIEW_TAG);
    }

    /**
     * Replaces the bands with new ones stylesize pixels thick. Any other style gets all four edges.
     */
    public void createFrameStyle(int styletype, int stylesize) {
        BJMFoundationDefine.LogD("createFrameStyle type = " + styletype + ", size = " + stylesize);
        // Old bands go first, so repeated calls replace rather than stack, and a size of 0 or less
        // leaves the overlay empty.
        removeAllViews();
        if (stylesize <= 0) {
            return;
        }
        final int match = FrameLayout.LayoutParams.MATCH_PARENT;
        // E.g. style 0 with size 120 adds two full-height bands 120 px wide at the left and right
        // edges.
        if (styletype == STYLE_LEFT_RIGHT) {
            addBand(stylesize, match, Gravity.LEFT);
            addBand(stylesize, match, Gravity.RIGHT);
        } else if (styletype == STYLE_TOP_BOTTOM) {
            addBand(match, stylesize, Gravity.TOP);
            addBand(match, stylesize, Gravity.BOTTOM);
        } else {
            // With four bands, the side bands and the top and bottom bands overlap in the corners.
            addBand(stylesize, match, Gravity.LEFT);
            addBand(stylesize, match, Gravity.RIGHT);
            addBand(match, stylesize, Gravity.TOP);
            addBand(match, stylesize, Gravity.BOTTOM);
        }
    }

    private void addBand(int width, int height, int gravity) {
        View band = new View(getContext());
        band.setBackgroundColor(BAND_COLOR);
        addView(band, new FrameLayout.LayoutParams(width, height, gravity));
    }
}
