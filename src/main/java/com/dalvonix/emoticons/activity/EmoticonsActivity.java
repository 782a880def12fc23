/*
 * Shows text emoticons in swipeable category tabs with an ad banner. initEmotion copies the
 * bundled database once, guarded by the "write5" preference, carrying the collected and recent
 * rows across the copy. getCategory then loads the matching categories on a worker thread. handler
 * receives that list on the main thread, refreshes CategoryAdapter and the indicator, and restores
 * the saved tab. Tab titles follow the device language, and onChangeTab, from
 * OnGotoCollectListener, jumps to the first tab that is not the collected one.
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
import com.dalvonix.emoticons.db.CategoryDB;
import com.dalvonix.emoticons.db.EmoticonsDB;
import com.dalvonix.emoticons.fragment.EmoFragment;
import com.dalvonix.emoticons.interfaces.OnGotoCollectListener;
import com.dalvonix.emoticons.model.CategoryModel;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.util.FileUtil;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class EmoticonsActivity extends FragmentActivity implements OnGotoCollectListener {
	private TabPageIndicator tabpageindicator;
	private Activity instance;
	private ViewPager emotion_viewpager;
	private CategoryAdapter categoryAdapter;
	private EmoticonsDB emoticonsDB;
	private CategoryDB categoryDB;
	/**
	 * Preference key for the last selected tab; it differs from the big screen's key, so each
	 * screen restores its own tab.
	 */
	private final String CURRENTCATEGORY = "currentCategory";
	private final int GETCATEGORY_HANDLERID = 100;
	/**
	 * Preference flag set after the copy step; its name differs from "big_write", so each screen
	 * runs its own one-time copy.
	 */
	private final String WRITE = "write5";

	/**
	 * Fragments made by CategoryAdapter.getItem, removed and cleared by initEmotion.
	 */
	private ArrayList<EmoFragment> emoFragments = new ArrayList<EmoFragment>();

	/**
	 * Tab data for the adapter, empty until handler stores the query result.
	 */
	private ArrayList<CategoryModel> categoryModels = new ArrayList<CategoryModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emoticons);
		instance = this;
		// initView and initData must come first: handler uses the adapter and indicator, and the
		// copy thread and getCategory use both databases.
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
		tabpageindicator.setViewPager(emotion_viewpager);
		tabpageindicator.setOnPageChangeListener(pagechangeListener);

	}

	private void initData() {
		categoryDB = new CategoryDB(instance);
		// The copy thread reads the kept rows through this helper and writes them back through it.
		emoticonsDB = new EmoticonsDB(instance);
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
				// The ad area becomes visible only after an ad is shown.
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

	private void getCategory() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only categories matching the filter "isShow=0" become tabs.
				List<CategoryModel> dbCategoryTitleModels = categoryDB.queryCategory("isShow=0");
				if (!instance.isFinishing()) {
					handler.sendMessage(handler.obtainMessage(GETCATEGORY_HANDLERID, dbCategoryTitleModels));
				}
			}
		}).start();
	}

	private void initEmotion() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : emoFragments) {
			ft.remove(f);
		}
		// Removals are applied at once, and state loss is allowed, before the list is cleared and
		// tabs reload.
		ft.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		emoFragments.clear();
		// Once the flag is set, categories load directly; otherwise the copy thread loads them
		// when it finishes.
		if (PrefrenceUtil.getBoolean(WRITE, false)) {
			getCategory();
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// keep the user's collected and recent emoticons across the database copy
					ArrayList<EmoticonsModel> collectEmoticonsModels = null;
					ArrayList<EmoticonsModel> recentsEmoticonsModels = null;
					// Both reads share one try: if the collected query throws, both lists stay
					// null; if only the recent query throws, the collected list is kept.
					try {
						collectEmoticonsModels = emoticonsDB.queryEmoticons("CLCT", null);
						recentsEmoticonsModels = emoticonsDB.queryEmoticons("Recents", null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A failed copy is only logged; the rows are still written back below and the
					// flag is still set.
					try {
						FileUtil.copyDataBase(instance);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Recent rows go back before collected ones, and a list left null by a failed
					// read is skipped.
					if (recentsEmoticonsModels != null)
						for (EmoticonsModel emoticonsModel : recentsEmoticonsModels) {
							emoticonsDB.insertEmoticons(emoticonsModel);
						}
					if (collectEmoticonsModels != null)
						for (EmoticonsModel emoticonsModel : collectEmoticonsModels) {
							emoticonsDB.insertEmoticons(emoticonsModel);
						}
					PrefrenceUtil.put(WRITE, true);
					getCategory();
				}
			}).start();
		}
	}

	class CategoryAdapter extends FragmentPagerAdapter {

		public CategoryAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every new fragment is recorded for initEmotion to remove later.
			EmoFragment emoFragment = EmoFragment.newInstance(categoryModels.get(position));
			if (!emoFragments.contains(emoFragment)) {
				emoFragments.add(emoFragment);
			}
			return emoFragment;

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Reuses the fragment super returns and assigns it the category now at this position.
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
			// Forces every page to be rebuilt when the category list changes.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Example: with the device language "zh" the tab shows getCategory_zh; any other
			// language, such as "en", shows getCategory.
			String language = Locale.getDefault().getLanguage();
			return "zh".equals(language) ? categoryModels.get(position).getCategory_zh() : categoryModels.get(position).getCategory();
		}

		@Override
		public int getCount() {
			return categoryModels.size();
		}
	}

	@Override
	public void onChangeTab() {
		// Selects the first tab whose category is not "CLCT": for tabs CLCT, Recents, A it picks
		// index 1; if the list is empty or holds only CLCT, nothing changes.
		if (categoryModels != null) {
			for (int i = 0; i < categoryModels.size(); i++) {
				CategoryModel categoryModel = categoryModels.get(i);
				String category = categoryModel.getCategory();
				if (!"CLCT".equals(category)) {
					tabpageindicator.setCurrentItem(i);
					break;
				}
			}
		}
	}

	private OnPageChangeListener pagechangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Stored so handler reopens this tab after the next load.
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
	 * Made on the main thread with the activity, so the list swap and view updates happen there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == GETCATEGORY_HANDLERID) {
				categoryModels = (ArrayList<CategoryModel>) msg.obj;
				int currentCategory = PrefrenceUtil.getInt(CURRENTCATEGORY, 2);
				// Adapter and indicator are refreshed before a tab is chosen, so the saved index
				// is checked against the new count.
				categoryAdapter.notifyDataSetChanged();
				tabpageindicator.notifyDataSetChanged();
				// Example: with 4 tabs a saved 5 is out of range, so 0 is stored and the first tab
				// shown; the default 2 needs at least 3 tabs.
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
