/*
 * Robolectric tests that drive the main menu, the progress, awards, options, help and developer
 * screens and the database upgrade, using the start, click, state and log helpers of AppTest. Each
 * test starts an activity, acts on its views, and then checks the views, the stored app state or
 * the database. The private choose helper idles the main looper after a spinner change so that the
 * screen has reacted before assertions. The draw helper renders a view onto a bitmap and returns
 * the recording shadow canvas, whose circle, path and text calls the progress test counts.
 */
package com.syderia.idareto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

import java.util.List;

/**
 * The main menu and the screens it opens besides the challenge, and the database upgrade.
 */
public class MenuScreensTest extends AppTest {

    @Test
    public void mainMenuButtonsOpenTheirScreensAndChallengeStartsAtTheTop() throws Exception {
        // Each row pairs a button id with the activity that button should open.
        Object[][] buttons = {{R.id.myProgress, ActivityMyProgress.class}, {R.id.awards, ActivityAwards.class},
                {R.id.howToUse, ActivityHowToUse.class}, {R.id.options, ActivityOptions.class},
                {R.id.developer, ActivityDeveloper.class}};
        for (Object[] button : buttons) {
            // A fresh menu is started for each button, so no earlier click leaves its screen on
            // top.
            Activity menu = start(ActivityMainMenu.class);
            click(menu, (Integer) button[0]);
            assertOpened(menu, (Class<? extends Activity>) button[1]);
        }

        // Location, challenge and aborted challenge are set to nonzero values so the test can see
        // the challenge button reset all three to 0.
        ModelAppState state = state();
        state.setLocation(4L);
        state.setChallenge(5L);
        state.setChallengeAborted(5L);
        save(state);
        Activity menu = start(ActivityMainMenu.class);
        click(menu, R.id.challenge);
        state = state();
        assertEquals(0L, (long) state.getLocation());
        assertEquals(0L, (long) state.getChallenge());
        assertEquals(0L, (long) state.getChallengeAborted());
        // The location select screen named by the menu's outgoing intent is started, and its first
        // display text must be shown.
        Activity select = start(assertOpened(menu, ActivityLocationSelect.class));
        assertEquals(View.VISIBLE, select.findViewById(R.id.displayText1).getVisibility());
    }

    @Test
    public void myProgressCountsAndPlotsTheChosenPeriod() {
        // One log is three days old and one is two hours old, and the stored time scale 2
        // preselects spinner position 2, whose period holds both logs.
        long now = HelperTime.unixNow();
        log(1, 4, 1, 2, now - 3 * 86400);
        log(2, 4, 1, 1, now - 7200);
        context.getSharedPreferences("view_progress_plot", Context.MODE_PRIVATE).edit().putInt("timeScale", 2).commit();

        Activity screen = start(ActivityMyProgress.class);
        Spinner spinner = screen.findViewById(R.id.spinner1);
        assertEquals(4, spinner.getCount());
        assertEquals("LAST WEEK", spinner.getItemAtPosition(1));
        assertEquals("LAST YEAR", spinner.getItemAtPosition(3));
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals("2 challenges completed in period.", textOf(screen, R.id.paragraphText1));

        // Position 0 is written back to the preferences, and the shorter period leaves only the
        // two-hour-old log.
        choose(spinner, 0);
        assertEquals(0, context.getSharedPreferences("view_progress_plot", Context.MODE_PRIVATE).getInt("timeScale", -1));
        assertEquals("1 challenges completed in period.", textOf(screen, R.id.paragraphText1));
        // The earlier log, the log of the day and the last value carried past the end.
        ShadowCanvas canvas = draw(screen.findViewById(R.id.viewProgressPlot1));
        assertEquals(1, canvas.getCirclePaintHistoryCount());
        assertEquals(2, canvas.getPathPaintHistoryCount());

        // With the user data removed, the widest period counts nothing, the plot draws no circle,
        // and its first drawn text is LABEL_3.
        db.deleteUserData();
        choose(spinner, 3);
        assertEquals("No challenges completed in period.", textOf(screen, R.id.paragraphText1));
        canvas = draw(screen.findViewById(R.id.viewProgressPlot1));
        assertEquals(0, canvas.getCirclePaintHistoryCount());
        assertEquals(ViewProgressPlot.LABEL_3, canvas.getDrawnTextEvent(0).text);
    }

    @Test
    public void awardsListEarnedMedalsBySkillOrSayThereAreNone() {
        Activity screen = start(ActivityAwards.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textNoAwards).getVisibility());

        // Awards 1, 7 and 8 are all tied to challenge log 1; the screen is started again so that
        // it reads them.
        for (long award : new long[]{1, 7, 8}) {
            ModelUserAwardLogs log = new ModelUserAwardLogs();
            log.setFkAward(award);
            log.setFkUserChallengeLog(1L);
            log.setDateCreated(HelperTime.unixNow());
            db.save(log);
        }
        screen = start(ActivityAwards.class);
        ViewGroup list = screen.findViewById(R.id.linearLayout1);
        assertEquals(View.GONE, screen.findViewById(R.id.textNoAwards).getVisibility());
        // Two leading children plus two children for each of three entries.
        assertEquals(2 + 2 * 3, list.getChildCount());
        assertEquals("Small talk", ((android.widget.TextView) list.getChildAt(2)).getText().toString());
        assertEquals(1, ((ViewGroup) list.getChildAt(3)).getChildCount());
        assertEquals("Being seen", ((android.widget.TextView) list.getChildAt(5)).getText().toString());
        // The row with id 3 holds two medals, bronze first and then silver.
        ViewGroup row = (ViewGroup) list.getChildAt(6);
        assertEquals(3, row.getId());
        assertEquals(R.drawable.medal_bronze, imageOf(row.getChildAt(0)));
        assertEquals(R.drawable.medal_silver, imageOf(row.getChildAt(1)));
    }

    @Test
    public void optionsShowAndFlipTheFlirtingSetting() {
        // Opening options records that the flirting question was asked, and the checkbox starts
        // from the stored exclude flag.
        ModelAppState state = state();
        state.setExcludeFlirting(true);
        save(state);
        Activity screen = start(ActivityOptions.class);
        assertTrue(state().getHasAskedAboutFlirting());
        CheckBox box = screen.findViewById(R.id.checkBox1);
        assertTrue(box.isChecked());
        // Each click writes the flipped value straight into the stored state, so two clicks
        // restore it.
        box.performClick();
        assertFalse(box.isChecked());
        assertFalse(state().getExcludeFlirting());
        box.performClick();
        assertTrue(state().getExcludeFlirting());
    }

    @Test
    public void howToUseShowsItsHelpAndGoesBack() {
        Activity screen = start(ActivityHowToUse.class);
        // The help string must appear somewhere in the window's view tree, and the back button
        // returns to the main menu.
        assertTrue(showsText(screen.getWindow().getDecorView(), context.getString(R.string.how_to_use_text)));
        click(screen, R.id.menuBackButton);
        assertOpened(screen, ActivityMainMenu.class);
    }

    @Test
    public void developerButtonsLoadTheirDataSets() {
        Activity screen = start(ActivityDeveloper.class);
        int[] buttons = {R.id.testData1, R.id.testData2, R.id.testData3, R.id.testData4};
        // Windows are in seconds: one day, one week, 30 days, and then 26280000.
        long[] windows = {86400, 7 * 86400, 30 * 86400, 26280000};
        for (int i = 0; i < buttons.length; i++) {
            // The time is read before the click, so each loaded log must be no older than the
            // window and at most one second past this time.
            long now = HelperTime.unixNow();
            click(screen, buttons[i]);
            List<ModelUserChallengeLogs> logs = db.getChallengeLogs(0);
            assertFalse(logs.isEmpty());
            for (ModelUserChallengeLogs log : logs) {
                assertTrue(log.getDateCreated() >= now - windows[i] && log.getDateCreated() <= now + 1);
            }
            // Every data set also turns on the flirting exclusion and sets difficulty level 3.
            assertTrue(state().getExcludeFlirting());
            assertEquals(3, (int) state().getDifficultyLevel());
        }
        // After all four sets, award group 1 has one award and group 3 has two, and view id 3 on
        // the awards screen shows two children.
        assertEquals(1, db.getAwards(1).size());
        assertEquals(2, db.getAwards(3).size());
        Activity awards = start(ActivityAwards.class);
        assertEquals(2, ((ViewGroup) awards.findViewById(3)).getChildCount());

        // Data set 5 leaves exactly five logs and no awards in group 3, and spinner position 1 on
        // the progress screen counts all five.
        click(screen, R.id.testData5);
        assertEquals(5, db.getChallengeLogs(0).size());
        assertTrue(db.getAwards(3).isEmpty());
        Activity progress = start(ActivityMyProgress.class);
        choose(progress.findViewById(R.id.spinner1), 1);
        assertEquals("5 challenges completed in period.", textOf(progress, R.id.paragraphText1));

        // Data set 0 clears the logs and resets difficulty to 1 and both flirting flags to false.
        click(screen, R.id.testData0);
        assertNull(db.loadLatestChallengeLog());
        ModelAppState state = state();
        assertEquals(1, (int) state.getDifficultyLevel());
        assertFalse(state.getExcludeFlirting());
        assertFalse(state.getHasAskedAboutFlirting());
    }

    @Test
    public void upgradeFromVersion2KeepsTheLogsAndReloadsTheContent() {
        // A version-2 database is imitated by keeping a challenge log, emptying the skills and
        // challenges tables and marking the file as version 2.
        log(3, 6, 2, 1, HelperTime.unixNow());
        SQLiteDatabase old = db.getWritableDatabase();
        old.execSQL("DELETE FROM skills");
        old.execSQL("DELETE FROM challenges");
        old.setVersion(2);
        // The connection is closed so the new helper opens the file afresh and reads version 2.
        old.close();

        // Opening the helper upgrades the file to version 3, keeping the log for challenge 3 and
        // refilling six skills and the challenge texts.
        HelperDb upgraded = new HelperDb(context);
        assertEquals(3L, (long) upgraded.loadLatestChallengeLog().getFkChallenge());
        assertEquals(6, upgraded.getSkills().size());
        assertEquals("Give a friendly compliment", upgraded.loadChallenge(3L).getName());
        assertEquals(3, upgraded.getWritableDatabase().getVersion());
    }

    /**
     * setSelection delivers the selection callback through the main looper, so idling it runs the
     * screen's listener before the caller's assertions.
     */
    private void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view is drawn onto a 400 by 280 bitmap, and the shadow canvas records its circle, path
     * and text calls for counting.
     */
    private ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 280, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }
}
