/*
 * Builds the awards list at run time inside the linearLayout1 container. For each skill from the
 * database it fetches that skill's awards, and a skill with none adds nothing. A skill with awards
 * gets three views: a header with its name and small icon, a horizontal row of small award icons,
 * and a separator line. If no icon was added at all, the hidden no-awards text is made visible.
 * Back and the menu back button return to the main menu.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ActivityAwards extends Activity {

    private static final String LOG = "Awards";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awards);

        // Get and show the user's awards
        HelperDb db = new HelperDb(this);

        LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout1);

        // Loop over all skills
        List<ModelSkills> modelSkillsList = db.getSkills();

        // This becomes true only inside the inner loop, so it is true exactly when at least one
        // award icon was added.
        Boolean hasAwards = false;

        for (ModelSkills modelSkills : modelSkillsList) {

            // Get awards for this skill
            List<ModelAwards> modelAwardsList = db.getAwards(modelSkills.getId());

            // Are there any awards?
            if (!modelAwardsList.isEmpty()) {

                // Create header
                ViewCustomText text = new ViewCustomText(this);

                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The header spans the full width, has a 16 dp margin on every side and takes its
                // own height.
                textLayoutParams.setMargins(HelperMetrics.dpToPx(16, this), HelperMetrics.dpToPx(16, this), HelperMetrics.dpToPx(16, this), HelperMetrics.dpToPx(16, this));

                text.setLayoutParams(textLayoutParams);
                // The 100 dp right padding narrows the space the skill name can use, and the
                // drawable is kept 8 dp from the text.
                text.setPadding(0, 0, HelperMetrics.dpToPx(100, this), 0);
                text.setCompoundDrawablePadding(HelperMetrics.dpToPx(8, this));
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setText(modelSkills.getName());
                text.setTextColor(getResources().getColor(R.color.black54));
                text.setDrawable(modelSkills.getIconSmall());

                ll.addView(text);

                // Create row for skill awards
                LinearLayout llAwardRow = new LinearLayout(this);
                // The row takes the skill's id as its view id, so one skill's row can be found by
                // that id.
                llAwardRow.setId(modelSkills.getId());

                LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLayoutParams.setMargins(0, 0, 0, HelperMetrics.dpToPx(16, this));

                llAwardRow.setLayoutParams(rowLayoutParams);
                llAwardRow.setOrientation(LinearLayout.HORIZONTAL);

                ll.addView(llAwardRow);

                // Loop over all awards for this skill and add icon
                for (ModelAwards modelAwards : modelAwardsList) {

                    ImageView image = new ImageView(this);

                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    image.setLayoutParams(imageLayoutParams);
                    // The margin is set after the params are attached. It still applies, because
                    // the image holds this same params object and has not been laid out yet.
                    imageLayoutParams.setMargins(HelperMetrics.dpToPx(16, this), 0, 0, 0);

                    // The same lookup is used as for medals. A name with no matching drawable
                    // gives 0, and the image is still added to the row, only without a picture.
                    int resourceId = this.getResources().getIdentifier("drawable/" + modelAwards.getIconSmall(), null, this.getPackageName());

                    if (resourceId != 0)
                        image.setImageResource(resourceId);

                    llAwardRow.addView(image);

                    hasAwards = true;
                }

                // Add horizontal line
                View sep = getLayoutInflater().inflate(R.layout.horizontal_line, ll, false);
                ll.addView(sep);
            }
        }

        if (!hasAwards) {
            // No awards for the user -> show the text
            ViewCustomText infoText = (ViewCustomText) findViewById(R.id.textNoAwards);
            // The text is shown only when no icon was added; skills with an empty award list never
            // set hasAwards.
            infoText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright); // For slide in/out on top menu
        finish();
    }

    public void menuBackButton(View view) {
        onBackPressed();
    }
}
