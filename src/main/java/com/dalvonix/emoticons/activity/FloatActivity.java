/*
 * Shows a floating panel that pages between two emoticon fragments and closes itself when the user
 * touches outside the content area. onCreate sets the open animation and layout, then initView
 * wires views and listeners, and initData builds the two-page pager; initView must run first
 * because initData uses the pager it looks up. Tab labels and pager stay in step both ways:
 * tapping a label moves the pager, and every page change updates which label is selected.
 */
package com.dalvonix.emoticons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.adapter.ViewPagerFragmentAdapter;
import com.dalvonix.emoticons.fragment.FloatBigEmoFragment;
import com.dalvonix.emoticons.fragment.FloatEmoFragment;

import java.util.ArrayList;

public class FloatActivity extends BaseFragmentActivity {

	/** 界面全屏 */
	private RelativeLayout float_layout;
	/** 到达屏幕可移动范围 */
	private RelativeLayout content_layout;
	private ImageView setting_iv;
	private TextView emoticons_tv, big_emoticons_tv;
	private ViewPager emotion_viewpager;

	/**
	 * Pages in pager order: index 0 is the emoticon fragment and index 1 the big emoticon
	 * fragment; the label clicks and onPageSelected rely on this order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);// 界面进入动画，退出动画
		setContentView(R.layout.activity_float_layout);
		initView();
		initData();
	}

	private void initView() {
		float_layout = (RelativeLayout) findViewById(R.id.float_layout);
		content_layout = (RelativeLayout) findViewById(R.id.content_layout);
		setting_iv = (ImageView) findViewById(R.id.setting_iv);
		emoticons_tv = (TextView) findViewById(R.id.emoticons_tv);
		big_emoticons_tv = (TextView) findViewById(R.id.big_emoticons_tv);
		emotion_viewpager = (ViewPager) findViewById(R.id.emotion_viewpager);

		float_layout.setOnTouchListener(onTouchListener);
		content_layout.setOnTouchListener(onTouchListener);
		setting_iv.setOnClickListener(clickListener);
		// Page 0 is shown first and no page change is reported for it, so its label is marked
		// selected here by hand.
		emoticons_tv.setSelected(true);
		emoticons_tv.setOnClickListener(clickListener);
		big_emoticons_tv.setOnClickListener(clickListener);
	}

	private void initData() {
		fragments.add(new FloatEmoFragment());
		fragments.add(new FloatBigEmoFragment());
		emotion_viewpager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
		emotion_viewpager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);// 界面进入动画，退出动画
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Only two pages exist, so any position other than 0 means the big emoticon page.
			if (position == 0) {
				emoticons_tv.setSelected(true);
				big_emoticons_tv.setSelected(false);
			} else {
				emoticons_tv.setSelected(false);
				big_emoticons_tv.setSelected(true);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only a touch handled by the outer full-screen layout closes the panel; returning
			// true for any other view, such as content_layout, claims the gesture for it, so
			// touches on the panel itself do not close it.
			if (v == float_layout) {
				instance.finish();
				overridePendingTransition(R.anim.activity_open, R.anim.activity_close);// 界面进入动画，退出动画
				return false;
			}
			return true;
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == setting_iv) {
				Intent intent = new Intent(instance, SettingActivity.class);
				startActivity(intent);
				// Finishing here means leaving settings does not return to this panel.
				instance.finish();
			}else if(v == emoticons_tv){
				// Moving the pager fires onPageSelected, which updates both labels, so no
				// selection is set in these branches.
				emotion_viewpager.setCurrentItem(0);
			}else if(v == big_emoticons_tv){
				emotion_viewpager.setCurrentItem(1);
			}
		}
	};

}
