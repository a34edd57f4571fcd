/*
 * Static helpers that turn epoch milliseconds into display strings and back, plus one shared Date
 * instance that formatLocalTime reuses. The month-day and hour-minute formatters return null for
 * zero or negative input. A failed parse returns 0.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Convenience class that formats Time with unix epoch time. */
public final class DateUtils extends Date {
	private static DateUtils instance = new DateUtils();

	private DateUtils() {
	}

	public static DateUtils getInstance() {
		return instance;
	}

	/**
	 * Each call overwrites the time of the one shared instance before formatting it, so calls from
	 * several threads can interleave.
	 */
	public final String formatLocalTime(long dateTimeInMillis) {
		setTime(dateTimeInMillis);
		return toLocaleString();
	}

	public static String formatMonthDay(long millis) {
		if (millis <= 0) {
			return null;
		}
		String dateString = null;
		Date date = new Date(millis);
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		dateString = format.format(date);
		return dateString;
	}

	public static String formatHourMinute(long millis) {
		if (millis <= 0) {
			return null;
		}
		String timeString = null;
		Date date = new Date(millis);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		timeString = format.format(date);
		return timeString;
	}

	public static String getChineseWeekday(long millis) {
		String day = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Calendar numbers Sunday as 1 and Saturday as 7; this shift makes Monday 1 and Sunday 7,
		// so Wednesday's 4 becomes 3.
		int int_day = calendar.get(Calendar.DAY_OF_WEEK);
		if (int_day == 1) {
			int_day = 7;
		} else {
			int_day = int_day - 1;
		}
		switch (int_day) {
		case 1:
			day = "星期一";
			break;
		case 2:
			day = "星期二";
			break;
		case 3:
			day = "星期三";
			break;
		case 4:
			day = "星期四";
			break;
		case 5:
			day = "星期五";
			break;
		case 6:
			day = "星期六";
			break;
		case 7:
			day = "星期日";
			break;
		default:
			break;
		}
		return day;
	}

	public static long parseTime(String dateString, String format) {
		long time = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date date = sdf.parse(dateString);
			time = date.getTime();
		} catch (ParseException e) {
			time = 0;
			e.printStackTrace();
		}
		return time;
	}

	public static String formatWithPattern(long timeInMillis, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		String currentTime = dateFormat.format(new Date(timeInMillis));
		return currentTime;
	}

	public static int getTimeWindowStatus(long time1, long time2) {
		long now = System.currentTimeMillis();
		// Returns 2 before the window, 0 after it and 1 inside it, and both ends count as inside:
		// with bounds 100 and 200, now = 200 gives 1.
		if (now < time1) {
			return 2;
		} else if (now > time2) {
			return 0;
		}
		return 1;
	}
}
