/*
 * Returns the first non-empty value found for the key, trying each source only when the previous
 * one gave nothing, and an empty string when all of them fail. Exceptions from every source are
 * swallowed.
 */
package app.util2;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public class SystemPropertyReader {



	/**
	 * 依次通过 getprop 命令、build.prop 文件、SystemProperties 反射（API 28 以下）读取系统属性
	 */
	public static String getSystemProperty(String key) {
		Process process;
		BufferedReader reader = null;
		String line = "";
		try {
			process = Runtime.getRuntime().exec("getprop " + key);
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			// Only the first output line is used; a null from readLine counts as empty, so the
			// build.prop lookup follows.
			line = reader.readLine();
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		if (!TextUtils.isEmpty(line)) {
			return line;
		}

		String propValue = "";
		try {
			Properties properties = new Properties();
			properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
			propValue = properties.getProperty(key, "");
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(propValue)) {
			return propValue;
		}

		// From API 28 the reflective fallback is skipped, so the result is empty.
		if (Build.VERSION.SDK_INT >= 28) {
			line = "";
		} else {
			line = "";
			try {
				final Class<?> clazz = Class.forName("android.os.SystemProperties");
				final Method method = clazz.getMethod("get", new Class[]{String.class, String.class});

				// A static method ignores the receiver passed to invoke, and "" is returned when
				// the key is unset.
				final Object value = method.invoke(clazz, new Object[]{key, ""});
				line = (String) value;
			} catch (Exception e) {
			}
		}
		return line;
	}
}
