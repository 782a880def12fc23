/*
 * Wraps the update, feedback and analytics agents behind static calls that use the application
 * context captured when this class loads. update() runs a background check with the agent's
 * default handling. forceUpdate() shows a toast and installs a listener that reports each result
 * itself. Because that listener is global to the agent, update() clears it first. The event
 * helpers forward IDs and values to the analytics agent.
 */
package com.dalvonix.emoticons.util;

import android.content.Context;
import android.widget.Toast;

import com.dalvonix.emoticons.EmoApplication;
import com.dalvonix.emoticons.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UmengUtil {

	/**
	 * Read once when the class is initialized, so EmoApplication.application must already be set
	 * before this class is first used, or this field stays null.
	 */
	private static EmoApplication application = EmoApplication.application;
	/**
	 * 用户选择表情的统计事件ID
	 */
	public static final String EMOTICONS_SELECTED = "emoticons_selected";

	/**
	 * 普通更新
	 */
	public static void update() {
		// Lets the check run on mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// A forced check's listener must not answer this silent one.
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(application);
	}

	/**
	 * 强制更新
	 */
	public static void forceUpdate() {
		ToastTools.showToast(R.string.check_update);
		UmengUpdateAgent.forceUpdate(application);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Status 0 opens the agent's update dialog with the returned info, while 1, 2 and
				// 3 each show a short toast; any other status is silently ignored.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(application, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(application, R.string.no_update, Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(application, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(application, R.string.timt_out, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

	/**
	 * 同步反馈数据
	 */
	public static void feedbackSync() {
		FeedbackAgent agent = new FeedbackAgent(application);
		agent.sync();
	}
	/**
	 * 开始反馈
	 * @param context
	 */
	public static void startFeedback(Context context){
		// Unlike feedbackSync, this uses the caller's context to start the feedback activity.
		FeedbackAgent agent = new FeedbackAgent(context);
		agent.startFeedbackActivity();
	}
	/**
	 *用户选择表情统计
	 *@param value 表情名称 
	 */
	public static void onEventEmoticons(Context context,String value){
		// Records the event under the fixed EMOTICONS_SELECTED ID, with the chosen emoticon's name
		// as its value.
		MobclickAgent.onEvent(context,EMOTICONS_SELECTED, value);
	}
	/**
	 * 自定义事件统计
	 * @param context
	 * @param id 事件ID
	 * @param value 属性值
	 */
	public static void onEvent(Context context,String id,String value){
		MobclickAgent.onEvent(context, id, value);
	}
	public static void onEvent(Context context,String id){
		MobclickAgent.onEvent(context, id);
	}

}
