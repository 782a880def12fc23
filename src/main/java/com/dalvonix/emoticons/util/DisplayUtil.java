/*
 * Converts dp to pixels and reads the screen size from the system display metrics.
 */
package com.dalvonix.emoticons.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to nearest: 11 dp at density 1.5 is 16.5, which gives
		// 17.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
