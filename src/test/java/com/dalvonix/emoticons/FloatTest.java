/*
 * Robolectric tests of the floating icon. FloatingService adds one window view over chosen
 * foreground apps, and a drag stores the icon's new x under paramX. A tap opens FloatActivity, and
 * a quick second touch makes the service stop itself. The panel tests fill the two emoticon tables
 * through openPanel, then check copying, tab state and the buttons that leave. The foreground
 * helper fakes the running-task list, and each check after advance relies on the service having
 * re-read that list within the advanced time.
 */
package com.dalvonix.emoticons;

import static com.dalvonix.emoticons.AppRunner.advance;
import static com.dalvonix.emoticons.AppRunner.tapRow;
import static com.dalvonix.emoticons.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.dalvonix.emoticons.activity.FloatActivity;
import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.activity.SettingActivity;
import com.dalvonix.emoticons.db.BigEmoticonsDB;
import com.dalvonix.emoticons.db.EmoticonsDB;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.service.FloatingService;
import com.dalvonix.emoticons.util.DisplayUtil;
import com.dalvonix.emoticons.util.FileUtil;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Makes packageName the top activity of the only running task, so the service sees that
	 * package in front.
	 */
	private void foreground(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	/**
	 * The icon windows the service has added, as the shadow window manager records them; the list
	 * is empty once the icon is removed.
	 */
	private List<View> icons(FloatingService service) {
		return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/**
	 * A single-pointer event at (x, y) with zero down and event times and no meta state.
	 */
	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void iconShowsOverOtherAppsAsTheSettingSays() throws Exception {
		// With the desktop setting off, the icon shows over the first package but not over
		// com.example.other.
		PrefrenceUtil.put(SettingActivity.DESKTOPICON, false);
		foreground("com.tencent.mm");
		FloatingService service = Robolectric.buildService(FloatingService.class).create().get();
		advance(0);
		assertEquals(1, icons(service).size());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) icons(service).get(0).getLayoutParams();
		// The icon starts at the right edge, with x equal to the screen width, and 120 above
		// mid-height: on an 800-high screen y is 400 - 120 = 280.
		assertEquals(DisplayUtil.getScreenWidth(), params.x);
		assertEquals(DisplayUtil.getScreenHeight() / 2 - 120, params.y);

		foreground("com.example.other");
		advance(500);
		assertTrue(icons(service).isEmpty());
		// Turning the setting on shows the icon over any other app, but the app's own package in
		// front still hides it.
		PrefrenceUtil.put(SettingActivity.DESKTOPICON, true);
		advance(500);
		assertEquals(1, icons(service).size());
		foreground(app.getPackageName());
		advance(500);
		assertTrue(icons(service).isEmpty());
	}

	@Test
	public void onlineParameterListsTheAppsThatShowTheIcon() throws Exception {
		// The show_floaticon_app parameter is a JSON array of objects with a packagename field.
		// Listing com.example.other makes the icon show there while the setting is off, and
		// com.tencent.mm, not listed, then hides it.
		app.getSharedPreferences(MobclickAgent.CONFIG_PARAMS, Context.MODE_PRIVATE).edit()
				.putString("show_floaticon_app", "[{\"packagename\":\"com.example.other\"}]").commit();
		PrefrenceUtil.put(SettingActivity.DESKTOPICON, false);
		foreground("com.example.other");
		FloatingService service = Robolectric.buildService(FloatingService.class).create().get();
		advance(0);
		assertEquals(1, icons(service).size());
		foreground("com.tencent.mm");
		advance(500);
		assertTrue(icons(service).isEmpty());
	}

	@Test
	public void dragMovesTapOpensPanelAndDoubleTouchStops() throws Exception {
		foreground("com.example.other");
		ServiceController<FloatingService> controller = Robolectric.buildService(FloatingService.class).create();
		FloatingService service = controller.get();
		advance(0);
		View icon = icons(service).get(0);
		// The start x; the drag below moves the finger 50 right and 80 down.
		int x = ((WindowManager.LayoutParams) icon.getLayoutParams()).x;
		icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		icon.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 180));
		icon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 180));
		advance(0);
		// The stored x is the start plus the drag's 50, so a start of 720 is stored as 770; a drag
		// opens no activity.
		assertEquals(x + 50, PrefrenceUtil.getInt("paramX", 0));
		assertNull(shadowOf(app).getNextStartedActivity());

		// The 350 ms wait keeps this tap apart from the drag's touches. The touch after the tap,
		// sent with no wait, is the one that counts as a double touch and stops the service.
		Thread.sleep(350);
		icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 180));
		icon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 180));
		advance(0);
		assertEquals(FloatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(shadowOf(service).isStoppedBySelf());

		icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 180));
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Destroying the service removes its window.
		controller.destroy();
		assertTrue(icons(service).isEmpty());

		// A new service places the icon at the stored x, so the dragged position outlives the
		// service.
		FloatingService again = Robolectric.buildService(FloatingService.class).create().get();
		assertEquals(x + 50, ((WindowManager.LayoutParams) icons(again).get(0).getLayoutParams()).x);
	}

	private FloatActivity openPanel() throws Exception {
		// Copies the database into place before the inserts. Then adds two CLCT rows and one big
		// row for the panel's collected pages to list.
		FileUtil.copyDataBase(app);
		for (String text : new String[] {"(^_^)", "(T_T)"}) {
			EmoticonsModel model = new EmoticonsModel();
			model.setCategory("CLCT");
			model.setEmoticons(text);
			new EmoticonsDB(app).insertEmoticons(model);
		}
		EmoticonsModel big = new EmoticonsModel();
		big.setCategory("收藏");
		big.setEmoticons("ʕ•ᴥ•ʔ");
		new BigEmoticonsDB(app).insertEmoticons(big);
		return Robolectric.buildActivity(FloatActivity.class).setup().get();
	}

	@Test
	public void panelCopiesCollectedEmoticonsAndCloses() throws Exception {
		FloatActivity panel = openPanel();
		ViewPager pager = (ViewPager) panel.findViewById(R.id.emotion_viewpager);
		AbsListView collected = (AbsListView) pager.findViewById(R.id.emoticons_gv);
		// Collected emoticons come newest first: (^_^) is inserted before (T_T) but listed after
		// it.
		assertEquals(Arrays.asList("(T_T)", "(^_^)"), texts(collected));
		AbsListView big = (AbsListView) pager.findViewById(R.id.emotion_gv);
		assertEquals(Arrays.asList("ʕ•ᴥ•ʔ"), texts(big));

		// Tapping a big emoticon copies its text, shows exactly one toast and closes the panel.
		tapRow(big, 0);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("ʕ•ᴥ•ʔ", clipboard.getText().toString());
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(panel.isFinishing());
	}

	@Test
	public void panelTabsFollowThePagesAndButtonsLeave() throws Exception {
		FloatActivity panel = openPanel();
		ViewPager pager = (ViewPager) panel.findViewById(R.id.emotion_viewpager);
		View emoticonsTab = panel.findViewById(R.id.emoticons_tv), bigTab = panel.findViewById(R.id.big_emoticons_tv);
		assertTrue(emoticonsTab.isSelected());
		// A tab click moves the pager, and a page change moves the selection back, so tab and page
		// stay in step both ways.
		bigTab.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(bigTab.isSelected());
		assertFalse(emoticonsTab.isSelected());
		pager.setCurrentItem(0);
		assertTrue(emoticonsTab.isSelected());

		// A touch inside the content keeps the panel open; only the outer float_layout closes it.
		panel.findViewById(R.id.content_layout).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		assertFalse(panel.isFinishing());
		panel.findViewById(R.id.go_collect_btn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(panel.isFinishing());

		// Each leave check needs a fresh panel, as the previous one is already finishing.
		panel = Robolectric.buildActivity(FloatActivity.class).setup().get();
		panel.findViewById(R.id.setting_iv).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(panel.isFinishing());

		panel = Robolectric.buildActivity(FloatActivity.class).setup().get();
		panel.findViewById(R.id.float_layout).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		assertTrue(panel.isFinishing());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenTheSettingIsOn() throws Exception {
		// With BOOT unset, the boot broadcast starts the service. getNextStartedService takes the
		// intent off the queue, so the null after the second broadcast means no new start.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		advance(0);
		assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		PrefrenceUtil.put(SettingActivity.BOOT, false);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		advance(0);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
