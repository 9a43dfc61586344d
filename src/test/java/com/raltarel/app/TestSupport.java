/*
 * Helpers shared by the Robolectric tests. The app's requests answer on the main looper, which
 * Robolectric runs only when idled, so waitFor and settle idle it repeatedly with short sleeps in
 * between. start, click and login settle after acting so that results can be read at once. follow
 * and startIntent turn a recorded intent into a running activity, and texts walks a view tree for
 * its visible text.
 */
package com.raltarel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Test helpers: the backend stand-in, the main looper while the app's requests run, views. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the backend stand-in with a fresh state. */
	public static void freshServer() {
		BackendServer.start();
		BackendServer.reset();
	}

	/**
	 * Opens an account on the backend stand-in and logs in through LoginActivity, as a user
	 * would; returns the login screen after the answer came back.
	 */
	public static Activity login(String phone, String password) {
		// The account must exist on the server before the login request is sent.
		BackendServer.addAccount(phone, password);
		Activity login = start(com.raltarel.app.activity.LoginActivity.class, null);
		type(login, R.id.et_userName, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.bt_login);
		// The stored login flag shows that the answer came back and was saved. waitFor gives up
		// after 20 seconds.
		waitFor(() -> com.raltarel.app.util.ExpandShareUtil.getLoginStatus(login));
		settle();
		return login;
	}

	/** Runs the main looper until the condition holds (the app's requests answer on it). */
	public static void waitFor(BooleanSupplier condition) {
		// Uses a 20 s wall-clock deadline. The 20 ms sleeps give other threads time to post their
		// answers to the looper between idles.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked after each idle, so even a condition that is already true costs one idle.
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("timed out waiting");
	}

	/** Lets the requests in flight answer. */
	public static void settle() {
		// Runs 25 rounds of idle plus a 20 ms sleep, about half a second, then a final idle for
		// anything posted during the last sleep. It waits on no condition, so answers slower than
		// that can be missed.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup runs the activity through create, start and resume and makes it visible. The
		// intent may be null.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return c.get();
	}

	/** Starts the activity that the given one started last, as the system would. */
	public static Activity follow(Activity from) {
		// getNextStartedActivity removes the recorded intent, so a second follow for the same
		// start finds nothing and fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return startIntent(next);
	}

	@SuppressWarnings("unchecked")
	public static Activity startIntent(Intent next) {
		try {
			// The activity class is loaded by the intent's component name, and the intent is
			// passed on so the activity sees its extras.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return start(cls, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static String lastToast() {
		CharSequence t = ShadowToast.getTextOfLatestToast();
		// Returns null when no toast has been shown.
		return t == null ? null : t.toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The text of a TextView on a screen or a dialog. */
	public static String text(Object screen, int id) {
		// Any screen that is not an Activity is treated as a Dialog.
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			// The failure message names the missing id by its resource entry name.
			throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
		}
		v.performClick();
		settle();
	}

	/** Index of the first row of the list whose texts contain the text. */
	public static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row fresh with no recycled view, so rows that are off screen are
			// searched too. A match needs the exact full text of some TextView in the row.
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Every text shown under the view, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not visible is skipped together with all its children. Empty texts are
		// left out.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
