/*
 * Small string helpers: a blank test that also treats the literal text null as empty, and fixed
 * two-decimal number formatting.
 */
package com.raltarel.app.util;

import java.text.DecimalFormat;

public class CommonUtils {

	/**
	 * 为 null、空串或 "null" 时为真
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0
				|| "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 保留两位小数，如 265.3 得 "265.30"
	 */
	public static String FormetFileSize(double value) {
		return new DecimalFormat("0.00").format(value);
	}
}
