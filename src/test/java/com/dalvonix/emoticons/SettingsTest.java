/*
 * Robolectric tests of the settings screen, the more menu, the rating prompt, the back key and the
 * ad entry. Settings rows are CheckedTextViews bound to PrefrenceUtil keys and are checked through
 * assertToggles; the notification row also adds or cancels notification 1002. The rating test
 * counts launches in open_count and drives both dialog buttons, checking isShowComment after each.
 * Activities come from AppRunner or Robolectric, and the intents they start are read from the
 * shadows.
 */
package com.dalvonix.emoticons;

import static com.dalvonix.emoticons.AppRunner.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvonix.emoticons.activity.AboutUsActivity;
import com.dalvonix.emoticons.activity.AdActivity;
import com.dalvonix.emoticons.activity.FeedbackActivity;
import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.activity.SettingActivity;
import com.dalvonix.emoticons.util.PrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Takes the next started activity off the queue and returns its class name.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Checks that the row shows the stored value, then that a click flips both the row and the
	 * preference. The default passed to getBoolean is the old value, so a click that stores
	 * nothing fails.
	 */
	private static void assertToggles(Activity settings, int id, String key, boolean stored) {
		CheckedTextView row = (CheckedTextView) settings.findViewById(id);
		assertEquals(stored, row.isChecked());
		row.performClick();
		assertEquals(!stored, row.isChecked());
		assertEquals(!stored, PrefrenceUtil.getBoolean(key, stored));
	}

	@Test
	public void settingsShowAndFlipTheStoredValues() throws Exception {
		// BOOT is stored false so its row starts unchecked; the other rows start from their
		// defaults.
		PrefrenceUtil.put(SettingActivity.BOOT, false);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertToggles(settings, R.id.powerboot_ctv, SettingActivity.BOOT, false);
		assertToggles(settings, R.id.desktop_icon_ctv, SettingActivity.DESKTOPICON, true);
		assertToggles(settings, R.id.copy_success_finish_ctv, SettingActivity.COPY_FINISH, false);
		assertToggles(settings, R.id.notification_show_ctv, SettingActivity.NOTIFICATION, true);
		// Turning the notification row off cancels 1002, and turning it back on posts it again.
		assertNull(shadowOf(notifications).getNotification(1002));
		settings.findViewById(R.id.notification_show_ctv).performClick();
		assertNotNull(shadowOf(notifications).getNotification(1002));
		assertEquals("Version 1.3.7", ((TextView) settings.findViewById(R.id.version_tv)).getText().toString());

		// Registers a details screen for the package scheme and turns on activity checking, so the
		// repair row's intent must resolve to that screen.
		ComponentName detailsScreen = new ComponentName("android", "AppDetails");
		IntentFilter filter = new IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("package");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(detailsScreen);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(detailsScreen, filter);
		shadowOf(app).checkActivities(true);
		settings.findViewById(R.id.repair_float_icon_tv).performClick();
		Intent details = shadowOf(settings).getNextStartedActivity();
		assertEquals(detailsScreen, app.getPackageManager().resolveActivity(details, 0).getComponentInfo().getComponentName());
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		// The intent names the app's package, and a toast tells the user what to switch on.
		assertEquals("package:com.dalvonix.emoticons", details.getDataString());
		assertTrue(ShadowToast.showedToast(app.getString(R.string.open_float_icon)));
		settings.findViewById(R.id.title_left_iv).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void notificationFollowsTheSettingAndOpensMainActivity() throws Exception {
		AppRunner.launch();
		// The notification's content intent resolves to MainActivity.
		Intent tap = shadowOf(shadowOf(notifications).getNotification(1002).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);

		// Cancelling all first means the null below comes from the launch with the setting off.
		notifications.cancelAll();
		PrefrenceUtil.put(SettingActivity.NOTIFICATION, false);
		AppRunner.launch();
		assertNull(shadowOf(notifications).getNotification(1002));
	}

	@Test
	public void moreMenuRowsOpenTheirScreensAndClose() throws Exception {
		MainActivity main = AppRunner.launch().get();
		// There are four rows but only three screens: the update row opens nothing and, after the
		// advance, shows the no-update toast.
		int[] rows = {R.id.pop_setting_layout, R.id.pop_about_us_layout, R.id.pop_feedback_layout, R.id.pop_update_layout};
		String[] screens = {SettingActivity.class.getName(), AboutUsActivity.class.getName(), FeedbackActivity.class.getName()};
		// The popup is read from MainActivity's popupWindow field, and each row click must close
		// it.
		PopupWindow popup = ReflectionHelpers.getField(main, "popupWindow");
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(R.id.more_operate_iv).performClick();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(rows[i]).performClick();
			assertFalse(popup.isShowing());
			if (i < screens.length) {
				assertEquals(screens[i], started(main));
			}
		}
		advance(0);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.no_update)));

		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("Emoticons\nVersion 1.3.7", ((TextView) about.findViewById(R.id.about_tv)).getText().toString());
	}

	@Test
	public void ratingPromptFromTheThirdLaunchUntilRated() throws Exception {
		// Each launch that lives 5 s adds one to open_count, and the first two show no prompt.
		for (int launch = 1; launch <= 2; launch++) {
			AppRunner.launch();
			advance(5000);
			assertEquals(launch, PrefrenceUtil.getInt("open_count", 0));
		}
		assertNull(ShadowDialog.getLatestDialog());
		// A third launch destroyed before the delay shows no dialog.
		AppRunner.launch().pause().stop().destroy();
		advance(5000);
		assertNull(ShadowDialog.getLatestDialog());
		AppRunner.launch();
		advance(5000);
		// The next launch prompts. Its negative button leaves isShowComment false, so the prompt
		// comes back on the following launch.
		AlertDialog later = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(later.isShowing());
		later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		advance(0);
		assertFalse(PrefrenceUtil.getBoolean("isShowComment", false));

		MainActivity main = AppRunner.launch().get();
		advance(5000);
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rate != later && rate.isShowing());
		// The positive button stores isShowComment and opens the market page for the package.
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(0);
		assertTrue(PrefrenceUtil.getBoolean("isShowComment", false));
		assertEquals("market://details?id=com.dalvonix.emoticons", shadowOf(app).getNextStartedActivity().getDataString());

		AppRunner.launch();
		advance(5000);
		// Once rated, a launch shows no new dialog; after six launches in all, open_count reads 3.
		assertSame(rate, ShadowDialog.getLatestDialog());
		assertEquals(3, PrefrenceUtil.getInt("open_count", 0));
	}

	@Test
	public void backKeyClosesMainWhenNoAdIsReady() throws Exception {
		MainActivity main = AppRunner.launch().get();
		// With no ad ready, a full back press finishes the main screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void adEntryOpensAdScreenThatBackCloses() throws Exception {
		MainActivity main = AppRunner.launch().get();
		// The ding icon starts AdActivity, whose back arrow closes it.
		main.findViewById(R.id.ding_iv).performClick();
		assertEquals(AdActivity.class.getName(), started(main));
		AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
		ad.findViewById(R.id.title_left_iv).performClick();
		assertTrue(ad.isFinishing());
	}
}
