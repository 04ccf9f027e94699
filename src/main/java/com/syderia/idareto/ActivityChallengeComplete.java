/*
 * Final screen of a completed challenge. It reloads the app state, draws the difficulty background
 * and starts a SurveyMonkey feedback prompt through the SDK instance held by this activity. Its
 * buttons lead to a new random challenge, to location selection after the location is cleared and
 * saved, or to the main menu.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;

public class ActivityChallengeComplete extends Activity {

    private ModelAppState modelAppState;
    /**
     * The SDK instance is created together with the activity, so it exists before onCreate passes
     * this activity to onStart.
     */
    private SurveyMonkey sdkInstance = new SurveyMonkey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_completed);

        // Get app state
        modelAppState = ModelAppState.getInstance();
        // The app state is loaded here so that changeLocation can modify and save the same
        // instance later.
        modelAppState.loadState(this);

        // Background layout
        LayoutDifficultyBar layoutDifficultyBar;
        layoutDifficultyBar = (LayoutDifficultyBar) findViewById(R.id.layoutDifficultyBar);
        layoutDifficultyBar.initiate();

        // Create Survey Monkey survey
        sdkInstance.onStart(this, -1, "YOUR_SURVEY_HASH", "Make IDareTo better", "Get a better experience by giving your feedback. We listen and make changes. It takes 2 min.", 259200000L, 1814400000L, 7862400000L);

    }

    public void newChallenge(View v){
        Intent intent = new Intent(this, ActivityRandomizing.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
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
    }

    public void exit(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back leads to the main menu with the slide animation used by the top menu.
        Intent intent = new Intent(this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright); // For slide in/out on top menu
    }
}
