/*
 * Shows toasts through the application-wide context in EmoApplication.application, so callers need
 * no Context of their own. That field must be set before any method here runs. The copy-success
 * toast uses a custom layout inside a CToast, and the others are plain short system toasts.
 */
package com.dalvonix.emoticons.util;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dalvonix.emoticons.EmoApplication;
import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.widget.CToast;

/**
 * Toast工具类
 */
public class ToastTools {

	/**
	 * 显示顺利复制的Toast
	 */
	public static void showCopySuccessToast() {
		View view = View.inflate(EmoApplication.application, R.layout.toast_layout, null);
		CToast toast = new CToast(EmoApplication.application);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(700);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 显示简单的Toast
	 * 
	 * @param content
	 */
	public static void showToast(int content) {
		// content is a string resource ID, which makeText resolves to text.
		Toast.makeText(EmoApplication.application, content, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String content) {
		Toast.makeText(EmoApplication.application, content, Toast.LENGTH_SHORT).show();
	}
}
