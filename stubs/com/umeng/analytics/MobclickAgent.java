/*
 * Stand-in for Umeng's analytics SDK, which no registry serves in the form the app calls. Events
 * are only logged; the online parameters come from a local preferences file of its own.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	/** The preferences file that stands in for the online-parameter service. */
	public static final String CONFIG_PARAMS = "umeng_online_params";

	public static void onEvent(Context context, String id) {
		Log.i(TAG, id);
	}

	public static void onEvent(Context context, String id, String value) {
		Log.i(TAG, id + ": " + value);
	}

	/** The value stored under key, "" when none. */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(CONFIG_PARAMS, Context.MODE_PRIVATE).getString(key, "");
	}
}
