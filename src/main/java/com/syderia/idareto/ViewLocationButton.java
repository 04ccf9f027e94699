/*
 * A button whose whole look is set in code: Roboto Regular from the app assets at 14sp, a 46dp
 * minimum height, 16dp side and 14dp vertical padding, text placed left and vertically centred,
 * the main500 colour, a custom background, and a location icon on the left with 11dp between the
 * icon and the text. setDrawable can later swap that icon by resource name.
 */
package com.syderia.idareto;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

public class ViewLocationButton extends Button {

    /**
     * Font file name without its folder or extension; the constructor loads "fonts/" + this +
     * ".ttf".
     */
    private String typeface = "Roboto-Regular";

    public ViewLocationButton(Context context) {
        super(context);

        // TYPEFACE
        Typeface customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typeface + ".ttf");
        this.setTypeface(customTypeface);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // LAYOUT
        Integer buttonHeight= HelperMetrics.dpToPx(46, getContext());
        Integer buttonLeftPadding = HelperMetrics.dpToPx(16, getContext());
        Integer buttonTopPadding = HelperMetrics.dpToPx(14, getContext());
        Integer buttonRightPadding = HelperMetrics.dpToPx(16, getContext());
        Integer buttonBottomPadding = HelperMetrics.dpToPx(14, getContext());
        this.setMinHeight(buttonHeight);
        this.setPadding(buttonLeftPadding, buttonTopPadding, buttonRightPadding, buttonBottomPadding);
        this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // COLORS
        Integer mainLight = getResources().getColor(R.color.main500);
        this.setTextColor(mainLight);

        // BACKGROUND
        Drawable buttonBackground = ContextCompat.getDrawable(getContext(), R.drawable.button_bg);
        this.setBackground(buttonBackground);

        // DRAWABLE
        Drawable drawableLeft = ContextCompat.getDrawable(getContext(), R.drawable.location_icon_1_44dp);
        this.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        Integer drawablePadding = HelperMetrics.dpToPx(11, getContext());
        this.setCompoundDrawablePadding (drawablePadding);
    }

    /**
     * Looks the name up as a drawable in the app's own package; getIdentifier returns 0 for an
     * unknown name, and the current icon is then kept. Example: "location_icon_1_44dp" restores
     * the default icon.
     */
    public void setDrawable(String drawableName) {
        int imageResource = getResources().getIdentifier("drawable/" + drawableName, null, getContext().getPackageName());
        if (imageResource !=0 ) {
            Drawable drawableLeft = ContextCompat.getDrawable(getContext(), imageResource);
            this.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }
}
