/*
 * Starts activities with extras built from name/value pairs and an optional Bundle, optionally
 * with a slide-left transition. It also filters rapid repeat taps using one static timestamp
 * shared by every caller.
 */
package com.raltarel.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltarel.app.R;

import org.apache.http.message.BasicNameValuePair;

public class IntentUtil {

	private static long lastClickTime;

	public static void startActivity(Activity a, Class<?> c, Bundle b,
			boolean isNeedAnimation, BasicNameValuePair... p) {
		Intent i = new Intent();
		i.setClass(a, c);
		for (int j = 0; j < p.length; j++) {
			i.putExtra(p[j].getName(), p[j].getValue());
		}
		// The Bundle is applied after the pairs, so a Bundle key equal to a pair name wins.
		if (b != null)
			i.putExtras(b);
		a.startActivity(i);
		if (isNeedAnimation) {
			// The transition override must follow startActivity directly to apply to this
			// transition.
			a.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	public static void startActivityForResult(Activity a, Class<?> c,
			Bundle b, boolean isNeedAnimation, int requestCode,
			BasicNameValuePair... p) {
		Intent i = new Intent();
		i.setClass(a, c);
		for (int j = 0; j < p.length; j++) {
			i.putExtra(p[j].getName(), p[j].getValue());
		}
		if (b != null)
			i.putExtras(b);
		a.startActivityForResult(i,requestCode);
		if (isNeedAnimation) {
			a.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Example: a tap at 1000 ms stores 1000. A tap at 1300 gives a gap of 300, returns true and
	 * does not update the stamp. A tap at 1600 gives 600, returns false and stores 1600. A gap of
	 * zero or less also returns false.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
