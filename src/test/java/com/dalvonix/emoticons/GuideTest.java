/*
 * Robolectric tests of the first-launch guide: MainActivity opens GuideActivity, whose four-page
 * pager ends on a page that offers an app download. A local HTTP server on a free port serves a
 * three-byte file, and openLastPage points the last fragment's down_url at it, so the download
 * never leaves the machine. The success test follows the go button through the stored guide flag,
 * the download and the install intent. The failure test asks for a path the server has no context
 * for and waits for the logged failure event.
 */
package com.dalvonix.emoticons;

import static com.dalvonix.emoticons.AppRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalvonix.emoticons.activity.GuideActivity;
import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.fragment.GuideFragment;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	private HttpServer server;

	@Before
	public void serveTheReaderApp() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress when the URL is
		// built; the body is the 3 bytes of "apk".
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/reader.apk", exchange -> {
			byte[] body = "apk".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Mounted external storage and a connected Wi-Fi network are set before each test, so the
		// download has a network and a place to save the file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void stopServer() {
		// Stops with no delay so each test starts with its own server.
		server.stop(0);
	}

	/**
	 * Selects a page and returns its fragment's view, found by the tag a FragmentPagerAdapter
	 * gives, android:switcher:<pager id>:<position>. The advance first lets the fragment be
	 * attached.
	 */
	private static View page(GuideActivity guide, int position) throws Exception {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		pager.setCurrentItem(position);
		AppRunner.advance(0);
		return guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.guide_viewpager + ":" + position).getView();
	}

	/** Opens the guide as the first launch does, on the page of the offer, pointed at the local server. */
	private GuideActivity openLastPage(String path) throws Exception {
		MainActivity main = AppRunner.launchAsIs().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
		page(guide, 3);
		Fragment last = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.guide_viewpager + ":3");
		// The shipped URL is checked to be https before it is swapped for the local one.
		assertTrue(ReflectionHelpers.<String>getField(last, "down_url").startsWith("https://"));
		ReflectionHelpers.setField(last, "down_url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
		return guide;
	}

	@Test
	public void guideShowsOnceAndDownloadsTheOfferedApp() throws Exception {
		GuideActivity guide = openLastPage("/reader.apk");
		assertEquals(4, ((ViewPager) guide.findViewById(R.id.guide_viewpager)).getAdapter().getCount());
		int[] images = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
		for (int i = 0; i < images.length; i++) {
			ImageView image = (ImageView) page(guide, i).findViewById(R.id.bg_iv);
			// Pages 0 to 2 show guide1 to guide3 with the ad block gone; only page 3 shows it.
			assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals(View.GONE, page(guide, i).findViewById(R.id.ad_layout).getVisibility());
		}
		View last = page(guide, 3);
		assertEquals(View.VISIBLE, last.findViewById(R.id.ad_layout).getVisibility());
		View offer = last.findViewById(R.id.guide_ad_remind_tv);
		// The offer starts selected, and two clicks leave it selected, so the download still runs.
		assertTrue(offer.isSelected());
		offer.performClick();
		assertFalse(offer.isSelected());
		offer.performClick();

		last.findViewById(R.id.go_btn).performClick();
		// The go button stores ISGUIDE, closes the guide and starts the download.
		assertTrue(PrefrenceUtil.getBoolean(GuideFragment.ISGUIDE, false));
		assertTrue(guide.isFinishing());
		File apk = new File(Environment.getExternalStorageDirectory(), "reader.apk");
		// The download finishes in the background, so the test polls until the install intent
		// appears.
		waitUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
		Intent install = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent views the saved file as an APK, and its length of 3 matches the
		// served body.
		assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(3, apk.length());

		// With ISGUIDE stored, a second launch starts no activity, so the guide shows only once.
		assertNull(shadowOf(AppRunner.launchAsIs().get()).getNextStartedActivity());
	}

	@Test
	public void failedDownloadIsRecorded() throws Exception {
		GuideActivity guide = openLastPage("/missing.apk");
		page(guide, 3).findViewById(R.id.go_btn).performClick();
		// A failed download logs the down_ad_faild event under the MobclickAgent tag and starts no
		// install.
		waitUntil(() -> ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.equals("down_ad_faild")));
		assertNull(shadowOf(guide).getNextStartedActivity());
	}
}
