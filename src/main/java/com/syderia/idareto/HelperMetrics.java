package com.syderia.idareto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Class for helper functions to aid conversion and calculations related to pixels.
 *
 */
public class HelperMetrics {

    /**
     * Function to convert from dp (Density-independent Pixels) to physical px.
     *
     * @param dp Number of dp.
     * @param ctx Android context.
     * @return Number of physical px corresponding to the given dp.
     */
    public static Integer dpToPx(Integer dp, Context ctx) {
        // Converts dp with the screen density and rounds to the nearest pixel; for example, 10 dp
        // at density 1.5 gives 15 px.
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        float pxF = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return Math.round(pxF);
    }
}
