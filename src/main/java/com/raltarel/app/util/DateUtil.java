/*
 * Parses server time strings into Date objects and reformats them. Every public helper goes
 * through getDateByFormat, so an unparseable input gives null there, the original string in the
 * reformatters, and false in the comparison.
 */
package com.raltarel.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理，服务器时间为 "yyyy-MM-dd HH:mm:ss" 格式的字符串
 */
public class DateUtil {

	public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 把服务器时间字符串解析为 Date，可省去秒或时分；无法解析时返回 null
	 */
	public static Date getDateByFormat(String strDate) {
		if (strDate == null) {
			return null;
		}
		// Patterns are tried from most to least specific. A string without seconds fails the first
		// pattern and matches the second, and a date-only string needs the third.
		String[] formats = { FORMAT_YMDHMS, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String format : formats) {
			try {
				return new SimpleDateFormat(format).parse(strDate.trim());
			} catch (ParseException e) {
			}
		}
		return null;
	}

	/**
	 * 按 format 格式化日期
	 */
	public static String getStringByFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 把服务器时间字符串按 format 重新格式化；无法解析时原样返回
	 */
	public static String getStringByFormat(String strDate, String format) {
		Date date = getDateByFormat(strDate);
		return date == null ? strDate : getStringByFormat(date, format);
	}

	/**
	 * 时间大小比较：time1 晚于 time2 时为真(如发售时间还没到服务器时间)
	 */
	public static boolean isTimeBS(String time1, String time2) {
		Date d1 = getDateByFormat(time1);
		Date d2 = getDateByFormat(time2);
		// If either string fails to parse the result is false, so an unparseable time never counts
		// as later.
		return d1 != null && d2 != null && d1.after(d2);
	}

	/**
	 * 服务器时间字符串转为 "MM-dd" 短日期(列表日期栏)；无法解析时原样返回
	 */
	public static String parse(String strDate) {
		return getStringByFormat(strDate, "MM-dd");
	}
}
