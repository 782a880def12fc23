/*
 * One Robolectric test of a plain launch: MainActivity hosts the EmoticonsActivity child under the
 * id emotions, shows notification 1002 and starts FloatingService.
 */
package com.dalvonix.emoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalvonix.emoticons.activity.EmoticonsActivity;
import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.service.FloatingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsEmoticonsTabNotificationAndStartsFloatingService() throws Exception {
		MainActivity main = AppRunner.launch().get();

		EmoticonsActivity emoticons = (EmoticonsActivity) AppRunner.child(main, "emotions");
		// The container holds only the child's decor view, and the emoticons button is the
		// selected tab.
		ViewGroup container = (ViewGroup) main.findViewById(R.id.container_layout);
		assertEquals(1, container.getChildCount());
		assertSame(emoticons.getWindow().getDecorView(), container.getChildAt(0));
		assertTrue(main.findViewById(R.id.main_emoticons_btn).isSelected());
		assertFalse(main.findViewById(R.id.main_big_emoticons_btn).isSelected());

		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 1002 is the one the settings tests toggle; the started-service queue is
		// read from the application, not the activity.
		assertNotNull(shadowOf(manager).getNotification(1002));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FloatingService.class.getName(), service.getComponent().getClassName());
	}
}
