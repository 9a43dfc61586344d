/*
 * Robolectric tests of the app's push handling, run against a server reset by
 * TestSupport.freshServer before each test. A Umeng message delivered through PushAgent must
 * become a notification whose tap leads to the right screen, and a JPush "notification opened"
 * broadcast sent while logged out must pass through LoginActivity before reaching its page.
 * tearDown clears the push state held in Constant's static fields so that a pending push cannot
 * leak into a later test.
 */
package com.raltarel.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.activity.SimpProDetActivity;
import com.raltarel.app.activity.SplashActivity;
import com.raltarel.app.activity.TotalBusRecActivity;
import com.raltarel.app.activity.TrueNameActivity;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Shared Robolectric application; its shadow is where notifications and started activities are
	 * read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@After
	public void tearDown() {
		// the app keeps the last push in static fields; later tests start without one
		Constant.NOTIFY_TYPE = null;
		Constant.INDEX_OPEN = false;
	}

	@Test
	public void customPushShowsNotificationWhoseTapOpensItsScreen() {
		TestSupport.login("13800000001", "abc123");
		// The user is logged in and IndexActivity is running before any push is delivered.
		TestSupport.start(IndexActivity.class, null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// an ordinary push shows in the app's own layout, with the icon the handler names
		com.umeng.message.entity.UMessage plain = new com.umeng.message.entity.UMessage();
		plain.title = "金价提醒";
		plain.text = "金价已高于280元/克";
		assertTrue(PushAgent.getInstance(app).deliver(plain));
		// get(0) relies on this being the only notification posted so far.
		Notification p = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(R.drawable.umeng_push_notification_default_small_icon, p.icon);
		View plainView = p.contentView.apply(app, null);
		assertEquals("金价提醒", ((TextView) plainView.findViewById(R.id.notification_title)).getText().toString());
		// a tap on it opens the app
		assertEquals(SplashActivity.class.getName(), shadowOf(p.contentIntent).getSavedIntent().getComponent().getClassName());

		com.umeng.message.entity.UMessage msg = new com.umeng.message.entity.UMessage();
		// A "custom" display type with extra type "21" is expected to give the notification with
		// id 1001, whose tap goes to IndexActivity rather than SplashActivity.
		msg.display_type = "custom";
		msg.title = "金生宝活期到账";
		msg.text = "您的黄金已到账";
		msg.extra.put("type", "21");
		msg.extra.put("parameters", "{\"objId\":\"8001\"}");
		assertTrue(PushAgent.getInstance(app).deliver(msg));

		Notification n = shadowOf(nm).getNotification(1001);
		View shown = n.contentView.apply(app, null);
		assertEquals("金生宝活期到账", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("您的黄金已到账", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(IndexActivity.class.getName(), tap.getComponent().getClassName());
		// Starting the tap intent and then following IndexActivity's next started activity traces
		// the route: the parameters JSON {"objId":"8001"} must reach SimpProDetActivity as objId
		// "8001".
		Activity index = TestSupport.startIntent(tap);
		Activity target = TestSupport.follow(index);
		assertTrue(target instanceof SimpProDetActivity);
		assertEquals("8001", ((SimpProDetActivity) target).objId);
		// the push's screen opens once: a later plain start opens nothing
		shadowOf(app).clearNextStartedActivities();
		assertNull(shadowOf(TestSupport.start(IndexActivity.class, null)).getNextStartedActivity());
	}

	@Test
	public void jpushPageThatNeedsLoginGoesThroughLoginFirst() {
		Activity first = TestSupport.login("13800000002", "abc123");
		String uid = ExpandShareUtil.getUserInfo(first).getUid();
		// Page "009" lands on TotalBusRecActivity once login succeeds.
		assertTrue(throughLogin(uid, "009") instanceof TotalBusRecActivity);
		// the bean-receive page waits for the user info: an unverified user is sent to verify first
		assertTrue(throughLogin(uid, "016") instanceof TrueNameActivity);
	}

	/** Logs out, opens a push for this page and logs in again from it; returns the screen it opens. */
	private Activity throughLogin(String uid, String page) {
		// Marking the user logged out is what makes the push route to LoginActivity.
		ExpandShareUtil.updateLoginStatus(app, false);
		Intent opened = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
		opened.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, "您有一笔新交易");
		// For page "009", EXTRA_EXTRA is {"goto_page":"009","uid":"<uid>"}; the uid is the
		// logged-in user's, read from ExpandShareUtil.
		opened.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"goto_page\":\"" + page + "\",\"uid\":\"" + uid + "\"}");
		app.sendBroadcast(opened);
		// Lets the broadcast receiver run before the started activities are inspected.
		TestSupport.settle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// LoginActivity must carry goto_page forward so that it can continue to the requested page
		// after login.
		assertEquals(page, next.getStringExtra("goto_page"));

		Activity login = TestSupport.startIntent(next);
		TestSupport.type(login, R.id.et_userName, "13800000002");
		TestSupport.type(login, R.id.et_password, "abc123");
		TestSupport.click(login, R.id.bt_login);
		// Login finishes asynchronously, so the test polls until a start is queued and only then
		// follows it.
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return TestSupport.follow(login);
	}
}
