/*
 * Rounds half up with a BigDecimal built from Double.toString, so round(2.675, 2) gives "2.68"
 * instead of following the binary double value.
 */
package com.raltarel.app.util;

import java.math.BigDecimal;

public class MathUtil {

	/**
	 * 四舍五入并保留 scale 位小数，如 round(2.5, 2) 得 "2.50"
	 */
	public static String round(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale,
				BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
