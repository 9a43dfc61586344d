/*
 * Checks the real-name flow started from the safe centre, where the result is handed back by hand
 * and the name then shows masked. It also checks the local checks that stop bad input before any
 * request, and calls StrUtil.isIDNumber directly on 18- and 15-digit numbers.
 */
package com.raltarel.app.security;

import static com.raltarel.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.TrueNameActivity;
import com.raltarel.app.util.StrUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The real-name check started from the safe centre, and the ID number rule it rests on. */
@RunWith(RobolectricTestRunner.class)
public class TrueNameTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
		TestSupport.login("13800000102", "abc123");
	}

	private static void validate(Activity a, String name, String id) {
		TestSupport.type(a, R.id.et_trueName, name);
		TestSupport.type(a, R.id.et_nameNumber, id);
		TestSupport.click(a, R.id.bt_validate);
	}

	@Test
	public void realNameFromSafeCentreIsShownMasked() {
		Activity safe = GestureTest.safeCenter();
		// The account keeps its first three and last three digits, so 13800000102 becomes
		// 138*****102.
		assertEquals("138*****102", text(safe, R.id.tv_acount));
		assertEquals("去实名认证", text(safe, R.id.tv_name));
		TestSupport.click(safe, R.id.rl_name);
		IntentForResult next = shadowOf(safe).getNextStartedActivityForResult();
		Activity check = TestSupport.startIntent(next.intent);
		assertTrue(check instanceof TrueNameActivity);
		validate(check, "王小明", "11010519491231002x");
		TestSupport.waitFor(check::isFinishing);
		assertEquals("实名认证成功", TestSupport.lastToast());
		// The result is handed back by hand; the safe centre then shows the name with every
		// character after the first starred, so a three-character name becomes 王**.
		shadowOf(safe).receiveResult(next.intent, shadowOf(check).getResultCode(), null);
		TestSupport.waitFor(() -> "王**".equals(text(safe, R.id.tv_name)));
	}

	@Test
	public void refusesEmptyFieldsAndMalformedIdNumberWithoutSending() {
		Activity check = TestSupport.start(TrueNameActivity.class, null);
		// The blank name is caught first, so the valid ID number is never examined here.
		validate(check, " ", "11010519491231002X");
		assertEquals("姓名不能为空", TestSupport.lastToast());
		validate(check, "张三", "");
		assertEquals("身份证号不能为空", TestSupport.lastToast());
		// the stand-in takes any 18 characters of that shape; the app alone checks the digit
		validate(check, "张三", "110105194912310021");
		assertEquals("身份证号码格式不对", TestSupport.lastToast());
		assertFalse(check.isFinishing());
	}

	@Test
	public void idNumberNeedsItsCheckDigitAndARealBirthDate() {
		// Both upper- and lower-case X are accepted as the check character.
		assertTrue(StrUtil.isIDNumber("11010519491231002X"));
		assertTrue(StrUtil.isIDNumber("11010519491231002x"));
		// 29 February 2000 is accepted because 2000 is a leap year, unlike 1900 below.
		assertTrue(StrUtil.isIDNumber("110105200002290013"));
		// The 15-digit form has a two-digit year and no check character.
		assertTrue(StrUtil.isIDNumber("110105491231002"));
		// wrong check digit, 29 February 1900 with a right check digit, 30 February in a 15-digit one
		assertFalse(StrUtil.isIDNumber("110105194912310021"));
		assertFalse(StrUtil.isIDNumber("110105190002290017"));
		assertFalse(StrUtil.isIDNumber("110105490230002"));
		// Seventeen characters, and two trailing X characters, both fail the shape check.
		assertFalse(StrUtil.isIDNumber("11010519491231002"));
		assertFalse(StrUtil.isIDNumber("1101051949123100XX"));
	}
}
