/*
 * Drives the registration screen end to end against the test backend, which
 * TestSupport.freshServer resets before each test. openRegister starts RegisterActivity and waits
 * until the captcha image has loaded. stepOne then fills in the first page and submits it, and
 * every test calls the two in that order. Each test checks the toasts, which step-two or bind
 * views appear, and what ExpandShareUtil and the "mySP" preferences hold afterwards.
 */
package com.raltarel.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.RegisterActivity;
import com.raltarel.app.util.ExpandShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private static final String PHONE = "13900000011";

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** Opens registration as the home page's "register" entry does, at step one with its token. */
	private static Activity openRegister() {
		Intent i = new Intent();
		i.putExtra("comeFrom", "JinShengBao");
		// Both the view and its drawable are looked up again on each poll, so the wait lasts until
		// the image request has answered, not just until the layout exists.
		Activity reg = TestSupport.start(RegisterActivity.class, i);
		// the captcha image of the page's token is shown
		TestSupport.waitFor(() -> reg.findViewById(R.id.iv_imgValidate) != null
				&& ((ImageView) reg.findViewById(R.id.iv_imgValidate)).getDrawable() != null);
		return reg;
	}

	private static void stepOne(Activity reg, String phone, String pwd, String captcha) {
		TestSupport.type(reg, R.id.et_phoneNumber, phone);
		TestSupport.type(reg, R.id.et_loginPwd_again, pwd);
		TestSupport.type(reg, R.id.et_imgValidate, captcha);
		// Only bt_stepTwo_next submits this page. et_validate appears only after the server
		// accepts the captcha, and that is what the tests either wait for or assert is absent.
		TestSupport.click(reg, R.id.bt_stepTwo_next);
	}

	@Test
	public void registersWithCaptchaAndSmsCodeThenIsLoggedIn() {
		Activity reg = openRegister();
		stepOne(reg, PHONE, "abc123", "2468");
		// et_validate appearing marks the move to the SMS step, and the toast names the number the
		// code went to.
		TestSupport.waitFor(() -> reg.findViewById(R.id.et_validate) != null);
		assertEquals("验证码已发送至" + PHONE, TestSupport.lastToast());
		assertEquals(PHONE, ((TextView) reg.findViewById(R.id.tv_phoneNumber)).getText().toString());

		TestSupport.type(reg, R.id.et_validate, "123456");
		TestSupport.click(reg, R.id.bt_next);
		TestSupport.waitFor(() -> reg.findViewById(R.id.tv_jumpBind) != null);
		// Reaching tv_jumpBind means the SMS code was accepted and the user is logged in. By then
		// the login flag, the user name, the push alias (the uid) and the saved "userInfo_Name"
		// are all written.
		assertTrue(ExpandShareUtil.getLoginStatus(reg));
		assertEquals(PHONE, ExpandShareUtil.getUserName(reg));
		assertEquals(ExpandShareUtil.getUserInfo(reg).getUid(), cn.jpush.android.api.JPushInterface.alias);
		assertEquals(PHONE, reg.getSharedPreferences("mySP", 0).getString("userInfo_Name", null));

		// "skip" ends the flow; the new account then logs in from the login screen with what was typed
		TestSupport.click(reg, R.id.tv_jumpBind);
		assertTrue(reg.isFinishing());
		// The login flag is cleared by hand so that loginAs goes through the login screen. A
		// successful login with "abc123" shows that the server stored the password typed at step
		// one.
		ExpandShareUtil.updateLoginStatus(reg, false);
		Activity login = LoginTest.loginAs(PHONE, "abc123");
		assertTrue(ExpandShareUtil.getLoginStatus(login));
	}

	@Test
	public void wrongCaptchaOrSmsCodeIsRefusedWithServersMessage() {
		Activity reg = openRegister();
		stepOne(reg, PHONE, "abc123", "1111");
		// The wrong captcha is refused with the server's message and the page stays on step one.
		// The same page then passes with "2468", so a refused captcha does not stop a retry on
		// that page.
		assertEquals("图形验证码错误", TestSupport.lastToast());
		assertNull(reg.findViewById(R.id.et_validate));

		stepOne(reg, PHONE, "abc123", "2468");
		TestSupport.waitFor(() -> reg.findViewById(R.id.et_validate) != null);
		TestSupport.type(reg, R.id.et_validate, "654321");
		TestSupport.click(reg, R.id.bt_next);
		// A wrong SMS code leaves the user logged out and the bind screen absent.
		assertEquals("短信验证码错误", TestSupport.lastToast());
		assertFalse(ExpandShareUtil.getLoginStatus(reg));
		assertNull(reg.findViewById(R.id.tv_jumpBind));
	}

	@Test
	public void appRefusesEmptyInputAndTogglesPasswordShown() {
		Activity reg = openRegister();
		stepOne(reg, "", "abc123", "2468");
		// Each empty field is refused by the app itself, so the SMS step never appears.
		assertEquals("用户名不能为空", TestSupport.lastToast());
		stepOne(reg, PHONE, "", "2468");
		assertEquals("登陆密码不能为空", TestSupport.lastToast());
		assertNull(reg.findViewById(R.id.et_validate));

		// the password starts shown; the eye hides it, and shows it again
		EditText pwd = (EditText) reg.findViewById(R.id.et_loginPwd_again);
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Each tap switches between no transformation and PasswordTransformationMethod, so two
		// taps return to the start.
		TestSupport.click(reg, R.id.iv_showPassword);
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		TestSupport.click(reg, R.id.iv_showPassword);
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
