/*
 * Robolectric tests of selling live gold. As grams are typed, the sell screen shows the price, the
 * most that can be sold, the fee and the proceeds. A password dialog then confirms the sale, and
 * the success screen leads to the order detail. Every test starts from a fresh backend with a user
 * who has a trade password, 2 g of live gold and an empty money box. The user is set up through
 * BuyGoldTest's helper, and sales are confirmed with BuyGoldTest's trade password.
 */
package com.raltarel.app.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.BindBankActivity;
import com.raltarel.app.activity.BuySuccessActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.OrderDetailActivity;
import com.raltarel.app.activity.SellGoldActivity;
import com.raltarel.app.activity.SimpProDetActivity;
import com.raltarel.app.widget.GoldPriceChangeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SellGoldTest {
	static final String PHONE = "13800000022";

	@Before
	public void setUp() {
		TestSupport.freshServer();
		TestSupport.login(PHONE, "abc123");
		BuyGoldTest.realNameAndTradePassword(TestSupport.start(BindBankActivity.class, null));
		// 2 g and no money: the sell limit reads 2.0000 g, and after a sale the balance equals the
		// proceeds exactly.
		BackendServer.fund(PHONE, 2, 0);
	}

	private static Activity sellScreen() {
		// Starts the sell screen directly, giving it the 2.0000 g limit as an extra instead of
		// reading it from the assets tab.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SellGoldActivity.class).putExtra("obj_id", "8001")
				.putExtra("proType", "0").putExtra("can_sell_amount", "2.0000");
		return TestSupport.start(SellGoldActivity.class, i);
	}

	/** Types the grams, taps sell and confirms with the trade password. */
	private static void sell(Activity sell, String grams, String password) {
		TestSupport.type(sell, R.id.et_sellGrams, grams);
		TestSupport.click(sell, R.id.bt_sellGold);
		// The sell tap opens the password dialog, taken here as the latest shown dialog.
		Dialog pwd = ShadowDialog.getLatestDialog();
		((TextView) pwd.findViewById(R.id.et_transPwd)).setText(password);
		pwd.findViewById(R.id.bt_transOk).performClick();
		TestSupport.settle();
	}

	/**
	 * Checks the success screen's title, moves on to the order detail and returns all text on it
	 * for membership checks.
	 */
	private static List<String> orderShownAfter(Activity sell) {
		Activity done = TestSupport.follow(sell);
		assertTrue(done instanceof BuySuccessActivity);
		assertEquals("卖出成功", TestSupport.text(done, R.id.tv_title));
		TestSupport.click(done, R.id.bt_finish);
		Activity detail = TestSupport.follow(done);
		assertTrue(detail instanceof OrderDetailActivity);
		return TestSupport.texts(detail.getWindow().getDecorView());
	}

	@Test
	public void sellsFromAssetsTabAndMoneyReachesBalance() {
		Activity index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, R.id.r_menu_2);
		TestSupport.click(index, R.id.btn_sell);
		Activity sell = TestSupport.follow(index);
		assertEquals("最新金价：275.36元/克", TestSupport.text(sell, R.id.tv_userName));
		assertEquals("最多可卖出2.0000克", ((TextView) sell.findViewById(R.id.et_sellGrams)).getHint().toString());
		// 1.5 g × 275.36 = 413.04 yuan; the fee is 0.15% of that, 0.61956, shown as 0.62, and
		// 413.04 - 0.62 = 412.42 is both the proceeds and the new balance.
		TestSupport.type(sell, R.id.et_sellGrams, "1.5");
		assertEquals("0.62元", TestSupport.text(sell, R.id.et_SXF));
		assertEquals("412.42元", TestSupport.text(sell, R.id.et_sellMeony));
		sell(sell, "1.5", BuyGoldTest.PWD);
		assertTrue(orderShownAfter(sell).containsAll(List.of("卖金", "275.36元/克", "1.5000克", "卖出金额", "412.42元", "手续费", "0.62元")));

		// the stand-in took 1.5 g and paid 1.5 × 275.36 less the 0.62 fee into the balance
		Activity buy = BuyGoldTest.homeBuy(index);
		assertEquals("余额412.42元", ((TextView) buy.findViewById(R.id.et_buyMoney)).getHint().toString());
		Intent live = new Intent(RuntimeEnvironment.getApplication(), SimpProDetActivity.class).putExtra("obj_id", "8001");
		// 2 - 1.5 = 0.5 g left in the live product.
		assertEquals("0.5000", TestSupport.text(TestSupport.start(SimpProDetActivity.class, live), R.id.tv_total));
	}

	@Test
	public void priceMoveAsksAgainAndSellsAtNewPrice() {
		Activity sell = sellScreen();
		// The price changes after the sell screen has loaded, so confirming the password brings up
		// the price-change dialog.
		BackendServer.setGoldPrice(305.10);
		sell(sell, "0.9", BuyGoldTest.PWD);
		// The password dialog has also been shown by now, so the loop keeps the last
		// GoldPriceChangeDialog among all shown dialogs instead of taking the latest one.
		Dialog moved = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			moved = d instanceof GoldPriceChangeDialog ? d : moved;
		}
		assertEquals("305.10元/克", ((TextView) moved.findViewById(R.id.tv_currentGoldPrice)).getText().toString());
		moved.findViewById(R.id.dialog_button_pay).performClick();
		// The sale completes only after the dialog's confirm, so the test waits for the next
		// started activity.
		TestSupport.waitFor(() -> shadowOf(sell).peekNextStartedActivity() != null);
		// 0.9 × 305.10 = 274.59 cut to cents; the fee 0.411885 rounded up to 0.42, as the sell screen does
		assertTrue(orderShownAfter(sell).containsAll(List.of("305.10元/克", "0.9000克", "274.17元", "0.42元")));
	}

	/**
	 * Runs in order on one screen: empty, zero, more than the 2 g held, then a wrong trade
	 * password; none of them may start an activity.
	 */
	@Test
	public void refusesEmptyZeroMoreThanHeldAndWrongPassword() {
		Activity sell = sellScreen();
		TestSupport.click(sell, R.id.bt_sellGold);
		assertEquals("克数不能为空", TestSupport.lastToast());
		TestSupport.type(sell, R.id.et_sellGrams, "0");
		TestSupport.click(sell, R.id.bt_sellGold);
		// 0 is under the 0.0001 g minimum named in the toast.
		assertEquals("您出售的黄金克数必须高于0.0001克", TestSupport.lastToast());
		TestSupport.type(sell, R.id.et_sellGrams, "2.5");
		TestSupport.click(sell, R.id.bt_sellGold);
		assertEquals("您最多可出售的黄金克数为2.0000克", TestSupport.lastToast());
		// A valid amount reaches the password dialog, and the wrong password is refused with a
		// toast and no success screen.
		sell(sell, "1", "wrong1");
		assertEquals("交易密码错误", TestSupport.lastToast());
		assertNull(shadowOf(sell).peekNextStartedActivity());
	}
}
