/*
 * Shown after the user gives up a challenge. On creation it reloads the shared app state, marks
 * the current challenge as aborted and saves at once. It then offers three exits: a new random
 * challenge, location selection after clearing the stored location, or the main menu. Each exit
 * starts the next screen with an animation and then finishes this one.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityAbort extends Activity {

    ModelAppState modelAppState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abort);

        modelAppState = ModelAppState.getInstance();
        // State is loaded before it is read, so the id passed to setChallengeAborted comes from
        // the saved state.
        modelAppState.loadState(this);

        // Mark challenge as aborted
        modelAppState.setChallengeAborted(modelAppState.getChallenge());
        modelAppState.saveState(this);

        // Background layout
        LayoutDifficultyBar layoutDifficultyBar;
        layoutDifficultyBar = (LayoutDifficultyBar) findViewById(R.id.layoutDifficultyBar);
        layoutDifficultyBar.initiate();
    }

    public void newChallenge(View v){
        Intent intent = new Intent(this, ActivityRandomizing.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    public void changeLocation(View v){
        // Clear location
        modelAppState.setLocation(0L);
        // The save comes before startActivity, so location 0 is already persisted when the
        // selection screen starts.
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
        // Back leads to the main menu rather than the previous screen, and finish removes this
        // screen from the stack.
        Intent intent = new Intent(this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright); // For slide in/out on top menu
        finish();
    }
}
