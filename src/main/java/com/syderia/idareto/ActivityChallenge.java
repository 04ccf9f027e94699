/*
 * Shows the current challenge and decides when the user may mark it done. onCreate loads the
 * challenge saved in the app state and fills in its name and description. It also builds an icon
 * bar from the location, its relatives and the primary skill. An optional counter bar and an
 * optional timer bar each disable the complete button and re-enable it through callbacks. When
 * both bars are used, only the counter controls the button. Completing, aborting and going back
 * all stop the timer before moving on.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.List;

public class ActivityChallenge extends Activity {

	LayoutTimerBar layoutTimerBar;
	/**
	 * This is kept as a field because skillInfo reads the skill's name and description later, when
	 * the dialog opens.
	 */
	ModelSkills modelSkillsPrimary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge);

		// Get data
		HelperDb db = new HelperDb(this);
		ModelAppState modelAppState = ModelAppState.getInstance();
		modelAppState.loadState(this);
		final ModelChallenges modelChallenges = db.loadChallenge(modelAppState.getChallenge());

		// Set title1 and paragraph1
		ViewCustomText textView = (ViewCustomText) findViewById(R.id.title1);
		textView.setText(modelChallenges.getName());

        textView = (ViewCustomText) findViewById(R.id.paragraph1);
		textView.setText(modelChallenges.getDescription());

		// Set icons
		LayoutChallengeBar layoutChallengeBar;
		layoutChallengeBar = (LayoutChallengeBar) findViewById(R.id.layoutChallengeBar);
		List<ModelLocations> modelLocationsList = db.loadLocationAndRelatives(modelAppState.getLocation());
		modelSkillsPrimary = db.loadSkill(modelChallenges.getFkSkillPrimary());
		layoutChallengeBar.setData(modelLocationsList, modelSkillsPrimary, modelChallenges);

		// Prepare the challenge buttons
        final ViewCustomButton buttonComplete = (ViewCustomButton) findViewById(R.id.button1);

		final LayoutCounterBar layoutCounterBar = (LayoutCounterBar) findViewById(R.id.layoutCounterBar);
		layoutTimerBar = (LayoutTimerBar) findViewById(R.id.layoutTimerBar);

		// Hide the bars initially
		layoutCounterBar.setVisibility(View.GONE);
		// Both bars start hidden, so a challenge that uses neither never disables the complete
		// button here.
		layoutTimerBar.setVisibility(View.GONE);

		// Set up the counter if used
		if ((modelChallenges.getShowCounter() == 1) && (modelChallenges.getCounterMax()!=null)) {
			// Deactivate button while the counter is not completed
            buttonComplete.setEnabled(false);

			// A counter needs the show flag equal to 1 and a non-null maximum; otherwise the
			// counter bar stays hidden and has no effect on the button.
			layoutCounterBar.setVisibility(View.VISIBLE);
			layoutCounterBar.initiate(modelChallenges.getCounterMax());

			// The button follows the counter bar directly: finished enables it and notFinished
			// disables it again.
			layoutCounterBar.defineCallbackActions(new LayoutCounterBar.ListenerInterface() {
				@Override
				public void finished() {
					buttonComplete.setEnabled(true);
				}

				@Override
				public void notFinished() {
					buttonComplete.setEnabled(false);
				}
			});
		}

		// Set up the timer if used
		if ((modelChallenges.getShowTimer() == 1) && (modelChallenges.getTimerMax()!=null)) {
			// Deactivate button while the timer is running
            buttonComplete.setEnabled(false);

			// Example: with show counter 1 and show timer 1, the timer's finished call is ignored
			// and the button waits for the counter. With show counter 0, the timer alone enables
			// the button.
			layoutTimerBar.setVisibility(View.VISIBLE);
			layoutTimerBar.initiate(modelChallenges.getTimerMax());

			layoutTimerBar.defineCallbackActions(new LayoutTimerBar.ListenerInterface() {
				@Override
				public void finished() {
					// Only activate button if the counter is not used
					if (modelChallenges.getShowCounter() != 1) {
						buttonComplete.setEnabled(true);
					}
				}

				@Override
				public void notFinished() {
					// Only deactivate button if the counter is not used
					if (modelChallenges.getShowCounter() != 1) {
						buttonComplete.setEnabled(false);
					}
				}
			});
		}

	}

	/**
	 * kill is called even when the timer was never initiated, because layoutTimerBar is always
	 * found in onCreate.
	 */
	public void challengeCompleted(View v){
		// Kill the timer
		layoutTimerBar.kill();

		Intent intent = new Intent(this, ActivityAnxietyRating.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout); // For fade in/out
		finish();
	}

	public void skillInfo(View v){
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(R.layout.skill_dialog);
		final AlertDialog dialog = dialogBuilder.create();
		// The dialog is shown before its views are looked up, because an AlertDialog inflates a
		// view set by layout id only when it is shown.
		dialog.show();

		final ViewCustomText headerText = (ViewCustomText) dialog.findViewById(R.id.headerText);
		headerText.setText(modelSkillsPrimary.getName());

		final ViewCustomText descriptionText = (ViewCustomText) dialog.findViewById(R.id.descriptionText);
		descriptionText.setText(modelSkillsPrimary.getDescription());

		final ViewCustomButton closeButton = (ViewCustomButton) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void abort(View v){
		// Kill the timer
		layoutTimerBar.kill();

		Intent intent = new Intent(this, ActivityAbort.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout); // For fade in/out
		finish();
	}

	public void exit(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Kill the timer
		layoutTimerBar.kill();

		Intent intent = new Intent(this, ActivityMainMenu.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright); // For slide in/out on top menu
		finish();
	}
}
