/*
 * Keeps a GMT+8 wall clock as a tick count fixed at construction and advanced by the elapsed
 * System.currentTimeMillis. It then formats that clock in GMT, so the printed fields show GMT+8
 * time.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ServerTimeHelper {

	public static ServerTimeHelper INSTANCE = null;

	public static ServerTimeHelper getInstance() {
		if (INSTANCE == null) {
			synchronized (ServerTimeHelper.class) {
				if (INSTANCE == null) {
					INSTANCE = new ServerTimeHelper();
				}
			}
		}
		return INSTANCE;
	}

	public long startMillis;
	public long baseTicks;

	public ServerTimeHelper() {
		startMillis = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance(DateFormatHelper.getInstance().getTimeZone("GMT+8"));

		long tick2000 = 621355968000000000L;
		// Ticks are 1/10000 ms; adding 8 hours here and later formatting in GMT gives GMT+8
		// output, so an epoch-0 start prints as 08:00.
		baseTicks = (calendar.getTimeInMillis() + 8 * 60 * 60 * 1000) * 10000 + tick2000;
	}

	public String formatTime(String formatPattern) {
		DateFormatHelper helper = DateFormatHelper.getInstance();
		// The elapsed ms are multiplied by 10000 to match the tick unit of baseTicks before the
		// offset is removed.
		long specificTicks = (System.currentTimeMillis() - startMillis) * 10000 + baseTicks;
		long milliTime = (specificTicks - 621355968000000000L) / 10000;
		TimeZone tz = helper.getTimeZone("GMT");
		SimpleDateFormat sdf = helper.getDateFormat(formatPattern);
		// This must follow getDateFormat, which resets the cached format to the default zone.
		sdf.setTimeZone(tz);
		return sdf.format(new Date(milliTime));
	}

	// 获取有固定格式的当前时间字符串
	public String nowTimeString() {
		StringBuffer buffer = new StringBuffer();
		DateFormatHelper helper = DateFormatHelper.getInstance();
		long tickSpecific = (System.currentTimeMillis() - startMillis) * 10000 + baseTicks;
		long tickSinceYear = tickSpecific - 621355968000000000L;
		long milliTime = tickSinceYear / 10000;

		TimeZone tz = helper.getTimeZone("GMT");
		SimpleDateFormat sdf = helper.getDateFormat("HH:mm:ss.SSS");
		sdf.setTimeZone(tz);
		return buffer.append(sdf.format(new Date(milliTime))).toString();
	}

}
