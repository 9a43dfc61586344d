/*
 * Drives LoginActivity against BackendServer. A good login must show a toast, store the login
 * flag, user name, cookie and push alias, finish with result code 10, and show the masked phone on
 * the me tab and on the next login screen. A wrong password or bad phone or password input must be
 * refused with a specific toast and leave the user logged out.
 */
package com.raltarel.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** Types the phone and password into a new LoginActivity and taps login; returns the screen after the answer. */
	static Activity loginAs(String phone, String pwd) {
		Activity login = TestSupport.start(LoginActivity.class, null);
		TestSupport.type(login, R.id.et_userName, phone);
		TestSupport.type(login, R.id.et_password, pwd);
		TestSupport.click(login, R.id.bt_login);
		// click has already settled once. This extra settle gives a slow answer more time.
		TestSupport.settle();
		return login;
	}

	@Test
	public void logsInKeepsSessionAndMeShowsTheUser() {
		BackendServer.addAccount("13800000001", "abc123");
		Activity login = loginAs("13800000001", "abc123");
		assertEquals("登录成功", TestSupport.lastToast());
		assertTrue(ExpandShareUtil.getLoginStatus(login));
		// 10 is the result code LoginActivity sets for its caller after a successful login.
		assertEquals(10, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		String uid = ExpandShareUtil.getUserInfo(login).getUid();
		assertTrue(uid.length() > 0);
		// the phone is kept under the user name; uid and ukey under the login info
		assertEquals("13800000001", ExpandShareUtil.getUserName(login));
		// The stored cookie must be a PHPSESSID with a domain attribute. Any session id made of
		// word characters passes.
		assertTrue(SharedUtil.getString(login, "cookie").matches("PHPSESSID=\\w+; domain=.+"));
		// Login binds the push alias to the user's uid.
		assertEquals(uid, cn.jpush.android.api.JPushInterface.alias);

		Activity index = TestSupport.start(IndexActivity.class, null);
		// The r_menu_2 tab's title shows the phone masked to its first three and last three
		// digits, so 13800000001 becomes 138*****001.
		TestSupport.click(index, R.id.r_menu_2);
		TextView title = (TextView) index.findViewById(R.id.tv_title);
		TestSupport.waitFor(() -> "138*****001".equals(title.getText().toString()));

		// the next start of the login screen shows the saved number masked, and logs in with it
		ExpandShareUtil.updateLoginStatus(login, false);
		// With the flag reset to logged out, the new login screen fills in the saved phone, still
		// masked, and the password alone is enough to log in.
		Activity again = TestSupport.start(LoginActivity.class, null);
		assertEquals("138*****001", ((TextView) again.findViewById(R.id.et_userName)).getText().toString());
		TestSupport.type(again, R.id.et_password, "abc123");
		TestSupport.click(again, R.id.bt_login);
		TestSupport.waitFor(() -> ExpandShareUtil.getLoginStatus(again));
	}

	@Test
	public void wrongOrEmptyInputIsRefused() {
		BackendServer.addAccount("13800000002", "abc123");
		// A password that differs only in its last character is refused.
		Activity login = loginAs("13800000002", "abc124");
		assertEquals("用户名或密码错误", TestSupport.lastToast());
		assertFalse(ExpandShareUtil.getLoginStatus(login));
		assertFalse(login.isFinishing());

		// The remaining inputs are each refused with their own toast: an empty phone, a number
		// starting with 2, and a password of a single space, which counts as empty.
		TestSupport.type(login, R.id.et_userName, "");
		TestSupport.click(login, R.id.bt_login);
		assertEquals("手机号不能为空", TestSupport.lastToast());
		TestSupport.type(login, R.id.et_userName, "23800000002");
		TestSupport.click(login, R.id.bt_login);
		assertEquals("手机号码错误！", TestSupport.lastToast());
		TestSupport.type(login, R.id.et_userName, "13800000002");
		TestSupport.type(login, R.id.et_password, " ");
		TestSupport.click(login, R.id.bt_login);
		assertEquals("密码不能为空", TestSupport.lastToast());
		assertFalse(ExpandShareUtil.getLoginStatus(login));
	}
}
