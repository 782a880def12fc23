/*
 * Shows an about screen titled with the about-us string, with the app name on one line and the
 * version label plus the build's version name on the next. Tapping the title bar's left image
 * closes it.
 */
package com.dalvonix.emoticons.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonix.emoticons.BuildConfig;
import com.dalvonix.emoticons.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.title_center_tv)).setText(R.string.about_us);
		((TextView) findViewById(R.id.about_tv)).setText(getString(R.string.app_name) + "\n" + getString(R.string.version) + BuildConfig.VERSION_NAME);
		ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
