/*
 * Inflates every layout listed in R.layout inside a plain Robolectric activity. It collects each
 * failure instead of stopping at the first, so one run names every broken layout.
 */
package com.raltarel.app.res;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.raltarel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	/** Every layout the code names inflates, with the app's own and the stand-ins' views in it. */
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> broken = new ArrayList<String>();
		for (Field f : R.layout.class.getFields()) {
			try {
				// A fresh FrameLayout parent with attachToRoot false lets the root's layout params
				// resolve without adding the view anywhere.
				inflater.inflate(f.getInt(null), new FrameLayout(activity), false);
			} catch (RuntimeException e) {
				broken.add(f.getName() + ": " + e);
			}
		}
		assertTrue(broken.toString(), broken.isEmpty());
	}
}
