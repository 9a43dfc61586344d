/*
 * Helpers for money and form input: parsing and truncating numeric strings, watchers that trim
 * price input as it is typed, focus-in and focus-out cleanup of that input, and format checks for
 * phone, ID, bank card and password. Truncation never rounds; subDotNum builds on
 * subDotNumNoCludeDot and then pads with zeros. The watchers edit the Editable in place, which
 * calls afterTextChanged again, so each call makes at most one edit.
 */
package com.raltarel.app.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 字符串、金额、输入校验
 */
public class StrUtil {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * 不足两位前面补0，如 5 得 "05"
	 */
	public static String addAZero(int num) {
		return num < 10 ? "0" + num : "" + num;
	}

	/**
	 * 字符串转 double，空或不是数字时为 0
	 */
	public static double strToDouble(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 截取到小数点后 num 位(不四舍五入)，不足补0，如 ("1.5", 2) 得 "1.50"，("3.14159", 4) 得 "3.1415"
	 */
	public static String subDotNum(String str, int num) {
		// Truncates first, then pads. For ("2", 2) the helper returns "2", a dot is appended, and
		// the loop adds two zeros to give "2.00".
		String text = subDotNumNoCludeDot(str, num);
		int dot = text.indexOf(".");
		if (num > 0) {
			if (dot == -1) {
				text = text + ".";
				dot = text.length() - 1;
			}
			StringBuilder sb = new StringBuilder(text);
			// Starts from the number of digits already after the dot. For "1.5" that is 1, so with
			// num 2 one zero is added.
			for (int i = text.length() - dot - 1; i < num; i++) {
				sb.append('0');
			}
			text = sb.toString();
		}
		return text;
	}

	/**
	 * 截取到小数点后 num 位(不四舍五入，不补0)，num 为 0 时不带小数点，如 ("500.0", 0) 得 "500"
	 */
	public static String subDotNumNoCludeDot(String str, int num) {
		String text = TextUtils.isEmpty(str) ? "0" : str.trim();
		int dot = text.indexOf(".");
		if (dot == -1) {
			return text;
		}
		if (num <= 0) {
			return text.substring(0, dot);
		}
		// Keeps the dot and up to num digits. Math.min covers shorter fractions, so ("1.5", 3)
		// stays "1.5".
		return text.substring(0, Math.min(text.length(), dot + 1 + num));
	}

	/**
	 * 限制输入框整数部分最多 intLen 位
	 */
	public static void setPricePoint_Int(EditText editText, int intLen) {
		editText.addTextChangedListener(new PointWatcher(intLen, -1));
	}

	/**
	 * 限制输入框小数部分最多 decLen 位，首位输入 "." 时补成 "0."
	 */
	public static void setPricePoint_decimal(EditText editText, int decLen) {
		editText.addTextChangedListener(new PointWatcher(-1, decLen));
	}

	/**
	 * 同 setPricePoint_decimal；decLen 为 0 时不能输入小数点
	 */
	public static void setPricePoint(EditText editText, int decLen) {
		setPricePoint_decimal(editText, decLen);
	}

	/** 按位数裁剪输入内容，裁剪后的内容会再次经过监听 */
	private static class PointWatcher implements TextWatcher {
		/**
		 * A negative limit turns that check off; each public setter passes -1 for the part it
		 * leaves alone.
		 */
		private final int intLen;
		private final int decLen;

		PointWatcher(int intLen, int decLen) {
			this.intLen = intLen;
			this.decLen = decLen;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			int dot = text.indexOf(".");
			// Rules run in order and only the first one that applies edits the text, because every
			// edit re-enters this method with the new content.
			if (decLen >= 0 && dot != -1) {
				if (decLen == 0) {
					s.delete(dot, dot + 1);
					return;
				}
				// With decLen 2, "1.234" is cut from index 4, leaving "1.23".
				if (text.length() - dot - 1 > decLen) {
					s.delete(dot + 1 + decLen, text.length());
					return;
				}
				// A leading dot becomes "0."; the insert triggers one more pass, which then finds
				// the dot at index 1 and changes nothing.
				if (dot == 0) {
					s.insert(0, "0");
					return;
				}
			}
			int intEnd = dot == -1 ? text.length() : dot;
			// Removes the extra integer digits just before the dot. With intLen 3, "12345.6" loses
			// indices 3 and 4 and becomes "123.6".
			if (intLen >= 0 && intEnd > intLen) {
				s.delete(intLen, intEnd);
			}
		}
	}

	/**
	 * 输入框获得焦点时的内容：整数部分最多 intLen 位，去掉小数末尾的0，值为0时为空
	 */
	public static String disposeText(EditText editText, int intLen) {
		String text = editText.getText().toString().trim();
		int dot = text.indexOf(".");
		if (dot != -1) {
			// Trailing zeros are stripped only when a dot is present, so "100" is kept while
			// "1.500" becomes "1.5" and "2.00" becomes "2".
			while (text.endsWith("0")) {
				text = text.substring(0, text.length() - 1);
			}
			if (text.endsWith(".")) {
				text = text.substring(0, text.length() - 1);
			}
		}
		dot = text.indexOf(".");
		int intEnd = dot == -1 ? text.length() : dot;
		if (intEnd > intLen) {
			text = text.substring(0, intLen) + text.substring(intEnd);
		}
		// Text that does not parse also clears the field, because strToDouble maps it to 0.
		if (strToDouble(text) == 0) {
			text = "";
		}
		return text;
	}

	/**
	 * 输入框失去焦点时的内容：去掉多余的前导0和末尾的小数点，如 "007." 得 "7"，".5" 得 "0.5"
	 */
	public static String getPrice(EditText editText) {
		String text = editText.getText().toString().trim();
		if (text.endsWith(".")) {
			text = text.substring(0, text.length() - 1);
		}
		if (text.startsWith(".")) {
			text = "0" + text;
		}
		// Stops with one digit left or a zero right before the dot, so "0.5" stays, "000" becomes
		// "0" and "007" becomes "7".
		while (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
			text = text.substring(1);
		}
		return text;
	}

	/**
	 * 把第 start 位到第 end 位(不含)换成 *，如 ("张三丰", 1, 3) 得 "张**"
	 */
	public static String replaceStar(String str, int start, int end) {
		if (str == null) {
			return null;
		}
		// Only end is capped. A start past the end changes nothing, but a negative start makes
		// setCharAt throw.
		end = Math.min(end, str.length());
		StringBuilder sb = new StringBuilder(str);
		for (int i = start; i < end; i++) {
			sb.setCharAt(i, '*');
		}
		return sb.toString();
	}

	/**
	 * 手机号校验(1 开头的 11 位数字)，不对时提示
	 */
	public static boolean isMobileNO(Context context, String mobile) {
		boolean ok = mobile != null && Pattern.matches("^1\\d{10}$", mobile.trim());
		if (!ok) {
			ToastUtil.showToast(context, "手机号码格式不正确");
		}
		return ok;
	}

	/**
	 * 身份证号校验：18 位(末位校验码，可为 X)或 15 位，出生日期要有效
	 */
	public static boolean isIDNumber(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim();
		// A 15-digit number is read with "19" before the six digits at indices 6 to 11; it has no
		// check digit.
		if (Pattern.matches("^\\d{15}$", id)) {
			return isDate("19" + id.substring(6, 12));
		}
		if (!Pattern.matches("^\\d{17}[\\dXx]$", id) || !isDate(id.substring(6, 14))) {
			return false;
		}
		// The first 17 digits are each multiplied by their weight and summed; the sum mod 11
		// indexes checkCodes, and a trailing x is compared upper-cased.
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		String checkCodes = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return checkCodes.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects a February 30 that lenient mode would roll over into March.
		format.setLenient(false);
		try {
			format.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 银行卡号校验(Luhn)：16 到 19 位数字
	 */
	public static boolean checkBankCard(String cardNo) {
		if (cardNo == null || !Pattern.matches("^\\d{16,19}$", cardNo.trim())) {
			return false;
		}
		cardNo = cardNo.trim();
		int sum = 0;
		boolean twice = false;
		// Walks from the last digit and doubles every second digit from the right, subtracting 9
		// when the product exceeds 9; for example, 8 becomes 16 and then 7.
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int n = cardNo.charAt(i) - '0';
			if (twice) {
				n *= 2;
				if (n > 9) {
					n -= 9;
				}
			}
			sum += n;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	/**
	 * 密码强度：长度不足 6 位或不是数字+字母组合时为 0(不通过)；
	 * 否则为所含字符种类数(数字、字母、其他字符)，2 或 3
	 */
	public static int checkPasswordStrength(String pwd) {
		if (pwd == null || pwd.length() < 6) {
			return 0;
		}
		boolean digit = false, letter = false, other = false;
		for (char c : pwd.toCharArray()) {
			if (c >= '0' && c <= '9') {
				digit = true;
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				letter = true;
			} else {
				other = true;
			}
		}
		// Only ASCII letters count as letters, so "abc123!" scores 3 while "123456" scores 0.
		if (!digit || !letter) {
			return 0;
		}
		return other ? 3 : 2;
	}
}
