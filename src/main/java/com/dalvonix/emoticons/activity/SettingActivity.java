/*
 * Shows the app's toggle settings and version, stores each toggle as a boolean preference, and can
 * open the system app details screen for this app. initView loads each stored value into its
 * checkbox and wires one click listener, which flips the stored value and the checkbox together.
 * The default passed when reading a key must match between initView and the listener; otherwise a
 * setting that was never stored would show one state and flip from another.
 */
package com.dalvonix.emoticons.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.util.NotificationUtil;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.dalvonix.emoticons.util.ToastTools;

public class SettingActivity extends BaseActivity {

	private TextView version_tv, title_center_tv, repair_float_icon_tv;
	private ImageView title_left_iv;
	private CheckedTextView notification_show_ctv, powerboot_ctv, desktop_icon_ctv, copy_success_finish_ctv;
	/**
	 * Preference keys shared with other screens; MainActivity reads NOTIFICATION with the same
	 * default of true.
	 */
	public static final String NOTIFICATION = "notification", BOOT = "boot", DESKTOPICON = "desktopicon",
			TEXTMARKUP = "textmarkup", COPY_FINISH = "copy_finish";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	private void initView() {
		notification_show_ctv = (CheckedTextView) findViewById(R.id.notification_show_ctv);
		powerboot_ctv = (CheckedTextView) findViewById(R.id.powerboot_ctv);
		desktop_icon_ctv = (CheckedTextView) findViewById(R.id.desktop_icon_ctv);
		copy_success_finish_ctv = (CheckedTextView) findViewById(R.id.copy_success_finish_ctv);
		version_tv = (TextView) findViewById(R.id.version_tv);
		title_center_tv = (TextView) findViewById(R.id.title_center_tv);
		repair_float_icon_tv = (TextView) findViewById(R.id.repair_float_icon_tv);
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);

		// The version text is the localized label followed directly by the package's version name,
		// with no separator added here.
		version_tv.setText(getString(R.string.version) + getVersionName());
		title_center_tv.setText(R.string.setting_title);

		notification_show_ctv.setOnClickListener(clickListener);
		powerboot_ctv.setOnClickListener(clickListener);
		desktop_icon_ctv.setOnClickListener(clickListener);
		copy_success_finish_ctv.setOnClickListener(clickListener);
		title_left_iv.setOnClickListener(clickListener);
		repair_float_icon_tv.setOnClickListener(clickListener);

		// When a key was never stored, boot, notification and desktop icon default to on and
		// copy-finish to off; the listener below reads with the same defaults.
		if (PrefrenceUtil.getBoolean(BOOT, true)) { // 开机启动
			powerboot_ctv.setChecked(true);
		} else {
			powerboot_ctv.setChecked(false);
		}

		if (PrefrenceUtil.getBoolean(NOTIFICATION, true)) { // 显示通知栏
			notification_show_ctv.setChecked(true);
		} else {
			notification_show_ctv.setChecked(false);
		}

		if (PrefrenceUtil.getBoolean(DESKTOPICON, true)) { // 显示桌面图标
			desktop_icon_ctv.setChecked(true);
		} else {
			desktop_icon_ctv.setChecked(false);
		}

		if (PrefrenceUtil.getBoolean(COPY_FINISH, false)) { // 复制成功退出应用
			copy_success_finish_ctv.setChecked(true);
		} else {
			copy_success_finish_ctv.setChecked(false);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == notification_show_ctv) {
				// Each toggle reads the stored value rather than the checkbox, so the checkbox
				// follows the preference; for example, with nothing stored, the first tap reads
				// true and stores false.
				if (PrefrenceUtil.getBoolean(NOTIFICATION, true)) {
					notification_show_ctv.setChecked(false);
					// The notification is cleared or shown at once, not only the next time the
					// main screen starts.
					NotificationUtil.clearNotification(instance);
					PrefrenceUtil.put(NOTIFICATION, false);
				} else {
					notification_show_ctv.setChecked(true);
					NotificationUtil.showNotification(instance);
					PrefrenceUtil.put(NOTIFICATION, true);
				}
			} else if (v == powerboot_ctv) {
				if (PrefrenceUtil.getBoolean(BOOT, true)) {
					PrefrenceUtil.put(BOOT, false);
					powerboot_ctv.setChecked(false);
				} else {
					PrefrenceUtil.put(BOOT, true);
					powerboot_ctv.setChecked(true);
				}
			} else if (v == desktop_icon_ctv) {
				if (PrefrenceUtil.getBoolean(DESKTOPICON, true)) {
					PrefrenceUtil.put(DESKTOPICON, false);
					desktop_icon_ctv.setChecked(false);
				} else {
					PrefrenceUtil.put(DESKTOPICON, true);
					desktop_icon_ctv.setChecked(true);
				}
			} else if (v == copy_success_finish_ctv) {
				// Copy-finish defaults to off, so with nothing stored the first tap stores true
				// and checks the box.
				if (PrefrenceUtil.getBoolean(COPY_FINISH, false)) {
					PrefrenceUtil.put(COPY_FINISH, false);
					copy_success_finish_ctv.setChecked(false);
				} else {
					PrefrenceUtil.put(COPY_FINISH, true);
					copy_success_finish_ctv.setChecked(true);
				}
			} else if (v == title_left_iv) {
				// 左上角返回键
				finish();
			} else if (v == repair_float_icon_tv) {
				//修复悬浮图标
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				// The explicit component points at the system settings app's app details screen,
				// and the package: URI names this app's own package.
				ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
				intent.setComponent(cm);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Settings apps without that screen still open app details through the action.
					intent.setComponent(null);
					startActivity(intent);
				}
				// The toast appears after either start path returns, while the settings screen
				// opens over this one.
				ToastTools.showToast(R.string.open_float_icon);
			}
		}
	};

	/**
	 * 获取应用程序版本名称信息
	 */
	private String getVersionName() {
		// Looks up this app's own package with no extra flags and returns its version name for the
		// label in initView.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}

}
