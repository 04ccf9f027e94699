/*
 * Offers the choices after a challenge: roll a new challenge at the same location, pick a new
 * location, or return to the main menu. State is loaded on create so changeLocation can update and
 * save it, and the difficulty bar is initiated once the layout is set.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityWhatsNext extends Activity {

    private ModelAppState modelAppState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_next);

        // Load the saved app state.
        modelAppState = ModelAppState.getInstance();
        modelAppState.loadState(this);

        // Difficulty Bar.
        LayoutDifficultyBar layoutDifficultyBar = (LayoutDifficultyBar) findViewById(R.id.layoutDifficultyBar);
        layoutDifficultyBar.initiate();
    }

    public void newChallenge(View view) {
        // No extras are passed because ActivityRandomizing reads the location and other settings
        // from the saved state itself.
        Intent intent = new Intent(this, ActivityRandomizing.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    public void changeLocation(View view) {
        // Location 0 makes ActivityLocationSelect open at the top level. It is saved first because
        // that activity reloads state on create.
        modelAppState.setLocation(0L);
        modelAppState.saveState(this);

        Intent intent = new Intent(this, ActivityLocationSelect.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    public void exit(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Starts the main menu anew because the screens before this one finished themselves
        // instead of staying on the back stack.
        Intent intent = new Intent(this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright);
        finish();
    }
}
