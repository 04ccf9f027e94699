package com.syderia.idareto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that loads its font from assets, named by its customFont attribute.
 */
public class ViewCustomButton extends Button {

    // Name of the font file in assets/fonts
    private String typeface = "Roboto-Regular";

    /**
     * Constructor.
     *
     * @param context Context
     */
    public ViewCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ViewCustomButton, 0, 0);
        try{
            // Try to read the custom font attribute
            if(a.getString(R.styleable.ViewCustomButton_customFont) != null) {
                // The name is used without its extension; "Roboto-Regular" loads
                // fonts/Roboto-Regular.ttf.
                typeface = a.getString(R.styleable.ViewCustomButton_customFont);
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
    private void init() {
        // Throws at construction if the asset is missing, and creates a new Typeface for every
        // button.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typeface + ".ttf");
        setTypeface(font);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
