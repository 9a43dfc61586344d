/*
 * Robolectric tests that drive the app's screens through TestSupport against BackendServer, with
 * TestSupport.freshServer called before each test. Most tests log in, open a screen by its tile or
 * tab, act on it and check the shown texts, toasts or started screens. Web pages are checked by
 * fetching the WebView's last loaded URL with the cookie the WebView holds. Values set on
 * BackendServer beforehand, such as the gold price, are what the assertions expect the screens to
 * show or draw.
 */
package com.raltarel.app.assets;

import static com.raltarel.app.TestSupport.text;
import static com.raltarel.app.assets.AssetsTest.post;
import static com.raltarel.app.assets.AssetsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.HelpCenterActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.RecommentActivity;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.widget.RedPackageActivityDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.BackendServer;

/** Gold price chart and reminders, invitations, messages, red packets and customer service. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** Draws the chart as the screen would and returns what it drew. */
	private static java.util.List<String> draw(Activity chart) {
		// Draws the first child of ll_chart onto a 720 by 600 bitmap so Robolectric's shadow
		// canvas records each drawText; the list keeps drawing order, so index 0 is the first text
		// the chart drew. ll_chart must already hold a child view.
		android.view.View view = ((LinearLayout) chart.findViewById(R.id.ll_chart)).getChildAt(0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return texts;
	}

	@Test
	public void chartDrawsTheStandInPrices() {
		BackendServer.setGoldPrice(300);
		TestSupport.login("13800000001", "abc123");
		SimpleDateFormat minute = new SimpleDateFormat("HH:mm");
		// Read before the chart opens, so the label may show this minute or the next one if a
		// minute boundary passes while the screen loads.
		String before = minute.format(new Date());
		Activity chart = tile("金价走势");
		// A price of 300 shows as "300.00" in the header but as "300.0" in the chart's first drawn
		// text.
		assertEquals("300.00", text(chart, R.id.tv_goldPrice));
		// the last point of each period is today's price; its popup, the axis and the label show the stand-in's values
		String today = new SimpleDateFormat("MM-dd").format(new Date());
		java.util.List<String> drawn = draw(chart);
		assertEquals("300.0", drawn.get(0));
		String label = text(chart, R.id.tv_bottomData);
		assertTrue(label, label.equals(before) || label.equals(minute.format(new Date())));
		TestSupport.click(chart, R.id.tv_sevenDay);
		drawn = draw(chart);
		assertEquals("300.0", drawn.get(0));
		// The seven-day period draws seven distinct MM-dd labels; distinct() counts a label drawn
		// twice only once.
		assertEquals(7, drawn.stream().filter(t -> t.matches("\\d\\d-\\d\\d")).distinct().count());
		assertEquals(today, text(chart, R.id.tv_bottomData));
		TestSupport.click(chart, R.id.tv_threeTyDay);
		assertEquals("300.0", draw(chart).get(0));
		assertEquals(today, text(chart, R.id.tv_bottomData));
	}

	@Test
	public void priceReminderIsKeptAndAnInvertedRangeRefused() {
		TestSupport.login("13800000001", "abc123");
		Activity remind = tile("金价提醒");
		// An upper bound of 250 under a lower bound of 300 is refused with a toast.
		TestSupport.type(remind, R.id.et_highPrice, "250");
		TestSupport.type(remind, R.id.et_lowPrice, "300");
		TestSupport.click(remind, R.id.bt_submit);
		assertEquals("上限价格须高于下限价格", TestSupport.lastToast());
		TestSupport.type(remind, R.id.et_highPrice, "300");
		// An empty lower bound is accepted and comes back empty, while 300 comes back as "300.00".
		TestSupport.type(remind, R.id.et_lowPrice, "");
		TestSupport.click(remind, R.id.bt_submit);
		assertEquals("金价提醒设置成功", TestSupport.lastToast());
		Activity again = tile("金价提醒");
		assertEquals("300.00", text(again, R.id.et_highPrice));
		assertEquals("", text(again, R.id.et_lowPrice));
	}

	@Test
	public void invitationsShowFriendsWhoSignedUp() {
		Activity login = TestSupport.login("13800000001", "abc123");
		String uid = ExpandShareUtil.getUserInfo(login).getUid();
		// Registers a second account with a token, a captcha and an SMS code, passing the first
		// user's uid as inv so it is counted as that user's invitation.
		String token = post(login, "user-gettoken").getJSONObject("results").getString("token");
		post(login, "user-getverifycode", "token", token, "captcha", "2468", "mobile", "13900000002", "password", "x1");
		post(login, "user-register", "token", token, "code", "123456", "inv", uid);
		IndexActivity index = AssetsTest.tab(R.id.r_menu_3);
		TestSupport.click(index, R.id.rl_invite);
		Activity invite = TestSupport.follow(index);
		assertTrue(TestSupport.texts(invite.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("1个", uid)));
		TestSupport.click(invite, R.id.rl_result);
		Activity result = TestSupport.follow(invite);
		assertTrue(result instanceof RecommentActivity);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		java.util.List<String> row = TestSupport.texts(((ListView) result.findViewById(R.id.lv_inviteRecord)).getAdapter().getView(0, null, null));
		// The invited phone is masked to its first three and last four digits: 13900000002 becomes
		// 139****0002.
		assertEquals("139****0002", row.get(0));
		assertTrue(row.get(1).startsWith(today));

		TestSupport.click(invite, R.id.bt_invite);
		// ll_ss in the share popup opens the QR code screen, whose image arrives later, so the
		// test waits for a drawable.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_ss).performClick();
		Activity qr = TestSupport.follow(invite);
		assertTrue(qr.getIntent().getStringExtra("pic").endsWith("qrcode_" + uid + ".png"));
		ImageView code = (ImageView) qr.findViewById(R.id.iv_qCode);
		TestSupport.waitFor(() -> code.getDrawable() != null);
	}

	@Test
	public void friendWhoUsesTheInviteCodeCountsAsInvited() {
		String uid = ExpandShareUtil.getUserInfo(TestSupport.login("13800000001", "abc123")).getUid();
		Activity friend = TestSupport.login("13900000002", "x1");
		// The friend sets a real name before claiming; the invite code typed next is the inviter's
		// uid.
		post(friend, "api-usersave", "tname", "李四", "id_card_crypted", "11010119900307803X");
		Activity receive = tile("领取金豆");
		TestSupport.type(receive, R.id.et_code, uid);
		TestSupport.click(receive, R.id.bt_receive);
		// Cancelling the result dialog opens the bean record list, which must hold the 88 bean
		// row.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancle).performClick();
		java.util.List<String> rows = TestSupport.texts(TestSupport.follow(receive).findViewById(R.id.pullListView));
		assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("88金豆", "好友邀请码", "已领取")));
		IndexActivity assets = AssetsTest.tab(R.id.r_menu_2);
		TestSupport.waitFor(() -> "88".equals(text(assets, R.id.tv_totalBirthGold_value)));
		// Using the same code a second time is refused with a toast.
		TestSupport.type(receive, R.id.et_code, uid);
		TestSupport.click(receive, R.id.bt_receive);
		assertEquals("您已接受过好友邀请", TestSupport.lastToast());

		TestSupport.login("13800000001", "abc123");
		IndexActivity index = AssetsTest.tab(R.id.r_menu_3);
		TestSupport.click(index, R.id.rl_invite);
		Activity invite = TestSupport.follow(index);
		// The inviter's screen now counts one friend and the 88 beans earned from it.
		assertTrue(TestSupport.texts(invite.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("1个", "88金豆")));
		TestSupport.click(invite, R.id.rl_result);
		ListView result = (ListView) TestSupport.follow(invite).findViewById(R.id.lv_inviteRecord);
		assertEquals("139****0002", TestSupport.texts(result.getAdapter().getView(0, null, null)).get(0));
	}

	@Test
	public void messagesAndRedPacketsShowWhatTheStandInHolds() throws Exception {
		TestSupport.login("13800000001", "abc123");
		// A fresh login's wallet reports two usable packets.
		assertEquals("2个", text(tile("黄金红包"), R.id.tv_canUseCount));

		IndexActivity index = AssetsTest.tab(R.id.r_menu_2);
		TestSupport.click(index, R.id.iv_load);
		// Tapping iv_load brings up the red packet dialog once the request answers.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPackageActivityDialog);
		assertEquals("您有可用的黄金红包", text(ShadowDialog.getLatestDialog(), R.id.tv_text));

		Activity settings = tile("设置");
		TestSupport.click(settings, R.id.rl_messageCenter);
		Activity messages = TestSupport.follow(settings);
		ListView list = (ListView) messages.findViewById(R.id.lv_msgCenter);
		assertEquals("欢迎注册", TestSupport.texts(list.getAdapter().getView(0, null, null)).get(0));
		// The first message opens HelpCenterActivity, which reuses the wv_hfive WebView and its
		// cookie handling.
		list.performItemClick(null, 0, 0);
		Activity message = TestSupport.follow(messages);
		assertTrue(message instanceof HelpCenterActivity);
		WebView web = (WebView) message.findViewById(R.id.wv_hfive);
		String url = shadowOf(web).getLastLoadedUrl();
		// Fetched with the cookie the screen set, the page shows the user's packet; with another
		// PHPSESSID it asks for login, so the content follows the session cookie.
		assertTrue(page(url, CookieManager.getInstance().getCookie(url)).contains("新手黄金红包"));
		assertTrue(page(url, "PHPSESSID=another").contains("请先登录"));
		// a link to another site opens in the browser, away from the page's JsToJava
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/");
		// The client returns true after starting the ACTION_VIEW Intent, so the WebView's last
		// loaded URL is still the message page.
		assertEquals(Intent.ACTION_VIEW, shadowOf(message).getNextStartedActivity().getAction());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	private static String page(String url, String cookie) throws Exception {
		// A plain GET carrying only the given Cookie header; the whole body is read as UTF-8.
		URLConnection page = new java.net.URL(url).openConnection();
		page.setRequestProperty("Cookie", cookie);
		return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void redPacketPageShowsThePacketsOfTheSessionUser() throws Exception {
		BackendServer.addAccount("13900000002", "x1");
		Activity login = TestSupport.login("13800000001", "abc123");
		post(login, "api-usersave", "tname", "张三", "id_card_crypted", "11010119900307803X");
		post(login, "user-setxxpasswd", "xxpasswd", "pay123", "xxpasswd2", "pay123");
		BackendServer.fund("13800000001", 0, 1000);
		// The first packet usable on a 200 payment is taken and then spent on a 200 purchase.
		String rid = post(login, "api4-redpacket-mycanusepacket", "money_amount", "200").getJSONArray("results").getJSONObject(0).getString("rid");
		post(login, "api4-buy-gold", "obj_id", "8001", "payments", "200", "xpassword", "pay123", "goldprice", "275.36", "pay_method", "2", "rid", rid);
		Activity wallet = tile("黄金红包");
		// The page opened by rl_useRedPackage, fetched with the WebView's cookie, must list one
		// packet title and not the other.
		TestSupport.click(wallet, R.id.rl_useRedPackage);
		String url = shadowOf((WebView) TestSupport.follow(wallet).findViewById(R.id.wv_hfive)).getLastLoadedUrl();
		String html = page(url, CookieManager.getInstance().getCookie(url));
		assertTrue(html, html.contains("注册礼黄金红包 10元") && !html.contains("新手黄金红包"));
	}

	@Test
	public void customerServiceShowsTheSiteContacts() {
		// Opened without logging in; the phone number and hours are looked for among all the
		// window's texts.
		Activity custom = tile("客户服务");
		assertTrue(TestSupport.texts(custom.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("000-00000000", "服务时间 09:00~21:00")));
	}
}
