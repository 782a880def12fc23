/*
 * Shows the guide as swipeable pages: a ViewPager gets a GuideFragmentAdapter built on the support
 * fragment manager.
 */
package com.dalvonix.emoticons.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.adapter.GuideFragmentAdapter;

/**
 * 首次启动的引导页，GuideFragment在用户完成后关闭它
 */
public class GuideActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the pager lookup, which would otherwise return null.
		setContentView(R.layout.activity_guide);
		ViewPager guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		guide_viewpager.setAdapter(new GuideFragmentAdapter(getSupportFragmentManager()));
	}
}
