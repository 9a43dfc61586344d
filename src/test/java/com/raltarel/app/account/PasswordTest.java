/*
 * Covers recovering and changing the login password. verifiedAccount logs in, passes real-name
 * verification with a fixed ID number and then clears the local login flag. The forgot-password
 * screen takes phone, ID and SMS code, shows the new-password step only for the right code, and
 * then resets the password. Other tests check that an incoming SMS fills the code only when it
 * comes from the service sender, and that the change-password screen under SafeCenter checks the
 * old password. sms builds that broadcast by hand.
 */
package com.raltarel.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.ForgetLoPwdActivity;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.activity.SafeCenterActivity;
import com.raltarel.app.activity.TrueNameActivity;
import com.raltarel.app.util.ExpandShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private static final String PHONE = "13800000041";
	/**
	 * Used both for the real-name check and to identify the account when the password is reset.
	 */
	private static final String ID_CARD = "11010519491231002X";

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** An account that has passed real-name checking, logged out again. */
	private static void verifiedAccount() {
		Activity login = TestSupport.login(PHONE, "abc123");
		Activity trueName = TestSupport.start(TrueNameActivity.class, null);
		TestSupport.type(trueName, R.id.et_trueName, "张三");
		TestSupport.type(trueName, R.id.et_nameNumber, ID_CARD);
		TestSupport.click(trueName, R.id.bt_validate);
		// The name screen finishes once the server accepts the name and ID.
		TestSupport.waitFor(trueName::isFinishing);
		// Only the local login flag is cleared, so later screens behave as for a logged-out user.
		ExpandShareUtil.updateLoginStatus(login, false);
	}

	private static Activity openForget() {
		Activity login = TestSupport.start(LoginActivity.class, null);
		TestSupport.click(login, R.id.tv_forgetPwd);
		return TestSupport.follow(login);
	}

	private static void stepOne(Activity forget, String phone, String code) {
		TestSupport.type(forget, R.id.et_phone, phone);
		TestSupport.type(forget, R.id.et_idCard, ID_CARD);
		TestSupport.type(forget, R.id.et_validate, code);
		TestSupport.click(forget, R.id.bt_next);
		TestSupport.settle();
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() {
		verifiedAccount();
		Activity forget = openForget();
		assertTrue(forget instanceof ForgetLoPwdActivity);
		TestSupport.type(forget, R.id.et_phone, PHONE);
		TestSupport.type(forget, R.id.et_idCard, ID_CARD);
		TestSupport.click(forget, R.id.tv_getValidate);
		TestSupport.settle();
		// The toast shows the last four digits of the phone.
		assertEquals("验证码已发送至尾号0041的手机", TestSupport.lastToast());
		// The get-code button is disabled right after a code is sent.
		assertFalse(forget.findViewById(R.id.tv_getValidate).isEnabled());

		// 123456 is the code accepted here, as 000000 is refused below. Pressing next with it
		// shows the new-password step.
		stepOne(forget, PHONE, "123456");
		assertEquals(View.VISIBLE, forget.findViewById(R.id.ll_stepThree).getVisibility());
		TestSupport.type(forget, R.id.et_newPwd, "xyz789");
		TestSupport.type(forget, R.id.et_newPwdAgain, "xyz789");
		TestSupport.click(forget, R.id.bt_submit);
		TestSupport.settle();
		assertEquals("密码重置成功,请重新登录", TestSupport.lastToast());
		assertTrue(forget.isFinishing());

		// The new password works in a real login.
		assertTrue(ExpandShareUtil.getLoginStatus(LoginTest.loginAs(PHONE, "xyz789")));
	}

	@Test
	public void forgottenPasswordRefusesEmptyPhoneAndWrongCode() {
		verifiedAccount();
		Activity forget = openForget();
		// An empty phone is refused first. A wrong code is then refused and keeps the new-password
		// step hidden.
		stepOne(forget, "", "123456");
		assertEquals("手机号不能为空", TestSupport.lastToast());
		stepOne(forget, PHONE, "000000");
		assertEquals("短信验证码错误", TestSupport.lastToast());
		assertEquals(View.GONE, forget.findViewById(R.id.ll_stepThree).getVisibility());
	}

	@Test
	public void smsFromTheServiceNumberFillsTheCode() {
		Activity forget = TestSupport.start(ForgetLoPwdActivity.class, null);
		TextView code = (TextView) forget.findViewById(R.id.et_validate);
		forget.sendBroadcast(sms("10086", "您的验证码为13579"));
		TestSupport.settle();
		// A message from another sender leaves the field empty even though it contains a code.
		assertEquals("", code.getText().toString());
		forget.sendBroadcast(sms("106900000001", "【金生宝】您的验证码为24680，请勿告诉他人"));
		TestSupport.settle();
		// From the service sender, only the digits of the code are put into the field, without the
		// surrounding text.
		assertEquals("24680", code.getText().toString());
	}

	@Test
	public void changesLoginPasswordFromSafeCenter() {
		TestSupport.login(PHONE, "abc123");
		Activity safe = TestSupport.start(SafeCenterActivity.class, null);
		TestSupport.click(safe, R.id.rl_updateLoginPwd);
		Activity change = TestSupport.follow(safe);
		// An empty old password and a wrong old password are each refused with their own toast,
		// and the screen stays open.
		TestSupport.type(change, R.id.et_oldPwd, "");
		TestSupport.click(change, R.id.bt_submit);
		assertEquals("原密码不能为空", TestSupport.lastToast());
		TestSupport.type(change, R.id.et_oldPwd, "abc124");
		TestSupport.type(change, R.id.et_newPwd, "new123");
		TestSupport.type(change, R.id.et_newPwdAgain, "new123");
		TestSupport.click(change, R.id.bt_submit);
		TestSupport.settle();
		assertEquals("原登录密码错误", TestSupport.lastToast());
		assertFalse(change.isFinishing());

		// The new-password fields keep their values, so only the old password is typed again.
		TestSupport.type(change, R.id.et_oldPwd, "abc123");
		TestSupport.click(change, R.id.bt_submit);
		TestSupport.settle();
		assertEquals("修改成功", TestSupport.lastToast());
		assertTrue(change.isFinishing());
		// Clearing the login flag lets loginAs log in again, this time with the new password.
		ExpandShareUtil.updateLoginStatus(change, false);
		assertTrue(ExpandShareUtil.getLoginStatus(LoginTest.loginAs(PHONE, "new123")));
	}

	/** An SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU (UCS2 text) from the given number. */
	private static Intent sms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes.
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits are packed two per byte with their halves swapped, and an odd count is padded
		// with F; for example 12345 becomes the bytes 0x21, 0x43, 0xF5.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0x00); // PID
		pdu.write(0x08); // UCS2
		pdu.writeBytes(new byte[] {0x42, 0x10, 0x10, 0x21, 0x00, 0x00, 0x23}); // 2024-01-01 12:00 +08
		// UCS2 text is written as UTF-16 big-endian, and the length byte before it is the body's
		// size in bytes, e.g. 8 for four characters.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The pdus extra holds an array of byte arrays, one per PDU, which is the form the
		// platform's SMS broadcast uses.
		intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
		return intent;
	}
}
