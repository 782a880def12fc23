package com.dalvonix.emoticons;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.fragment.GuideFragment;
import com.dalvonix.emoticons.util.PrefrenceUtil;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does and lets its background work run. */
public final class AppRunner {

	private AppRunner() {
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** MainActivity with the guide already seen, its first tab loaded. */
	public static ActivityController<MainActivity> launch() throws Exception {
		PrefrenceUtil.put(GuideFragment.ISGUIDE, true);
		return launchAsIs();
	}

	public static ActivityController<MainActivity> launchAsIs() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The child activity that MainActivity runs under this id ("emotions" or "big_emotions"). */
	public static Activity child(MainActivity main, String id) {
		return main.getLocalActivityManager().getActivity(id);
	}

	/** Moves the clock on, running what falls due. */
	public static void advance(long millis) {
		SystemClock.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
