/*
 * Drives the challenge flow one screen at a time with Robolectric. Each test saves the state it
 * needs through the shared helpers, starts a screen, clicks its views and then checks the saved
 * app state, the database logs and the intent the screen fired. That intent is often started next
 * with start(Intent) to follow the chain. Screens are fed through the saved state and the
 * database, not through extras, so location, level and challenge are set before a screen starts.
 * The numeric ids are rows of the loaded content, and several tests depend on which challenges
 * belong to which level and location.
 */
package com.syderia.idareto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The challenge flow, screen by screen, each started as the previous screen starts it.
 */
public class ChallengeFlowTest extends AppTest {

    /**
     * Location ids of the loaded content. Office lies under location 1, the work location, and
     * transport has no level 4 challenge; the tests below rely on both.
     */
    private static final long OFFICE = 4, CAFE = 6, TRANSPORT = 8;
    /**
     * Skill id compared with a rolled challenge's primary and secondary skill once the player has
     * declined flirting.
     */
    private static final long FLIRTING = 6;

    @Test
    public void locationSelectWalksTheTreeAndPicksASelectableLocation() throws Exception {
        Activity top = start(ActivityLocationSelect.class);
        LinearLayout list = top.findViewById(R.id.linearLayout1);
        // Four fixed children come before the location buttons, and each location takes two
        // children (Office sits at index 4 and Classroom at 6). With three top-level locations
        // that gives 4 + 2 * 3 = 10, and index 4 is the first location button.
        assertEquals(4 + 2 * 3, list.getChildCount());
        assertEquals("Work and school", ((Button) list.getChildAt(4)).getText().toString());
        // At the root there is no back button and no breadcrumb row.
        assertEquals(View.GONE, top.findViewById(R.id.BackButton).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.relativeLayout0).getVisibility());

        // Clicking a location that has children saves it as the current location and reopens the
        // selection screen. The test starts that screen from the intent it returns.
        list.getChildAt(4).performClick();
        assertEquals(1L, (long) state().getLocation());
        Activity work = start(assertOpened(top, ActivityLocationSelect.class));
        LinearLayout children = work.findViewById(R.id.linearLayout1);
        // The hint text stays hidden while browsing; the closing-screens test checks that it shows
        // after a change of location.
        assertEquals(View.GONE, work.findViewById(R.id.displayText1).getVisibility());
        assertEquals("Office", ((Button) children.getChildAt(4)).getText().toString());
        assertEquals("Classroom", ((Button) children.getChildAt(6)).getText().toString());
        // The breadcrumb row holds one icon per level above the current one, so at depth one it
        // holds only the work icon.
        ViewGroup crumbs = (ViewGroup) ((ViewGroup) work.findViewById(R.id.relativeLayout0)).getChildAt(0);
        assertEquals(1, crumbs.getChildCount());
        assertEquals(R.drawable.location_work, imageOf(crumbs.getChildAt(0)));

        // Back saves location 0, the root, and reopens the selection. The system back at the root
        // goes to the main menu instead.
        click(work, R.id.BackButton);
        assertEquals(0L, (long) state().getLocation());
        Activity back = start(assertOpened(work, ActivityLocationSelect.class));
        back.onBackPressed();
        assertOpened(back, ActivityMainMenu.class);

        // The first child screen's button is still wired. Clicking Office, a location that can be
        // picked, saves it and goes on to randomizing instead of another selection screen.
        children.getChildAt(4).performClick();
        assertEquals(OFFICE, (long) state().getLocation());
        assertOpened(work, ActivityRandomizing.class);
    }

    @Test
    public void randomizingSavesAChallengeAndOpensItOnceTheDiceHasRun() throws Exception {
        saveLocationAndLevel(OFFICE, 2);
        // Starting the screen already rolls and saves a challenge of the saved level, before any
        // dice animation.
        ActivityRandomizing randomizing = start(ActivityRandomizing.class);
        ModelChallenges challenge = db.loadChallenge(state().getChallenge());
        assertEquals(2, (int) challenge.getDifficultyLevel());

        ViewDice dice = randomizing.findViewById(R.id.diceView1);
        // Robolectric never creates a surface for the view, so the texture callback is called by
        // hand to set the dice running, and its destroyed callback is called once the wait is
        // over.
        dice.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 100, 100);
        Intent next = null;
        // The dice runs on its own thread, so the loop advances the paused main looper and also
        // sleeps in real time, letting both sides progress until the next screen starts or 20
        // seconds pass.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            next = shadowOf(randomizing).getNextStartedActivity();
        }
        dice.getSurfaceTextureListener().onSurfaceTextureDestroyed(null);
        assertNotNull("the dice never finished", next);
        assertEquals(ActivityChallenge.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Sets up a lost-wakeup race through reflection. The dice thread is brought to the point where
     * it has read the paused state but has not yet entered its wait on waitLock, and
     * startAnimation runs in that gap. The test passes only if a next screen is still started.
     */
    @Test
    public void diceStartsWhenTheStartComesBetweenThePausedCheckAndTheWait() throws Exception {
        saveLocationAndLevel(OFFICE, 2);
        ActivityRandomizing randomizing = start(ActivityRandomizing.class);
        ViewDice dice = randomizing.findViewById(R.id.diceView1);
        dice.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 100, 100);
        // These are private fields read by name, so renaming diceViewThread or waitLock breaks
        // this test.
        Thread thread = (Thread) field(dice, "diceViewThread");
        Object waitLock = field(thread, "waitLock");
        // WAITING means the thread is parked in an untimed wait.
        awaitState(thread, Thread.State.WAITING);
        synchronized (waitLock) {
            dice.resetAnimation();
        }
        // After the reset the thread passes through a timed wait. The lock is taken next, so the
        // thread's following attempt to enter its wait blocks on it.
        awaitState(thread, Thread.State.TIMED_WAITING);
        synchronized (waitLock) {
            // The thread has seen the paused state and stands before the wait.
            awaitState(thread, Thread.State.BLOCKED);
            dice.startAnimation();
        }
        Intent next = null;
        // If the start were lost, the thread would stay waiting and no screen would start within
        // these 8 seconds.
        for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            next = shadowOf(randomizing).getNextStartedActivity();
        }
        dice.getSurfaceTextureListener().onSurfaceTextureDestroyed(null);
        assertNotNull("the dice start was lost", next);
    }

    /**
     * Looks only at fields declared by the object's own runtime class, not at inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Polls for up to 3 seconds and returns quietly on timeout. A state that never comes surfaces
     * later as a missing intent, not here.
     */
    private static void awaitState(Thread thread, Thread.State state) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; thread.getState() != state && System.currentTimeMillis() < end; ) {
            Thread.sleep(1);
        }
    }

    @Test
    public void randomizingAsksAboutFlirtingOnceAndReportsWhenNothingQualifies() {
        // Every other level 1 challenge at the cafe is logged, so the unlogged flirting one comes.
        logAllBut(CAFE, 1, 3);
        saveLocationAndLevel(CAFE, 1);
        ActivityRandomizing randomizing = start(ActivityRandomizing.class);
        // Challenge 3 is chosen because it is the only level 1 cafe challenge left unlogged. The
        // player has not yet been asked about flirting, so next goes to the stance question.
        assertEquals(3L, (long) state().getChallenge());
        // Calls the continue handler directly with no view.
        randomizing.next(null);
        assertOpened(randomizing, ActivityFlirtingStance.class);

        // Once the question has been asked, the same roll opens the challenge directly.
        ModelAppState state = state();
        state.setHasAskedAboutFlirting(true);
        save(state);
        randomizing = start(ActivityRandomizing.class);
        randomizing.next(null);
        assertOpened(randomizing, ActivityChallenge.class);

        // Transport has no level 4 challenge, so the roll finds nothing and next goes to the
        // not-found screen.
        saveLocationAndLevel(TRANSPORT, 4);
        randomizing = start(ActivityRandomizing.class);
        randomizing.next(null);
        assertOpened(randomizing, ActivityChallengeNotFound.class);
    }

    @Test
    public void flirtingStanceAcceptOpensTheChallengeAndDeclineRandomizesWithoutFlirting() throws Exception {
        Activity stance = start(ActivityFlirtingStance.class);
        // Accepting records both that the question was asked and that flirting is allowed, then
        // opens the challenge.
        click(stance, R.id.acceptFlirting);
        assertTrue(state().getHasAskedAboutFlirting());
        assertFalse(state().getExcludeFlirting());
        assertOpened(stance, ActivityChallenge.class);

        ModelAppState state = state();
        state.setHasAskedAboutFlirting(false);
        save(state);
        // This leaves challenge 3, the flirting one, as the only unlogged level 1 cafe challenge,
        // so the roll after declining must pass over it.
        logAllBut(CAFE, 1, 3);
        saveLocationAndLevel(CAFE, 1);
        stance = start(ActivityFlirtingStance.class);
        click(stance, R.id.noFlirting);
        assertTrue(state().getHasAskedAboutFlirting());
        assertTrue(state().getExcludeFlirting());
        // The randomizer started from the stance screen's intent rolls again with flirting
        // excluded.
        start(assertOpened(stance, ActivityRandomizing.class));
        ModelChallenges challenge = db.loadChallenge(state().getChallenge());
        assertNotEquals(FLIRTING, (long) challenge.getFkSkillPrimary());
        assertNotEquals(FLIRTING, (long) challenge.getFkSkillSecondary());
    }

    @Test
    public void challengeShowsItsDataAndTheCounterGatesCompletion() {
        // The helper also copies challenge 1's level into the state, which drives the level 1
        // points image checked below.
        saveLocationAndChallenge(OFFICE, 1);
        ActivityChallenge screen = start(ActivityChallenge.class);
        assertEquals("Say hello", textOf(screen, R.id.title1));
        assertTrue(textOf(screen, R.id.paragraph1).startsWith("Greet three people"));
        assertEquals("Small talk", textOf(screen, R.id.skillText));
        assertEquals(R.drawable.skill_1, imageOf(screen.findViewById(R.id.skillPrimary)));
        assertEquals(R.drawable.score_char_1_32dp, imageOf(screen.findViewById(R.id.pointsCounter)));
        ViewGroup locations = screen.findViewById(R.id.locationContainer);
        assertEquals(R.drawable.location_work, imageOf(locations.getChildAt(0)));
        assertEquals(R.drawable.location_office, imageOf(locations.getChildAt(1)));
        assertEquals(View.GONE, screen.findViewById(R.id.layoutTimerBar).getVisibility());

        View complete = screen.findViewById(R.id.button1);
        View counterBar = screen.findViewById(R.id.layoutCounterBar);
        assertEquals(View.VISIBLE, counterBar.getVisibility());
        // Completion stays disabled until the counter reaches the challenge's three greetings, and
        // one decrease disables it again.
        for (int i = 0; i < 3; i++) {
            assertFalse(complete.isEnabled());
            counterBar.findViewById(R.id.increase).performClick();
        }
        assertTrue(complete.isEnabled());
        assertEquals("3", textOf(screen, R.id.number));
        counterBar.findViewById(R.id.decrease).performClick();
        assertFalse(complete.isEnabled());
    }

    @Test
    public void challengeTimerEnablesCompletionWhenItRunsOutAndRewindDisablesIt() {
        // Challenge 5 uses the timer bar, not the counter.
        saveLocationAndChallenge(OFFICE, 5);
        ActivityChallenge screen = start(ActivityChallenge.class);
        View complete = screen.findViewById(R.id.button1);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutCounterBar).getVisibility());
        assertFalse(complete.isEnabled());

        click(screen, R.id.layoutTimerBarPlayPause);
        // The main looper is paused, so the timer only advances as the test idles it: 5 seconds
        // are not enough to enable completion, 35 seconds in total are.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(complete.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(complete.isEnabled());
        assertEquals("0:10", textOf(screen, R.id.layoutTimerBarNumber));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutTimerBarRewind).getVisibility());

        // Rewind resets the display to 0:00 and disables completion again.
        click(screen, R.id.layoutTimerBarRewind);
        assertFalse(complete.isEnabled());
        assertEquals("0:00", textOf(screen, R.id.layoutTimerBarNumber));
    }

    @Test
    public void challengeSkillDialogAndNavigation() {
        // Clicking the skill icon's parent opens a dialog for challenge 9's primary skill. Its
        // description is compared with skill 4 loaded from the database, searched through the
        // dialog's view tree.
        saveLocationAndChallenge(OFFICE, 9);
        ActivityChallenge screen = start(ActivityChallenge.class);
        ((View) screen.findViewById(R.id.skillPrimary).getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saying no", ((android.widget.TextView) dialog.findViewById(R.id.headerText)).getText().toString());
        assertTrue(showsText(dialog.findViewById(R.id.descriptionText), db.loadSkill(4L).getDescription()));
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());

        // For this challenge completion is enabled at once, with no counting or timing.
        assertTrue(screen.findViewById(R.id.button1).isEnabled());
        // Each click fires its own intent, and assertOpened takes them in order, so each check
        // follows its own click.
        click(screen, R.id.button1);
        assertOpened(screen, ActivityAnxietyRating.class);
        click(screen, R.id.abort);
        assertOpened(screen, ActivityAbort.class);
        click(screen, R.id.exit);
        assertOpened(screen, ActivityMainMenu.class);
    }

    @Test
    public void anxietyRatingLogsTheChallengeWithEachRating() {
        int[] buttons = {R.id.rating0, R.id.rating1, R.id.rating2, R.id.rating3, R.id.rating4};
        for (int rating = 0; rating < 5; rating++) {
            // Wiping user data each round makes the new log the latest one.
            db.deleteUserData();
            saveLocationAndChallenge(OFFICE, 5);
            Activity screen = start(ActivityAnxietyRating.class);
            // Taken in seconds, like the log's creation time; one second of slack covers a tick
            // between the two readings.
            long before = System.currentTimeMillis() / 1000;
            click(screen, buttons[rating]);
            ModelUserChallengeLogs log = db.loadLatestChallengeLog();
            assertEquals(5L, (long) log.getFkChallenge());
            assertEquals(OFFICE, (long) log.getFkLocation());
            assertEquals(rating, (int) log.getUserRating());
            // Level 2 is challenge 5's own level, copied into the state by the save helper.
            assertEquals(2, (int) log.getDifficultyLevel());
            assertTrue(Math.abs(log.getDateCreated() - before) <= 1);
            // The current challenge is cleared to 0 once it has been logged.
            assertEquals(0L, (long) state().getChallenge());
            assertOpened(screen, ActivityAwardPresentation.class);
        }
    }

    @Test
    public void awardPresentationShowsANewMedalOrGoesStraightToTheCoach() {
        long now = HelperTime.unixNow();
        // A first log of challenge 1 earns a bronze medal in its skill, Small talk.
        log(1, OFFICE, 1, 1, now);
        Activity screen = start(ActivityAwardPresentation.class);
        assertEquals(R.drawable.medal_bronze, imageOf(screen.findViewById(R.id.medal)));
        assertEquals("Bronze award in the skill set \"Small talk\".", textOf(screen, R.id.medalText));
        click(screen, R.id.continueButton);
        assertOpened(screen, ActivityCoach.class);

        // A second log one second later earns nothing new, so the screen passes straight on to the
        // coach and finishes itself.
        log(1, OFFICE, 1, 1, now + 1);
        screen = start(ActivityAwardPresentation.class);
        assertOpened(screen, ActivityCoach.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void coachReportsImprovementOrGoesOnToChallengeComplete() {
        // The helper turns points into ratings of 4 minus points at level 4. The two newer periods
        // score higher than the two older ones, which the coach reports as improvement.
        logPeriods(0, 0, 1, 1);
        Activity coach = start(ActivityCoach.class);
        assertTrue(showsText(coach.getWindow().getDecorView(), context.getString(R.string.coach_improvement)));
        click(coach, R.id.continueButton);
        assertOpened(coach, ActivityWhatsNext.class);

        // Right after a report the coach has nothing to say, so it forwards to challenge complete
        // and finishes.
        coach = start(ActivityCoach.class);
        assertOpened(coach, ActivityChallengeComplete.class);
        assertTrue(coach.isFinishing());
    }

    @Test
    public void coachReportsWorsening() {
        // The newer periods score lower than the older ones, the opposite of the improvement case.
        logPeriods(2, 2, 1, 1);
        Activity coach = start(ActivityCoach.class);
        assertTrue(showsText(coach.getWindow().getDecorView(), context.getString(R.string.coach_worsening)));
    }

    @Test
    public void closingScreensOfferANewChallengeOrANewLocation() throws Exception {
        List<Class<? extends Activity>> screens = Arrays.asList(ActivityChallengeComplete.class,
                ActivityWhatsNext.class, ActivityAbort.class, ActivityChallengeNotFound.class);
        for (Class<? extends Activity> screenClass : screens) {
            saveLocationAndLevel(OFFICE, 3);
            Activity screen = start(screenClass);
            // Each closing screen shows the saved level as a score image, and the screen's class
            // name labels any failure.
            assertEquals(screenClass.getSimpleName(), R.drawable.score_char_3_32dp, imageOf(screen.findViewById(R.id.number)));
            click(screen, R.id.newChallenge);
            Intent intent = assertOpened(screen, ActivityRandomizing.class);
            if (screenClass == ActivityChallengeNotFound.class) {
                // For the not-found screen the retry intent must carry FLAG_ACTIVITY_CLEAR_TOP;
                // the other screens are not checked for it.
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // Changing location saves location 0 and reopens the selection with its hint text
            // shown.
            click(screen, R.id.changeLocation);
            assertEquals(0L, (long) state().getLocation());
            Activity select = start(assertOpened(screen, ActivityLocationSelect.class));
            assertEquals(View.VISIBLE, select.findViewById(R.id.displayText1).getVisibility());
        }
    }

    @Test
    public void abortedChallengeIsNotRolledAgainWhileAnotherQualifies() {
        // Challenge 1 is the only unlogged level 1 challenge at the office, so it would come first.
        logAllBut(OFFICE, 1, 1);
        // Aborting records the current challenge as aborted. The next roll avoids it, even though
        // it is the only unlogged one, and picks another challenge of the same level.
        saveLocationAndChallenge(OFFICE, 1);
        start(ActivityAbort.class);
        assertEquals(1L, (long) state().getChallengeAborted());

        start(ActivityRandomizing.class);
        long next = state().getChallenge();
        assertNotEquals(1L, next);
        assertEquals(1, (int) db.loadChallenge(next).getDifficultyLevel());
    }

    /**
     * Increase at level 4 stays at 4, and decrease steps through 3, 2 and 1 and stops at 1. Each
     * step is saved to the state at once and shown as the matching score image.
     */
    @Test
    public void difficultyBarStepsTheSavedLevelWithinOneToFour() {
        saveLocationAndLevel(OFFICE, 4);
        Activity screen = start(ActivityWhatsNext.class);
        click(screen, R.id.increase);
        assertEquals(4, (int) state().getDifficultyLevel());
        assertEquals(R.drawable.score_char_4_32dp, imageOf(screen.findViewById(R.id.number)));
        for (int level = 3; level >= 1; level--) {
            click(screen, R.id.decrease);
            assertEquals(level, (int) state().getDifficultyLevel());
            // The expected drawable is looked up by name, so the images must follow the
            // score_char_N_32dp pattern.
            assertEquals(screen.getResources().getIdentifier("score_char_" + level + "_32dp", "drawable",
                    screen.getPackageName()), imageOf(screen.findViewById(R.id.number)));
        }
        click(screen, R.id.decrease);
        assertEquals(1, (int) state().getDifficultyLevel());
        click(screen, R.id.increase);
        assertEquals(2, (int) state().getDifficultyLevel());
    }

    /**
     * Loads, changes and saves the shared state; the screen started afterwards reads it back.
     */
    private void saveLocationAndLevel(long location, int level) {
        ModelAppState state = state();
        state.setLocation(location);
        state.setDifficultyLevel(level);
        save(state);
    }

    private void saveLocationAndChallenge(long location, long challenge) {
        ModelAppState state = state();
        state.setLocation(location);
        state.setChallenge(challenge);
        // Keeps the saved level equal to the challenge's own level.
        state.setDifficultyLevel(db.loadChallenge(challenge).getDifficultyLevel());
        save(state);
    }

    /** Logs every challenge of the level at the location once, except the given one. */
    private void logAllBut(long location, int level, long except) {
        // Walks ids 1 to 16, the whole challenge table as counted at start. Each match is logged
        // 100 seconds in the past with rating 0, leaving the excepted challenge as the only
        // unlogged one of that level.
        for (long id = 1; id <= 16; id++) {
            ModelChallenges challenge = db.loadChallenge(id);
            if (id != except && challenge.getDifficultyLevel() == level) {
                log(id, location, 0, level, HelperTime.unixNow() - 100);
            }
        }
    }
}
