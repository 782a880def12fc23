/*
 * Robolectric tests of the plain emoticons tab. They cover page titles in English and Chinese, the
 * remembered page and its fallback, subcategory labels, copying to the clipboard and recents, and
 * closing on copy. They also cover starring into collected, the empty-collection hint, and rows
 * surviving a relaunch. Each test launches through AppRunner and polls the main looper until the
 * pages and rows it reads exist.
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
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.activity.SettingActivity;
import com.dalvonix.emoticons.db.CategoryDB;
import com.dalvonix.emoticons.model.CategoryModel;
import com.dalvonix.emoticons.util.PrefrenceUtil;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmoticonsTabTest {

	/**
	 * Pager indices: collected 0, recents 1, and the first real category, happy, 2.
	 */
	private static final int CLCT = 0, RECENTS = 1, HAPPY = 2;
	/**
	 * Read when the test object is built, before a test changes it, so restoreLocale can put it
	 * back.
	 */
	private final Locale locale = Locale.getDefault();
	private MainActivity main;
	private FragmentActivity tab;
	private ViewPager pager;

	/**
	 * The default locale is process-wide; without this, the Chinese locale would carry into later
	 * tests.
	 */
	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private void launch() throws Exception {
		main = AppRunner.launch().get();
		tab = (FragmentActivity) AppRunner.child(main, "emotions");
		pager = (ViewPager) tab.findViewById(R.id.emotion_viewpager);
		// Relaunching through this replaces main, tab and pager, so views read before it belong to
		// the old launch.
		waitUntil(() -> pager.getAdapter().getCount() > 0 && page(tab, pager.getCurrentItem()) != null);
	}

	private ListView list(int position) throws Exception {
		return (ListView) showPage(tab, position).findViewById(R.id.emotion_lv);
	}

	@Test
	public void browseShowsShownCategoriesAndRemembersTheTab() throws Exception {
		launch();
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("Recents", pager.getAdapter().getPageTitle(RECENTS));
		assertEquals("Animals", pager.getAdapter().getPageTitle(4));
		assertEquals(HAPPY, pager.getCurrentItem());
		ListView happy = list(HAPPY);
		waitForRows(happy, "(^_^)", "(*^▽^*)", "(≧∇≦)/", "\\(^o^)/");
		TextView label = (TextView) row(happy, 0).findViewById(R.id.subcategory_tv);
		// The first happy row carries its subcategory label, while the first sad row below shows
		// none.
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals("Smile", label.getText().toString());
		ListView sad = list(3);
		waitForRows(sad, "(T_T)", "(╥﹏╥)", "(;_;)");
		assertEquals(View.GONE, row(sad, 0).findViewById(R.id.subcategory_tv).getVisibility());

		launch();
		// list(3) was the last page selected, so the relaunch reopens page 3.
		assertEquals(3, pager.getCurrentItem());

		CategoryDB categories = new CategoryDB(tab);
		CategoryModel animals = categories.queryCategory("category = 'Animals'").get(0);
		animals.setCategory("Pets");
		// The renamed category must show as the page title after the next launch.
		assertTrue(categories.updateCategory(animals));
		launch();
		assertEquals("Pets", pager.getAdapter().getPageTitle(4));
	}

	@Test
	public void storedTabPastTheEndFallsBackToTheFirst() throws Exception {
		// 5 equals the page count, one past the last index 4, so the tab falls back to 0 and saves
		// 0.
		PrefrenceUtil.put("currentCategory", 5);
		launch();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, PrefrenceUtil.getInt("currentCategory", -1));
	}

	@Test
	public void chineseLocaleShowsChineseNames() throws Exception {
		Locale.setDefault(Locale.CHINA);
		launch();
		assertEquals("开心", pager.getAdapter().getPageTitle(HAPPY));
		ListView happy = list(HAPPY);
		waitUntil(() -> happy.getAdapter().getCount() == 4);
		assertEquals("微笑", ((TextView) row(happy, 0).findViewById(R.id.subcategory_tv)).getText().toString());
	}

	@Test
	public void copyPutsTextOnClipboardAndOnTopOfRecentsOnce() throws Exception {
		launch();
		ListView happy = list(HAPPY);
		waitUntil(() -> happy.getAdapter().getCount() == 4);
		ListView recents = list(RECENTS);
		// Taps (*^▽^*), (^_^), (*^▽^*). The clipboard keeps the last, each tap shows one toast,
		// and recents lists each once with the latest first.
		tapRow(happy, 1);
		tapRow(happy, 0);
		tapRow(happy, 1);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("(*^▽^*)", clipboard.getText().toString());
		assertEquals(3, ShadowToast.shownToastCount());
		waitForRows(recents, "(*^▽^*)", "(^_^)");
		assertFalse(tab.isFinishing());
	}

	@Test
	public void copyClosesTheAppWhenCopyFinishIsOn() throws Exception {
		PrefrenceUtil.put(SettingActivity.COPY_FINISH, true);
		launch();
		ListView happy = list(HAPPY);
		waitUntil(() -> happy.getAdapter().getCount() == 4);
		tapRow(happy, 0);
		// On a phone the child's finish closes MainActivity through finishFromChild.
		assertTrue(tab.isFinishing());
	}

	@Test
	public void starCollectsNewestFirstAndRemoves() throws Exception {
		launch();
		ListView happy = list(HAPPY);
		waitUntil(() -> happy.getAdapter().getCount() == 4);
		// Stars rows 0 and 2; collected lists the later star, (≧∇≦)/, first.
		row(happy, 0).findViewById(R.id.collect_iv).performClick();
		row(happy, 2).findViewById(R.id.collect_iv).performClick();
		assertTrue(row(happy, 0).findViewById(R.id.collect_iv).isSelected());
		// Row 1 was never starred, so its star stays clear.
		assertFalse(row(happy, 1).findViewById(R.id.collect_iv).isSelected());
		ListView collected = list(CLCT);
		waitForRows(collected, "(≧∇≦)/", "(^_^)");
		assertTrue(row(collected, 0).findViewById(R.id.collect_iv).isSelected());

		// Unstarring in collected also clears the star on the happy page.
		row(collected, 0).findViewById(R.id.collect_iv).performClick();
		waitForRows(collected, "(^_^)");
		assertFalse(row(list(HAPPY), 2).findViewById(R.id.collect_iv).isSelected());
	}

	@Test
	public void emptyCollectionLeadsToTheFirstOtherCategory() throws Exception {
		launch();
		// Called only so the pager builds the collected page.
		list(CLCT);
		View hint = page(tab, CLCT).findViewById(R.id.goto_collect_layout);
		// With nothing starred, the collected page shows its hint.
		waitUntil(() -> hint.getVisibility() == View.VISIBLE);
		page(tab, CLCT).findViewById(R.id.goto_collect).performClick();
		// The hint's button moves to the first page after collected, which is recents.
		assertEquals(RECENTS, pager.getCurrentItem());
		// A category page with rows keeps the hint hidden.
		assertEquals(View.GONE, page(tab, HAPPY).findViewById(R.id.goto_collect_layout).getVisibility());
	}

	@Test
	public void laterCopyKeepsCollectedAndRecentRows() throws Exception {
		launch();
		ListView happy = list(HAPPY);
		waitUntil(() -> happy.getAdapter().getCount() == 4);
		row(happy, 3).findViewById(R.id.collect_iv).performClick();
		tapRow(happy, 2);
		// Stores write5 as false before relaunching; the starred row and the copied row must both
		// still be there afterwards.
		PrefrenceUtil.put("write5", false);

		launch();
		waitForRows(list(CLCT), "\\(^o^)/");
		waitForRows(list(RECENTS), "(≧∇≦)/");
	}
}
