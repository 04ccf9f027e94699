/*
 * Decides after a challenge whether to present a medal. It asks HelperUserCoach.tryForMedal first.
 * On null it sets no layout and hands straight over to the coach screen. Otherwise it shows the
 * medal's icon and a sentence built from the medal level and the skill name, and the continue
 * button leads to the coach screen. Back or exit returns to the main menu instead.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ActivityAwardPresentation extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Do we have a medal for the user?
        ModelAwards medal = HelperUserCoach.tryForMedal(this);

        if (medal == null) {

            // No medal was awarded. Go to coach.
            Intent intent = new Intent(this, ActivityCoach.class);
            startActivity(intent);
            // finish runs before any layout is set, so this branch never draws anything.
            finish();

        } else {

            // Display a medal award presentation and proceed to coaching
            setContentView(R.layout.activity_award_presentation);

            // Add medal image
            ImageView imageView = (ImageView) findViewById(R.id.medal);
            // getIdentifier returns 0 when no drawable has the stored icon name; the image view
            // then keeps whatever its layout gives it.
            int resourceId = this.getResources().getIdentifier("drawable/" + medal.getIcon(), null, this.getPackageName());
            if (resourceId != 0)
                imageView.setImageResource(resourceId);

            // Create description text
            String awardLevel="";
            // A level that matches none of the three constants leaves awardLevel empty, so the
            // sentence then begins with a space.
            switch (medal.getLevel()) {
                case HelperUserCoach.LEVEL_BRONZE:
                    awardLevel="Bronze";
                    break;
                case HelperUserCoach.LEVEL_SILVER:
                    awardLevel="Silver";
                    break;
                case HelperUserCoach.LEVEL_GOLD:
                    awardLevel="Gold";
                    break;
            }

            HelperDb db = new HelperDb(this);
            ModelSkills skill = db.loadSkill(medal.getFkSkill());

            // For a silver medal in a skill named Focus this reads: Silver award in the skill set
            // "Focus".
            String medalDescription = awardLevel + " award in the skill set \"" + skill.getName() + "\".";
            ViewCustomText medalText = (ViewCustomText) findViewById(R.id.medalText);
            medalText.setText(medalDescription);
        }
    }

	public void continueButton(View view) {
		Intent intent = new Intent(this, ActivityCoach.class);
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
