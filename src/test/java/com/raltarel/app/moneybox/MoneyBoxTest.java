/*
 * Robolectric tests of the money box: binding a card in three screens with a first top-up, then
 * top-ups, withdrawals and their records, refused inputs, withdrawing to a card that is not bound,
 * unbinding, and the earnings screens. Each test begins with TestSupport.freshServer. openMoneyBox
 * logs in and opens the box, toStepThree and bind carry a new user through real name, trade
 * password, card and SMS code, and balanceShows waits for the balance text. Dialogs are found by
 * class through dialog, because a loading dialog can be the latest one shown.
 */
package com.raltarel.app.moneybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.AllSuccessActivity;
import com.raltarel.app.activity.BindBankActivity;
import com.raltarel.app.activity.BindBankThreeActivity;
import com.raltarel.app.activity.BindBankTwoActivity;
import com.raltarel.app.activity.GainForMoneyBoxActivity;
import com.raltarel.app.activity.GainPerSevenDayDetailActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.LiveGainPerYear;
import com.raltarel.app.activity.MoneyBoxActivity;
import com.raltarel.app.activity.SafeCenterActivity;
import com.raltarel.app.activity.SwitchOutForSelectBankUnbundCard;
import com.raltarel.app.activity.TransFromBankActivity;
import com.raltarel.app.activity.TransProcessActivity;
import com.raltarel.app.activity.TransToBankActivity;
import com.raltarel.app.widget.BankListNewDialog;
import com.raltarel.app.widget.BindCardBankListNewDialog;
import com.raltarel.app.widget.BindCardDialog;
import com.raltarel.app.widget.ClearCardMegDialog;
import com.raltarel.app.widget.ValidateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyBoxTest {
	/**
	 * The login, the bank phone typed in step three and the account that BackendServer.fund
	 * credits.
	 */
	private static final String PHONE = "13800000001";
	/**
	 * Accepted as a card number by the bind and withdrawal screens; its last four digits, 7894,
	 * appear as the card tail.
	 */
	private static final String CARD = "6222021234567894";

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** Home screen, "me" tab, money box row: the way a user opens the money box. */
	private static MoneyBoxActivity openMoneyBox() {
		// Logs in on every call, so each test using it acts as PHONE.
		TestSupport.login(PHONE, "abc123");
		IndexActivity index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, R.id.r_menu_2);
		TestSupport.click(index, R.id.rl_totalBalance);
		// rl_totalBalance under tab r_menu_2 opens the money box; the cast fails if a different
		// screen starts.
		return (MoneyBoxActivity) TestSupport.follow(index);
	}

	/** From the money box's "转入" as a new user: real name, trade password, up to step three. */
	private static Activity toStepThree(MoneyBoxActivity box) {
		// With no card bound, 转入 starts the bind flow at BindBankActivity.
		TestSupport.click(box, R.id.tv_switchIn);
		Activity one = TestSupport.follow(box);
		assertTrue(one instanceof BindBankActivity);
		TestSupport.type(one, R.id.tv_trueName, "张三");
		TestSupport.type(one, R.id.tv_nameNumber, "11010119900307803X");
		TestSupport.click(one, R.id.bt_bandCard);
		Activity two = TestSupport.follow(one);
		assertTrue(two instanceof BindBankTwoActivity);
		// the password starts hidden; the eye shows it
		TestSupport.click(two, R.id.iv_showPassword);
		assertFalse(((EditText) two.findViewById(R.id.tv_xpassword)).getTransformationMethod() instanceof PasswordTransformationMethod);
		TestSupport.type(two, R.id.tv_xpassword, "pay123");
		TestSupport.click(two, R.id.bt_next);
		Activity three = TestSupport.follow(two);
		assertTrue(three instanceof BindBankThreeActivity);
		TestSupport.click(three, R.id.rl_selectCard);
		// Item 1, the second bank in the list, is the one step three then shows as chosen.
		shadowOf((ListView) dialog(BindCardBankListNewDialog.class).findViewById(R.id.lv_bankList)).performItemClick(1);
		return three;
	}

	/** Step three: card, bank phone, first top up, trade password, then the SMS code. */
	private static Activity bind(Activity three, String card, String money) {
		TestSupport.type(three, R.id.et_bindCard, card);
		TestSupport.type(three, R.id.et_bankPhone, PHONE);
		TestSupport.type(three, R.id.et_transMoney, money);
		TestSupport.type(three, R.id.et_passWord, "pay123");
		TestSupport.click(three, R.id.bt_bandCard);
		// The SMS dialog comes up only after a request answers, and may sit under a loading
		// dialog.
		TestSupport.waitFor(() -> dialog(ValidateDialog.class) != null);
		Dialog sms = dialog(ValidateDialog.class);
		((TextView) sms.findViewById(R.id.et_validateCode)).setText("123456");
		sms.findViewById(R.id.bt_validateCommit).performClick();
		// the screen polls the user info every 2 s until the card shows as bound
		for (int i = 0; i < 3 && shadowOf(three).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			TestSupport.settle();
		}
		// Follows the started screen, which the tests expect to be the success screen when binding
		// worked.
		return TestSupport.follow(three);
	}

	/** The last shown dialog of that class (the loading dialog may come up after it). */
	private static Dialog dialog(Class<? extends Dialog> cls) {
		// Walks every shown dialog in order and keeps the last match, or returns null if no dialog
		// of that class was shown.
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			found = cls.isInstance(d) ? d : found;
		}
		return found;
	}

	private static void balanceShows(MoneyBoxActivity box, String value) {
		TextView tv = (TextView) box.findViewById(R.id.tv_moneyBoxValue);
		// Waits for an exact string, so amounts must be given with two decimals, for example
		// 500.00.
		TestSupport.waitFor(() -> value.equals(tv.getText().toString()));
	}

	private static String shown(Activity a) {
		// All texts of the window as one List.toString, for contains checks and failure messages.
		return TestSupport.texts(a.getWindow().getDecorView()).toString();
	}

	/** Every row of the visible lists, laid out or not. */
	private static String rows(android.view.View v) {
		StringBuilder out = new StringBuilder();
		// A view that is not VISIBLE is skipped with its children, so a hidden tab's list adds
		// nothing; a ListView adds every adapter row, on screen or not; other leaves add no text.
		if (v.getVisibility() == android.view.View.VISIBLE && v instanceof ListView) {
			ListView lv = (ListView) v;
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				// Each row appends as one bracketed list, so output reads like [转出,  - 150.00,
				// 成功...].
				out.append(TestSupport.texts(lv.getAdapter().getView(i, null, lv)));
			}
		} else if (v.getVisibility() == android.view.View.VISIBLE && v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.append(rows(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out.toString();
	}

	@Test
	public void bindingACardTopsUpTheMoneyBox() {
		MoneyBoxActivity box = openMoneyBox();
		Activity three = toStepThree(box);
		// The bank picked in toStepThree and the 1 to 50000 top-up range are shown before anything
		// is bound.
		assertEquals("中国建设银行", ((TextView) three.findViewById(R.id.tv_selectCard)).getText().toString());
		assertEquals("最少1元,最多50000元", ((TextView) three.findViewById(R.id.et_transMoney)).getHint().toString());
		Activity done = bind(three, CARD, "500");
		assertTrue(done instanceof AllSuccessActivity);
		// The success screen groups the card number in fours: 6222021234567894 becomes 6222 0212
		// 3456 7894.
		assertTrue(shown(done).contains("6222 0212 3456 7894"));
		// A new MoneyBoxActivity shows the balance the first top-up left.
		balanceShows(TestSupport.start(MoneyBoxActivity.class, null), "500.00");
	}

	@Test
	public void topUpAndWithdrawUseTheBoundCardAndAreListed() {
		MoneyBoxActivity box = openMoneyBox();
		bind(toStepThree(box), CARD, "500");
		box = TestSupport.start(MoneyBoxActivity.class, null);
		balanceShows(box, "500.00");

		TestSupport.click(box, R.id.tv_switchIn);
		Activity in = TestSupport.follow(box);
		assertTrue(in instanceof TransFromBankActivity);
		// Top-up goes through the bound card, shown by its last four digits.
		assertTrue(shown(in).contains("中国建设银行(尾号7894)"));
		TestSupport.type(in, R.id.et_amount, "200");
		TestSupport.type(in, R.id.et_pwd, "pay123");
		TestSupport.click(in, R.id.bt_confirm);
		Activity done = TestSupport.follow(in);
		assertTrue(done instanceof TransProcessActivity);
		assertTrue(shown(done).contains("申请转入金额200.00元"));
		TestSupport.click(done, R.id.bt_confirm);
		// Confirming the result screen also finishes the top-up screen.
		assertTrue(in.isFinishing());
		// 500 plus 200 makes 700.00 on the money box that stayed open.
		balanceShows(box, "700.00");

		TestSupport.click(box, R.id.tv_switchOut);
		Activity out = TestSupport.follow(box);
		assertTrue(out instanceof TransToBankActivity);
		assertTrue(shown(out).contains("中国建设银行(7894)"));
		// The SMS code is requested before the form is filled in.
		TestSupport.click(out, R.id.tv_get_validate_code);
		TestSupport.type(out, R.id.et_amount, "150");
		TestSupport.type(out, R.id.et_validate, "123456");
		TestSupport.type(out, R.id.et_pwd, "pay123");
		TestSupport.click(out, R.id.bt_confirm);
		done = TestSupport.follow(out);
		assertTrue(shown(done).contains("申请转出150元"));
		TestSupport.click(done, R.id.bt_confirm);
		// 700 less 150 leaves 550.00.
		balanceShows(box, "550.00");

		TestSupport.click(box, R.id.rl_moneyBox);
		Activity records = TestSupport.follow(box);
		assertTrue(records instanceof GainForMoneyBoxActivity);
		android.view.View page = records.getWindow().getDecorView();
		String tab = rows(page);
		// The default records tab lists both top-ups and no withdrawal.
		assertTrue(tab, tab.contains(" + 200.00") && tab.contains(" + 500.00") && !tab.contains("150"));
		TestSupport.click(records, R.id.bt_swithcOut);
		// The withdrawal tab's first row is the 150 withdrawal, marked successful.
		assertTrue(rows(page).startsWith("[转出,  - 150.00, 成功"));
		TestSupport.click(records, R.id.bt_all);
		tab = rows(page);
		assertTrue(tab, tab.contains(" - 150.00") && tab.contains(" + 200.00") && tab.contains(" + 500.00"));
	}

	@Test
	public void refusesBadCardNumberAndAmountsOverTheBalanceOrLimit() {
		MoneyBoxActivity box = openMoneyBox();
		Activity three = toStepThree(box);
		// This number is refused with a toast and no SMS dialog comes up.
		TestSupport.type(three, R.id.et_bindCard, "6222021234567890");
		TestSupport.click(three, R.id.bt_bandCard);
		assertEquals("卡号输入有误，请您仔细确认", TestSupport.lastToast());
		assertNull(dialog(ValidateDialog.class));
		bind(three, CARD, "100");

		box = TestSupport.start(MoneyBoxActivity.class, null);
		balanceShows(box, "100.00");
		TestSupport.click(box, R.id.tv_switchOut);
		Activity out = TestSupport.follow(box);
		// 100.01 is one cent over the 100.00 balance, so the amount is refused.
		TestSupport.type(out, R.id.et_amount, "100.01");
		TestSupport.type(out, R.id.et_validate, "123456");
		TestSupport.type(out, R.id.et_pwd, "pay123");
		TestSupport.click(out, R.id.bt_confirm);
		assertEquals("转出金额多于余额", TestSupport.lastToast());
		assertNull(shadowOf(out).getNextStartedActivity());

		TestSupport.click(box, R.id.tv_switchIn);
		Activity in = TestSupport.follow(box);
		// 50001 is just over the 50000 limit given in the hint.
		TestSupport.type(in, R.id.et_amount, "50001");
		TestSupport.type(in, R.id.et_pwd, "pay123");
		TestSupport.click(in, R.id.bt_confirm);
		assertEquals("转入金额须在1元到50000元之间", TestSupport.lastToast());
		assertNull(shadowOf(in).getNextStartedActivity());
		TestSupport.type(in, R.id.et_amount, "10");
		// A wrong trade password is refused and no screen starts.
		TestSupport.type(in, R.id.et_pwd, "wrong1");
		TestSupport.click(in, R.id.bt_confirm);
		assertEquals("交易密码错误", TestSupport.lastToast());
		assertNull(shadowOf(in).getNextStartedActivity());
		// None of the refused attempts changed the balance.
		balanceShows(TestSupport.start(MoneyBoxActivity.class, null), "100.00");
	}

	/** Without a bound card, money goes out to a card typed in, which is offered again next time. */
	@Test
	public void withdrawsToAnUnboundCardThenOffersItAgain() {
		MoneyBoxActivity box = openMoneyBox();
		// Leaves the bind flow at step three, so real name and trade password are set but no card
		// is bound.
		toStepThree(box).finish();
		// Funds the money box with 27.5 while no card is bound.
		BackendServer.fund(PHONE, 0, 27.5);
		box = TestSupport.start(MoneyBoxActivity.class, null);
		balanceShows(box, "27.50");

		TestSupport.click(box, R.id.tv_switchOut);
		Activity out = TestSupport.follow(box);
		// With no earlier card, ll_normal_bank opens the bank list dialog, where item 0 is picked.
		TestSupport.click(out, R.id.ll_normal_bank);
		shadowOf((ListView) dialog(BankListNewDialog.class).findViewById(R.id.lv_bankList)).performItemClick(0);
		assertTrue(shown(out).contains("中国工商银行"));
		// Fields ending in _not_bind belong to the form for an unbound card.
		TestSupport.type(out, R.id.et_bank_no, "6222021234567890");
		TestSupport.type(out, R.id.et_amount_not_bind, "20");
		TestSupport.type(out, R.id.et_validate_not_bind, "123456");
		TestSupport.type(out, R.id.et_pwd_not_bind, "pay123");
		TestSupport.click(out, R.id.bt_confirm);
		assertEquals("卡号输入有误，请您仔细确认", TestSupport.lastToast());
		TestSupport.type(out, R.id.et_bank_no, CARD);
		TestSupport.click(out, R.id.bt_confirm);
		// Accepted with CARD; the next withdrawal offers this card again.
		assertTrue(shown(TestSupport.follow(out)).contains("申请转出20元"));

		// A new withdrawal screen now shows the card used last time.
		out = TestSupport.startIntent(new Intent(box, TransToBankActivity.class));
		assertTrue(shown(out).contains("中国工商银行(7894)"));
		TestSupport.click(out, R.id.ll_normal_bank);
		// With an earlier card, ll_normal_bank starts SwitchOutForSelectBankUnbundCard for a
		// result instead of the dialog.
		Intent pick = shadowOf(out).getNextStartedActivity();
		Activity cards = TestSupport.startIntent(pick);
		assertTrue(cards instanceof SwitchOutForSelectBankUnbundCard);
		assertTrue(shown(cards).contains("（尾号7894)"));
		shadowOf((ListView) cards.findViewById(R.id.lv_bankList)).performItemClick(0);
		assertTrue(cards.isFinishing());
		// Robolectric does not pass the result back by itself, so the finished screen's result
		// code and Intent are handed to out.
		shadowOf(out).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		TestSupport.type(out, R.id.et_amount, "5");
		TestSupport.type(out, R.id.et_validate, "123456");
		TestSupport.type(out, R.id.et_pwd, "pay123");
		TestSupport.click(out, R.id.bt_confirm);
		assertTrue(shown(TestSupport.follow(out)).contains("申请转出5元"));
		// 27.50 less 20 and 5 leaves 2.50.
		balanceShows(TestSupport.start(MoneyBoxActivity.class, null), "2.50");
	}

	/** The safe center unbinds the card only once the money box is empty. */
	@Test
	public void unbindsTheCardOnlyWhenTheMoneyBoxIsEmpty() {
		MoneyBoxActivity box = openMoneyBox();
		bind(toStepThree(box), CARD, "1");
		Activity safe = TestSupport.start(SafeCenterActivity.class, null);
		assertEquals("中国建设银行(尾号7894)", ((TextView) safe.findViewById(R.id.tv_card)).getText().toString());
		TestSupport.click(safe, R.id.rl_bandCard);
		// With 1 still in the box, the card row brings up ClearCardMegDialog and not the unbind
		// dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ClearCardMegDialog);
		assertNull(dialog(BindCardDialog.class));

		Activity out = TestSupport.startIntent(new Intent(box, TransToBankActivity.class));
		// tv_all fills in the whole balance, so the request is for 1.00.
		TestSupport.click(out, R.id.tv_all);
		TestSupport.type(out, R.id.et_validate, "123456");
		TestSupport.type(out, R.id.et_pwd, "pay123");
		TestSupport.click(out, R.id.bt_confirm);
		assertTrue(shown(TestSupport.follow(out)).contains("申请转出1.00元"));

		safe = TestSupport.start(SafeCenterActivity.class, null);
		TestSupport.click(safe, R.id.rl_bandCard);
		Dialog unbind = dialog(BindCardDialog.class);
		((TextView) unbind.findViewById(R.id.et_transPwd)).setText("wrong1");
		// A wrong trade password leaves the unbind dialog open.
		unbind.findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.settle();
		assertTrue(unbind.isShowing());
		((TextView) unbind.findViewById(R.id.et_transPwd)).setText("pay123");
		unbind.findViewById(R.id.dialog_button_ok).performClick();
		// The right one closes it once the request answers, and the card row then offers to bind
		// again.
		TestSupport.waitFor(() -> !unbind.isShowing());
		TestSupport.settle();
		assertEquals("解绑成功", TestSupport.lastToast());
		assertEquals("去绑卡", ((TextView) safe.findViewById(R.id.tv_card)).getText().toString());

		TestSupport.click(box, R.id.tv_switchIn);
		// With no card bound, 转入 shows a dialog saying top-up needs a bound card.
		assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("APP只能通过绑定银行卡为存钱罐充值"));
	}

	@Test
	public void earningsScreensShowTheYields() {
		MoneyBoxActivity box = openMoneyBox();
		// rl_gainForTenThousand opens the seven-day yield screen; its first text after the
		// pull-to-refresh header must be a percentage.
		TestSupport.click(box, R.id.rl_gainForTenThousand);
		Activity seven = TestSupport.follow(box);
		assertTrue(seven instanceof GainPerSevenDayDetailActivity);
		List<String> rows = TestSupport.texts(seven.getWindow().getDecorView());
		assertTrue(rows.toString(), rows.contains("近一月平均收益率(%)") && rows.get(rows.indexOf("下拉刷新") + 1).endsWith("%"));
		// The ten-thousand button switches the heading to average earnings per ten thousand.
		TestSupport.click(seven, R.id.bt_tenThousand);
		rows = TestSupport.texts(seven.getWindow().getDecorView());
		assertTrue(rows.toString(), rows.contains("近一月平均万份收益(元)"));

		Activity live = TestSupport.startIntent(new Intent(box, LiveGainPerYear.class).putExtra("position", "Gold"));
		// 30 days tapped before the 7-day answer came back: that answer must not draw as 30 days
		live.findViewById(R.id.tv_sevenDay).performClick();
		TestSupport.click(live, R.id.tv_thirtyDay);
		TestSupport.click(live, R.id.bt_gain_jindou_per_hundred_gram);
		// The screen must still be open after both replies and the switch to the gold bean yield.
		assertFalse(live.isFinishing());
	}
}
