package com.dalvonix.emoticons;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.fragment.GuideFragment;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.util.PrefrenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

	/** The view of a category page that the pager has made, or null before it is made. */
	public static View page(FragmentActivity activity, int position) {
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.emotion_viewpager + ":" + position);
		return fragment == null ? null : fragment.getView();
	}

	/** Selects a category page and waits until the pager has made it. */
	public static View showPage(FragmentActivity tab, int position) throws Exception {
		((ViewPager) tab.findViewById(R.id.emotion_viewpager)).setCurrentItem(position);
		waitUntil(() -> page(tab, position) != null);
		return page(tab, position);
	}

	/** Waits until a list or grid shows these emoticons, in this order. */
	public static void waitForRows(AbsListView list, String... rows) throws Exception {
		waitUntil(() -> texts(list).equals(Arrays.asList(rows)));
	}

	/** The emoticons a list or grid shows. */
	public static List<String> texts(AbsListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((EmoticonsModel) list.getAdapter().getItem(i)).getEmoticons());
		}
		return texts;
	}

	/** A row as the list binds it. */
	public static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row the way the list reports it. */
	public static void tapRow(AbsListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** Moves the clock on, running what falls due. */
	public static void advance(long millis) {
		SystemClock.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
