/*
 * Shows a progress plot and a count of completed challenges over a chosen trailing period. The
 * spinner's four entries map by position to a plot time scale and a window length. Each selection
 * both rescales ViewProgressPlot and recounts, from the database, the challenges done between the
 * window start and now. The spinner starts at the plot's current time scale, which is used
 * directly as a position index.
 */
package com.syderia.idareto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Activity class for user progress view.
 *
 * @see Activity
 */
public class ActivityMyProgress extends Activity {

    /**
     * Shared between onCreate and the spinner listener, which changes its time scale on each
     * selection.
     */
    ViewProgressPlot viewProgressPlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_progress);

        viewProgressPlot = (ViewProgressPlot) findViewById(R.id.viewProgressPlot1);

        Spinner spinner = (Spinner) findViewById(R.id.spinner1);

        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("LAST DAY");
        spinnerArray.add("LAST WEEK");
        spinnerArray.add("LAST MONTH");
        spinnerArray.add("LAST YEAR");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, spinnerArray);
        spinner.setAdapter(adapter);

        // The plot's time scale is used as a spinner position, so the PERIOD_ values must match
        // positions 0 to 3 in the order day, week, month, year used by the switch below.
        spinner.setSelection(viewProgressPlot.getTimeScale());

        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Each case sets the plot scale and counts challenges in a trailing window of that
                // length.
                switch (position) {
                    case 0:
                        viewProgressPlot.setTimeScale(HelperTime.PERIOD_DAY);
                        setCounterText(HelperTime.unixNow() - HelperTime.SECONDS_DAY);
                        break;
                    case 1:
                        viewProgressPlot.setTimeScale(HelperTime.PERIOD_WEEK);
                        setCounterText(HelperTime.unixNow() - HelperTime.SECONDS_WEEK);
                        break;
                    case 2:
                        viewProgressPlot.setTimeScale(HelperTime.PERIOD_MONTH);
                        setCounterText(HelperTime.unixNow() - HelperTime.SECONDS_MONTH);
                        break;
                    case 3:
                        viewProgressPlot.setTimeScale(HelperTime.PERIOD_YEAR);
                        setCounterText(HelperTime.unixNow() - HelperTime.SECONDS_YEAR);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });
    }

    public void menuBackButton(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back returns by starting the main menu anew and finishing, because the menu finished
        // itself when it opened this screen.
        Intent intent = new Intent(this, ActivityMainMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright);
        finish();
    }

    /**
     * Counts challenges done from startTime up to the current time and writes the result into the
     * paragraph text, using a fresh HelperDb on each call. A count of 3 shows "3 challenges
     * completed in period."; a count of 0 shows the separate "No challenges" message instead.
     */
    private void setCounterText(Long startTime) {
        HelperDb helperDb = new HelperDb(this);
        Integer completedChallenges = helperDb.countDoneChallenges(startTime, HelperTime.unixNow());

        ViewCustomText paragraphText1 = (ViewCustomText) findViewById(R.id.paragraphText1);
        if (completedChallenges > 0) {
            paragraphText1.setText(Integer.toString(completedChallenges) + " challenges completed in period.");
        }
        else {
            paragraphText1.setText("No challenges completed in period.");
        }
    }
}
