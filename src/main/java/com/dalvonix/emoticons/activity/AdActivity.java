/*
 * Shows a titled ad screen that puts a newly created Baidu AdView into the ad layout, and finishes
 * when the title bar's left image is tapped.
 */
package com.dalvonix.emoticons.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.dalvonix.emoticons.R;

/**
 * 广告页：标题栏和百度广告
 */
public class AdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before the AdView is built, because BaseActivity.onCreate is what sets
		// instance.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		((TextView) findViewById(R.id.title_center_tv)).setText(R.string.ad_title);
		((LinearLayout) findViewById(R.id.ad_layout)).addView(new AdView(instance));
		ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
