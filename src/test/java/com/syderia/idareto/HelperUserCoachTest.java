package com.syderia.idareto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;

/**
 * Medals come one a log, bronze before silver before gold; the coach compares the newer two of
 * four 7-hour periods with the older two and then pauses for 7 hours.
 */
public class HelperUserCoachTest extends AppTest {

    @Test
    public void medalsComeInOrderOneALog() {
        long now = HelperTime.unixNow();
        // Challenge 9 is level 3 with skill 4: points are 3 minus the rating.
        int[] ratings = {4, 3, 3, 1, 1, 0};
        Integer[] levels = {null, 1, null, 2, 3, null};
        for (int i = 0; i < ratings.length; i++) {
            log(9, 4, ratings[i], 3, now + i);
            ModelAwards medal = HelperUserCoach.tryForMedal(context);
            if (levels[i] == null) {
                assertNull("log " + i, medal);
            } else {
                assertEquals("log " + i, 4L, (long) medal.getFkSkill());
                assertEquals("log " + i, levels[i], medal.getLevel());
            }
        }
        assertEquals(3, db.getAwards(4).size());
    }

    @Test
    public void coachNeedsFourPeriodsAClearChangeAndSevenHoursSinceItsLastReport() {
        assertEquals(HelperUserCoach.COACH_NONE, (int) coachAfter(1, 1, 2));
        assertEquals(HelperUserCoach.COACH_NONE, (int) coachAfter(1, 2, 1, 2));
        assertEquals(HelperUserCoach.COACH_WORSENING, (int) coachAfter(2, 2, 1, 1));
        assertEquals(HelperUserCoach.COACH_NONE, (int) HelperUserCoach.coachMe(context));

        context.getSharedPreferences("helper_user_coach", Context.MODE_PRIVATE).edit()
                .putLong("last_change_report", HelperTime.unixNow() - 25200).commit();
        assertEquals(HelperUserCoach.COACH_IMPROVEMENT, (int) coachAfter(0, 0, 1, 1));
    }

    /** Replaces the logs by one in each of the last 7-hour periods and asks the coach. */
    private Integer coachAfter(int... points) {
        db.deleteUserData();
        logPeriods(points);
        return HelperUserCoach.coachMe(context);
    }
}
