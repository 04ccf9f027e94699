package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Chooses advice from the coach result; sets a layout only for an improvement or a worsening.
 */
public class ActivityCoach extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Analyze data and provide advice to user
        int coachSuggests = HelperUserCoach.coachMe(this);

        if (coachSuggests == HelperUserCoach.COACH_IMPROVEMENT) {
            setContentView(R.layout.activity_coach_improvement);
        } else if (coachSuggests == HelperUserCoach.COACH_WORSENING) {
        setContentView(R.layout.activity_coach_worsening);
        } else {
            // No advice provided -> go directly to the next activity
            Intent intent = new Intent(this, ActivityChallengeComplete.class);
            startActivity(intent);
            finish();
        }
    }

	public void continueButton(View v) {
		Intent intent = new Intent(this, ActivityWhatsNext.class);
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
