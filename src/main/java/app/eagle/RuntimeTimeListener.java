/*
 * ActivityListener that gates EagleUtils.recordRunTimeInfo on activity start behind an account
 * check and a one-hour interval. It persists the report time in preferences under
 * eagleC_runtime_time.
 */
package app.eagle;

import android.app.Activity;
import android.text.TextUtils;

import app.util2.PrefsHelper;

public class RuntimeTimeListener implements EagleManager.ActivityListener {
	/**
	 * Zero means the value is not yet loaded; a missing preference loads as 100.
	 */
	public static long lastRuntimeReportTime;

	@Override
	public void onActivityStarted(Activity activity) {
		long reportTime;
		try {
			if (lastRuntimeReportTime == 0) {
				lastRuntimeReportTime = PrefsHelper.getInstance().prefs
						.getLong("eagleC_runtime_time", 100);
			}

			// no account is known here, so nothing is reported
			String account = null;
			if (TextUtils.isEmpty(account)) {
				return;
			}
			// report at most once per hour
			if ((System.currentTimeMillis() - lastRuntimeReportTime) <= 1000 * 60 * 60) {
				return;
			}
			EagleUtils.recordRunTimeInfo();
			reportTime = lastRuntimeReportTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// This runs only after a report. A failed preference write is ignored, so the in-memory
		// time alone gates reports until the process restarts.
		try {
			PrefsHelper prefs = PrefsHelper.getInstance();
			prefs.editor.putLong("eagleC_runtime_time", reportTime);
			prefs.editor.commit();
		} catch (Exception e) {
		}

	}

	@Override
	public void onActivityStopped(Activity activity) {
	}


}
