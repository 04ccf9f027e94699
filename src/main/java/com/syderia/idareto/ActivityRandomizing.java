/*
 * Picks a challenge for the current location and plays a dice animation before moving on. onCreate
 * registers the dice callbacks, then loads state and asks HelperDb for a challenge using the
 * location, difficulty, abort flag and flirting exclusion, saving the challenge id when one is
 * found. When the dice reports ready, its animation starts half a second later. When it finishes,
 * next runs on the main thread to choose the following screen.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class ActivityRandomizing extends Activity {

    private ViewDice viewDice;
    private ModelAppState modelAppState;
    private HelperDb helperDb;
    private ModelChallenges modelChallenges;
    private List<ModelLocations> listFamilyTree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_randomizing);

        // Configure dice before using it.
        viewDice = (ViewDice) findViewById(R.id.diceView1);
        viewDice.defineCallbackActions(new ViewDice.ListenerInterface() {
            @Override
            public void onReady() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewDice.startAnimation();

                    }
                }, 500);
            }

            @Override
            public void onFinished() {
                // Posting to the main looper makes next run on the main thread, whichever thread
                // calls onFinished.
                Handler mainHandler = new Handler(getApplicationContext().getMainLooper());

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        next(viewDice);
                    }
                };
                mainHandler.post(runnable);
            }
        });

        modelAppState = ModelAppState.getInstance();
        modelAppState.loadState(this);
        helperDb = new HelperDb(this);

        // Generate challenge and save state with challenge id.
        modelChallenges = helperDb.generatedChallenge(modelAppState.getLocation(),
                                                      modelAppState.getDifficultyLevel(),
                                                      modelAppState.getChallengeAborted(),
                                                      modelAppState.getExcludeFlirting());
        // With no matching challenge the stored challenge id is left unchanged, and next sends the
        // user to ActivityChallengeNotFound.
        if (modelChallenges != null) {
            modelAppState.setChallenge(modelChallenges.getId());
            modelAppState.saveState(this);
        }

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout0);

        // Draw breadcrumbs.
        listFamilyTree = helperDb.loadLocationAndRelatives(modelAppState.getLocation());
        ViewBreadcrumbsCompound viewBreadcrumbsCompound = new ViewBreadcrumbsCompound(this, listFamilyTree);
        relativeLayout.addView(viewBreadcrumbsCompound);
    }

    public void next(View view) {
        // Skill id checked against both the primary and secondary skill to decide whether the
        // flirting prompt comes first.
        final Long FLIRTING_SKILL = 6L;

        Intent intent;

        if (modelChallenges != null) {
            // Once the user has been asked about flirting, the challenge is shown directly.
            // Otherwise a challenge that uses the flirting skill in either slot goes first to
            // ActivityFlirtingStance.
            if (modelAppState.getHasAskedAboutFlirting()) {intent = new Intent(this, ActivityChallenge.class);}
            else if (modelChallenges.getFkSkillPrimary() == FLIRTING_SKILL || modelChallenges.getFkSkillSecondary() == FLIRTING_SKILL) {
                intent = new Intent(this, ActivityFlirtingStance.class);
            }
            else {
                intent = new Intent(this, ActivityChallenge.class);
            }
        }
        else {
            intent = new Intent(this, ActivityChallengeNotFound.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // Finishing here keeps the randomizing screen off the back stack, so back from the next
        // screen does not roll again.
        finish();
    }

    public void exit(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright);
        finish();
    }
}
