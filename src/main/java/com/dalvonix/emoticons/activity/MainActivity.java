/*
 * Hosts the main screen as an activity group that embeds one of two emoticon child activities in a
 * frame and switches between them from two buttons. onCreate may first open the guide, then loads
 * an interstitial ad, wires views and the popup menu, starts the floating service, and schedules a
 * rating prompt five seconds later through the handler. Once the ad is ready it takes over the
 * back key: back shows the ad, and dismissing the ad finishes the activity. One click listener
 * serves both the main buttons and the popup menu items.
 */
package com.dalvonix.emoticons.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.fragment.GuideFragment;
import com.dalvonix.emoticons.service.FloatingService;
import com.dalvonix.emoticons.util.DialogUtil;
import com.dalvonix.emoticons.util.NotificationUtil;
import com.dalvonix.emoticons.util.PopwindowUtil;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.dalvonix.emoticons.util.UmengUtil;

/**
 * MainActivity为ActivityGroup，承载子Activity
 * 
 */
public class MainActivity extends ActivityGroup {

	/** 表情切换按钮 */
	private Button main_emoticons_btn, main_big_emoticons_btn;
	/** 容器 */
	private FrameLayout container_layout;

	/** 更多操作菜单 */
	private ImageView more_operate_iv;
	/**
	 * Built once in initView with the shared click listener; the menu button shows it below
	 * itself, and each menu item dismisses it after acting.
	 */
	private PopupWindow popupWindow;

	/** 广告入口 */
	private ImageView ding_iv;
	/** 实例对象 */
	private Activity instance;
	/** 延时弹出好评提示 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 0 is used: onCreate posts it with a delay and onDestroy removes it by
			// the same code.
			switch (msg.what) {
			case 0:
				initComment();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Preference key checked each time the big emoticon tab is opened; while it reads false, the
	 * hint dialog appears on every switch to that tab.
	 */
	public static final String BIG_EMOTICONS_REMIND = "big_emoticons_remind";

	/** 百度广告 */
	private InterstitialAd interAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = MainActivity.this;
		// The guide is started on top of this screen, which still finishes its own setup
		// underneath.
		if (!PrefrenceUtil.getBoolean(GuideFragment.ISGUIDE, false)) {
			startActivity(new Intent(instance, GuideActivity.class));
		}
		initBaiduAd();
		initView();
		initFloatIcon();

		// 5s后弹出，提示十星好评
		handler.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	protected void onDestroy() {
		// A prompt still waiting must not show on, or keep alive, a closed screen.
		handler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		container_layout = (FrameLayout) findViewById(R.id.container_layout);
		main_emoticons_btn = (Button) findViewById(R.id.main_emoticons_btn);
		main_big_emoticons_btn = (Button) findViewById(R.id.main_big_emoticons_btn);
		more_operate_iv = (ImageView) findViewById(R.id.more_operate_iv);
		popupWindow = PopwindowUtil.getPopwindow(instance, onClickListener);

		ding_iv = (ImageView) findViewById(R.id.ding_iv);
		ding_iv.setOnClickListener(onClickListener);
		main_emoticons_btn.setOnClickListener(onClickListener);
		main_big_emoticons_btn.setOnClickListener(onClickListener);
		more_operate_iv.setOnClickListener(onClickListener);

		// The plain emoticon child is shown on start, matching the selected state set on its
		// button next.
		launchActivity("emotions", EmoticonsActivity.class);
		main_emoticons_btn.setSelected(true);

		// The notification defaults to shown when the setting was never stored, the same default
		// the settings screen uses.
		if (PrefrenceUtil.getBoolean(SettingActivity.NOTIFICATION, true)) {
			NotificationUtil.showNotification(instance);
		}
	}

	@Override
	public void onBackPressed() {
		// If the ad is not ready, back behaves normally; if it is, the ad shows and the activity
		// ends only when the ad is dismissed.
		if (interAd.isAdReady()) {
			interAd.showAd(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is caught on key down here, ahead of the usual back handling; a ready ad consumes
		// the event, so the ad is shown instead of the screen closing.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (interAd.isAdReady()) {
				interAd.showAd(this);
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 初始化百度广告
	 */
	private void initBaiduAd() {
		// 新建插页广告对象
		interAd = new InterstitialAd(this);
		// 添加广告监听器
		interAd.setListener(new InterstitialAdListener() {
			public void onAdClick(InterstitialAd arg0) {
			}

			public void onAdDismissed() {
				// Dismissing the ad is what ends the screen, completing the back press that showed
				// it.
				MainActivity.this.finish();
			}

			public void onAdFailed(String arg0) {
			}

			public void onAdPresent() {
			}

			public void onAdReady() {
			}
		});
		/**
		 * 加载广告
		 */
		interAd.loadAd();
	}

	/**
	 * 界面一遍打开就开始启动这个服务
	 */
	private void initFloatIcon() {
		// Requested on every creation of this screen; if the service is already running, Android
		// delivers the new start request to it rather than creating a second instance.
		Intent intent = new Intent(instance, FloatingService.class);
		startService(intent);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The same listener is handed to the popup helper, which is why the pop_ ids are
			// handled here alongside the main buttons.
			switch (v.getId()) {
			case R.id.ding_iv:
				Intent adIntent = new Intent(instance, AdActivity.class);
				startActivity(adIntent);
				break;
			case R.id.main_emoticons_btn:
				launchActivity("emotions", EmoticonsActivity.class);
				main_emoticons_btn.setSelected(true);
				main_big_emoticons_btn.setSelected(false);
				break;

			case R.id.main_big_emoticons_btn:
				launchActivity("big_emotions", BigEmoticonsActivity.class);
				main_emoticons_btn.setSelected(false);
				main_big_emoticons_btn.setSelected(true);

				if (!PrefrenceUtil.getBoolean(BIG_EMOTICONS_REMIND, false)) {
					DialogUtil.showBigEmoticonsRemindDialog(instance);
				}
				break;

			case R.id.more_operate_iv:
				// 菜单按钮
				popupWindow.showAsDropDown(more_operate_iv);
				popupWindow.update();
				break;

			case R.id.pop_setting_layout:
				// 设置设置
				Intent intent = new Intent(instance, SettingActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
				break;

			case R.id.pop_about_us_layout:
				// 关于我们
				Intent aboutIntent = new Intent(instance, AboutUsActivity.class);
				startActivity(aboutIntent);
				popupWindow.dismiss();
				break;

			case R.id.pop_update_layout:
				// 检查版本升级
				UmengUtil.forceUpdate();
				popupWindow.dismiss();
				break;

			case R.id.pop_feedback_layout:
				// 意见反馈
				Intent feedbackIntent = new Intent(instance, FeedbackActivity.class);
				startActivity(feedbackIntent);
				popupWindow.dismiss();
				break;
			}
		}
	};

	/**
	 * 提示十星级好评
	 */
	private void initComment() {
		// Counts app opens and shows the rating dialog from the third on. With isShowComment false
		// and nothing stored, the count goes 0 to 1, then 1 to 2, and on the next open the count
		// of 2 shows the dialog without being raised, so the dialog repeats on every open while
		// the flag stays false. With the flag true, the count only grows.
		if (!PrefrenceUtil.getBoolean("isShowComment", false)) {
			int count = PrefrenceUtil.getInt("open_count", 0);
			if (count >= 2) {
				DialogUtil.showCommentDialog(instance);
			} else {
				PrefrenceUtil.put("open_count", count + 1);
			}
		} else {
			PrefrenceUtil.put("open_count", PrefrenceUtil.getInt("open_count", 0) + 1);
		}
	}

	private void launchActivity(String id, Class<?> activityClass) {
		// Clearing the frame first keeps only one child's window on screen.
		container_layout.removeAllViews();
		Intent intent = new Intent(this, activityClass);
		// 运行在ActivityGroup中，父Activity，子Activity
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// 父Activity中的子Activity管理类
		Window window = getLocalActivityManager().startActivity(id, intent);
		// The child's decor view is placed in the frame, so the child draws inside this screen
		// rather than in its own window; with the single-top flag, starting the same id again
		// reuses the child kept under that id.
		View view = window.getDecorView();
		container_layout.addView(view);
	}

}
