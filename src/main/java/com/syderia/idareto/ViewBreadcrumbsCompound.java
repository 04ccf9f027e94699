/*
 * Builds a horizontal row of icons, one per location in the given list, in list order from left to
 * right. Each icon comes from resolving that location's iconBreadcrumbs string to a drawable id at
 * runtime. Entries whose name matches no drawable are skipped, so the row can hold fewer images
 * than the list has entries.
 */
package com.syderia.idareto;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ViewBreadcrumbsCompound extends LinearLayout {

    /**
     * Constructor.
     *
     * @param context Context
     */
    public ViewBreadcrumbsCompound(Context context, List<ModelLocations> listFamilyTree) {
        super(context);

        // One wrap_content params object serves both the row and every child image.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setOrientation(HORIZONTAL);

        /* Assemble view */
        for (ModelLocations location : listFamilyTree) {
            int resID = getResources().getIdentifier("drawable/" + location.getIconBreadcrumbs(), null, getContext().getPackageName());
            // getIdentifier returns 0 when no resource has that name, so only resolvable icons are
            // added.
            if (resID != 0) {
                ImageView img = new ImageView(getContext());
                img.setImageResource(resID);
                img.setLayoutParams(lp);
                addView(img);
            }
        }
    }
}
