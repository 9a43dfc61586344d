/*
 * Checks what the assets tab, the trade records and the 金豆 code screens show once the test backend
 * has been put into a given state. State is set up through post, which calls the app's
 * AfinalNetTask with the stored uid and ukey, so trades are made in the same session the screens
 * use. tab and tile then open a fresh home screen and reach a screen by its tab id or grid title.
 * EarningsTest and ServicesTest reuse these three helpers.
 */
package com.raltarel.app.assets;

import static com.raltarel.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.BirGoDetailActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.ReceiveActivity;
import com.raltarel.app.activity.ReviceRecordActivity;
import com.raltarel.app.activity.TotalBusRecActivity;
import com.raltarel.app.bean.JiuGongGeInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.ObjList;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.widget.NoTradeMefragmentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.tsz.afinal.http.AjaxParams;
import server.BackendServer;

/** My assets (MeFragment), trade records, gold received by code and the gold it grew (生金明细). */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** Posts to the stand-in through the app's AfinalNetTask as the logged-in user; returns the answer. */
	static JSONObject post(Activity a, String route, String... kv) {
		// A prior login is required: uid and ukey come from the LoginInfo saved by
		// ExpandShareUtil, and every request carries both.
		LoginInfo li = ExpandShareUtil.getUserInfo(a);
		AjaxParams params = new AjaxParams();
		params.put("uid", li.getUid());
		params.put("ukey", li.getUkey());
		// kv is read as key/value pairs. An odd count reads past the end of the array at kv[i +
		// 1].
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		// A one-element array lets the anonymous callback hand the body back, because a captured
		// local must be effectively final. The test then polls until onSuccess has filled it.
		final String[] out = new String[1];
		AfinalNetTask.getDataByPost(a, "https://api.example//" + route, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				out[0] = t;
			}
		}, null, false);
		TestSupport.waitFor(() -> out[0] != null);
		// Only onSuccess is handled, and the body is parsed as a JSON object; callers read "code"
		// or "results" from it.
		return JSON.parseObject(out[0]);
	}

	/** Opens the home screen's tab (2 my assets, 3 more) and waits until the stand-in answered. */
	static IndexActivity tab(int id) {
		// Each call starts a new IndexActivity, so nothing from an earlier tab visit is reused.
		// settle lets the tab's requests answer before the caller reads its views.
		IndexActivity index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, id);
		TestSupport.settle();
		return index;
	}

	/** Taps the More tab's grid tile with that title and starts what it started. */
	static Activity tile(String title) {
		IndexActivity index = tab(R.id.r_menu_3);
		GridView grid = (GridView) index.findViewById(R.id.gv_more);
		// Titles are matched exactly against the grid adapter's JiuGongGeInfo items. The first
		// match is clicked with a null view, and follow returns the activity that click started.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((JiuGongGeInfo) grid.getAdapter().getItem(i)).getTitle())) {
				grid.performItemClick(null, i, i);
				TestSupport.settle();
				return TestSupport.follow(index);
			}
		}
		// Reached only when no grid item has that title.
		throw new AssertionError("no tile " + title);
	}

	private static void waitText(Activity a, int id, String expected) {
		// Polls until the view shows exactly that text, because the tab's figures arrive after the
		// screen is first drawn.
		TestSupport.waitFor(() -> expected.equals(text(a, id)));
	}

	@Test
	public void boughtGoldShowsInAssetsAndTradeRecords() {
		Activity login = TestSupport.login("13800000001", "abc123");
		post(login, "api-usersave", "tname", "张三", "id_card_crypted", "11010119900307803X");
		post(login, "user-setxxpasswd", "xxpasswd", "pay123", "xxpasswd2", "pay123");
		// Binding the card with money "1000" and then confirming it with the SMS code funds the
		// box the purchase is paid from. The bind answer's out_trade_no and ticket tie the two
		// calls together.
		JSONObject bind = post(login, "mob-quickpay-quickpaytosavingpot", "cardid", "6222021234567894", "banktype", "ICBC", "money", "1000")
				.getJSONObject("results");
		post(login, "mob-quickpay-quickpayadvance", "order_id", bind.getString("out_trade_no"), "ticket", bind.getString("ticket"),
				"valid_code", "123456");
		// 2 g at the stand-in's 275.36 yuan/g, paid from the 1000 yuan box
		assertEquals(1, post(login, "api4-buy-gold", "obj_id", "8001", "payments", "550.72", "xpassword", "pay123",
				"goldprice", "275.36", "pay_method", "2").getIntValue("code"));

		// Raising the price after buying gives a gain. The gold is worth 2 g × 300 = 600 yuan, and
		// 1000 − 550.72 = 449.28 is left in the box. That makes 1049.28 in total and 600 − 550.72
		// = 49.28 profit.
		BackendServer.setGoldPrice(300);
		IndexActivity index = tab(R.id.r_menu_2);
		waitText(index, R.id.tv_totalproperty, "1049.28");
		waitText(index, R.id.tv_totalProfitValue, "49.28");
		waitText(index, R.id.tv_balance, "449.28");
		// Gold amounts are shown with four decimals.
		waitText(index, R.id.tv_totalMoney, "2.0000");
		waitText(index, R.id.tv_capital, "2.0000");
		ListView held = (ListView) index.findViewById(R.id.lv_meList);
		ObjList live = (ObjList) held.getAdapter().getItem(0);
		assertEquals("金生宝活期", live.getObj_name());
		assertEquals("2.0000", live.getMy_amount());

		// With a trade on record, the records link opens TotalBusRecActivity, whose total matches
		// the assets tab.
		TestSupport.click(index, R.id.rl_lookBusRecord);
		Activity records = TestSupport.follow(index);
		assertTrue(records instanceof TotalBusRecActivity);
		assertEquals("1049.28", text(records, R.id.tv_total));
		assertTrue(TestSupport.texts(records.findViewById(R.id.pullListView)).containsAll(
				java.util.Arrays.asList("金生宝活期", "2.0000克", "买金", "成功")));
	}

	@Test
	public void newUserWithoutTradesIsSentToProducts() {
		TestSupport.login("13800000001", "abc123");
		IndexActivity index = tab(R.id.r_menu_2);
		waitText(index, R.id.tv_totalproperty, "0.00");
		TestSupport.click(index, R.id.rl_lookBusRecord);
		// Without trades, the same link shows NoTradeMefragmentDialog instead. Its OK button
		// switches the home screen to the products tab in place, so no activity is started.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NoTradeMefragmentDialog);
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.settle();
		assertEquals(index.getString(R.string.product), text(index, R.id.tv_title));
		assertEquals(null, shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void codeReceivedAddsGoldAndShowsInRecords() {
		Activity login = TestSupport.login("13800000001", "abc123");
		post(login, "api-usersave", "tname", "张三", "id_card_crypted", "11010119900307803X");
		Activity receive = tile("领取金豆");
		assertTrue(receive instanceof ReceiveActivity);
		// The reward code is "JD" followed by the user's uid, and the offer list shows it before
		// it is taken.
		String code = "JD" + ExpandShareUtil.getUserInfo(login).getUid();
		assertTrue(TestSupport.texts(receive.findViewById(R.id.lv_listView)).containsAll(
				java.util.Arrays.asList("1000金豆", "注册奖励", "立即领取")));
		TestSupport.type(receive, R.id.et_code, code);
		TestSupport.click(receive, R.id.bt_receive);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您成功领取", text(done, R.id.tv_content));
		// Success clears the field, and the 1000 金豆 are credited as 0.1000 g of sellable gold.
		assertEquals("", text(receive, R.id.et_code));
		assertEquals("0.1000", post(receive, "api4-user-myproperty").getJSONObject("results").getString("can_sell_amount"));

		// The dialog's cancel button opens the list of received codes, where the row now reads as
		// taken.
		done.findViewById(R.id.dialog_button_cancle).performClick();
		Activity received = TestSupport.follow(receive);
		assertTrue(received instanceof ReviceRecordActivity);
		java.util.List<String> rows = TestSupport.texts(received.findViewById(R.id.pullListView));
		assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("1000金豆", "注册奖励", "已领取")));
		// The receive time is written as a yyyy-MM-dd date followed by the time.
		assertTrue(rows.toString(), rows.stream().anyMatch(s -> s.matches("领取时间 \\d{4}-\\d\\d-\\d\\d .*")));
	}

	@Test
	public void emptyOrUnknownCodeIsRefused() {
		Activity login = TestSupport.login("13800000001", "abc123");
		post(login, "api-usersave", "tname", "张三", "id_card_crypted", "11010119900307803X");
		Activity receive = tile("领取金豆");
		// Whitespace alone counts as empty and is refused by the app. An unknown code is refused
		// with the server's message, stays in the field, and credits nothing.
		TestSupport.type(receive, R.id.et_code, "   ");
		TestSupport.click(receive, R.id.bt_receive);
		assertEquals("兑换码不能为空", TestSupport.lastToast());
		TestSupport.type(receive, R.id.et_code, "JD000");
		TestSupport.click(receive, R.id.bt_receive);
		assertEquals("兑换码不存在", TestSupport.lastToast());
		assertEquals("JD000", text(receive, R.id.et_code));
		assertEquals("0.0000", post(receive, "api4-user-myproperty").getJSONObject("results").getString("can_sell_amount"));
	}

	@Test
	public void goldReceivedShowsInGoldGrowthDetails() {
		Activity login = TestSupport.login("13800000001", "abc123");
		post(login, "api-usersave", "tname", "张三", "id_card_crypted", "11010119900307803X");
		// The code is redeemed straight through the API, skipping ReceiveActivity, so only the
		// display of 生金明细 is under test.
		post(login, "api-usecode", "code", "JD" + ExpandShareUtil.getUserInfo(login).getUid());
		IndexActivity index = tab(R.id.r_menu_2);
		waitText(index, R.id.tv_totalBirthGold_value, "1000");
		TestSupport.click(index, R.id.ll_birthGold);
		Activity detail = TestSupport.follow(index);
		assertTrue(detail instanceof BirGoDetailActivity);
		assertEquals("1000", text(detail, R.id.tv_total));
		assertEquals("黄金增长:0.1000克", text(detail, R.id.tv_addTotal));
		ListView rows = (ListView) detail.findViewById(R.id.lv_birthGold);
		assertEquals(1, rows.getAdapter().getCount());
		// The near-week tab shows the same 0.1000 g growth.
		TestSupport.click(detail, R.id.bt_nearAWeek);
		TestSupport.settle();
		assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains("黄金增长:0.1000克"));
	}
}
