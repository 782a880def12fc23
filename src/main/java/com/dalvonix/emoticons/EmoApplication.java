/*
 * Keeps a static reference to the running application and, at startup, builds PrefrenceUtil over
 * the private "config" preferences.
 */
package com.dalvonix.emoticons;

import android.app.Application;
import android.content.Context;

import com.dalvonix.emoticons.util.PrefrenceUtil;

public class EmoApplication extends Application {

	public static EmoApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// The instance is not stored, so only what the constructor does matters here.
		new PrefrenceUtil(application, "config", Context.MODE_PRIVATE);
	}
}
