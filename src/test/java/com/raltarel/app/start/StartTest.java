/*
 * Starts the app the way the system does, through the manifest's launch intent, and follows it
 * from the splash screen's guide pager to IndexActivity. The banners, prices and products come
 * from BackendServer, so tests set values there before launching and then read the visible text of
 * the whole window. Tabs are checked by fragment tag, and exactly one of four must be visible.
 * Later starts must skip a guide that was already passed, and a saved gesture record must send the
 * splash to LoginGesActivity instead of home.
 */
package com.raltarel.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.LoginGesActivity;
import com.raltarel.app.bean.GestureInfo;
import com.raltarel.app.db.GestureBeanDao;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.widget.RedPackageActivityDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** The manifest's launcher, as the system starts it. */
	private static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The package manager's launch intent makes the test depend on the manifest's launcher
		// entry rather than on a chosen class.
		return TestSupport.startIntent(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Swipes the guide to its second page and taps it. */
	private static IndexActivity throughGuide(Activity splash) {
		ViewPager guide = (ViewPager) splash.findViewById(R.id.viewpager);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// Every child with a click listener is clicked, so the test does not depend on which child
		// index the pager gives the second page.
		guide.setCurrentItem(1);
		for (int i = 0; i < guide.getChildCount(); i++) {
			if (guide.getChildAt(i).hasOnClickListeners()) {
				guide.getChildAt(i).performClick();
			}
		}
		// The cast fails the test if the guide leads anywhere but IndexActivity.
		return (IndexActivity) TestSupport.follow(splash);
	}

	private static List<String> shown(Activity a) {
		return TestSupport.texts(a.getWindow().getDecorView());
	}

	/** Clicks a tab and checks that its fragment alone shows. */
	private static void tab(IndexActivity home, int tabId, String tag) {
		TestSupport.click(home, tabId);
		for (String t : new String[] {"one", "two", "three", "four"}) {
			Fragment f = home.getFragmentManager().findFragmentByTag(t);
			// A fragment counts as shown only if it exists and is not hidden; the tag is the
			// assertion message, so a failure names the tab.
			assertEquals(t, t.equals(tag), f != null && !f.isHidden());
		}
	}

	@Test
	public void startsThroughGuideToHomeFilledFromBackendAndSwitchesTabs() {
		// The price shows with two decimals, so 281.5 appears as 281.50, both alone and inside the
		// price line.
		BackendServer.setGoldPrice(281.5);
		IndexActivity home = throughGuide(launch());
		TestSupport.waitFor(() -> home.findViewById(R.id.mSlidingPlayView).getVisibility() == View.VISIBLE);
		// one page per banner
		ViewGroup play = home.findViewById(R.id.mSlidingPlayView);
		// The player's first child holds one page per banner, so three banners give three pages.
		assertEquals(3, ((ViewGroup) play.getChildAt(0)).getChildCount());
		List<String> texts = shown(home);
		assertTrue(texts.toString(), texts.contains("281.50"));
		assertTrue(texts.contains("金生宝活期"));
		assertTrue(texts.contains("今日金价281.50元/克,点击查看买卖规则"));
		assertNull(TestSupport.lastToast());

		tab(home, R.id.r_menu_1, "two");
		assertTrue(shown(home).contains("金生宝定期30天"));
		tab(home, R.id.r_menu_2, "three");
		tab(home, R.id.r_menu_3, "four");
		assertTrue(shown(home).contains("安全中心"));
		tab(home, R.id.r_menu_0, "one");
		assertNull(TestSupport.lastToast());
	}

	/** A logged-in user sees the old-user product on the home tab and a masked name and the price over "my assets". */
	@Test
	public void loggedInHomeAndAssetsTab() {
		TestSupport.login("13800000001", "abc123");
		IndexActivity home = TestSupport.start(IndexActivity.class, null);
		assertTrue(shown(home).contains("金生宝定期30天"));
		tab(home, R.id.r_menu_2, "three");
		List<String> texts = shown(home);
		assertTrue(texts.toString(), texts.contains("138*****001"));
		// This test sets no price, so 275.36 is what a fresh BackendServer reports.
		assertTrue(texts.contains("275.36元/克"));
	}

	/** The red-packet campaign's picture, downloaded from the Me tab's corner, fills its dialog. */
	@Test
	public void campaignDialogShowsTheDownloadedPicture() {
		TestSupport.login("13800000001", "abc123");
		IndexActivity home = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(home, R.id.r_menu_2);
		TestSupport.click(home, R.id.iv_load);
		// The dialog appears only after an asynchronous step, so the test polls until the latest
		// dialog is a RedPackageActivityDialog.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPackageActivityDialog);
		Drawable bg = ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog).getBackground();
		// The cast fails unless the background is a bitmap drawable, which here must be the
		// downloaded picture.
		assertNotNull(((BitmapDrawable) bg).getBitmap());
	}

	/** Once the guide was passed, a start waits on the splash and goes home; a gesture lock opens its screen instead. */
	@Test
	public void laterStartsSkipGuideAndHonourGestureLock() {
		// The first launch passes the guide, and the next launch must remember that.
		throughGuide(launch());
		Activity splash = launch();
		assertEquals(View.GONE, splash.findViewById(R.id.viewpager).getVisibility());
		// Nothing starts before the splash delay has passed.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(IndexActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		Activity login = TestSupport.login("13800000001", "abc123");
		GestureInfo lock = new GestureInfo();
		lock.setUid(ExpandShareUtil.getUserInfo(login).getUid());
		lock.setGesturepass("1235789");
		lock.setStatus(0);
		// A gesture record saved for the logged-in uid is enough for the next start to open the
		// lock screen.
		new GestureBeanDao().saveGestureStatus(login, lock);
		splash = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LoginGesActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// This class has no tearDown, so the static flag that the lock screen sets is cleared here
		// for later tests.
		LoginGesActivity.isStart = false;
	}
}
