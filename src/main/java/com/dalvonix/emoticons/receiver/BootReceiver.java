/*
 * Starts FloatingService on each broadcast it receives, unless the boot setting has been stored as
 * false.
 */
package com.dalvonix.emoticons.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvonix.emoticons.activity.SettingActivity;
import com.dalvonix.emoticons.service.FloatingService;
import com.dalvonix.emoticons.util.PrefrenceUtil;

/**
 * 开机启动悬浮图标服务（设置中的“开机启动”）
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Defaults to true, so the service starts when the setting was never saved.
		if (PrefrenceUtil.getBoolean(SettingActivity.BOOT, true)) {
			context.startService(new Intent(context, FloatingService.class));
		}
	}
}
