/*
 * Shows big emoticons in swipeable category tabs with an ad banner. onCreate wires the ViewPager
 * to the tab indicator. initEmotion then makes sure the bundled database has been copied once,
 * guarded by the "big_write" preference, before getCategory reads the category list on a worker
 * thread. The list comes back through handler on the main thread, which swaps it in, refreshes the
 * adapter and indicator, and restores the last selected tab. CategoryAdapter builds one
 * BigEmoFragment per category and records each in emoFragments so a later initEmotion can remove
 * them.
 */
package com.dalvonix.emoticons.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.db.BigCategoryDB;
import com.dalvonix.emoticons.db.BigEmoticonsDB;
import com.dalvonix.emoticons.db.EmoticonsDB;
import com.dalvonix.emoticons.fragment.BigEmoFragment;
import com.dalvonix.emoticons.fragment.EmoFragment;
import com.dalvonix.emoticons.model.CategoryModel;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.util.FileUtil;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BigEmoticonsActivity extends FragmentActivity {

	private TabPageIndicator tabpageindicator;
	private Activity instance;
	private ViewPager emotion_viewpager;
	private CategoryAdapter categoryAdapter;
	private BigEmoticonsDB emoticonsDB;
	private BigCategoryDB categoryDB;
	/**
	 * Preference flag set to true after the copy step has run; while it is false, initEmotion
	 * copies before loading categories.
	 */
	private final String WRITE = "big_write";
	private final int GETCATEGORY_HANDLERID = 100;
	/**
	 * Preference key for the last selected tab index, written by pagechangeListener and read by
	 * handler with a default of 2.
	 */
	private final String CURRENTCATEGORY = "big_currentCategory";
	/**
	 * Fragments built by CategoryAdapter.getItem, kept so initEmotion can remove them from the
	 * fragment manager.
	 */
	private ArrayList<BigEmoFragment> emoFragments = new ArrayList<BigEmoFragment>();

	/**
	 * Backs the adapter; it stays empty until handler replaces it with the query result, so the
	 * pager starts with no pages.
	 */
	private ArrayList<CategoryModel> categoryModels = new ArrayList<CategoryModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_emoticons);
		instance = this;
		// Order matters: handler later uses the adapter and indicator made in initView, and
		// getCategory needs the categoryDB made in initData.
		initView();
		initData();
		initEmotion();
		initAd();
	}

	private void initView() {
		tabpageindicator = (TabPageIndicator) findViewById(R.id.tabpageindicator);
		emotion_viewpager = (ViewPager) findViewById(R.id.emotion_viewpager);

		categoryAdapter = new CategoryAdapter(getSupportFragmentManager());
		emotion_viewpager.setAdapter(categoryAdapter);
		// Page changes reach pagechangeListener through the indicator.
		tabpageindicator.setViewPager(emotion_viewpager);
		tabpageindicator.setOnPageChangeListener(pagechangeListener);
	}

	private void initData() {
		categoryDB = new BigCategoryDB(instance);
	}

	private void initAd() {
		// 查找广告栏
		final LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		AdView adView = new AdView(instance);
		// 设置监听器
		adView.setListener(new AdViewListener() {

			@Override
			public void onAdSwitch() {
			}

			@Override
			public void onAdShow(JSONObject arg0) {
				// The ad container is made visible only once an ad is actually shown; the other
				// callbacks do nothing.
				adLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdReady(AdView arg0) {
			}

			@Override
			public void onAdFailed(String arg0) {
			}

			@Override
			public void onAdClick(JSONObject arg0) {
			}

			@Override
			public void onVideoStart() {
			}

			@Override
			public void onVideoFinish() {
			}

			@Override
			public void onVideoClickAd() {
			}

			@Override
			public void onVideoClickClose() {
			}

			@Override
			public void onVideoClickReplay() {
			}

			@Override
			public void onVideoError() {
			}
		});
		// 将adView添加到父控件中(注：该父控件不一定为您的根控件，只要该控件能通过addView能添加广告视图即可)
		adLayout.addView(adView);
	}

	private void initEmotion() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : emoFragments) {
			ft.remove(f);
		}
		// commitAllowingStateLoss avoids an exception if state was already saved, and
		// executePendingTransactions applies the removals at once, before the list is cleared and
		// pages are rebuilt.
		ft.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		emoFragments.clear();
		// With the flag set, categories load at once; otherwise the copy runs on a background
		// thread, and that same thread calls getCategory afterwards.
		if (PrefrenceUtil.getBoolean(WRITE, false)) {
			getCategory();
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The copy replaces the whole file, so the emoticons tab's collected and
					// recent rows are read first and written back, oldest first, after it.
					EmoticonsDB plainDB = new EmoticonsDB(instance);
					ArrayList<EmoticonsModel> keptModels = new ArrayList<EmoticonsModel>();
					// A failed read leaves keptModels with whatever was added before the
					// exception, possibly nothing, and the copy still goes ahead.
					try {
						keptModels.addAll(plainDB.queryEmoticons("Recents", "id"));
						keptModels.addAll(plainDB.queryEmoticons("CLCT", "id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The write-back shares this try, so it runs only when copyDataBase returns
					// normally.
					try {
						FileUtil.copyDataBase(instance);
						for (EmoticonsModel emoticonsModel : keptModels) {
							plainDB.insertEmoticons(emoticonsModel);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The flag is set whatever the copy's outcome, so later launches go straight
					// to getCategory.
					PrefrenceUtil.put(WRITE, true);
					getCategory();
				}
			}).start();
		}

	}

	private void getCategory() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; here null is passed as the filter, where
				// EmoticonsActivity passes "isShow=0".
				List<CategoryModel> dbCategoryTitleModels = categoryDB.queryCategory(null);
				// No message is posted while the activity is finishing, so handler does not
				// refresh views of a closing screen.
				if (!instance.isFinishing()) {
					handler.sendMessage(handler.obtainMessage(GETCATEGORY_HANDLERID, dbCategoryTitleModels));
				}
			}
		}).start();
	}

	class CategoryAdapter extends FragmentPagerAdapter {

		public CategoryAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each created fragment is recorded so initEmotion can remove it later.
			BigEmoFragment emoFragment = BigEmoFragment.newInstance(categoryModels.get(position));
			if (!emoFragments.contains(emoFragment)) {
				emoFragments.add(emoFragment);
			}
			return emoFragment;

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Takes the fragment super supplies for this position, which may be one kept from
			// before, and points it at the category now at that position.
			EmoFragment emoFragment = (EmoFragment) super.instantiateItem(container, position);
			CategoryModel categoryModel = categoryModels.get(position);
			emoFragment.setCategory(categoryModel);
			return emoFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so a new category list replaces all tabs.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryModels.get(position).getCategory();
		}

		@Override
		public int getCount() {
			return categoryModels.size();
		}
	}

	private OnPageChangeListener pagechangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Saves the index so the next category load in handler reopens this tab.
			PrefrenceUtil.put(CURRENTCATEGORY, position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == GETCATEGORY_HANDLERID) {
				categoryModels = (ArrayList<CategoryModel>) msg.obj;
				int currentCategory = PrefrenceUtil.getInt(CURRENTCATEGORY, 2);
				// Refreshing before selecting lets the saved index be checked against the new page
				// count.
				categoryAdapter.notifyDataSetChanged();
				tabpageindicator.notifyDataSetChanged();
				// Example: with 5 categories a saved 3 is restored, but a saved 7 exceeds the last
				// index 4, so 0 is stored and the first tab shown; the default 2 needs at least 3
				// categories.
				if (currentCategory > categoryModels.size() - 1) {
					PrefrenceUtil.put(CURRENTCATEGORY, 0);
					tabpageindicator.setCurrentItem(0);
				} else {
					tabpageindicator.setCurrentItem(currentCategory);
				}

			}
		};
	};
}
