/*
 * Holds fixed second counts for time spans, period codes, and the current time in Unix seconds.
 */
package com.syderia.idareto;

public class HelperTime {
	
	final static int SECONDS_HOUR = 3600;
	final static int SECONDS_DAY = 3600 * 24;
	final static int SECONDS_WEEK = 3600 * 24 * 7;
	/**
	 * Months count as 30 days and years as 365, with no calendar adjustment.
	 */
	final static int SECONDS_MONTH = 3600 * 24 * 30;
	final static int SECONDS_YEAR = 3600 * 24 * 365;
	
	final static int PERIOD_DAY = 0;
	final static int PERIOD_WEEK = 1;
	final static int PERIOD_MONTH = 2;
	final static int PERIOD_YEAR = 3;
	
	/**
	 * Returns the current system time in unix format.
	 * 
	 * @return Long unix time now
	 */
	public static Long unixNow() {
		return System.currentTimeMillis() / 1000;
	}
	
}
