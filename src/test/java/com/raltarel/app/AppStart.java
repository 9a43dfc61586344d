/*
 * Runs the app under Robolectric from launch to the home screen. It starts BackendServer and opens
 * the launcher activity declared in the manifest. It then moves the guide ViewPager to its last
 * page, clicks the attached pages that have a click listener, and starts the activity that this
 * launched. It prints the home screen's visible texts and renders its decor view to a PNG.
 */
package com.raltarel.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

/**
 * The start command (not a test: its name doesn't end in Test). Plays the host's part: starts the
 * backend stand-in, launches the manifest's launcher activity, goes through the guide pages to the
 * home screen, prints what it shows and saves it as target/home.png.
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		BackendServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest instead of naming a class, so it follows whichever activity
		// is declared as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = TestSupport.startIntent(launch);
		System.out.println("launcher: " + splash.getClass().getName());

		// the guide: swipe to its last page and tap it
		ViewPager guide = (ViewPager) splash.findViewById(R.id.viewpager);
		// Moves the pager to its last page. Only page views that are attached and have a click
		// listener are clicked afterwards.
		guide.setCurrentItem(guide.getAdapter().getCount() - 1);
		for (int i = 0; i < guide.getChildCount(); i++) {
			if (guide.getChildAt(i).hasOnClickListeners()) {
				guide.getChildAt(i).performClick();
			}
		}
		// follow fails if the click started no activity.
		Activity home = TestSupport.follow(splash);
		// Lets the home screen's first requests answer before its texts are read.
		TestSupport.settle();
		View screen = home.getWindow().getDecorView();
		System.out.println("home screen: " + home.getClass().getName());
		for (String text : TestSupport.texts(screen)) {
			System.out.println("  " + text);
		}

		// The decor view was laid out by setup, so its size is the window's size. The native
		// graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// the build dir (target/), where the build put the stand-in's key
		File png = new File(new File(System.getProperty("javax.net.ssl.trustStore", "target/x")).getParentFile(), "home.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + png.getAbsolutePath());
	}
}
