/*
 * Static how-to-use screen whose content comes entirely from its layout. Back and the menu back
 * button both lead to the main menu with a slide animation and finish this screen.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityHowToUse extends Activity {

    private static final String LOG = "HowToUse";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright); // For slide in/out on top menu
        finish();
    }

    public void menuBackButton(View view) {
        onBackPressed();
    }
}
