/*
 * Covers trial gold. A new user registers from the floating offer, receives 1000 of trial money,
 * buys with it, sells part of the holding and sees both orders listed. A user who already holds
 * gold gets no offer. The buy and sell screens cap input at the trial balance and at the holding.
 * It reuses SubmitGoldTest.next and realNameAndTradePassword from the same package, for waiting on
 * server-driven screens and for setting the trade password.
 */
package com.raltarel.app.extract;

import static com.raltarel.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.BuyGoldTiYanJinActivity;
import com.raltarel.app.activity.BuySuccessActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.MeTiYanJinActivity;
import com.raltarel.app.activity.SellGoldTiYanJinActivity;
import com.raltarel.app.activity.TotalBusRecActivity;
import com.raltarel.app.activity.TrueNameTiYanJin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TrialGoldTest {
	static final String PHONE = "13800000017";

	@Before
	public void setUp() {
		// There is no login here: the first test registers a new user, and the other tests log in
		// themselves.
		TestSupport.freshServer();
	}

	@Test
	public void newUserActivatesBuysAndSellsTrialGold() {
		Activity index = meTab();
		// Logged out, the me tab shows the floating trial-gold offer.
		assertEquals(View.VISIBLE, index.findViewById(R.id.rl_floatPop_tiyanjin_login).getVisibility());
		TestSupport.click(index, R.id.iv_getTiYanJin);
		Activity reg = TestSupport.follow(index);
		// The image code loads after a request, so the form is filled only once it shows.
		TestSupport.waitFor(() -> ((ImageView) reg.findViewById(R.id.iv_imgValidate)).getDrawable() != null);
		TestSupport.type(reg, R.id.et_phoneNumber, PHONE);
		TestSupport.type(reg, R.id.et_loginPwd_again, "abc123");
		TestSupport.type(reg, R.id.et_imgValidate, "2468");
		TestSupport.click(reg, R.id.bt_stepTwo_next);
		// Each registration step replaces the form inside the same activity, so the test waits for
		// the next step's field rather than following a new screen.
		TestSupport.waitFor(() -> reg.findViewById(R.id.et_validate) != null);
		TestSupport.type(reg, R.id.et_validate, "123456");
		TestSupport.click(reg, R.id.bt_next);
		TestSupport.waitFor(() -> reg.findViewById(R.id.bt_realName) != null);
		assertEquals("1000元体验金已发放到您的账户", text(reg, R.id.tv_tiYanJinPictureText));
		TestSupport.click(reg, R.id.bt_realName);
		// The real-name button closes the registration screen.
		assertTrue(reg.isFinishing());

		index = meTab();
		TestSupport.click(index, R.id.rl_tiYanJin);
		Activity me = TestSupport.follow(index);
		assertEquals("1000.00", text(me, R.id.tv_balance));

		ListView products = me.findViewById(R.id.lv_meList);
		// The buy button is clicked on a freshly rendered row 0, not on a laid-out child of the
		// list.
		products.getAdapter().getView(0, null, products).findViewById(R.id.rl_buy).performClick();
		Activity detail = TestSupport.follow(me);
		TestSupport.click(detail, R.id.bt_buy);
		// The user has no trade password yet, so the first buy tap leads to real-name entry. Once
		// the password is set, the same tap opens the buy screen.
		Activity realName = SubmitGoldTest.next(detail, TrueNameTiYanJin.class);
		SubmitGoldTest.realNameAndTradePassword(realName);
		TestSupport.click(detail, R.id.bt_buy);
		Activity buy = SubmitGoldTest.next(detail, BuyGoldTiYanJinActivity.class);
		buy.findViewById(R.id.et_buyMoney).requestFocus();
		TestSupport.type(buy, R.id.et_buyMoney, "500");
		((CheckBox) buy.findViewById(R.id.cb_agree)).setChecked(true);
		TestSupport.click(buy, R.id.bt_buyGold);
		Activity pay = TestSupport.follow(buy);
		TestSupport.type(pay, R.id.et_transPwd, "trade88");
		TestSupport.click(pay, R.id.bt_buyGold);
		SubmitGoldTest.next(pay, BuySuccessActivity.class);
		Activity records = TestSupport.start(TotalBusRecActivity.class, null); // as the push page 009 opens it
		shadowOf((ListView) records.findViewById(R.id.pullListView)).performItemClick(0);
		assertEquals("体验金", text(TestSupport.follow(records), R.id.tv_payMethod));

		me = TestSupport.start(MeTiYanJinActivity.class, null);
		// Spending 500 of trial money bought 1.8158 grams and left 1000 - 500 = 500.00.
		assertEquals("1.8158", text(me, R.id.tv_totalMoney));
		assertEquals("500.00", text(me, R.id.tv_balance));
		products = me.findViewById(R.id.lv_meList);
		products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
		Activity holding = TestSupport.follow(me);
		TestSupport.click(holding, R.id.bt_sellGold);
		Activity sell = SubmitGoldTest.next(holding, SellGoldTiYanJinActivity.class);
		sell.findViewById(R.id.et_sellGrams).requestFocus();
		TestSupport.type(sell, R.id.et_sellGrams, "1");
		// The sell screen prices 1 of the 1.8158 grams at 274.94元 before any confirmation.
		assertEquals("274.94元", text(sell, R.id.et_sellMeony));
		TestSupport.click(sell, R.id.bt_sellGold);
		Dialog password = ShadowDialog.getLatestDialog();
		((TextView) password.findViewById(R.id.et_transPwd)).setText("trade88");
		password.findViewById(R.id.bt_transOk).performClick();
		SubmitGoldTest.next(sell, BuySuccessActivity.class);

		me = TestSupport.start(MeTiYanJinActivity.class, null);
		// 1.8158 - 1 = 0.8158 grams remain.
		assertEquals("0.8158", text(me, R.id.tv_totalMoney));
		assertEquals("774.94", text(me, R.id.tv_balance)); // 500 + the 274.94 the sell screen showed
		TestSupport.click(me, R.id.rl_lookBusRecord);
		Activity orders = TestSupport.follow(me);
		// The two orders are the buy and the sell.
		assertEquals(2, ((ListView) orders.findViewById(R.id.pullListView)).getAdapter().getCount());
	}

	@Test
	public void userWhoBoughtGoldGetsNoTrialGold() {
		TestSupport.login(PHONE, "abc123");
		// Holding gold before the tab opens hides both trial-gold entries.
		BackendServer.fund(PHONE, 1, 0);
		Activity index = meTab();
		assertEquals(View.GONE, index.findViewById(R.id.rl_tiYanJin).getVisibility());
		assertEquals(View.GONE, index.findViewById(R.id.rl_floatPop_tiyanjin_login).getVisibility());
	}

	@Test
	public void buyStopsAtTrialBalanceAndSellAtHolding() {
		TestSupport.login(PHONE, "abc123");
		// The balance extra is the cap the buy screen checks typed amounts against.
		Intent buyIntent = new Intent(RuntimeEnvironment.getApplication(), BuyGoldTiYanJinActivity.class)
				.putExtra("obj_id", "300001").putExtra("proType", "0").putExtra("balance", "1000.00");
		Activity buy = TestSupport.start(BuyGoldTiYanJinActivity.class, buyIntent);
		buy.findViewById(R.id.et_buyMoney).requestFocus();
		TestSupport.type(buy, R.id.et_buyMoney, "1500");
		// 1500 exceeds the 1000.00 balance, so the field is left at 150 and a dialog names the
		// remaining balance.
		assertEquals("150", text(buy, R.id.et_buyMoney));
		assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("土豪，体验金不够用了,仅剩1000.00元!"));

		Intent sellIntent = new Intent(RuntimeEnvironment.getApplication(), SellGoldTiYanJinActivity.class)
				.putExtra("can_sell_amount", "0.5000").putExtra("proType", "0");
		Activity sell = TestSupport.start(SellGoldTiYanJinActivity.class, sellIntent);
		sell.findViewById(R.id.et_sellGrams).requestFocus();
		TestSupport.type(sell, R.id.et_sellGrams, "0.6");
		TestSupport.click(sell, R.id.bt_sellGold);
		// can_sell_amount caps the sale: 0.6 is over 0.5000, so the sell is refused with a toast
		// naming the cap and nothing is started.
		assertEquals("您最多可出售的黄金克数为0.5000克", TestSupport.lastToast());
	}

	/**
	 * The me tab lives inside the home activity, so the home activity is returned after switching
	 * to r_menu_2.
	 */
	private static Activity meTab() {
		Activity index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, R.id.r_menu_2);
		return index;
	}

}
