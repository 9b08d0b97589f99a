/*
 * Builds the runtime memory report and supplies the 15-character timestamps used in the Eagle
 * event maps. recordRunTimeInfo needs EagleManager.application to be set. It reads memory figures
 * from ActivityManager and posts an EventTask to the loop handler, which sends the map straight to
 * the manager's UseLifecycleEvent channel.
 */
package app.eagle;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.Formatter;

import app.login.util.LogUtil;
import app.util2.ThreadHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EagleUtils {
	public static String site;
	/**
	 * This formatter is shared. Its pattern yields 2+2+2+2+2+2+3 = 15 characters, the length that
	 * currentTimestamp checks for.
	 */
	public static SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyMMddHHmmssSSS");

	static {
		new HashMap();
		new HashMap();
	}

	public interface IpCallback {
	}

	public static String currentTimestamp() {
		Date now = new Date();
		String result;
		try {
			result = timestampFormat.format(now);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		// Null, empty or wrong-length output falls back to the decimal string of
		// System.currentTimeMillis().
		if (TextUtils.isEmpty(result) || result.length() != 15) {
			result = "" + System.currentTimeMillis();
		}
		return result;
	}

	public static void recordRunTimeInfo() {
		final String account = null;

		if (EagleManager.application == null) {
			LogUtil
					.logError(EagleManager.TAG,
							"recordRunTimeInfo EagleC has not been init");
			return;
		}
		Map<String, String> map = new LinkedHashMap<String, String>();

		map.put("type", EagleManager.eventType);
		map.put("account", account);

		map.put("beg", currentTimestamp());

		Context context = EagleManager.application;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Only availMem is formatted here, so the mem entry carries available system memory
		// without a total.
		String freeOfTotal = Formatter.formatFileSize(context, mi.availMem);

		map.put("mem", freeOfTotal);

		ActivityManager aMgr = (ActivityManager) EagleManager.application
				.getSystemService(Context.ACTIVITY_SERVICE);
		int[] pids = new int[] { Process.myPid() };
		Debug.MemoryInfo[] memInfo = aMgr.getProcessMemoryInfo(pids);
		// private dirty memory of this process, in KB
		long pid = memInfo[0].getTotalPrivateDirty();
		String pidFormat;
		// For example, 900 gives "900KB", 1536 gives "1.50MB" and 2097152 gives "2.00GB".
		// String.format uses the default locale, so the decimal separator can vary.
		if (pid < 1024) {
			pidFormat = pid + "KB";
		} else if (pid < 1024 * 1024) {
			pidFormat = String.format("%.2fMB", pid * 1.0f / 1024);
		} else {
			pidFormat = String.format("%.2fGB", pid * 1.0f / (1024 * 1024));
		}
		map.put("app", pidFormat);

		EagleManager manager = EagleManager.getInstance();
		if (EagleManager.application != null) {
			ThreadHelper.getLoopHandler().post(new EventTask(manager, "MOBILE_RT_INFO", map));
		}
	}

}
