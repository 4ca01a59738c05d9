package co.syvizo.a.time;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class TimeValueUtils {

	private final static LLog LOG = LLogImpl.getLogger(TimeValueUtils.class);

	
	// Prevent to create instances
	private TimeValueUtils() { }

	///////////////////////////////////////////////////////////////////////////////////////////////
	/// Global constants
	///////////////////////////////////////////////////////////////////////////////////////////////

	public static final long ZERO = 0;

	public static final long ONE_MILLISECOND = 1;
	public static final long ONE_SECOND = 1000;
	public static final long ONE_MINUTE = ONE_SECOND * 60;
	public static final long ONE_HOUR = ONE_MINUTE * 60;
	public static final long ONE_DAY = ONE_HOUR * 24;
	/**
	 * A month is fixed at 744 hours, i.e. 31 days, matching DAYS_MONTH rather than real calendar
	 * month lengths.
	 */
	public static final long ONE_MONTH = ONE_HOUR * 744;
	public static final long ONE_WEEK = ONE_DAY * 7;
	public static final long ONE_YEAR = ONE_DAY * 365;

	public static final long MILLISECONDS_A_SECOND = 1000;
	public static final long SECONDS_A_MINUTE = 60;
	public static final long MINUTES_AN_HOUR = 60;
	public static final long HOURS_A_DAY = 24;
	public static final long DAYS_A_YEAR = 365;
	public static final long DAYS_A_WEEK = 7;
	public static final long DAYS_MONTH = 31;


	public static float inExactSeconds(long milliseconds) {
		return (milliseconds / 1000f);
	}

	/**
	 * @param milliseconds
	 * @return amount of full hours (over 1.5h is 1)
	 */
	public static long inHours(long milliseconds) {
		// Integer division truncates, so 5,400,000 ms (1.5 h) and 7,199,999 ms both give 1.
		return milliseconds / ONE_HOUR;
	}

	/**
	 * @param milliseconds
	 * @return amount of full days (over 1.5d is 2)
	 */
	public static int inDays(long milliseconds) {
		// Math.round rounds half up, so 1.5 days gives 2 and 1.49 days gives 1.
		float inDays = milliseconds / (float)ONE_DAY;
		return Math.round(inDays);
	}
	
	/**
	 * @param milliseconds
	 * @return exact amount of days (0.5 for half a day)
	 */
	public static float inExactDays(long milliseconds) {
		return  milliseconds / (float)ONE_DAY;
	}


	public static String createCurrentTimeSlotString(long currentMilliseconds) {

		// Uses the default time zone and a 24-hour clock, so 9:05 in the evening gives "21:05".
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTimeInMillis(currentMilliseconds);

		return String.format("%02d:%02d" , calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	/**
	 * Creates a short time String of the current system time.
	 * 
	 * @return Time as short String like: "HH:mm:ss:SSS"
	 */
	public static String createShortTimeString() {
		return createShortTimeString(System.currentTimeMillis());
	}

	/**
	 * Takes a time as long and creates a short time String.
	 * 
	 * @param currentMilliseconds
	 *            Time as long value
	 * @return Time as short String like: "HH:mm:ss:SSS"
	 */
	public static String createShortTimeString(long currentMilliseconds) {
		// Time format definition
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");

		// Format time
		Date date = new Date(currentMilliseconds);
		// The formatter is created per call and never shared, because SimpleDateFormat instances
		// are not thread-safe.
		String result = formatter.format(date);

		return result;
	}

	/**
	 * Creates a short date-time String of the current system time.
	 * 
	 * @return Date and Time as short String like: "dd.MM.y HH:mm:ss:SSS"
	 */
	public static String createShortDateTimeString() {
		return createShortDateTimeString(System.currentTimeMillis());
	}
	
	/**
	 * Takes a time as long and creates a short date-time String.
	 * 
	 * @param currentMilliseconds
	 *            Time as long value
	 * @return Date and Time as short String like: "dd.MM.y HH:mm:ss:SSS"
	 */
	public static String createShortDateTimeString(long currentMilliseconds) {
		// Time format definition
		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.y HH:mm:ss:SSS");

		// Format time
		Date date = new Date(currentMilliseconds);
		String result = formatter.format(date);
		return result;
	}
	
	public static String createShortDateTimeString_Resolution_Minutes() {

		// Time format definition
		SimpleDateFormat formatter = new SimpleDateFormat("y_MM_dd_HH_mm");

		// Format time
		Date date = new Date(System.currentTimeMillis());
		String result = formatter.format(date);
		return result;
	}

	public static String createShortDateTimeString_Resolution_Hours() {

		// Time format definition
		SimpleDateFormat formatter = new SimpleDateFormat("y_MM_dd_HH");

		// Format time
		Date date = new Date(System.currentTimeMillis());
		String result = formatter.format(date);
		return result;
	}

	/**
	 * Takes a time as long and creates a short date String.
	 *
	 * @param currentMilliseconds
	 *            Time as long value
	 * @return Date as short String like: "dd.MM.y"
	 */
	public static String createShortDateString(long currentMilliseconds) {
		// Date format definition
		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.y");

		// Format date
		Date date = new Date(currentMilliseconds);
		String result = formatter.format(date);
		return result;
	}

	/**
	 * Creates a log string for the time passed between the argument and the current time,
	 * formatted by {@link #durationToLogString(long)}.
	 *
	 * @param startTimestamp
	 * 	the beginning date to compare, <b>must be after Jan 01 2000</b>
	 * @return a readable string of the difference
	 **/
	public static String startToNowDuration(long startTimestamp) {

		String durationString;
		// Timestamps below this cutoff are reported through ExceptionHandler and returned as text
		// instead of a duration.
		if(startTimestamp < 946749438000L) {
			ExceptionHandler.logAndSendException(new IllegalStateException("startToNowDuration expects valid start timestamp, given was: " + startTimestamp));
			durationString = "INVALID START: " + startTimestamp;
		}
		else {
			// A start in the future gives a negative duration, which prints in millisecond form,
			// e.g. -500 gives "-500 MS".
			long durationMS = System.currentTimeMillis() - startTimestamp;
			durationString = durationToLogString(durationMS);
		}

		return durationString;
	}

	/**
	 * Formats a duration as milliseconds ("NNN MS") below one second,
	 * as seconds ("NN SEC") below one minute, otherwise as "mm:ss".
	 *
	 * @param durationMS
	 *   duration to show
	 * @return
	 *   a readable format
	 */
	public static String durationToLogString(long durationMS) {
		
		String toReturn;
		if(durationMS < ONE_SECOND) {
			//ms 
			toReturn = String.format("%03d", durationMS) + " MS";
		}
		else if(durationMS < ONE_MINUTE) {
			//just sec
			toReturn = String.format("%02d", (durationMS / ONE_SECOND)) + " SEC";
		}
		else {
			//min + sec
			int min = (int) ((durationMS) / ONE_MINUTE);
			// Minutes are not capped at 60, so hours show up as minutes: 3,725,000 ms gives
			// "62:05".
			int sec = (int) ((durationMS - (min * ONE_MINUTE)) / ONE_SECOND);
			toReturn = String.format("%02d", min) + ":" + String.format("%02d", sec);
		}
		
		return toReturn;
	}

	/**
	 * Convenience method for converting a time in days to milliseconds
	 *
	 * @param days
	 *   int value to get milliseconds representation, should be positive or zero
	 * @return
	 *   long value with milliseconds
	 */
	public static long toMillisFromDays(int days) {
		// ONE_DAY is a long, so days is widened before multiplying and cannot overflow int. For
		// example, 3 days gives 259,200,000.
		return days * TimeValueUtils.ONE_DAY;
	}


	/**
	 * Converts milliseconds to a human readable string
	 * @param ms duration in milliseconds
	 * @return string with days | hours | minutes | seconds in a readable format
	 */
	public static String msToDurationString(long ms) {
		StringBuilder stringBuilder = new StringBuilder();

		long value;

		// Zero day, hour and minute parts are left out, seconds are always printed, and leftover
		// milliseconds are dropped. For example, 3,600,500 ms gives "1 h 0 s".
		value = ms / ONE_DAY;
		if (value >= 1) {
			stringBuilder.append(value).append(" d ");
			ms = ms % ONE_DAY;
		}

		value = ms / ONE_HOUR;
		if (value >= 1) {
			stringBuilder.append(value).append(" h ");
			ms = ms % ONE_HOUR;
		}

		value = ms / ONE_MINUTE;
		if (value >= 1) {
			stringBuilder.append(value).append(" m ");
			ms = ms % ONE_MINUTE;
		}

		value = ms / ONE_SECOND;
		stringBuilder.append(value).append(" s");

		return stringBuilder.toString();
	}


	/**
	 * ISO 8601 Date and Time parser.
	 */
	public static final class ISO8601 {

		/**
		 * Transforms Calendar to ISO 8601 string.
		 */
		public static String fromCalendar(final Calendar calendar) {
			Date date = calendar.getTime();
			String formatted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
					.format(date);
			// The Z pattern gives an offset like "+0100". With a four-digit year the offset starts
			// at index 19, so splitting at 22 produces "+01:00".
			return formatted.substring(0, 22) + ":" + formatted.substring(22);
		}

		/**
		 * Get current date and time formatted as ISO 8601 string.
		 */
		public static String now() {
			return fromCalendar(GregorianCalendar.getInstance());
		}

		/**
		 * Transforms ISO 8601 string to Calendar.
		 */
		public static Calendar toCalendar(final String iso8601string)
				throws ParseException {
			Calendar calendar = GregorianCalendar.getInstance();
			// A "Z" suffix is rewritten as "+00:00" so every input has the colon form, and
			// dropping index 22 then removes that colon.
			String s = iso8601string.replace("Z", "+00:00");
			try {
				s = s.substring(0, 22) + s.substring(23); // to get rid of the ":"
			} catch (IndexOutOfBoundsException e) {
				// Inputs shorter than 23 characters after the replacement surface as
				// ParseException rather than IndexOutOfBoundsException.
				throw new ParseException("Invalid length", 0);
			}
			Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
					.parse(s);
			calendar.setTime(date);
			return calendar;
		}
	}
}
