/*
 * Options screen with a single checkbox that toggles whether flirting challenges are excluded.
 * State comes from the ModelAppState singleton and is saved right after each change, so screens
 * that reload it later see the new setting.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * Activity class for user option settings.
 *
 * @see Activity
 */
public class ActivityOptions extends Activity {
    private static final String LOG = "ActivityOptions";

    ModelAppState modelAppState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        modelAppState = ModelAppState.getInstance();
        modelAppState.loadState(this);

        // Opening the options counts as having been asked about flirting.
        modelAppState.setHasAskedAboutFlirting(true);
        modelAppState.saveState(this);

        CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox1);
        checkBox.setChecked(modelAppState.getExcludeFlirting());

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored flag is inverted rather than read from the checkbox. The two stay in
                // step only because the box was initialised from the same flag and every click
                // passes through here.
                if (modelAppState.getExcludeFlirting()) {
                    modelAppState.setExcludeFlirting(false);
                }
                else {
                    modelAppState.setExcludeFlirting(true);
                }
                modelAppState.saveState(getApplicationContext());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts the main menu anew because the menu finished itself when it opened this screen.
        Intent intent = new Intent(this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright);
        finish();
    }

    public void menuBackButton(View view) {
        onBackPressed();
    }
}
