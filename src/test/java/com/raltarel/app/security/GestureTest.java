/*
 * Exercises the gesture lock as a user reaches it. The safe centre is opened from the More tab's
 * grid, its switch asks for the login password, and GestureActivity takes a pattern drawn twice
 * with synthetic touch events. The result is handed back to the safe centre by hand, then restart
 * replays an app start through the splash screen. switchOn stores the for-result entry in next,
 * and turnOn needs that entry to deliver the result. safeCenter and draw are package-level statics
 * that the other security tests reuse.
 */
package com.raltarel.app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.GestureActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.activity.LoginGesActivity;
import com.raltarel.app.activity.SplashActivity;
import com.raltarel.app.bean.JiuGongGeInfo;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.view.LocusPassWordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Gesture lock: set in the safe centre, asked for on the next start, turned off and on. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
	/**
	 * Account used by every test here; setUp logs it in against a fresh server, and PWD is also
	 * the password the switch dialog asks for.
	 */
	static final String PHONE = "13800000100";
	static final String PWD = "abc123";

	@Before
	public void setUp() {
		TestSupport.freshServer();
		TestSupport.login(PHONE, PWD);
	}

	@After
	public void tearDown() {
		// a static flag the gesture screen clears only when it is destroyed
		LoginGesActivity.isStart = false;
		Constant.isRun = false;
		Constant.TIMESHIW_GES = false;
	}

	/** The More tab's 安全中心 tile, as the running app reaches it. */
	static Activity safeCenter() {
		Activity index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, R.id.r_menu_3);
		GridView grid = (GridView) index.findViewById(R.id.gv_more);
		// The grid is filled after the tab opens, so item lookup waits until the adapter holds at
		// least one entry.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("安全中心".equals(((JiuGongGeInfo) grid.getAdapter().getItem(i)).getTitle())) {
				// performItemClick with no view passes position i to the grid's item listener, and
				// follow then returns the activity that listener started.
				grid.performItemClick(null, i, i);
				return TestSupport.follow(index);
			}
		}
		// Reached only when no grid item has that title.
		throw new AssertionError("no tile");
	}

	/** Touches the pad's grid points in order with one finger, as a user draws. */
	static void draw(Activity a, int... points) {
		LocusPassWordView pad = (LocusPassWordView) a.findViewById(R.id.lp_gesture);
		// The pad is treated as a 3 by 3 grid in its largest centred square. For example, a 300 by
		// 450 pad gives cell 100, left 0 and top 75.
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		// A zero size means the pad was never laid out, and every touch would land on the same
		// spot.
		assertTrue(cell > 0);
		float left = (pad.getWidth() - cell * 3) / 2;
		float top = (pad.getHeight() - cell * 3) / 2;
		long t = SystemClock.uptimeMillis();
		// Sends one event more than there are points. Index 0 is ACTION_DOWN on the first point,
		// the middle ones are ACTION_MOVE, and the last index, clamped by Math.min to the final
		// point, is ACTION_UP there. For points 0,4,8 that is DOWN at 0, MOVE to 4 and 8, and UP
		// at 8.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Point p is column p % 3 and row p / 3, touched at its cell's centre, so point 5 is
			// column 2, row 1. Event times step by 50 ms from one down time, so the events form a
			// single gesture.
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, action, left + cell * (p % 3) + cell / 2, top + cell * (p / 3) + cell / 2, 0);
			pad.dispatchTouchEvent(e);
			e.recycle();
		}
		// Runs whatever the pad posted to the main looper, so title changes and finishing are
		// visible to the caller.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_titleText)).getText().toString();
	}

	/**
	 * Set by switchOn and read by turnOn, which must hand the result back under the same intent.
	 */
	private IntentForResult next;

	/** Turns the switch on and confirms the login password: the gesture screen it opens. */
	private Activity switchOn(Activity safe) {
		TestSupport.click(safe, R.id.switch_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_transPwd)).setText(PWD);
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		// The dialog checks the password before anything opens, so the test polls until the next
		// activity started for a result is GestureActivity.
		TestSupport.waitFor(() -> GestureActivity.class.getName().equals(
				shadowOf(safe).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		// Unlike the peek above, get removes the entry, so later checks see only newer starts.
		next = shadowOf(safe).getNextStartedActivityForResult();
		return TestSupport.startIntent(next.intent);
	}

	/** Sets the pattern: drawn twice, the result handed back to the safe centre. */
	private void turnOn(Activity safe, int... points) {
		Activity gesture = switchOn(safe);
		draw(gesture, points);
		// After the first drawing the title asks for confirmation; the second, matching drawing
		// finishes the screen.
		assertEquals("确认手势密码", title(gesture));
		draw(gesture, points);
		assertTrue(gesture.isFinishing());
		// Robolectric does not return results by itself, so this calls the safe centre's result
		// handler with the gesture screen's result code.
		shadowOf(safe).receiveResult(next.intent, shadowOf(gesture).getResultCode(), null);
	}

	/** A new start of the app: the splash screen, two seconds on. */
	private static Activity restart() {
		// The first-enter flag is set so that the splash goes on after its delay; the guide pager
		// is not involved.
		ExpandShareUtil.saveFirstEnter(RuntimeEnvironment.getApplication(), true);
		Activity splash = TestSupport.start(SplashActivity.class, null);
		// The splash forwards only after its delay, so the main looper clock is moved two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return TestSupport.follow(splash);
	}

	@Test
	public void gestureSetInSafeCentreGuardsTheNextStart() {
		Activity safe = safeCenter();
		CompoundButton sw = (CompoundButton) safe.findViewById(R.id.switch_btn);
		assertFalse(sw.isChecked());
		// Pattern 0,1,2,5,8 runs along the top row and then down the right column.
		turnOn(safe, 0, 1, 2, 5, 8);
		assertEquals("手势密码设置成功", TestSupport.lastToast());
		assertTrue(sw.isChecked());
		assertEquals(View.VISIBLE, safe.findViewById(R.id.rl_updateGesture).getVisibility());

		Activity lock = restart();
		assertTrue(lock instanceof LoginGesActivity);
		// 0,1,2,5 is the set pattern without its last point; it still counts as wrong and uses up
		// one try.
		draw(lock, 0, 1, 2, 5);
		assertEquals("密码错了，还可以输入4次", title(lock));
		assertFalse(lock.isFinishing());
		draw(lock, 0, 1, 2, 5, 8);
		assertTrue(lock.isFinishing());
		assertEquals(IndexActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeScreenAsksForItAfterThirtySecondsInTheBackground() {
		turnOn(safeCenter(), 0, 4, 8);
		ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
		TestSupport.settle();
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		launcher.topActivity = new ComponentName("com.example.launcher", "Home");
		// The only running task reports a top activity from another package, so once home stops, a
		// foreground check does not find the app in front.
		shadowOf((ActivityManager) home.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(launcher));
		home.pause().stop();
		// homeTime reaching 1 shows that the background timer has started before the test moves it
		// on.
		TestSupport.waitFor(() -> Constant.homeTime >= 1);
		// the timer's own clock moved on to its last second, instead of waiting half a minute
		Constant.homeTime = 29;
		TestSupport.waitFor(() -> Constant.TIMESHIW_GES);
		home.restart().start().resume();
		TestSupport.settle();
		assertEquals(LoginGesActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gestureTurnedOffIsNotAskedAndOnAgainTakesANewPattern() {
		Activity safe = safeCenter();
		turnOn(safe, 0, 1, 2, 5, 8);
		// With the lock on, the switch turns it off directly, with no password dialog.
		TestSupport.click(safe, R.id.switch_btn);
		assertEquals(View.GONE, safe.findViewById(R.id.rl_updateGesture).getVisibility());
		assertTrue(restart() instanceof IndexActivity);

		// opened again it shows the lock off; a wrong login password opens no gesture screen
		safe = safeCenter();
		assertFalse(((CompoundButton) safe.findViewById(R.id.switch_btn)).isChecked());
		TestSupport.click(safe, R.id.switch_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_transPwd)).setText("wrong1");
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.settle();
		// A wrong password starts no gesture screen and leaves the dialog open for another try.
		assertNotEquals(GestureActivity.class.getName(), shadowOf(safe).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_button_cancle).performClick();
		TestSupport.settle();
		assertFalse(((CompoundButton) safe.findViewById(R.id.switch_btn)).isChecked());

		// The new pattern 6,4,2 replaces the old one, which the lock screen then refuses.
		turnOn(safe, 6, 4, 2);
		Activity lock = restart();
		draw(lock, 0, 1, 2, 5, 8);
		assertFalse(lock.isFinishing());
		draw(lock, 6, 4, 2);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void changeCancelledAtThePasswordKeepsTheLockOn() {
		turnOn(safeCenter(), 0, 1, 2, 5, 8);
		Activity safe = safeCenter();
		TestSupport.click(safe, R.id.rl_updateGesture);
		// Changing the pattern first asks for the password; cancelling there must leave the switch
		// and the update row as they were.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancle).performClick();
		TestSupport.settle();
		assertTrue(((CompoundButton) safe.findViewById(R.id.switch_btn)).isChecked());
		assertEquals(View.VISIBLE, safe.findViewById(R.id.rl_updateGesture).getVisibility());
	}

	@Test
	public void fifthWrongPatternLocksOutAndLogsOut() {
		turnOn(safeCenter(), 0, 3, 4, 6);
		Activity lock = restart();
		// Each wrong pattern lowers the count in the title, from 4 down to 1; the fifth one logs
		// out instead.
		for (int left = 4; left >= 1; left--) {
			draw(lock, 3, 6, 7);
			assertEquals("密码错了，还可以输入" + left + "次", title(lock));
		}
		draw(lock, 3, 6, 7);
		assertFalse(ExpandShareUtil.getLoginStatus(lock));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		// The logout dialog's OK button leads to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		// logged out, the next start goes home without the lock
		assertTrue(restart() instanceof IndexActivity);
	}

	@Test
	public void padTakesPointsInDrawnOrderOnceEachAndConfirmMustMatch() {
		Activity gesture = switchOn(safeCenter());
		// passing back over 4 and 0 adds nothing; the order drawn is the pattern
		draw(gesture, 4, 0, 4, 8, 0);
		assertEquals("确认手势密码", title(gesture));
		// 0,4,8 uses the same points in a different order, so it is refused with a redraw title.
		draw(gesture, 0, 4, 8);
		assertEquals("与上次绘制不一样，请重新绘制", title(gesture));
		// The trailing 4 repeats a point and is dropped, leaving 4,0,8, the same as the first
		// drawing, so the screen finishes.
		draw(gesture, 4, 0, 8, 4);
		assertTrue(gesture.isFinishing());
	}
}
