/*
 * Checks that Robolectric creates the application class named in the manifest and that its startup
 * initializes the ImageLoader singleton.
 */
package com.raltarel.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	/** The host builds the manifest's application, which sets up image loading and push. */
	@Test
	public void manifestApplicationStarts() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		// isInited is true only after ImageLoader.init has run, here during application startup.
		assertTrue(ImageLoader.getInstance().isInited());
	}
}
