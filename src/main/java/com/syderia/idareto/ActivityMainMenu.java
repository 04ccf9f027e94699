/*
 * Entry menu that opens the database at start-up and routes each button to another screen. Every
 * route starts its target activity, plays a slide-in-from-right transition and finishes this one,
 * so the menu is not kept on the back stack. The screens shown here return to it by starting it
 * anew. Only challenge touches shared state: it resets ModelAppState and saves it before location
 * selection begins.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;

/**
 * Activity class for the main menu activity.
 *
 * @see Activity
 */
public class ActivityMainMenu extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Open database, initialize if needed.
        HelperDb helperDb = new HelperDb(this);
        // Getting a writable database is what triggers the helper's initialisation; the handle is
        // closed straight away because nothing is queried here.
        helperDb.getWritableDatabase();
        helperDb.close();

        // Activates app event tracking for the application and logs a named event each time the
        // menu is created.
        AppEventsLogger.activateApp(getApplication());
        AppEventsLogger.newLogger(this).logEvent("FB test event version 5");
    }

    public void challenge(View view) {
        ModelAppState modelAppState = ModelAppState.getInstance();
        // Load, reset and save run in that order so the stored state is overwritten before
        // ActivityLocationSelect loads it in its own onCreate.
        modelAppState.loadState(this);
        modelAppState.reset();
        modelAppState.saveState(this);
        Intent intent = new Intent(this, ActivityLocationSelect.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
        finish();
    }

    public void myProgress(View view) {
        Intent intent = new Intent(this, ActivityMyProgress.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
        finish();
    }

    public void awards(View view) {
        Intent intent = new Intent(this, ActivityAwards.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
        finish();
    }

    public void howToUse(View view) {
        Intent intent = new Intent(this, ActivityHowToUse.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
        finish();
    }

    public void options(View view) {
        Intent intent = new Intent(this, ActivityOptions.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
        finish();
    }

    public void developer(View view) {
        Intent intent = new Intent(this, ActivityDeveloper.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
        finish();
    }
}
