/*
 * Fills a challenge summary bar, whose child views come from its inflated layout. It shows the
 * primary skill's icon and name, one small icon per location, and a points image for the challenge
 * difficulty. Images are resolved at run time from drawable names stored on the models, through
 * getIdentifier.
 */
package com.syderia.idareto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class LayoutChallengeBar extends RelativeLayout {
	
	public LayoutChallengeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	/**
	 * Must run after the layout's children exist, since each step looks them up by id.
	 */
	public void setData(List<ModelLocations> locations, ModelSkills skillPrimary, ModelChallenges challenge) {
		setSkills(skillPrimary);
		setLocations(locations);
		setPointsCounter(challenge);
	}

	private void setLocations(List<ModelLocations> locations) {
		LinearLayout layoutLocationContainer = (LinearLayout) findViewById(R.id.locationContainer);
		// Cleared first so that repeated calls replace the location icons instead of appending to
		// them.
		layoutLocationContainer.removeAllViews();
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT
	    );
		
		for (ModelLocations location:locations) {
			int iconResourceID = getResources().getIdentifier("drawable/" + location.getIconSmall(), null, getContext().getPackageName());
			// getIdentifier returns 0 for an unknown name, so a location without a matching
			// drawable is left out.
			if (iconResourceID != 0) {
				ImageView iconImageView = new ImageView(getContext());
				iconImageView.setImageResource(iconResourceID);
				iconImageView.setLayoutParams(layoutParam);
				layoutLocationContainer.addView(iconImageView);
			}
		}
	}
	
	private void setSkills(ModelSkills skillPrimary) {
		
		{ //Skill
			ImageView iconSkill = (ImageView) findViewById(R.id.skillPrimary);
			int iconResourceID = getResources().getIdentifier("drawable/" + skillPrimary.getIconSmall(), null, getContext().getPackageName());
			iconSkill.setImageResource(iconResourceID);
		}
		
		{ //Skill text
			ViewCustomText skillText = (ViewCustomText) findViewById(R.id.skillText);
			skillText.setText(skillPrimary.getName());
		}
	}
	
	private void setPointsCounter(ModelChallenges challenge) {
		
		ImageView pointsCounter = (ImageView) findViewById(R.id.pointsCounter);
		// The drawable name embeds the difficulty; for example, level 3 gives "score_char_3_32dp".
		int iconResourceID = getResources().getIdentifier("drawable/score_char_" + challenge.getDifficultyLevel() + "_32dp", null, getContext().getPackageName());
		pointsCounter.setImageResource(iconResourceID);

	}
	
}
