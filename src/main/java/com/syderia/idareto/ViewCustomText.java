package com.syderia.idareto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with an asset font and an optional left drawable set by name.
 */
public class ViewCustomText extends TextView {

    // Name of the font file in assets/fonts
    private String typeface = "Roboto-Regular";

    /**
     * Constructor.
     *
     * @param context Context
     */
    public ViewCustomText(Context context) {
        // This constructor skips init(), so the default typeface stays until init() is called.
        super(context);
    }

    public ViewCustomText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ViewCustomText, 0, 0);
        try{
            // Try to read the custom font attribute
            if(a.getString(R.styleable.ViewCustomText_customFont) != null) {
                typeface = a.getString(R.styleable.ViewCustomText_customFont);
            }
        } finally {
            // Release the TypedArray so that it can be reused
            a.recycle();
        }
        init();
    }

    /**
     * Sets the font on the TextView.
     */
    public void init() {
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typeface + ".ttf");
        setTypeface(myTypeface);
    }

    public void setDrawable(String stringDrawable) {
        // An unknown name gives id 0 and leaves the current drawables untouched.
        int resID = getResources().getIdentifier("drawable/" + stringDrawable, null, getContext().getPackageName());
        if (resID != 0) {
            Drawable drawableLeft = ContextCompat.getDrawable(getContext(), resID);
            setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }
}
