/*
 * Decides what feedback to give after a challenge. tryForMedal grants at most one medal for the
 * primary skill of the most recent challenge log. coachMe compares recent challenge data with
 * earlier data to report improvement or worsening at most once per seven hours. Both read through
 * HelperDb, and coachMe also keeps the time of its last report in shared preferences.
 */
package com.syderia.idareto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashMap;

public class HelperUserCoach {
	
	final static String LOG = "HelperAwardCoach";
	
	final static int LEVEL_BRONZE = 1;
	final static int LEVEL_SILVER = 2;
	final static int LEVEL_GOLD = 3;
	
	/**
	 * Point thresholds; bronze at 0 means any log with non-negative points qualifies for bronze.
	 */
	final static int POINTS_FOR_BRONZE = 0;
	final static int POINTS_FOR_SILVER = 1;
	final static int POINTS_FOR_GOLD = 2;
	/**
	 * Generates medals and returns a medal if medal was generated
	 */
	static ModelAwards tryForMedal(Context context) {
		
		// Works on the newest challenge log only, looking up its challenge to find the primary
		// skill the medal belongs to.
		HelperDb db = new HelperDb(context);
		ModelUserChallengeLogs latestChallengeLog = db.loadLatestChallengeLog();
		ModelChallenges challenge = db.loadChallenge(latestChallengeLog.getFkChallenge());
		
		//Kontrollerar om användaren redan har denna medaljen
		Boolean doesUserHaveBronze = db.userHasAward(challenge.getFkSkillPrimary(), LEVEL_BRONZE);
		Boolean doesUserHaveSilver = db.userHasAward(challenge.getFkSkillPrimary(), LEVEL_SILVER);
		Boolean doesUserHaveGold = db.userHasAward(challenge.getFkSkillPrimary(), LEVEL_GOLD);
		
		//Genererar medalj
		ModelAwards addedAward = null;
		
		Log.v(LOG, " Utvärderar medalj med rating" + latestChallengeLog.getUserRating() + " och challenge level " + latestChallengeLog.getDifficultyLevel());
		// The else-if chain awards only the lowest level the user lacks, so medals come one per
		// call, in the order bronze, silver, gold. For example, a user with bronze and 1 point
		// gets silver, and gold needs a later call with 2 or more points. Returns null when
		// nothing is awarded.
		if (latestChallengeLog.getPoints() >= POINTS_FOR_BRONZE && !doesUserHaveBronze) {
			addedAward = db.loadAward(challenge.getFkSkillPrimary(), LEVEL_BRONZE);
			ModelUserAwardLogs userAwardLog = new ModelUserAwardLogs();
			userAwardLog.setFkAward(addedAward.getId());
			userAwardLog.setFkUserChallengeLog(latestChallengeLog.getId());
			userAwardLog.setDateCreated(System.currentTimeMillis()/1000);
			db.save(userAwardLog);
		}
		else if (latestChallengeLog.getPoints() >= POINTS_FOR_SILVER && !doesUserHaveSilver) {
			addedAward = db.loadAward(challenge.getFkSkillPrimary(), LEVEL_SILVER);
			ModelUserAwardLogs userAwardLog = new ModelUserAwardLogs();
			userAwardLog.setFkAward(addedAward.getId());
			userAwardLog.setFkUserChallengeLog(latestChallengeLog.getId());
			userAwardLog.setDateCreated(System.currentTimeMillis()/1000);
			db.save(userAwardLog);
		}
		else if (latestChallengeLog.getPoints() >= POINTS_FOR_GOLD && !doesUserHaveGold) {
			addedAward = db.loadAward(challenge.getFkSkillPrimary(), LEVEL_GOLD);
			ModelUserAwardLogs userAwardLog = new ModelUserAwardLogs();
			userAwardLog.setFkAward(addedAward.getId());
			userAwardLog.setFkUserChallengeLog(latestChallengeLog.getId());
			userAwardLog.setDateCreated(System.currentTimeMillis()/1000);
			db.save(userAwardLog);
		}
		
		return addedAward;
		
	}
	
	/*
	 * Compares the two older with the two newer values of the latest challenge data set
	 * Returns COACH_NONE, COACH_IMPROVEMENT or COACH_WORSENING
	 * */
	final static int COACH_NONE = 0;
	final static int COACH_IMPROVEMENT = 1;
	final static int COACH_WORSENING = 2;
	/**
	 * Returns COACH_NONE unless four data points exist and at least 25200 seconds have passed
	 * since the last report; either positive result stamps the current time as the new report
	 * time.
	 */
	static Integer coachMe(Context context) {
		// Both the period length passed to getChallengeDataSetOf4 and the cooldown between reports
		// are 25200 seconds.
		Long timeStep = (long) HelperTime.SECONDS_HOUR * 7;
		Long timeIntervalBetweenReports = (long) HelperTime.SECONDS_HOUR * 7;
		Float assertedDifferenceForMessage = 0.30f;
		
		//Hämtar tiden vid senaste förändringsrapporten
		SharedPreferences pref = context.getSharedPreferences("helper_user_coach", Context.MODE_PRIVATE);	
		// Defaults to 0 when never written, so the first call with four data points is never held
		// back by the cooldown.
		Long lastChangeReport = pref.getLong("last_change_report", 0);
		Log.v(LOG, "THis is the logged lastCHangeReport "+lastChangeReport);
		
		//Hämta tiden och kontrollera tiden sedan senaste förändringsrapport
		Long unixNow = System.currentTimeMillis() / 1000;
		
		//Hämta data för de fyra senaste tidsperioderna
		HelperDb helperDb = new HelperDb(context);
		LinkedHashMap<Integer, Float> dataSetOf4 = helperDb.getChallengeDataSetOf4(timeStep);
		
		//Ger lämpligt coachmeddelande
		Float valueEarlierPeriods = null;
		Float differenceLaterAndEarlier = null;
		Float valueLaterPeriods = null;
		Integer returnVal = COACH_NONE;
		
		if (dataSetOf4.size() == 4 && (unixNow - lastChangeReport >= timeIntervalBetweenReports)) {

			// Keys 1 and 2 are treated as the earlier pair. Improvement needs the lower newer
			// value to exceed the higher earlier value by at least 0.30; for example, earlier 1.0
			// and 1.2 with newer 1.6 and 1.7 give 1.6 - 1.2 = 0.4.
			valueEarlierPeriods = max(dataSetOf4.get(1), dataSetOf4.get(2));
			valueLaterPeriods = min(dataSetOf4.get(3), dataSetOf4.get(4));
			
			//Beräknar skillnader
			differenceLaterAndEarlier = valueLaterPeriods - valueEarlierPeriods;
			
			//Förbättring av status
			if (differenceLaterAndEarlier >= assertedDifferenceForMessage) {
				returnVal = COACH_IMPROVEMENT;
				lastChangeReport = unixNow;
			}
			
			//Försämring av status
			else {
				// Worsening mirrors that test: the higher newer value must sit at least 0.30 below
				// the lower earlier value, so mixed movement returns COACH_NONE.
				valueEarlierPeriods = min(dataSetOf4.get(1), dataSetOf4.get(2));
				valueLaterPeriods = max(dataSetOf4.get(3), dataSetOf4.get(4));
				
				differenceLaterAndEarlier = valueLaterPeriods - valueEarlierPeriods;
				if (differenceLaterAndEarlier <= -assertedDifferenceForMessage) {
					returnVal = COACH_WORSENING;
					lastChangeReport = unixNow;
				}
			}
		} 
		
		
		//Uppdaterar sharedpreferences
		SharedPreferences.Editor editor = context.getSharedPreferences("helper_user_coach", Context.MODE_PRIVATE).edit();
		editor.putLong("last_change_report", lastChangeReport);
		editor.commit();
		
		return returnVal;
		
		
		
	}
	
	/**
	 * Ties return a; both arguments are unboxed for the comparison, so neither may be null.
	 */
	static Float min (Float a, Float b) {
		if (a<=b) return a;
		else return b;
	}
	
	static Float max (Float a, Float b) {
		if (a>=b) return a;
		else return b;
	}

}
