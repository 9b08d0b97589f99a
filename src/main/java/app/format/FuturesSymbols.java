/*
 * Defines a ZERO constant of 0, assigned in the static initializer alongside two commodity symbol
 * lists.
 */
package app.format;

import java.util.Arrays;

public class FuturesSymbols {

	public static final int ZERO;

	static {
		ZERO = 0;
		// 商品
		Arrays.asList("CU", "AL", "ZN", "PB", "NI", "SN", "RB", "AU", "AG");
		Arrays.asList("CUFI.WI", "ALFI.WI", "ZNFI.WI", "PBFI.WI", "NIFI.WI", "SNFI.WI", "RBFI.WI");
	}

}
