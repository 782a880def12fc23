/*
 * Hides the soft keyboard for a given activity's window.
 */
package com.dalvonix.emoticons.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {

	/**
	 * 隐藏软键盘
	 */
	public static void hideInputMethod(Activity activity) {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token stands for the whole window, so this works whichever view has
		// focus.
		manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
