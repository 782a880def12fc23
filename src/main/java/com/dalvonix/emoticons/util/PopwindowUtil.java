/*
 * Builds the drop-down menu for the main screen's menu button. It inflates the menu layout, sends
 * clicks on all four rows (settings, about, update, feedback) to the one listener the caller
 * passes in, and returns a popup that closes when touched outside. Because a single listener
 * serves every row, it must tell the rows apart by the clicked view's ID. The caller is
 * responsible for showing the popup.
 */
package com.dalvonix.emoticons.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalvonix.emoticons.R;

public class PopwindowUtil {

	/**
	 * 获取主页菜单按钮的popwindow
	 * 
	 * @param context
	 * @param onClickListener
	 * @return
	 */
	public static PopupWindow getPopwindow(Context context, OnClickListener onClickListener) {

		// 加载视图文件
		View view = View.inflate(context, R.layout.popwindow_more_layout, null);
		
		// 获取所有条目的LinearLayout
		LinearLayout pop_setting_layout = (LinearLayout) view.findViewById(R.id.pop_setting_layout);
		LinearLayout pop_about_us_layout = (LinearLayout) view.findViewById(R.id.pop_about_us_layout);
		LinearLayout pop_update_layout = (LinearLayout) view.findViewById(R.id.pop_update_layout);
		LinearLayout pop_feedback_layout = (LinearLayout) view.findViewById(R.id.pop_feedback_layout);
		
		// 设置条目点击事件
		pop_setting_layout.setOnClickListener(onClickListener);
		pop_about_us_layout.setOnClickListener(onClickListener);
		pop_update_layout.setOnClickListener(onClickListener);
		pop_feedback_layout.setOnClickListener(onClickListener);
		
		// 创建PupoWindow
		PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		
		// 设置点击外部其它区域的PopupWindow时，取消掉PopupWindow
		popupWindow.setOutsideTouchable(true);
		
		// Closing on an outside touch only works once a background drawable is set, so this empty
		// BitmapDrawable is needed even though it draws nothing.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}
}
