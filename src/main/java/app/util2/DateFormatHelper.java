/*
 * Formats dates through SimpleDateFormat and TimeZone objects cached per thread in HashMaps keyed
 * by pattern or zone id, reached through a lazily created shared instance. getDateFormat and
 * getTimeZone fill the caches, and the other methods build a Date from a day index or a tick count
 * and format it.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateFormatHelper {
	public static DateFormatHelper INSTANCE;

	public ThreadLocal<HashMap<String, TimeZone>> timeZoneCache = new ThreadLocal<>();
	public ThreadLocal<HashMap<String, SimpleDateFormat>> dateFormatCache = new ThreadLocal<>();

	// 获取对象
	public static synchronized DateFormatHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DateFormatHelper();
		}
		return INSTANCE;
	}

	/**
	 * The result is 2000-01-01 plus (dayIndex - 36526) days, so 36526 gives "2000-01-01" and 36527
	 * gives "2000-01-02".
	 */
	public String formatDayIndex(int dayIndex) {
		Date today = new Date();
		Date baseDay = new Date(100, 0, 1);

		long now = today.getTime();
		long base = baseDay.getTime();

		now -= base;


		final long day = 1000 * 60 * 60 * 24;
		final long current = (now/day);
		final int given = dayIndex - 36526;
		final int symbols = (int)(given - current);
		long date = today.getTime();
		long targetDay = (date + symbols * day);

		Date d = new Date(targetDay);

		// This instance's per-thread cache, with the default locale and time zone.
		getDateFormat("yyyy-MM-dd");
		// The getDateFormat call above creates this thread's map and stores the pattern, so cache
		// is non-null here and the lookup finds it.
		Map<String, SimpleDateFormat> cache = this.dateFormatCache.get();
		String formatPattern = "yyyy-MM-dd";
		SimpleDateFormat format = cache.get(formatPattern);
		if (format == null) {
			format = new SimpleDateFormat(formatPattern);
			cache.put(formatPattern, format);

		}

		String result = format.format(d);
		// Only the year before the first dash is checked; a year of 2079 is shown as "--".
		return result.substring(0, result.indexOf("-")).equals("2079") ? "--" : result;
	}

	// 格式化当前时间
	public String formatNow(String formatPattern) {
		SimpleDateFormat format = getDateFormat(formatPattern);
		Date date = Calendar.getInstance().getTime();
		return format.format(date);
	}

	/**
	 * Each call resets the zone to the default, because other callers set a different zone on the
	 * same cached instance.
	 */
	public SimpleDateFormat getDateFormat(String format) {
		HashMap<String, SimpleDateFormat> dfCache = this.dateFormatCache.get();
		if (dfCache == null) {
			dfCache = new HashMap<>();
			this.dateFormatCache.set(dfCache);
		}

		SimpleDateFormat sdf = dfCache.get(format);
		if (sdf == null) {
			sdf = new SimpleDateFormat(format, Locale.getDefault());
			dfCache.put(format, sdf);
		}
		TimeZone tz = TimeZone.getDefault();
		sdf.setTimeZone(tz);
		return sdf;
	}



	public TimeZone getTimeZone(String tzKey) {
		HashMap<String, TimeZone> tzCache = this.timeZoneCache.get();
		if (tzCache == null) {
			tzCache = new HashMap<>();
			this.timeZoneCache.set(tzCache);
		}

		TimeZone tz = tzCache.get(tzKey);
		if (tz == null) {
			tz = TimeZone.getTimeZone(tzKey);
			tzCache.put(tzKey, tz);
		}
		return tz;
	}


	/**
	 * Ticks are 1/10000 ms from a fixed offset; a tick count equal to that offset becomes Date(0)
	 * and prints "19700101".
	 */
	public String formatTicksAsDate(long ticks) {
		long base = ticks - 621355968000000000L;
		long millis = base / 10000L;
		TimeZone tz = getTimeZone("GMT");

		String format = "yyyyMMdd";
		SimpleDateFormat dateFormat = getDateFormat(format);
		dateFormat.setTimeZone(tz);
		Date day = new Date(millis);
		return dateFormat.format(day);
	}


	/**
	 * Returns HHmmss for the seconds within a UTC day; offset plus 366100000000 ticks is 36610 s,
	 * printing "101010".
	 */
	public String formatTicksAsTime(long ticks) {
		long base = ticks - 621355968000000000L;
		long millis = base / 10000L;
		long seconds = millis / 1000L % 86400L;
		int hours = (int)(seconds / 3600L);
		int mins = (int) (seconds % 3600L / 60L);
		int secs = (int) (seconds % 60L);
		String hourStr = hours < 10 ? "0" + hours : String.valueOf(hours);
		String minStr = mins < 10 ? "0" + mins : String.valueOf(mins);
		String secStr = secs < 10 ? "0" + secs : String.valueOf(secs);

		return new StringBuilder("").append(hourStr).append(minStr).append(secStr).toString();
	}
}
