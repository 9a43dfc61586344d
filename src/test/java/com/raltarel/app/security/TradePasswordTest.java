/*
 * Covers the trade password from both ends. The safe centre sets it through the bank-binding
 * screens and changes it through UpBusPwdActivity, and the sell screen's trade dialog must then
 * accept only the current password. setUp logs in and passes the real-name check with ID first,
 * because the change form compares its ID number with that verified identity. The sell screen is
 * given funds on BackendServer and opened with a sellable amount, so that a one-gram sale reaches
 * the dialog.
 */
package com.raltarel.app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.BindBankThreeActivity;
import com.raltarel.app.activity.BindBankTwoActivity;
import com.raltarel.app.activity.BuySuccessActivity;
import com.raltarel.app.activity.SellGoldActivity;
import com.raltarel.app.activity.TrueNameActivity;
import com.raltarel.app.activity.UpBusPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** The trade password: set and changed from the safe centre, asked for by the trade dialog. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {
	static final String PHONE = "13800000101";
	/**
	 * A valid ID number with an X check character; it is verified in setUp, and the change form
	 * must repeat it.
	 */
	static final String ID = "11010519491231002X";

	@Before
	public void setUp() {
		TestSupport.freshServer();
		TestSupport.login(PHONE, "abc123");
		Activity realName = TestSupport.start(TrueNameActivity.class, null);
		TestSupport.type(realName, R.id.et_trueName, "张三");
		TestSupport.type(realName, R.id.et_nameNumber, ID);
		TestSupport.click(realName, R.id.bt_validate);
		// The real-name screen closes only after the check succeeds, so waiting for it to finish
		// ensures the identity is stored before any test runs.
		TestSupport.waitFor(realName::isFinishing);
	}

	/**
	 * Peeks without consuming and returns the next started class name or null, so waitFor can poll
	 * it many times.
	 */
	private static String started(Activity a) {
		Intent next = shadowOf(a).peekNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The trade dialog of a sale of one gram, the password typed and confirmed. */
	private static Dialog sell(Activity sell, String password) {
		TestSupport.type(sell, R.id.et_sellGrams, "1");
		TestSupport.click(sell, R.id.bt_sellGold);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_transPwd)).setText(password);
		// The dialog is returned so that a caller can type a new password into the same dialog
		// after a refusal.
		dialog.findViewById(R.id.bt_transOk).performClick();
		TestSupport.settle();
		return dialog;
	}

	private static Activity sellScreen() {
		// The backend holds the funds, and the extras mirror them: 5.0000 can be sold, and sell
		// later asks for 1 gram.
		BackendServer.fund(PHONE, 5, 0);
		return TestSupport.start(SellGoldActivity.class, new Intent(RuntimeEnvironment.getApplication(), SellGoldActivity.class)
				.putExtra("can_sell_amount", "5.0000").putExtra("proType", "1"));
	}

	/** Fills the change form: ID number, SMS code, new password twice, and submits it. */
	private static void change(Activity up, String id, String code, String pwd, String again) {
		TestSupport.type(up, R.id.et_idCard, id);
		TestSupport.type(up, R.id.et_validate, code);
		TestSupport.type(up, R.id.et_newPwd, pwd);
		TestSupport.type(up, R.id.et_newPwdAgain, again);
		TestSupport.click(up, R.id.bt_submit);
	}

	@Test
	public void setAndChangeFromSafeCentreThenOnlyTheNewOneTrades() {
		Activity safe = GestureTest.safeCenter();
		TestSupport.click(safe, R.id.rl_bandCard);
		// Without a trade password, the safe centre's bank row prompts for one and opens
		// BindBankTwoActivity.
		assertEquals("请设置交易密码", TestSupport.lastToast());
		Activity set = TestSupport.follow(safe);
		assertTrue(set instanceof BindBankTwoActivity);
		TestSupport.type(set, R.id.tv_xpassword, "trade88");
		TestSupport.click(set, R.id.bt_next);
		// The start of BindBankThreeActivity is the sign that the password was accepted.
		TestSupport.waitFor(() -> BindBankThreeActivity.class.getName().equals(started(set)));

		TestSupport.click(safe, R.id.rl_businessPwd);
		Activity up = TestSupport.follow(safe);
		// Masking keeps the first three and last four digits, so 13800000101 becomes 138****0101;
		// the toast names the same last four.
		assertEquals("138****0101", ((TextView) up.findViewById(R.id.tv_phone)).getText().toString());
		TestSupport.click(up, R.id.tv_getValidate);
		assertEquals("验证码已发送至尾号0101的手机", TestSupport.lastToast());
		// The ID matches the verified one, and 123456 is the code the backend accepts, as the
		// other test's refusal of 654321 shows.
		change(up, ID, "123456", "trade99", "trade99");
		TestSupport.waitFor(up::isFinishing);
		assertEquals("交易密码修改成功", TestSupport.lastToast());

		Activity sell = sellScreen();
		Dialog dialog = sell(sell, "trade88");
		assertEquals("交易密码错误", TestSupport.lastToast());
		assertNotEquals(BuySuccessActivity.class.getName(), started(sell));
		((TextView) dialog.findViewById(R.id.et_transPwd)).setText("trade99");
		dialog.findViewById(R.id.bt_transOk).performClick();
		TestSupport.waitFor(() -> BuySuccessActivity.class.getName().equals(started(sell)));
	}

	@Test
	public void tradeDialogRefusesEmptyAndLeadsToChangeWhichChecksItsForm() {
		Activity sell = sellScreen();
		// A single space is refused like an empty field, so the input is trimmed before the check.
		Dialog dialog = sell(sell, " ");
		assertEquals("交易密码不能为空", TestSupport.lastToast());
		dialog.findViewById(R.id.tv_forgetPwd).performClick();
		Activity up = TestSupport.follow(sell);
		assertTrue(up instanceof UpBusPwdActivity);

		// Each call changes one field of an otherwise valid form, so each toast tests a single
		// rule; this ID number fails only its check digit.
		change(up, "110105194912310021", "123456", "trade99", "trade99");
		assertEquals("身份证号码格式不对", TestSupport.lastToast());
		change(up, ID, "123456", "trade99", "trade98");
		assertEquals("两次密码不一致", TestSupport.lastToast());
		change(up, ID, "123456", "tradexx", "tradexx");
		assertEquals("密码太弱，需使用数字+字母组合且长度≥6位。", TestSupport.lastToast());
		// the stand-in checks the ID number against the real name and the SMS code
		change(up, "110105200002290013", "123456", "trade99", "trade99");
		assertEquals("身份证号码与实名信息不符", TestSupport.lastToast());
		// 654321 differs from the accepted 123456, so the backend refuses the SMS code.
		change(up, ID, "654321", "trade99", "trade99");
		assertEquals("短信验证码错误", TestSupport.lastToast());
		// The form stays open after every refusal.
		assertFalse(up.isFinishing());
	}
}
