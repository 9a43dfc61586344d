/*
 * Moves the test backend's day count forward and checks the interest and gold growth the app then
 * shows. Accounts are funded and aged with BackendServer.fund and passDays before any screen
 * opens, so every screen loads the aged figures. rows collects every adapter row of the visible
 * lists, including rows not laid out on screen. The month test drives NearAmonthFragment's paging
 * by calling onFooterLoad directly while the server is stopped and then restarted.
 */
package com.raltarel.app.assets;

import static com.raltarel.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.BirGoDetailTiYanJinActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.MoneyBoxActivity;
import com.raltarel.app.fragment.NearAmonthFragment;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** What the backend stand-in earns as days pass: the money box, 生金明细 (real and trial) and the assets tab. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {
	private static final String PHONE = "13800000031";

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	private static void waitText(Activity a, int id, String expected) {
		TestSupport.waitFor(() -> expected.equals(text(a, id)));
	}

	/** Every row the shown lists' adapters make. */
	private static List<String> rows(View v) {
		List<String> out = new ArrayList<String>();
		// Only a shown ListView counts, so lists on hidden tabs add nothing. A ListView's children
		// are not descended; instead its adapter builds each row with a null convert view.
		if (v instanceof ListView && v.isShown()) {
			ListView lv = (ListView) v;
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				out.addAll(TestSupport.texts(lv.getAdapter().getView(i, null, lv)));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(rows(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	@Test
	public void twoPassedDaysEarnOnTheBalanceAndTheGoldHeld() {
		Activity login = TestSupport.login(PHONE, "abc123");
		AssetsTest.post(login, "api-usersave", "tname", "张三", "id_card_crypted", "11010119900307803X");
		AssetsTest.post(login, "user-setxxpasswd", "xxpasswd", "pay123", "xxpasswd2", "pay123");
		// The activation and simulation buy set up the trial holding whose growth the trial detail
		// screen shows below.
		AssetsTest.post(login, "simulation-user-activate");
		AssetsTest.post(login, "simulation-trade-buy", "obj_id", "300001", "payments", "500", "xpassword", "pay123", "goldprice", "275.36");
		// Going by the checks below, the account gets 10 g of gold and 10000 yuan in the box, and
		// both then earn for two days.
		BackendServer.fund(PHONE, 10, 10000);
		BackendServer.passDays(2);

		// 万份收益 0.6849 on day one, 0.6453 on day two: 10000 x 0.6849 / 10000 = 0.68, 10000.68 x 0.6453 / 10000 = 0.65
		MoneyBoxActivity box = TestSupport.start(MoneyBoxActivity.class, null);
		waitText(box, R.id.tv_yesterdayGold, "0.65");
		waitText(box, R.id.tv_gainForTenThousandValue, "0.6453");
		// The accumulated figure is 0.68 + 0.65 = 1.33.
		waitText(box, R.id.tv_accumulativeValue, "1.33");
		TestSupport.click(box, R.id.tv_yesterdayGold);
		Activity records = TestSupport.follow(box);
		TestSupport.click(records, R.id.bt_gain);
		// Waits for more than four texts so both days' rows exist before positions 3 and 4 are
		// read. The newest day comes first, so 0.65 precedes 0.68.
		TestSupport.waitFor(() -> rows(records.getWindow().getDecorView()).size() > 4);
		List<String> gains = rows(records.getWindow().getDecorView());
		assertEquals(gains.toString(), List.of("收益", "0.65", "收益", "0.68"), List.of(gains.get(0), gains.get(1), gains.get(3), gains.get(4)));

		// 10 g at 3.00% a year grows 0.0008 g a day (8 金豆), the trial's 1.8158 g 0.0001 g
		IndexActivity index = AssetsTest.tab(R.id.r_menu_2);
		waitText(index, R.id.tv_yesterdayGold, "0.0008");
		// Two days at 8 金豆 make 16, and tv_income shows the same figure.
		waitText(index, R.id.tv_totalBirthGold_value, "16");
		assertEquals("16", text(index, R.id.tv_income));
		assertEquals(View.VISIBLE, index.findViewById(R.id.rl_tiYanJin).getVisibility());
		// the holding screen and 交易记录 show the same 16 金豆
		ListView held = index.findViewById(R.id.lv_meList);
		// Clicking the row found by its product name opens the holding screen.
		org.robolectric.Shadows.shadowOf(held).performItemClick(TestSupport.row(held, "金生宝活期"));
		assertEquals("16", text(TestSupport.follow(index), R.id.tv_gains_total));
		TestSupport.click(index, R.id.rl_lookBusRecord);
		assertEquals("16", text(TestSupport.follow(index), R.id.tv_gaims));
		TestSupport.click(index, R.id.ll_birthGold);
		Activity detail = TestSupport.follow(index);
		assertEquals("黄金增长:0.0016克", text(detail, R.id.tv_addTotal));
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_birthGold)).getAdapter().getCount());
		Activity trial = TestSupport.start(BirGoDetailTiYanJinActivity.class, null);
		// The trial's 0.0001 g a day is 1 金豆 a day: each row shows 1, and two days make 2.
		assertEquals("2", text(trial, R.id.tv_total));
		assertTrue(TestSupport.texts(trial.findViewById(R.id.lv_birthGold)).contains("1"));

		// the trial's seven days run out on the backend's day count
		BackendServer.passDays(6);
		// Eight days have passed in all, beyond the trial's seven, so the trial row is hidden.
		assertEquals(View.GONE, AssetsTest.tab(R.id.r_menu_2).findViewById(R.id.rl_tiYanJin).getVisibility());
	}

	/** A month of growth shows in pages of 10; a pull-up that failed is taken again. */
	@Test
	public void monthListLoadsTheNextPageAfterAFailedPullUp() {
		TestSupport.login(PHONE, "abc123");
		// 10 g and no money, aged 12 days, gives 12 daily rows for the month list.
		BackendServer.fund(PHONE, 10, 0);
		BackendServer.passDays(12);
		IndexActivity index = AssetsTest.tab(R.id.r_menu_2);
		TestSupport.click(index, R.id.ll_birthGold);
		Activity detail = TestSupport.follow(index);
		TestSupport.click(detail, R.id.bt_nearAMonth);
		NearAmonthFragment month = null;
		// Keeps the last NearAmonthFragment the manager holds. If the tab added none, month stays
		// null and the test fails below.
		for (Fragment f : detail.getFragmentManager().getFragments()) {
			month = f instanceof NearAmonthFragment ? (NearAmonthFragment) f : month;
		}
		ListView list = month.getView().findViewById(R.id.lv_birthGold);
		XjPullToRefreshView pull = month.getView().findViewById(R.id.pullListView);
		// The first page holds 10 of the 12 rows.
		assertEquals(10, list.getAdapter().getCount());
		// With the server stopped, the pull-up fails. After the restart the next pull-up still
		// loads the remaining two rows, so the count reaches 12 instead of staying at 10.
		BackendServer.stop();
		month.onFooterLoad(pull);
		TestSupport.settle();
		BackendServer.start();
		month.onFooterLoad(pull);
		TestSupport.settle();
		assertEquals(12, list.getAdapter().getCount());
	}
}
