package solmevik.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import solmevik.common.data.Align;

public class TimeUtil {
	
	// Time interval constants.
	
	// Milliseconds to corresponding time intervals.
	
	public static final long TIME_SEC    = 1000L;
	public static final long TIME_MIN    = 60L*TIME_SEC;
	public static final long TIME_HOUR   = 60L*TIME_MIN;
	public static final long TIME_DAY    = 24L*TIME_HOUR;
	public static final long TIME_WEEK   = 7L*TIME_DAY;
	public static final long TIME_MONTH_28 = 28L*TIME_DAY;  // February.
	public static final long TIME_MONTH_29 = 29L*TIME_DAY;  // February in a leap year.
	public static final long TIME_MONTH_30 = 30L*TIME_DAY;  // Months with 30 days (April, June, September, November).
	public static final long TIME_MONTH_31 = 31L*TIME_DAY;  // Months with 31 days (January, March, May, July, August, October, December).
	public static final long TIME_YEAR_365 = 365L*TIME_DAY; // Usual year.
	public static final long TIME_YEAR_366 = 366L*TIME_DAY; // Leap year.

	// Others constants.
	
	public static final long UPDATE_FPS                  = 25L;                     // Update 25 times per second.
	/**
	 * Integer division: 1000/25 = 40 ms; a rate that does not divide 1000 is rounded down.
	 */
	public static final long UPDATE_INTERVAL             = TIME_SEC/UPDATE_FPS;    // Delay between updates in milliseconds.
	
	public static final long SYSTEM_UPDATE_FPS           = 100L;                     // System update 100 times per second.
	/**
	 * 1000/100 = 10 ms.
	 */
	public static final long SYSTEM_UPDATE_INTERVAL      = TIME_SEC/SYSTEM_UPDATE_FPS;    // Delay for system-update in milliseconds.

	// Formatters common for program.
	
	public static final SimpleDateFormat SDF_YMD_HMS = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");      // Year-Month-Day Hour:Minute:Second format with a dot delimiter for date part.
	/**
	 * Uses ';' between the time fields, so the output contains no ':'.
	 */
	public static final SimpleDateFormat SDF_YMD_HMS_2 = new SimpleDateFormat("yyyy.MM.dd HH;mm;ss");      // Year-Month-Day Hour;Minute;Second format with a dot delimiter for date part.
	public static final SimpleDateFormat SDF_DMY_HM = new SimpleDateFormat("dd.MM.yyyy, HH:mm");    // Day-Month-Year Hour:Minute format with a dot delimiter for date part.

	/**
	 * Formats epoch milliseconds with SDF_YMD_HMS in the default time zone.
	 */
	public static String format (long time) {
		return TimeUtil.SDF_YMD_HMS.format(new Date(time));
	}
	
	public static String format (long time, SimpleDateFormat sdf) {
		return sdf.format(new Date(time));
	}
	
	/**
	 * Return time in a fixed format (HH:MM:SS).
	 * @param totalTimeSecs
	 */
	
	public static String timeSecondsToString (int totalTimeSecs) {
		// Same split without milliseconds; 3661 gives 1 h, 1 min, 1 sec, and 90000 gives 25 h.
		int rest = totalTimeSecs;
		int sec = rest % 60;
		rest = (rest-sec)/60;
		int min = rest % 60;
		rest = (rest-min)/60;
		int hours = rest;
		return StringUtil.fitWidth(Align.RIGHT, hours, 2, '0')+":"+StringUtil.fitWidth(Align.RIGHT, min, 2, '0')+":"+StringUtil.fitWidth(Align.RIGHT, sec, 2, '0');
	}
	
	/**
	 * Return time in a fixed format (HH:MM:SS.mmm).
	 * @param totalTimeMillisecs
	 */

	public static String timeMillisecondsToString (long totalTimeMillisecs) {
		// Hours are not wrapped at 24: 123456789 ms splits into 34 h, 17 min, 36 sec and 789 ms.
		long rest = totalTimeMillisecs;
		long milliSec = rest % 1000;
		rest = (rest-milliSec)/1000;
		long sec = rest % 60;
		rest = (rest-sec)/60;
		long min = rest % 60;
		rest = (rest-min)/60;
		long hours = rest;
		return StringUtil.fitWidth(Align.RIGHT, hours, 2, '0')+":"+StringUtil.fitWidth(Align.RIGHT, min, 2, '0')+":"+StringUtil.fitWidth(Align.RIGHT, sec, 2, '0')+"."+StringUtil.fitWidth(Align.RIGHT, milliSec, 3, '0');
	}

	/**
	 * Return time in a flexible format ("h min sec ms mcs ns"), starting from the largest non-zero unit.
	 * @param timeNanoseconds
	 */

	public static String timeNanosecondsToString (long timeNanoseconds) {
		// Each unit is split off with % before moving up; 123456789 ns gives 789 ns, 456 mcs and
		// 123 ms, so level ends at 3. Negative input leaves every remainder non-positive, so level
		// stays 1 and only the nanosecond part is printed.
		long rest = timeNanoseconds;
		long nanoSec = rest % 1000;
		rest = (rest-nanoSec)/1000;
		// Starting at 1 guarantees at least the nanosecond part, so zero input gives "0 ns".
		int level = 1;
		long microSec = rest % 1000;
		rest = (rest-microSec)/1000;
		if (microSec>0) level=2;
		long milliSec = rest % 1000;
		rest = (rest-milliSec)/1000;
		if (milliSec>0) level=3;
		long sec = rest % 60;
		rest = (rest-sec)/60;
		if (sec>0) level=4;
		long min = rest % 60;
		rest = (rest-min)/60;
		if (min>0) level=5;
		long hours = rest;
		if (hours>0) level=6;
		StringBuilder sb = new StringBuilder();
		boolean firstCycle = true;
		// All units from the largest non-zero one down to nanoseconds are printed, zeros included:
		// one hour gives "1 h 0 min 0 sec 0 ms 0 mcs 0 ns".
		for (int i = level; i>0; i--) {
			if (!firstCycle) sb.append(" ");
			if (i==6) {
				sb.append(hours).append(" h");
			}
			else if (i==5) {
				sb.append(min).append(" min");
			}
			else if (i==4) {
				sb.append(sec).append(" sec");
			}
			else if (i==3) {
				sb.append(milliSec).append(" ms");
			}
			else if (i==2) {
				sb.append(microSec).append(" mcs");
			}
			else if (i==1) {
				sb.append(nanoSec).append(" ns");
			}
			firstCycle = false;
		}
		return sb.toString();
	}

	public static void main(String[] args) {
		// The 1L factor makes every product long; a 365-day span is about 3.15e16 ns, far beyond
		// the int range.
		long[] timeNanoSec = {
				123456789L, 
				123456789123456789L,
				1L*60*60*1000*1000*1000,
				1L*24*60*60*1000*1000*1000,
				1L*30*24*60*60*1000*1000*1000,
				1L*365L*24L*60*60*1000*1000*1000,
		};
		
		System.out.println("Testing method timeNanosecondsToString:");
		for (int i = 0; i<timeNanoSec.length; i++) {
			System.out.println ("  timeNanosecondsToString("+StringUtil.addNumeralDelimiter(timeNanoSec[i])+") = "+timeNanosecondsToString (timeNanoSec[i])+".");
		}
		
		System.out.println ();
		
		// From 30 days upward the millisecond value exceeds the int range (30 days is
		// 2,592,000,000 ms), so those entries start with 1L.
		long[] timeMilliSec = {
				123, 
				1*1000, 
				10*1000, 
				100*1000, 
				1*1000*1000,
				10*1000*1000,
				100*1000*1000,
				123456789, 
				1L*60*60*1000, 
				1L*24*60*60*1000, 
				1L*30*24*60*60*1000, 
				1L*365L*24L*60*60*1000
		};
		
		System.out.println("Testing method timeMillisecondsToString:");
		for (int i = 0; i<timeMilliSec.length; i++) {
			System.out.println ("  timeMillisecondsToString("+StringUtil.addNumeralDelimiter(timeMilliSec[i])+") = "+timeMillisecondsToString (timeMilliSec[i])+".");
		}

		System.out.println ();
		
		// In seconds even 365 days (31,536,000) fits an int, so int arithmetic is enough here.
		int[] timeSec = {
				 5, 
				30, 
				59, 
				60, 
				61, 
				123, 
				1*1000, 
				10*1000, 
				100*1000, 
				1*1000*1000,
				10*1000*1000,
				100*1000*1000,
				123456789, 
				1*60*60, 
				1*24*60*60, 
				1*30*24*60*60, 
				1*365*24*60*60
			};
		
		System.out.println("Testing method timeSecondsToString:");
		for (int i = 0; i<timeSec.length; i++) {
			System.out.println ("  timeSecondsToString("+StringUtil.addNumeralDelimiter(timeSec[i])+") = "+timeSecondsToString (timeSec[i])+".");
		}

		System.out.println ();
		
	}
	
}
