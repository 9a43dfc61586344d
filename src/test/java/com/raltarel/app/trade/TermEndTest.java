/*
 * Robolectric tests for two term products that pay out at the end. Each product is bought for 1000
 * yuan from the product tab with no packet and checked on the assets tab. The backend's clock is
 * then moved past the term. The trade records must then show how each term was paid out, read from
 * each entry's type code and the switch-out detail it opens.
 */
package com.raltarel.app.trade;

import static com.raltarel.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.BuyGoldActivity;
import com.raltarel.app.activity.BuySuccessActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.OrderDetailActivitySwitch;
import com.raltarel.app.activity.SimProJindiliActivity;
import com.raltarel.app.bean.TotalMoneyListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** 金抵利 and 金保利: bought through the product tab, held, and ended when their term has passed. */
@RunWith(RobolectricTestRunner.class)
public class TermEndTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
		TestSupport.login(BuyGoldTest.PHONE, "abc123");
	}

	/** Product tab, the product, its buy screen with 1000 yuan; paid from the money box without a red packet. */
	private static Activity buy(String name) {
		IndexActivity index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, R.id.r_menu_1);
		ListView products = index.findViewById(R.id.lv_product);
		shadowOf(products).performItemClick(TestSupport.row(products, name));
		Activity detail = TestSupport.follow(index);
		TestSupport.click(detail, R.id.bt_buy);
		Activity buy = TestSupport.follow(detail);
		assertTrue(buy instanceof BuyGoldActivity);
		TestSupport.type(buy, R.id.et_buyMoney, "1000");
		TestSupport.click(buy, R.id.bt_buyGold);
		Activity pay = TestSupport.follow(buy);
		TestSupport.click(pay, R.id.rl_goldRedPacket);
		ListView packets = ShadowDialog.getLatestDialog().findViewById(R.id.lv_packageList);
		// No packet, so the full 1000 yuan is paid and the figures below rest on 1000 yuan.
		shadowOf(packets).performItemClick(packets.getCount() - 1);
		TestSupport.type(pay, R.id.et_transPwd, BuyGoldTest.PWD);
		TestSupport.click(pay, R.id.bt_buyGold);
		assertTrue(TestSupport.follow(pay) instanceof BuySuccessActivity);
		// Returns the buy screen, not the success screen, because callers read the expected payout
		// from its et_BXText.
		return buy;
	}

	/** Opens the row at that position as a tap would, and starts what it started. */
	/** 交易记录, from the assets tab. */
	private static Activity records() {
		IndexActivity index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, R.id.r_menu_2);
		TestSupport.click(index, R.id.rl_lookBusRecord);
		return TestSupport.follow(index);
	}

	/**
	 * Taps the row through the shadow's item click and returns the activity that tap started from
	 * the given activity.
	 */
	private static Activity open(ListView list, Activity from, int position) {
		shadowOf(list).performItemClick(position);
		return TestSupport.follow(from);
	}

	@Test
	public void termsEndIntoTheMoneyBoxAndTheLiveProduct() {
		IndexActivity index = TestSupport.start(IndexActivity.class, null);
		BuyGoldTest.realNameAndTradePassword(BuyGoldTest.homeBuy(index));
		// 5000 covers both 1000 yuan buys.
		BackendServer.fund(BuyGoldTest.PHONE, 0, 5000);
		// 金抵利: 5.00% on 1000 / 275.36 g for 60 days; 金保利: at least 1000 x (1 + 4.00% x 90 / 365)
		assertEquals("1000.0元+0.0298克", text(buy("金抵利60天"), R.id.et_BXText));
		// 1000 × 0.04 × 90 / 365 = 9.863, so 1009.863, shown as 1009.87.
		assertEquals("1009.87元", text(buy("金保利90天"), R.id.et_BXText));

		index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, R.id.r_menu_2);
		ListView held = index.findViewById(R.id.lv_meList);
		Activity jindili = open(held, index, TestSupport.row(held, "金抵利60天"));
		assertTrue(jindili instanceof SimProJindiliActivity);
		assertEquals("1000.00", text(jindili, R.id.tv_total));
		assertEquals("298", text(jindili, R.id.tv_gains_total)); // its known earnings, 0.0298 g
		// 金保利 holds the 3.6316 g that 1000 yuan bought at 275.36.
		assertEquals("3.6316", text(open(held, index, TestSupport.row(held, "金保利90天")), R.id.tv_total));

		// The price falls below the 275.36 buy price before 90 days pass, which is past the end of
		// both terms.
		BackendServer.setGoldPrice(270);
		BackendServer.passDays(90);
		Activity records = records();
		ListView list = records.findViewById(R.id.pullListView);
		StringBuilder moved = new StringBuilder();
		// The three newest records are the payouts; each line joins type code, product, labels and
		// amount, so one assertion checks all three and their order.
		for (int i = 0; i < 3; i++) {
			String type = ((TotalMoneyListInfo) list.getAdapter().getItem(i)).getType();
			Activity detail = open(list, records, i);
			assertTrue(detail instanceof OrderDetailActivitySwitch);
			moved.append(type).append(' ').append(text(detail, R.id.tv_proSwitchOut)).append(' ')
					.append(text(detail, R.id.tv_swithcOutTimePriceText)).append(' ').append(text(detail, R.id.tv_swithcOutTimePrice)).append(' ').append(text(detail, R.id.tv_switchInGramsValue)).append('\n');
		}
		// At the lower price 金保利 pays its 1009.87 yuan figure, while 金抵利 sends its 1000 yuan to
		// the money box and its 0.0298 g earnings in as gold at 270.
		assertEquals("23 金保利90天 转入金价 270.00元/克 1009.87元\n22 金抵利60天 转入金价 270.00元/克 0.0298克\n23 金抵利60天 转入账户 存钱罐 1000.00元\n", moved.toString());
	}

	@Test
	public void jinBaoLiEndingAtItsBuyPriceTurnsIntoLiveGold() {
		BuyGoldTest.realNameAndTradePassword(BuyGoldTest.homeBuy(TestSupport.start(IndexActivity.class, null)));
		BackendServer.fund(BuyGoldTest.PHONE, 0, 1000);
		buy("金保利90天");
		BackendServer.passDays(90); // still 275.36, the buy price
		Activity records = records();
		ListView list = records.findViewById(R.id.pullListView);
		// With the price unchanged, the newest record has type 20 instead of the 23 seen for 金保利
		// at a lower price; the gold it shows is 3.6316 × (1 + 0.04 × 90 / 365) = 3.66742, cut to
		// 3.6674 g.
		assertEquals("20", ((TotalMoneyListInfo) list.getAdapter().getItem(0)).getType());
		// 3.6316 g and 4.00% of it for 90 days
		assertEquals("3.6674克", text(open(list, records, 0), R.id.tv_switchInGramsValue));
	}
}
