/*
 * Asks the user to rate how anxious a finished challenge made them, from 0 to 4, with one button
 * per value. Each button stores its value in challengeRating and then calls goToNext. goToNext
 * loads the current challenge and writes a log row with the rating, the location, the challenge's
 * difficulty and a timestamp. It then clears the current challenge in the saved app state and
 * moves on to the award screen.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityAnxietyRating extends Activity {

    /**
     * Set by a rating button just before goToNext reads it; it is null until a button is pressed.
     */
    Integer challengeRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anxiety_rating);
    }

    public void rating0(View v){
        challengeRating = 0;
        goToNext();
    }
    public void rating1(View v){
        challengeRating = 1;
        goToNext();
    }
    public void rating2(View v){
        challengeRating = 2;
        goToNext();
    }
    public void rating3(View v){
        challengeRating = 3;
        goToNext();
    }
    public void rating4(View v){
        challengeRating = 4;
        goToNext();
    }

    private void goToNext() {

        // Get data
        HelperDb db = new HelperDb(this);
        ModelAppState modelAppState = ModelAppState.getInstance();
        modelAppState.loadState(this);
        // The challenge id must still be in the app state here, because it is cleared only after
        // the log row is built from it.
        ModelChallenges modelChallenges = db.loadChallenge(modelAppState.getChallenge());

        // Add activity to userLog
        ModelUserChallengeLogs modelUserChallengeLogs = new ModelUserChallengeLogs();
        modelUserChallengeLogs.setFkChallenge(modelChallenges.getId());
        modelUserChallengeLogs.setFkLocation(modelAppState.getLocation());
        modelUserChallengeLogs.setUserRating(challengeRating);
        modelUserChallengeLogs.setDifficultyLevel(modelChallenges.getDifficultyLevel());
        // The time is stored in whole seconds: milliseconds are divided by 1000 as longs, so 12345
        // ms becomes 12.
        modelUserChallengeLogs.setDateCreated(System.currentTimeMillis() / 1000L);
        db.save(modelUserChallengeLogs);

        // Delete current challenge in appstate
        modelAppState.setChallenge(0L);
        modelAppState.saveState(this);

        Intent intent = new Intent(this, ActivityAwardPresentation.class);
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
