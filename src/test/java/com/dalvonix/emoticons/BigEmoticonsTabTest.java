/*
 * Robolectric tests of the big-emoticons tab inside MainActivity. They cover switching to the tab
 * and its reminder, the category pages and the remembered page, copying art to the clipboard and
 * recents, starring into collected, and a first visit leaving the plain tab's rows intact. Each
 * test launches through AppRunner with the guide marked seen and taps the tab button. It then
 * polls the main looper until the pager has built the page it needs.
 */
package com.dalvonix.emoticons;

import static com.dalvonix.emoticons.AppRunner.page;
import static com.dalvonix.emoticons.AppRunner.row;
import static com.dalvonix.emoticons.AppRunner.showPage;
import static com.dalvonix.emoticons.AppRunner.tapRow;
import static com.dalvonix.emoticons.AppRunner.waitForRows;
import static com.dalvonix.emoticons.AppRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dalvonix.emoticons.activity.BigEmoticonsActivity;
import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.activity.SettingActivity;
import com.dalvonix.emoticons.db.BigCategoryDB;
import com.dalvonix.emoticons.model.CategoryModel;
import com.dalvonix.emoticons.util.PrefrenceUtil;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BigEmoticonsTabTest {

	/**
	 * Pager indices: collected is page 0, recents page 1, and the first real category, holding the
	 * two cats, page 2.
	 */
	private static final int COLLECTED = 0, RECENTS = 1, CATS = 2;
	private static final String CAT = " /\\_/\\\n( o.o )\n > ^ <", SLEEPY_CAT = " /\\_/\\\n( -.- )zzz\n (\")(\")";
	private MainActivity main;
	private FragmentActivity tab;
	private ViewPager pager;

	/**
	 * Sets the reminder flag first so no dialog opens, then launches, switches to the big tab and
	 * waits for a built current page. Calling it again relaunches and replaces all three fields.
	 */
	private void openBigTab() throws Exception {
		PrefrenceUtil.put(MainActivity.BIG_EMOTICONS_REMIND, true);
		main = AppRunner.launch().get();
		main.findViewById(R.id.main_big_emoticons_btn).performClick();
		tab = (FragmentActivity) AppRunner.child(main, "big_emotions");
		pager = (ViewPager) tab.findViewById(R.id.emotion_viewpager);
		waitUntil(() -> pager.getAdapter().getCount() > 0 && page(tab, pager.getCurrentItem()) != null);
	}

	/**
	 * Selecting the page also makes it the page reopened on the next launch, as the browse test
	 * shows.
	 */
	private GridView grid(int position) throws Exception {
		return (GridView) showPage(tab, position).findViewById(R.id.emotion_gv);
	}

	@Test
	public void switchingShowsTheTabAndTheReminderUntilDismissedForGood() throws Exception {
		// Here the reminder flag is left unset, so the switch shows the notice.
		main = AppRunner.launch().get();
		main.findViewById(R.id.main_big_emoticons_btn).performClick();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.container_layout);
		assertTrue(AppRunner.child(main, "big_emotions") instanceof BigEmoticonsActivity);
		assertSame(AppRunner.child(main, "big_emotions").getWindow().getDecorView(), container.getChildAt(0));
		assertTrue(main.findViewById(R.id.main_big_emoticons_btn).isSelected());
		assertFalse(main.findViewById(R.id.main_emoticons_btn).isSelected());
		AlertDialog remind = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(remind.isShowing());
		// The negative button is don't-remind; advance(0) runs what the click posted before the
		// flag is read.
		remind.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRunner.advance(0);
		assertTrue(PrefrenceUtil.getBoolean(MainActivity.BIG_EMOTICONS_REMIND, false));

		main.findViewById(R.id.main_emoticons_btn).performClick();
		assertSame(AppRunner.child(main, "emotions").getWindow().getDecorView(), container.getChildAt(0));
		assertTrue(main.findViewById(R.id.main_emoticons_btn).isSelected());
		main.findViewById(R.id.main_big_emoticons_btn).performClick();
		// The latest dialog is still the old one, so the second switch showed no new notice.
		assertSame(remind, ShadowDialog.getLatestDialog());
	}

	@Test
	public void browseListsEveryCategoryAndRemembersTheTab() throws Exception {
		openBigTab();
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("小熊", pager.getAdapter().getPageTitle(3));
		assertEquals(CATS, pager.getCurrentItem());
		waitForRows(grid(CATS), CAT, SLEEPY_CAT);
		waitUntil(() -> grid(4).getAdapter().getCount() == 2);

		// Page 4 was the last one selected, by the wait above, so the relaunch reopens it.
		openBigTab();
		assertEquals(4, pager.getCurrentItem());
		// 9 is past the last index, 4, so the next launch falls back to page 0.
		PrefrenceUtil.put("big_currentCategory", 9);
		openBigTab();
		assertEquals(0, pager.getCurrentItem());

		// A rename made in the database shows as the page title after the next launch.
		BigCategoryDB categories = new BigCategoryDB(tab);
		CategoryModel bear = categories.queryCategory("category = '小熊'").get(0);
		bear.setCategory("熊");
		assertTrue(categories.updateCategory(bear));
		openBigTab();
		assertEquals("熊", pager.getAdapter().getPageTitle(3));
	}

	@Test
	public void copyPutsArtOnClipboardAndOnTopOfRecentsOnce() throws Exception {
		openBigTab();
		GridView cats = grid(CATS);
		waitUntil(() -> cats.getAdapter().getCount() == 2);
		GridView recents = grid(RECENTS);
		// Taps cat, sleepy cat, then cat again: the clipboard holds cat and each tap shows one
		// toast.
		tapRow(cats, 0);
		tapRow(cats, 1);
		tapRow(cats, 0);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(CAT, clipboard.getText().toString());
		assertEquals(3, ShadowToast.shownToastCount());
		// Recents holds each drawing once with the latest tap first, so cat is back on top.
		waitForRows(recents, CAT, SLEEPY_CAT);
		assertFalse(tab.isFinishing());

		// With copy-finish on, the next copy also finishes the tab.
		PrefrenceUtil.put(SettingActivity.COPY_FINISH, true);
		tapRow(cats, 1);
		assertTrue(tab.isFinishing());
	}

	@Test
	public void starCollectsNewestFirstAndRemoves() throws Exception {
		openBigTab();
		GridView cats = grid(CATS);
		waitUntil(() -> cats.getAdapter().getCount() == 2);
		row(cats, 1).findViewById(R.id.collect_iv).performClick();
		row(cats, 0).findViewById(R.id.collect_iv).performClick();
		assertTrue(row(cats, 0).findViewById(R.id.collect_iv).isSelected());
		GridView collected = grid(COLLECTED);
		waitForRows(collected, CAT, SLEEPY_CAT);

		// Unstarring in collected removes the row and clears the star on the category page too.
		row(collected, 0).findViewById(R.id.collect_iv).performClick();
		waitForRows(collected, SLEEPY_CAT);
		assertFalse(row(grid(CATS), 0).findViewById(R.id.collect_iv).isSelected());
	}

	@Test
	public void firstVisitKeepsTheEmoticonsTabsCollectedAndRecentRows() throws Exception {
		main = AppRunner.launch().get();
		FragmentActivity emoticons = (FragmentActivity) AppRunner.child(main, "emotions");
		waitUntil(() -> page(emoticons, 2) != null);
		ListView happy = (ListView) showPage(emoticons, 2).findViewById(R.id.emotion_lv);
		waitUntil(() -> happy.getAdapter().getCount() == 4);
		// Stars (^_^) and copies (*^▽^*) on the plain tab before the big tab is ever opened.
		row(happy, 0).findViewById(R.id.collect_iv).performClick();
		tapRow(happy, 1);
		PrefrenceUtil.put(MainActivity.BIG_EMOTICONS_REMIND, true);
		main.findViewById(R.id.main_big_emoticons_btn).performClick();
		tab = (FragmentActivity) AppRunner.child(main, "big_emotions");
		// Waits until big_write is stored as true and the first category page has been built.
		waitUntil(() -> PrefrenceUtil.getBoolean("big_write", false) && page(tab, CATS) != null);

		// A fresh launch must still show the starred row in collected and the copied row in
		// recents.
		FragmentActivity again = (FragmentActivity) AppRunner.child(AppRunner.launch().get(), "emotions");
		waitUntil(() -> page(again, 2) != null);
		waitForRows((ListView) showPage(again, 0).findViewById(R.id.emotion_lv), "(^_^)");
		waitForRows((ListView) showPage(again, 1).findViewById(R.id.emotion_lv), "(*^▽^*)");
	}
}
