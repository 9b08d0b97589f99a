/*
 * Builds three device reports for one account: MOBILE_TERMINAL, MOBILE_HW_INFO and MOBILE_SW_INFO.
 * Each map goes to EagleManager.postEvent, which relays it through the loop handler to
 * EventChannel. Each report checks EagleManager.application separately and logs instead of posting
 * when it is null. IpResolveCallback schedules this task, so ip may be null when resolution
 * failed.
 */
package app.eagle;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import app.globals.AppGlobals;
import app.login.util.LogUtil;
import app.text.StringUtils;
import app.core.util.state.ActivityStateUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginInfoTask implements Runnable {
	public final String account;
	public final String ip;

	public LoginInfoTask(String account, String ip) {
		this.account = account;
		this.ip = ip;
	}

	@Override
	public void run() {

		final String site = EagleUtils.site;
		final String account = this.account;
		final String ip = this.ip;

		if (EagleManager.application == null) {
			LogUtil.logError(EagleManager.TAG,
					" recordLoginInfo EagleC has not been init");
		} else {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("type", EagleManager.eventType);
			map.put("account", account);
			map.put("ver", EagleManager.version);
			map.put("network", ActivityStateUtil.getNetworkType(EagleManager.application));
			String oriTime;
			oriTime = EagleUtils.currentTimestamp();
			map.put("login", oriTime);
			map.put("site", site);
			// A null or empty ip omits the key, so consumers must handle a map without ip. A
			// present value is trimmed of surrounding whitespace.
			if (!TextUtils.isEmpty(ip)) {
				map.put("ip", ip.trim());
			}

			// SIM operator reduced to one MCC-MNC code per carrier, null if unknown
			String operatorName = null;
			try {
				// This block uses AppGlobals.application rather than EagleManager.application. Any
				// exception in it, such as a null telephony service, is printed and leaves
				// operatorName as it was last set.
				TelephonyManager tm = (TelephonyManager) AppGlobals.application
						.getSystemService(Context.TELEPHONY_SERVICE);
				String operator = tm.getSimOperator();
				if (!TextUtils.isEmpty(operator)) {

					// This is a prefix match: a code starting 46002 or 46007 collapses to 46000,
					// 46006 to 46001, and 46005 or 46011 to 46003.
					if (operator.startsWith("46000")
							|| operator.startsWith("46002")
							|| operator.startsWith("46007")) {
						operatorName = "46000";
					} else if (operator.startsWith("46001")
							|| operator.startsWith("46006")) {
						operatorName = "46001";
					} else if (operator.startsWith("46003")
							|| operator.startsWith("46005")
							|| operator.startsWith("46011")) {
						operatorName = "46003";
					}
				}
				// The SIM operator name is consulted only when the code matched no prefix, and it
				// must equal one of ActivityStateUtil's constants exactly.
				if (operatorName == null) {

					operator = tm.getSimOperatorName();
					if (!TextUtils.isEmpty(operator)) {
						if (operator.equals(ActivityStateUtil.OPERATOR_NAME_46000)) {
							operatorName = "46000";
						} else if (operator.equals(ActivityStateUtil.OPERATOR_NAME_46001)) {
							operatorName = "46001";
						} else if (operator.equals(ActivityStateUtil.OPERATOR_NAME_46003)) {
							operatorName = "46003";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A match from neither source reports 00000.
			operatorName = !TextUtils.isEmpty(operatorName) ? operatorName
					: "00000";

			map.put("imsi", operatorName);
			EagleManager.getInstance().postEvent("MOBILE_TERMINAL", map);
		}

		// This check runs even when the terminal report was skipped; the three application checks
		// are independent.
		if (EagleManager.application == null) {
			LogUtil.logError(EagleManager.TAG,
					"recordHwInfo EagleC has not been init");
		} else {
			final String producter = Build.BRAND;
			final String model = Build.MODEL;
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("type", EagleManager.eventType);
			map.put("account", account);
			map.put("beg", EagleUtils.currentTimestamp());
			map.put("producter", producter);
			map.put("model", model);

			final Application context = EagleManager.application;
			String freeOfTotal = "";
			// Any state other than MEDIA_MOUNTED, including read-only media, reports Unmounted.
			String state = Environment.getExternalStorageState();
			if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
				freeOfTotal = "Unmounted";
			} else {
				File path = Environment.getExternalStorageDirectory();
				long freeSpace = path.getUsableSpace();
				long totalSpace = path.getTotalSpace();

				// Produces usable and total external storage as two Formatter sizes joined by a
				// slash.
				freeOfTotal = StringUtils.concatStrThree(
						Formatter.formatFileSize(context, freeSpace), "/",
						Formatter.formatFileSize(context, totalSpace));
			}

			map.put("cf", freeOfTotal);

			EagleManager.getInstance().postEvent("MOBILE_HW_INFO", map);
		}

		if (EagleManager.application == null) {
			LogUtil.logError(EagleManager.TAG,
					"recordSWInfo EagleC has not been init");
		} else {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("type", EagleManager.eventType);
			map.put("account", account);
			map.put("beg", EagleUtils
					.currentTimestamp());
			String os = "Android_" + android.os.Build.VERSION.RELEASE;
			map.put("os", os);

			String brand = "";
			String rom = "";
			try {
				brand = Build.BRAND.trim();
				// The brand must match exactly, case included. Other brands try the MIUI property,
				// and the MIUI_ prefix is added only when that property is non-empty.
				if (brand.equals("HUAWEI")) {
					rom = LogUtil.getSystemProperty("ro.build.version.emui");
				} else if (brand.equals("MEIZU")) {
					rom = LogUtil.getSystemProperty("ro.build.display.id");
				} else {
					String miui = LogUtil.getSystemProperty("ro.miui.ui.version.name");
					if (!TextUtils.isEmpty(miui)) {
						rom = "MIUI_" + miui;
					} else {
						rom = "";
					}
				}

			} catch (Exception e) {
				rom = "";
			}
			// A null or empty rom, including one left by a caught failure, is sent as the literal
			// empty.
			map.put("sub_os",
					TextUtils.isEmpty(rom) ? "empty"
							: rom);

			EagleManager.getInstance().postEvent("MOBILE_SW_INFO", map);
		}
	}
}
