/*
 * Unit checks of StrUtil, MathUtil and DateUtil against literal inputs and expected strings.
 * Display numbers are cut rather than rounded, while MathUtil.round rounds half up. Input caps
 * come from filters set on an EditText and are checked both key by key through typed and all at
 * once through with.
 */
package com.raltarel.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number, input, password and date rules that the buy, sell, fee and product screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StrUtilTest {

	private static EditText field() {
		return new EditText(RuntimeEnvironment.getApplication());
	}

	/** Types the keys one at a time, as a user does. */
	private static String typed(EditText et, String keys) {
		// Cleared first so each call starts empty; appending one character at a time makes the
		// filters judge every keystroke alone, unlike with, which sets the whole text in one go.
		et.setText("");
		for (char c : keys.toCharArray()) {
			et.append(String.valueOf(c));
		}
		return et.getText().toString();
	}

	@Test
	public void parsesAndCutsNumbersWithoutRounding() {
		// Surrounding spaces are accepted; text that is not a number and null both give 0.
		assertEquals(12.5, StrUtil.strToDouble(" 12.5 "), 0);
		assertEquals(0, StrUtil.strToDouble("abc"), 0);
		assertEquals(0, StrUtil.strToDouble(null), 0);
		// cut, never rounded up, and padded with zeros to the places asked for
		assertEquals("3.1415", StrUtil.subDotNum("3.14159", 4));
		assertEquals("2.99", StrUtil.subDotNum("2.999", 2));
		assertEquals("1.50", StrUtil.subDotNum("1.5", 2));
		assertEquals("7.00", StrUtil.subDotNum("7", 2));
		// An empty string counts as zero.
		assertEquals("0.00", StrUtil.subDotNum("", 2));
		// no padding, and no dot at 0 places
		assertEquals("1.5", StrUtil.subDotNumNoCludeDot("1.5", 3));
		assertEquals("12.34", StrUtil.subDotNumNoCludeDot("12.349", 2));
		assertEquals("500", StrUtil.subDotNumNoCludeDot("500.9", 0));
	}

	@Test
	public void priceInputIsCappedWhileTyping() {
		// grams in BuyGoldActivity: 6 whole digits, 4 decimals
		EditText grams = field();
		StrUtil.setPricePoint_Int(grams, 6);
		StrUtil.setPricePoint_decimal(grams, 4);
		// The seventh whole digit is refused.
		assertEquals("123456", typed(grams, "1234567"));
		assertEquals("12.3456", typed(grams, "12.34567"));
		// A leading dot gets a zero in front.
		assertEquals("0.5", typed(grams, ".5"));
		// Set in one go, the text is cut in both parts: the whole part to six digits and the
		// decimals to four.
		assertEquals("123456.1234", with(grams, "1234567.12345").getText().toString());
		// days in CounterDialogV4: 4 digits, no dot
		EditText days = field();
		StrUtil.setPricePoint_Int(days, 4);
		// 0 decimal places means the dot is refused, so 12.5 reads 125.
		StrUtil.setPricePoint(days, 0);
		assertEquals("125", typed(days, "12.5"));
		assertEquals("1234", typed(days, "12345"));
	}

	@Test
	public void focusTidiesTheAmount() {
		// gaining focus: trailing decimal zeros go, a zero empties the field, the whole part is capped
		EditText et = field();
		assertEquals("12.5", StrUtil.disposeText(with(et, "12.500"), 9));
		assertEquals("3", StrUtil.disposeText(with(et, "3.0"), 9));
		assertEquals("100", StrUtil.disposeText(with(et, "100"), 9));
		// Zero in any form empties the field.
		assertEquals("", StrUtil.disposeText(with(et, "0.00"), 9));
		// The whole part is capped at 6 digits, and the decimals are kept.
		assertEquals("123456.5", StrUtil.disposeText(with(et, "1234567.5"), 6));
		// losing focus: leading zeros and a dangling dot go
		assertEquals("7", StrUtil.getPrice(with(et, "007.")));
		assertEquals("0.5", StrUtil.getPrice(with(et, ".5")));
		assertEquals("0.50", StrUtil.getPrice(with(et, "00.50")));
	}

	private static EditText with(EditText et, String text) {
		et.setText(text);
		return et;
	}

	@Test
	public void roundsHalfUpToFixedPlaces() {
		assertEquals("2.35", MathUtil.round(2.345, 2));
		// 1.005 as a double lies just under 1.005, so expecting 1.01 means the rounding works on
		// the decimal as written, not the exact binary value.
		assertEquals("1.01", MathUtil.round(1.005, 2));
		assertEquals("2.50", MathUtil.round(2.5, 2));
		assertEquals("0.00", MathUtil.round(0.004, 2));
		// Large values come back in plain notation with no grouping.
		assertEquals("12345678.90", MathUtil.round(12345678.9, 2));
	}

	@Test
	public void weakPasswordsAreRefused() {
		// Under six characters, letters alone, and no letters at all each give 0; letters with
		// digits pass, with or without a capital and an underscore.
		assertEquals(0, StrUtil.checkPasswordStrength("ab12c"));
		assertEquals(0, StrUtil.checkPasswordStrength("abcdef"));
		assertEquals(0, StrUtil.checkPasswordStrength("12345!"));
		assertTrue(StrUtil.checkPasswordStrength("abc123") > 0);
		assertTrue(StrUtil.checkPasswordStrength("Ab1_23") > 0);
	}

	@Test
	public void masksNameAndIdNumber() {
		// as BindBankActivity shows them: the first character of the name, the first three and
		// the last digit of the ID number
		assertEquals("张**", StrUtil.replaceStar("张三丰", 1, 3));
		String id = "110101199003077777";
		assertEquals("110**************7", StrUtil.replaceStar(id, 3, id.length() - 1));
	}

	@Test
	public void publishTimeAgainstServerTime() {
		// a product not yet on sale (publish time after server time) shows its sale date
		assertTrue(DateUtil.isTimeBS("2030-01-02 09:00:00", "2030-01-01 23:59:59"));
		assertFalse(DateUtil.isTimeBS("2030-01-01 09:00:00", "2030-01-01 09:00:00"));
		assertFalse(DateUtil.isTimeBS("2029-12-31 09:00:00", "2030-01-01 09:00:00"));
		assertFalse(DateUtil.isTimeBS(null, "2030-01-01 09:00:00"));
		assertEquals("2030年01月02日 09:05", DateUtil.getStringByFormat("2030-01-02 09:05:00", "yyyy年MM月dd日 HH:mm"));
		// parse turns a full date into month-day and returns text it cannot read unchanged.
		assertEquals("01-02", DateUtil.parse("2030-01-02"));
		assertEquals("soon", DateUtil.parse("soon"));
	}
}
