/*
 * Shows one level of a location hierarchy as a list of buttons and lets the user drill down or
 * step back up. The current location id lives in the shared ModelAppState singleton: onCreate
 * loads it, and each navigation step saves it before restarting this activity or moving on. At the
 * top level (location 0) the intro texts stay, and the back button and breadcrumb area are hidden.
 * Deeper down, the intro is hidden and breadcrumbs are built from the location and its relatives.
 * Picking a selectable location leads on to ActivityRandomizing; any other location reopens this
 * activity with that location as the current one.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Activity class for location selection activity.
 *
 * @see Activity
 */
public class ActivityLocationSelect extends Activity {

    private ModelAppState modelAppState;
    /**
     * Loaded once in onCreate; getParentLocation reads its last entry to decide where the back
     * action goes.
     */
    private List<ModelLocations> listFamilyTree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);

        modelAppState = ModelAppState.getInstance();
        modelAppState.loadState(this);

        final HelperDb helperDb = new HelperDb(this);
        // Loaded before the branch below because both the breadcrumbs and the later back
        // navigation use this list.
        listFamilyTree = helperDb.loadLocationAndRelatives(modelAppState.getLocation());

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout0);

        // Location 0 marks the top level, which has no breadcrumbs to draw and no parent to go
        // back to.
        if (modelAppState.getLocation() != 0) {
            ViewCustomText viewCustomText = (ViewCustomText) findViewById(R.id.displayText1);
            viewCustomText.setVisibility(View.GONE);
            ViewCustomText ingressText = (ViewCustomText) findViewById(R.id.ingressText1);
            ingressText.setVisibility(View.GONE);
            ViewCustomText ingressText2 = (ViewCustomText) findViewById(R.id.ingressText2);
            ingressText2.setVisibility(View.GONE);
            View horizontalLine1 = findViewById(R.id.horizontalLine1);
            horizontalLine1.setVisibility(View.GONE);

            // Draw breadcrumbs.
            ViewBreadcrumbsCompound viewBreadcrumbsCompound = new ViewBreadcrumbsCompound(this, listFamilyTree);
            relativeLayout.addView(viewBreadcrumbsCompound);
        } else {
            Button backButton = (Button) findViewById(R.id.BackButton);
            backButton.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
        }

        List<ModelLocations> listModelLocations;
        // At the top level loadModels is passed null rather than the stored 0.
        if (modelAppState.getLocation() == 0) {
            listModelLocations = helperDb.loadModels(null);
        }
        else {
            listModelLocations = helperDb.loadModels(modelAppState.getLocation());
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        // Insertion starts at child index 4, so generated views follow the first four children of
        // the layout. Each location adds two children, a button then a divider, so the first
        // button lands at index 4 and the third at index 8.
        Integer positionCounter = 4;
        for (final ModelLocations modelLocations : listModelLocations) {
            ViewLocationButton viewLocationButton= new ViewLocationButton(this);
            viewLocationButton.setText(modelLocations.getName());
            viewLocationButton.setDrawable(modelLocations.getIcon());

            viewLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen id is saved before leaving because the next activity reloads
                    // state in its own onCreate.
                    modelAppState.setLocation(modelLocations.getId());
                    modelAppState.saveState(getApplicationContext());
                    // Only a selectable value of 1 ends the drilling down; any other value opens
                    // the location list again for the chosen location.
                    if (modelLocations.getIsSelectable() == 1) {
                        Intent intent = new Intent(ActivityLocationSelect.this, ActivityRandomizing.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }
                    else {
                        Intent intent = new Intent(ActivityLocationSelect.this, ActivityLocationSelect.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }
                }
            });

            linearLayout.addView(viewLocationButton, positionCounter);
            positionCounter++;

            View horizontalLine = getLayoutInflater().inflate(R.layout.horizontal_line, linearLayout, false);
            linearLayout.addView(horizontalLine, positionCounter);
            positionCounter++;
        }
    }

    /**
     * Returns the fkParent of the last entry in the family tree list, or null when the list is
     * empty.
     */
    private Long getParentLocation() {
        Long parentLocationId = null;
        if (listFamilyTree.size() > 0) {
            ModelLocations parentLocation = listFamilyTree.get(listFamilyTree.size() - 1);
            parentLocationId = parentLocation.getFkParent();
        }
        return parentLocationId;
    }

    public void menuBackButton(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With a parent id the activity reopens at that location; with null, as happens for an
        // empty tree list, it falls back to the main menu.
        Long parentLocationId = getParentLocation();
        if (parentLocationId != null) {
            modelAppState.setLocation(parentLocationId);
            modelAppState.saveState(this);
            Intent intent = new Intent(ActivityLocationSelect.this, ActivityLocationSelect.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            finish();
        }
        else {
            exit(null);
        }
    }

    /**
     * Slides in the opposite direction to the main menu's forward transitions, so leaving reads as
     * going back.
     */
    public void exit(View view) {
        Intent intent = new Intent(ActivityLocationSelect.this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright);
        finish();
    }
}
