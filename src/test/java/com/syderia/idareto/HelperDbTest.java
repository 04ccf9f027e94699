/*
 * Runs HelperDb's queries directly against the content tables loaded from the app's data script,
 * with user logs written through the shared helper. The tests cover challenge picking, walking up
 * the location tree, the series of anxiety points over a time window and over fixed 7-hour
 * periods, and the award and deletion rules. Expected ids and values depend on that content, so
 * they change with it.
 */
package com.syderia.idareto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The queries the jobs rest on, against the content that the app loads.
 */
public class HelperDbTest extends AppTest {

    private static final long OFFICE = 4, CAFE = 6, TRANSPORT = 8;

    @Test
    public void generatedChallengeKeepsToTheLocationAndLevel() {
        // The pick is random, so 30 draws make it likely that an id from outside the office would
        // show up.
        for (int i = 0; i < 30; i++) {
            long id = db.generatedChallenge(OFFICE, 1, 0L, false).getId();
            // Challenge 3 is of level 1 too, but not offered at the office.
            assertTrue("challenge " + id, Arrays.asList(1L, 2L, 4L).contains(id));
        }
        // When nothing fits the location and level, the result is null, not an empty model.
        assertNull(db.generatedChallenge(TRANSPORT, 4, 0L, false));
    }

    @Test
    public void generatedChallengeFiltersFlirtingAndPrefersUnloggedChallenges() {
        long now = HelperTime.unixNow();
        // At the cafe, level 1: only 1 (no secondary skill) and 3 (flirting) are unlogged.
        log(2, CAFE, 1, 1, now);
        log(4, CAFE, 1, 1, now);
        // With flirting filtered out, challenge 3 drops away and 1 is the only unlogged choice
        // left.
        assertEquals(1L, (long) db.generatedChallenge(CAFE, 1, 0L, true).getId());
        // Level 2: only 7, whose secondary skill is flirting, is unlogged.
        for (long id : new long[]{5, 6, 8}) {
            log(id, CAFE, 1, 2, now);
        }
        // Without the filter the unlogged challenge 7 wins. With it, a logged challenge is
        // returned rather than null.
        assertEquals(7L, (long) db.generatedChallenge(CAFE, 2, 0L, false).getId());
        long filtered = db.generatedChallenge(CAFE, 2, 0L, true).getId();
        assertTrue(Arrays.asList(5L, 6L, 8L).contains(filtered));
    }

    @Test
    public void locationChainStartsAtTheRoot() {
        List<Long> ids = new ArrayList<>();
        // The chain runs from the root down to the location itself, and an unknown id gives an
        // empty list.
        for (ModelLocations location : db.loadLocationAndRelatives(OFFICE)) {
            ids.add(location.getId());
        }
        assertEquals(Arrays.asList(1L, OFFICE), ids);
        assertTrue(db.loadLocationAndRelatives(99L).isEmpty());
    }

    @Test
    public void challengeDataSetBucketsTheWindowAndCarriesItsEnds() {
        // The window starts on a whole hour. Logs before it fold into one point keyed an hour
        // before from, and the two logs inside the first hour share a point keyed at the later
        // one. The log after to gives a point an hour past to.
        long from = 3600L * 500000, to = from + 86400;
        log(1, OFFICE, 1, 1, from - 5000);
        log(1, OFFICE, 0, 4, from - 500);
        log(1, OFFICE, 1, 2, from + 100);
        log(1, OFFICE, 1, 1, from + 200);
        log(1, OFFICE, 3, 1, from + 7200);
        log(1, OFFICE, 0, 4, from + 36000);
        log(1, OFFICE, 4, 1, to + 10);

        LinkedHashMap<Long, Float> expected = new LinkedHashMap<>();
        expected.put(from - 3600, 3f);
        expected.put(from + 200, 0.5f);
        expected.put(from + 7200, -2f);
        expected.put(from + 36000, 3f);
        expected.put(to + 3600, 3f);
        // Comparing entry lists checks the order of the keys as well as their values.
        assertEquals(new ArrayList<>(expected.entrySet()),
                new ArrayList<>(db.getChallengeDataSet(from, to).entrySet()));
    }

    @Test
    public void challengeDataSetOf4KeysTheNewestFourPeriodsDownFrom4() {
        // The base time is a whole number of steps, so each log starts its own period. Only four
        // keys appear for five logs, running from 4 down to 1.
        long step = 25200, base = step * 70000;
        for (int k = 0; k < 5; k++) {
            log(1, OFFICE, 4 - k, 4, base + k * step);
        }
        LinkedHashMap<Integer, Float> expected = new LinkedHashMap<>();
        expected.put(4, 3f);
        expected.put(3, 3f);
        expected.put(2, 2f);
        expected.put(1, 1f);
        assertEquals(new ArrayList<>(expected.entrySet()),
                new ArrayList<>(db.getChallengeDataSetOf4(step).entrySet()));
    }

    @Test
    public void countDoneChallengesIncludesFromAndExcludesTo() {
        long from = 1000000, to = 2000000;
        // Of the logs at from - 1, from, to - 1 and to, only the middle two count.
        for (long time : new long[]{from - 1, from, to - 1, to}) {
            log(1, OFFICE, 1, 1, time);
        }
        assertEquals(2, (int) db.countDoneChallenges(from, to));
    }

    @Test
    public void awardsCountOnlyOnceEarnedAndDeletingUserDataKeepsTheContent() {
        // The asserts tie award 8 to skill 3 at level 2: it counts only once an award log links it
        // to a challenge log.
        assertFalse(db.userHasAward(3L, 2));
        ModelUserChallengeLogs log = log(7, OFFICE, 0, 2, HelperTime.unixNow());
        ModelUserAwardLogs awardLog = new ModelUserAwardLogs();
        awardLog.setFkAward(8L);
        awardLog.setFkUserChallengeLog(log.getId());
        awardLog.setDateCreated(HelperTime.unixNow());
        db.save(awardLog);

        assertEquals(1, db.getAwards(3).size());
        assertEquals(8L, (long) db.getAwards(3).get(0).getId());
        assertTrue(db.getAwards(1).isEmpty());
        assertTrue(db.userHasAward(3L, 2));
        assertFalse(db.userHasAward(3L, 1));

        // Deleting user data removes challenge and award logs but keeps the content: six skills
        // remain and loadModels(null) still returns three rows.
        db.deleteUserData();
        assertNull(db.loadLatestChallengeLog());
        assertFalse(db.userHasAward(3L, 2));
        assertEquals(6, db.getSkills().size());
        assertEquals(3, db.loadModels(null).size());
    }
}
