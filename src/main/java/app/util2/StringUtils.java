/*
 * Null-tolerant string helpers: equality, contains, lower-cased prefix and suffix checks, and int
 * and long parsing that falls back to a default. It also offers a dp-to-pixel conversion using the
 * system display density.
 */
package app.util2;

import android.text.TextUtils;

import android.content.res.Resources;

import java.text.SimpleDateFormat;

public class StringUtils {

	public static final int ZERO;

	static {
		ZERO = 0;

		new ThreadLocal<SimpleDateFormat>() {
			@Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat("yyyy-MM-dd");
			}
		};

		new ThreadLocal<SimpleDateFormat>() {
			@Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat("HH:mm");
			}
		};

		new ThreadLocal<SimpleDateFormat>() {
			@Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat("MM-dd");
			}
		};
	}

	public static
	boolean isEqualIgnoreCase(String first, String second) {


		// A null first gives false even when second is null too, and a null second also gives
		// false.
		return first != null && first.equalsIgnoreCase(second);
	}

	public static
	boolean isEqualTo(String first, String second) {
		if (first != null && first.equals(second)){
			return true;}
		else{
			return false;}

	}



	public static
	boolean contains2(String text, String part, boolean ignoreCase) {
		// With ignoreCase both sides are lowered, so ("Hello", "LL", true) is true; a null on
		// either side gives false.
		boolean ret = ignoreCase ?
			text !=null && part !=null && text.toLowerCase().contains(part.toLowerCase()) :
			text != null && part != null && text.contains(part);
		return ret;
	}

	@Deprecated
	public static
	int dp2px(float dp) {

		// Adding 0.5 before the cast rounds the value: 10 dp at density 2.75 is 27.5 + 0.5, giving
		// 28 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
	}


	public static
	boolean startsWithText(String data, String prefix) {
		// Only data is lowered, so the prefix must already be lower case: ("Hello", "he") is true
		// and ("Hello", "He") is false.
		return data != null && data.toLowerCase().startsWith(prefix);
}


	public static
	boolean endsWithText(String data, String prefix) {
		// The suffix is compared as given against the lower-cased data, as in startsWithText.
		return data != null && data.toLowerCase().endsWith(prefix);
	}

	public static
	int parseIntOrZero(String intStr) {

		// A null or empty string gives 0 without parsing, and "12a" also falls back to 0.
		return !TextUtils.isEmpty(intStr) ? parseIntOrDefault(intStr, 0) : 0;
	}

	public static
	int parseIntOrDefault(String intStr, int defaultValue) {
		try
		{
			// Any parse failure, such as "abc" or "3000000000", which is past int range, returns
			// defaultValue.
			return !TextUtils.isEmpty(intStr) ? Integer.parseInt(intStr) : defaultValue;
		}

		catch (Exception e) {
			return defaultValue;
		}
	}

	public static
	long parseLongOrDefault(String longString,long defaultValue) {
		try
		{
			return !TextUtils.isEmpty(longString) ? Long.parseLong(longString) : defaultValue;
		}

		catch (Exception e) {
			return defaultValue;
		}
	}




}
