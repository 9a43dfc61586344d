/*
 * Checks the two ways a session ends. One is logging out from SettingActivity after a confirmation
 * dialog. The other is the app reacting to a ukey the server no longer accepts by showing
 * ResetLoginDialog. Both must clear the login flag and user name and remove the push aliases.
 */
package com.raltarel.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.activity.SettingActivity;
import com.raltarel.app.activity.UpLoginPwdActivity;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.SharedUtil;
import com.raltarel.app.widget.ResetLoginDialog;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void logoutFromSettingsClearsUserAndEndsSession() {
		Activity login = TestSupport.login("13800000031", "abc123");
		String uid = ExpandShareUtil.getUserInfo(login).getUid();
		PushAgent push = PushAgent.getInstance(login);
		// The alias is bound asynchronously after login, so the test waits for it first; otherwise
		// the later check that it was removed would prove nothing.
		TestSupport.waitFor(() -> uid.equals(push.getAlias(Constant.UID)));

		Activity setting = TestSupport.start(SettingActivity.class, null);
		TextView exit = (TextView) setting.findViewById(R.id.bt_exit);
		assertEquals("安全退出", exit.getText().toString());
		TestSupport.click(setting, R.id.bt_exit);
		// The exit button only opens a confirmation dialog, and its OK button performs the logout.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出登录吗？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
		ask.findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.settle();

		assertEquals("退出成功", TestSupport.lastToast());
		assertFalse(ExpandShareUtil.getLoginStatus(setting));
		// After logout the uid and user name read back as empty strings, and the exit button's
		// label changes to the login text.
		assertEquals("", ExpandShareUtil.getUserInfo(setting).getUid());
		assertEquals("", ExpandShareUtil.getUserName(setting));
		assertEquals("登录", exit.getText().toString());
		// Removing the alias is also asynchronous, hence waitFor instead of a plain assertion.
		TestSupport.waitFor(() -> push.getAlias(Constant.UID) == null);
	}

	@Test
	public void expiredUkeyShowsResetLoginAndLogsOut() {
		Activity login = TestSupport.login("13800000032", "abc123");
		// the server no longer knows the stored ukey
		SharedUtil.putString(login, Constant.UKEY, "expired");

		// The request that carries the overwritten ukey takes the expired-login path. Changing the
		// password is used here as that request.
		Activity change = TestSupport.start(UpLoginPwdActivity.class, null);
		TestSupport.type(change, R.id.et_oldPwd, "abc123");
		TestSupport.type(change, R.id.et_newPwd, "abc456");
		TestSupport.type(change, R.id.et_newPwdAgain, "abc456");
		TestSupport.click(change, R.id.bt_submit);
		TestSupport.settle();

		assertEquals("登录已失效,请重新登录", TestSupport.lastToast());
		Dialog reset = ShadowDialog.getLatestDialog();
		assertTrue(reset instanceof ResetLoginDialog && reset.isShowing());
		assertFalse(ExpandShareUtil.getLoginStatus(change));
		assertEquals("", ExpandShareUtil.getUserName(change));
		// The JPush alias is also cleared to an empty string.
		assertEquals("", cn.jpush.android.api.JPushInterface.alias);

		reset.findViewById(R.id.dialog_button_ok).performClick();
		// Confirming the reset dialog starts LoginActivity.
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
