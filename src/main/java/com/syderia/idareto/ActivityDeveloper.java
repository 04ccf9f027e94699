/*
 * Developer screen with six buttons. Each button passes one preset, DATA_SET_0 to DATA_SET_5,
 * together with this context to HelperTestData.createAppState. The screen stays open afterwards,
 * and back or the menu button returns to the main menu.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityDeveloper extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
    }

    /**
     * The handlers only build state and never navigate, so several sets can be applied one after
     * another before leaving.
     */
    public void testData0(View v) {
        HelperTestData.createAppState(HelperTestData.DATA_SET_0, this);
    }
    public void testData1(View v) {
        HelperTestData.createAppState(HelperTestData.DATA_SET_1, this);
    }
    public void testData2(View v) {
        HelperTestData.createAppState(HelperTestData.DATA_SET_2, this);
    }
    public void testData3(View v) {
        HelperTestData.createAppState(HelperTestData.DATA_SET_3, this);
    }
    public void testData4(View v) {
        HelperTestData.createAppState(HelperTestData.DATA_SET_4, this);
    }
    public void testData5(View v) {
        HelperTestData.createAppState(HelperTestData.DATA_SET_5, this);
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
