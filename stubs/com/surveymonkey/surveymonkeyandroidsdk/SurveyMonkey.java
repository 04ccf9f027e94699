/*
 * Stand-in for the survey SDK, which no registry here serves. It has only the member the app
 * calls: it remembers when it was first started and, once the first span has passed, shows the
 * given title and text once in a dialog. No survey is loaded and nothing is sent anywhere.
 */
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

public class SurveyMonkey {

    private static final String PREFERENCES = "survey_monkey_stand_in";

    /**
     * The three spans are in milliseconds; only the first, the wait after the first start, is used.
     */
    public void onStart(Activity activity, int requestCode, String surveyHash, String title, String text,
                        long afterInstallMillis, long afterAcceptMillis, long afterDeclineMillis) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long firstStart = preferences.getLong("firstStart", 0);
        if (firstStart == 0) {
            preferences.edit().putLong("firstStart", now).commit();
        } else if (now - firstStart >= afterInstallMillis && !preferences.getBoolean("shown", false)) {
            preferences.edit().putBoolean("shown", true).commit();
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
