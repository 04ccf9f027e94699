/*
 * Reloads the shared app state, draws the difficulty background and offers three buttons. The
 * first randomizes again, the second picks a new location after the saved one is cleared, and the
 * third returns to the main menu. Each button starts its next screen and then finishes this one.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityChallengeNotFound extends Activity {

    private ModelAppState modelAppState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_not_found);

        // Get app state
        modelAppState = ModelAppState.getInstance();
        modelAppState.loadState(this);

        // Background layout
        LayoutDifficultyBar layoutDifficultyBar;
        layoutDifficultyBar = (LayoutDifficultyBar) findViewById(R.id.layoutDifficultyBar);
        layoutDifficultyBar.initiate();
    }

    public void newChallenge(View view) {
        Intent intent = new Intent(this, ActivityRandomizing.class);
        // With CLEAR_TOP, if a randomizing screen is already in this task, the screens above it
        // are closed before it is shown, so a second copy is not stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    public void changeLocation(View view){
        // Clear location
        modelAppState.setLocation(0L);
        // The save comes before startActivity, so location 0 is already persisted when the
        // selection screen starts.
        modelAppState.saveState(this);

        // Go to location selection screen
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
        Intent intent = new Intent(this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright); // For slide in/out on top menu
        finish();
    }
}
