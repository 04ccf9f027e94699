/*
 * Asks whether the user accepts flirting challenges and saves the answer in the shared app state.
 * Both buttons set the answered flag and save before navigating. Accepting clears the exclusion
 * and opens the challenge screen. Refusing sets the exclusion and goes to randomizing for another
 * challenge. Back or exit goes to the main menu without saving an answer.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityFlirtingStance extends Activity {

    private ModelAppState modelAppState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flirting_stance);

        // Get app state
        modelAppState = ModelAppState.getInstance();
        modelAppState.loadState(this);

    }

    public void acceptFlirting(View v){
        modelAppState.setExcludeFlirting(false);
        modelAppState.setHasAskedAboutFlirting(true);
        modelAppState.saveState(this);
    	// ActivityChallenge loads the challenge id stored in the app state, so accepting shows the
    	// challenge that was already chosen.
    	Intent intent = new Intent(this, ActivityChallenge.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout); // For fade in/out
		finish();
    }

    public void noFlirting(View v){
        // Make sure challenge is compatible with the user's stance
        modelAppState.setExcludeFlirting(true);
        modelAppState.setHasAskedAboutFlirting(true);
        modelAppState.saveState(this);

        // Randomize another challenge
        Intent intent = new Intent(this, ActivityRandomizing.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout); // For fade in/out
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
