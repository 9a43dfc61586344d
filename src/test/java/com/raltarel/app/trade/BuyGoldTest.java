/*
 * Robolectric tests that drive the buy flow screen by screen against a backend that is reset
 * before each test. The home or product tab opens the buy screen, where the typed amount fills in
 * the grams. The pay screen then applies or drops a red packet and takes the trade password, and
 * the success screen leads to the order detail. Shared helpers walk a new user through real name
 * and trade password, open the buy screen from home, or start it directly with the extras the home
 * screen would pass. The asserted figures all rest on a gold price of 275.36 per gram, and the
 * sell and term tests reuse these helpers and the trade password.
 */
package com.raltarel.app.trade;

import static com.raltarel.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.BindBankActivity;
import com.raltarel.app.activity.BuyGoldActivity;
import com.raltarel.app.activity.BuySuccessActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.OrderDetailActivity;
import com.raltarel.app.activity.PayGoldActivity;
import com.raltarel.app.activity.ProDetailActivityNew;
import com.raltarel.app.activity.ProDetailDeActivity;
import com.raltarel.app.activity.SimpProDetActivity;
import com.raltarel.app.activity.SimpProDieActivity;
import com.raltarel.app.activity.SimpProDieSeriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BuyGoldTest {
	/**
	 * Account every test here logs into; TermEndTest logs into the same one.
	 */
	static final String PHONE = "13800000021";
	/**
	 * Trade password that realNameAndTradePassword sets and that every pay screen is given, here
	 * and in the sell and term tests.
	 */
	static final String PWD = "trade88";

	/**
	 * Each test starts on an empty backend with this user logged in, so balances, holdings and red
	 * packets never carry over from one test to the next.
	 */
	@Before
	public void setUp() {
		TestSupport.freshServer();
		TestSupport.login(PHONE, "abc123");
	}

	/** Real name, then the trade password, on the screens the app sends a new user to. */
	static void realNameAndTradePassword(Activity one) {
		// The given activity must be the real-name screen; the tap on bt_bandCard opens the trade
		// password screen that follow returns.
		TestSupport.type(one, R.id.tv_trueName, "张三");
		TestSupport.type(one, R.id.tv_nameNumber, "11010119900307803X");
		TestSupport.click(one, R.id.bt_bandCard);
		Activity two = TestSupport.follow(one);
		TestSupport.type(two, R.id.tv_xpassword, PWD);
		// Saving the password starts the next setup screen; the helper only follows it and drops
		// the result, so callers carry on from their own activity.
		TestSupport.click(two, R.id.bt_next);
		TestSupport.follow(two); // card binding, which these buyers skip
	}

	/**
	 * Taps the home tab and its buy entry and returns what that starts: the real-name screen for a
	 * user with no trade password yet, and the live product's buy screen once one is set, as the
	 * first test shows by calling this twice.
	 */
	static Activity homeBuy(Activity index) {
		try {
			Thread.sleep(550); // the home button drops a second tap within 500 ms
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		TestSupport.click(index, R.id.r_menu_0);
		TestSupport.click(index, R.id.tv_goBuy);
		return TestSupport.follow(index);
	}

	/**
	 * All text in the activity's window, for membership checks on values that have no single view
	 * id.
	 */
	private static List<String> texts(Activity a) {
		return TestSupport.texts(a.getWindow().getDecorView());
	}

	/** The live product's buy screen as the home screen opens it for an unbound user. */
	private static Activity buyScreen(String balance) {
		// Starts the buy screen directly with the extras for product 8001 and no bound card; tests
		// that do no funding still see this balance on the pay screen.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BuyGoldActivity.class).putExtra("obj_id", "8001")
				.putExtra("proType", "0").putExtra("proName", "金生宝活期").putExtra("bandCard", "false")
				.putExtra("balance", balance).putExtra("last_pay_method", "bank");
		return TestSupport.start(BuyGoldActivity.class, i);
	}

	/**
	 * Types the trade password, confirms payment and returns the screen the payment opened, the
	 * success screen when the order went through.
	 */
	private static Activity pay(Activity pay) {
		TestSupport.type(pay, R.id.et_transPwd, PWD);
		TestSupport.click(pay, R.id.bt_buyGold);
		return TestSupport.follow(pay);
	}

	/** Opens the packet dialog on the pay screen and picks the first packet, or the last row (no packet). */
	private static void pickPacket(Activity pay, boolean use) {
		TestSupport.click(pay, R.id.rl_goldRedPacket);
		ListView packets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_packageList);
		// The last row of the packet list stands for no packet, so its index is the row count less
		// one.
		shadowOf(packets).performItemClick(use ? 0 : packets.getCount() - 1);
	}

	/**
	 * Full path from home: the first homeBuy lands on real-name setup, the second, after funding,
	 * on the buy screen with 1000.00 as the amount hint.
	 */
	@Test
	public void buysFromHomeWithRedPacketAndOrderShows() {
		Activity index = TestSupport.start(IndexActivity.class, null);
		realNameAndTradePassword(homeBuy(index));
		BackendServer.fund(PHONE, 0, 1000);
		Activity buy = homeBuy(index);
		assertEquals("余额1000.00元", ((TextView) buy.findViewById(R.id.et_buyMoney)).getHint().toString());
		TestSupport.type(buy, R.id.et_buyMoney, "200");
		// 200 / 275.36 = 0.726322 g, cut to four places.
		assertEquals("0.7263", text(buy, R.id.et_buyGrams));
		TestSupport.click(buy, R.id.bt_buyGold);

		Activity pay = TestSupport.follow(buy);
		assertTrue(pay instanceof PayGoldActivity);
		// The pay screen picks the first packet by itself, and its 5 yuan brings the 200 order
		// down to 195 to pay.
		assertEquals("新手黄金红包", text(pay, R.id.tv_usedPackagesName));
		assertEquals("195.00元", text(pay, R.id.tv_payMoney));
		// With 1000 in the money box the pay row shows the balance, not the shortfall text the
		// over-balance test sees.
		assertEquals("存钱罐(1000.00元)", text(pay, R.id.tv_paybybank));
		Activity done = pay(pay);
		assertTrue(done instanceof BuySuccessActivity);
		TestSupport.click(done, R.id.bt_finish);
		Activity detail = TestSupport.follow(done);
		assertTrue(detail instanceof OrderDetailActivity);
		assertTrue(texts(detail).containsAll(List.of("买金", "275.36元/克", "0.7263克", "存钱罐")));
		assertEquals("实付金额", text(detail, R.id.tv_textBuyAmount));
		assertEquals("195.00元", text(detail, R.id.tv_buyAount));
		assertEquals("订单金额", text(detail, R.id.tv_OrderMoneyText));
		assertEquals("200.00元", text(detail, R.id.tv_OrderMoneyValue));
		// Order amount less amount paid: 200 - 195 = 5 yuan covered by the packet.
		assertEquals("5.00元", text(detail, R.id.tv_DiKouMoneyValue));
		// Back on the home activity, the assets tab's trade records list must hold the gold order.
		TestSupport.click(index, R.id.r_menu_2);
		TestSupport.click(index, R.id.rl_lookBusRecord);
		List<String> records = TestSupport.texts(TestSupport.follow(index).findViewById(R.id.pullListView));
		assertTrue(records.contains("0.7263克"));
		assertFalse(records.contains("0.0000克")); // the top up is no gold order

		// the stand-in took 200 less the 5 yuan packet from the balance and added 200 / 275.36 g
		assertEquals("余额805.00元", ((TextView) homeBuy(index).findViewById(R.id.et_buyMoney)).getHint().toString());
		// The live product's holding page totals the grams just bought, and row 2 of its list
		// opens a page that shows the order's 0.7263 g.
		Intent live = new Intent(RuntimeEnvironment.getApplication(), SimpProDetActivity.class).putExtra("obj_id", "8001")
				.putExtra("obj_type", "0");
		Activity holding = TestSupport.start(SimpProDetActivity.class, live);
		assertEquals("0.7263", text(holding, R.id.tv_total));
		shadowOf((ListView) holding.findViewById(R.id.lv_product)).performItemClick(2);
		assertTrue(texts(TestSupport.follow(holding)).contains("0.7263克"));
	}

	/**
	 * Drops the packet, then moves the server price after the pay screen has loaded; the pay tap
	 * raises a price-change dialog, and confirming it completes the order at the new price.
	 */
	@Test
	public void priceMoveAsksAgainAndBuysAtNewPriceWithoutPacket() {
		realNameAndTradePassword(TestSupport.start(BindBankActivity.class, null));
		BackendServer.fund(PHONE, 0, 1000);
		Activity buy = buyScreen("1000.00");
		TestSupport.type(buy, R.id.et_buyMoney, "350");
		TestSupport.click(buy, R.id.bt_buyGold);
		Activity pay = TestSupport.follow(buy);
		TestSupport.click(pay, R.id.rl_goldRedPacket);
		ListView packets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_packageList);
		// Last row means no packet, so the whole 350 is to pay.
		shadowOf(packets).performItemClick(packets.getCount() - 1);
		assertEquals("不使用红包", text(pay, R.id.tv_usedPackagesName));
		assertEquals("350.00元", text(pay, R.id.tv_payMoney));

		// Set after the pay screen has loaded, so the price it showed no longer matches the
		// server's when the password is sent.
		BackendServer.setGoldPrice(312.48);
		TestSupport.type(pay, R.id.et_transPwd, PWD);
		TestSupport.click(pay, R.id.bt_buyGold);
		Dialog moved = ShadowDialog.getLatestDialog();
		assertEquals("312.48元/克", ((TextView) moved.findViewById(R.id.tv_currentGoldPrice)).getText().toString());
		moved.findViewById(R.id.dialog_button_pay).performClick();
		// The order completes after the dialog's confirm, not within the click, so the test waits
		// until the pay screen has started its next activity.
		TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Activity done = TestSupport.follow(pay);
		TestSupport.click(done, R.id.bt_finish);
		// 350 / 312.48 = 1.12007 g, cut to four places as the buy screen does
		assertTrue(texts(TestSupport.follow(done)).containsAll(List.of("312.48元/克", "350.00元", "1.1200克")));
	}

	/**
	 * Picking a packet and then the no-packet row must leave both the pay amount and the paid
	 * order at the full 200.
	 */
	@Test
	public void packetDroppedAgainIsNotSpentWithTheOrder() {
		realNameAndTradePassword(TestSupport.start(BindBankActivity.class, null));
		BackendServer.fund(PHONE, 0, 1000);
		Activity buy = buyScreen("1000.00");
		TestSupport.type(buy, R.id.et_buyMoney, "200");
		TestSupport.click(buy, R.id.bt_buyGold);
		Activity pay = TestSupport.follow(buy);
		pickPacket(pay, true);
		pickPacket(pay, false);
		assertEquals("200.00元", text(pay, R.id.tv_payMoney));
		Activity done = pay(pay);
		TestSupport.click(done, R.id.bt_finish);
		assertEquals("200.00元", text(TestSupport.follow(done), R.id.tv_buyAount));
	}

	/**
	 * 103 is over the 100 balance until the 5 yuan packet cuts it to 98; the buy button's
	 * clickable state follows the amount to pay against the balance.
	 */
	@Test
	public void packetThatBringsPayBelowBalanceEnablesBuy() {
		Activity buy = buyScreen("100.00");
		TestSupport.type(buy, R.id.et_buyMoney, "103");
		TestSupport.click(buy, R.id.bt_buyGold);
		Activity pay = TestSupport.follow(buy);
		pickPacket(pay, false);
		assertFalse(pay.findViewById(R.id.bt_buyGold).isClickable());
		pickPacket(pay, true);
		assertEquals("98.00元", text(pay, R.id.tv_payMoney));
		assertTrue(pay.findViewById(R.id.bt_buyGold).isClickable());
	}

	/**
	 * With no active network and nothing loaded before, taps on the detail rows and the calculator
	 * icon must start no activity and must not throw.
	 */
	@Test
	public void offlineDetailNeverCachedTakesTaps() {
		// A null active network is how the shadow reports the device as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProDetailActivityNew.class).putExtra("objId", "8001");
		Activity detail = TestSupport.start(ProDetailActivityNew.class, i);
		TestSupport.click(detail, R.id.rl_proDetail);
		TestSupport.click(detail, R.id.iv_count);
		TestSupport.click(detail, R.id.rl_introduce);
		assertNull(shadowOf(detail).peekNextStartedActivity());
	}

	/**
	 * Each of the first three refusals shows a toast and stays on the buy screen; only the
	 * over-balance amount passes this screen and is stopped on the pay screen instead.
	 */
	@Test
	public void refusesEmptyTooSmallOverLimitAndOverBalance() {
		Activity buy = buyScreen("100.00");
		TestSupport.click(buy, R.id.bt_buyGold);
		assertEquals("金额不能为空", TestSupport.lastToast());
		// 0.5 is under the live product's 1 yuan minimum; the term product's minimum is 100, as
		// the product tab test shows.
		TestSupport.type(buy, R.id.et_buyMoney, "0.5");
		TestSupport.click(buy, R.id.bt_buyGold);
		assertEquals("最低选购1元,请您重新选购", TestSupport.lastToast());
		// 200001 is one yuan over what the toast says can still be bought today.
		TestSupport.type(buy, R.id.et_buyMoney, "200001");
		TestSupport.click(buy, R.id.bt_buyGold);
		assertEquals("您今日还可买入200000.00元", TestSupport.lastToast());
		// Checked once after all three, since none of the refused taps may start an activity.
		assertNull(shadowOf(buy).peekNextStartedActivity());

		// 150 passes the buy checks though the balance is 100; the shortfall is caught only on the
		// pay screen, which then leaves the buy button unclickable.
		TestSupport.type(buy, R.id.et_buyMoney, "150");
		TestSupport.click(buy, R.id.bt_buyGold);
		Activity pay = TestSupport.follow(buy);
		assertEquals("存钱罐余额不足(100.00元)", text(pay, R.id.tv_paybybank));
		assertFalse(pay.findViewById(R.id.bt_buyGold).isClickable());
	}

	/**
	 * Term product path from the product tab: the detail page with its rate, the calculator
	 * dialog, the terms page, and a 100 yuan buy whose grams appear in the term holdings.
	 */
	@Test
	public void productTabDetailCalculatorTermsAndTermHolding() {
		Activity index = TestSupport.start(IndexActivity.class, null);
		realNameAndTradePassword(homeBuy(index));
		BackendServer.fund(PHONE, 0, 500);
		TestSupport.click(index, R.id.r_menu_1);
		ListView list = (ListView) index.findViewById(R.id.lv_product);
		// row finds the position of the row showing that name, so the test does not depend on list
		// order.
		shadowOf(list).performItemClick(TestSupport.row(list, "金生宝定期30天"));
		Activity detail = TestSupport.follow(index);
		assertTrue(detail instanceof ProDetailActivityNew);
		assertEquals("金生宝定期30天", text(detail, R.id.tv_title));
		assertTrue(texts(detail).contains("4.50")); // the rate page of the pager

		// Calculator: 10 g × 275.36 = 2753.60 yuan, and 10 g plus 4.50% for 365 days is 10 × 1.045
		// = 10.4500 g.
		TestSupport.click(detail, R.id.iv_count);
		Dialog counter = ShadowDialog.getLatestDialog();
		((TextView) counter.findViewById(R.id.et_buyGrams)).setText("10");
		((TextView) counter.findViewById(R.id.et_buyDays)).setText("365");
		assertEquals("2753.60", ((TextView) counter.findViewById(R.id.et_buyMoney)).getText().toString());
		assertEquals("10.4500", ((TextView) counter.findViewById(R.id.tv_principal)).getText().toString());
		counter.dismiss();

		TestSupport.click(detail, R.id.rl_proDetail);
		Activity terms = TestSupport.follow(detail);
		assertTrue(terms instanceof ProDetailDeActivity);
		// The terms page shows the same 4.50 rate, with a percent sign.
		assertTrue(texts(terms).contains("4.50%"));

		// bt_buy is tapped on the detail screen after the terms page was opened from it, and
		// follow is given the detail screen as the starter.
		TestSupport.click(detail, R.id.bt_buy);
		Activity buy = TestSupport.follow(detail);
		TestSupport.type(buy, R.id.et_buyMoney, "50");
		TestSupport.click(buy, R.id.bt_buyGold);
		// The term product's minimum is 100 yuan, above the live product's 1.
		assertEquals("最低选购100元,请您重新选购", TestSupport.lastToast());
		TestSupport.type(buy, R.id.et_buyMoney, "100");
		TestSupport.click(buy, R.id.bt_buyGold);
		Activity pay = TestSupport.follow(buy);
		// The first packet is preselected again: 100 - 5 = 95 to pay.
		assertEquals("95.00元", text(pay, R.id.tv_payMoney));
		pay(pay);

		// Opens the term series list directly with obj_type 2 and the series name rather than
		// through the assets tab.
		Intent series = new Intent(RuntimeEnvironment.getApplication(), SimpProDieSeriesActivity.class).putExtra("obj_type", "2")
				.putExtra("proName", "金生宝定期");
		Activity all = TestSupport.start(SimpProDieSeriesActivity.class, series);
		assertTrue(texts(all).contains("金生宝定期30天"));
		shadowOf((ListView) all.findViewById(R.id.lv_listView)).performItemClick(0);
		Activity holding = TestSupport.follow(all);
		assertTrue(holding instanceof SimpProDieActivity);
		assertTrue(texts(holding).contains("0.3631")); // 100 / 275.36 cut to four places
	}
}
