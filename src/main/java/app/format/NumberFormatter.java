/*
 * Formats doubles to a fixed number of fraction digits through a DecimalFormat pattern; loading
 * the class also looks up four report strings through AppContext.
 */
package app.format;

import app.resource.StringIds;
import app.util2.AppContext;

import java.text.DecimalFormat;

public class NumberFormatter {

	public static final int ZERO;

	static {
		ZERO = 0;
		AppContext.getStringSafe(StringIds.quarterly_report);
		AppContext.getStringSafe(StringIds.two_quarterly_report);
		AppContext.getStringSafe(StringIds.three_quarterly_report);
		AppContext.getStringSafe(StringIds.annual_report);
	}

	public static
	String formatDecimal(double value, int digit) {
		// Both extremes print as "--" instead of a number.
		if ((value == Double.MAX_VALUE) || (value == Double.MIN_VALUE)) {
			return "--";
		}
		StringBuilder sb;
		// digit 2 builds the pattern "0.00", so 3.14159 prints as "3.14"; digit 0 builds "0",
		// giving a whole number.
		if (digit == 0) {
			sb = new StringBuilder("0");
		} else {
			sb = new StringBuilder("0.");
			for (int i = 1; i <= digit; i+=1) {
				sb.append("0");
			}
		}
		DecimalFormat df = new DecimalFormat(sb.toString());
		String str = df.format(value);
		return str;
	}

}
