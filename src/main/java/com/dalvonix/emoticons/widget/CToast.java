/*
 * Shows a Toast, then cancels it from a main-thread timer after duration milliseconds.
 */
package com.dalvonix.emoticons.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * A toast with its own view whose duration is given in milliseconds.
 */
public class CToast {

	private final Toast toast;
	/**
	 * Bound to the main looper, so the cancel runs on the UI thread whichever thread calls show.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int duration;

	public CToast(Context context) {
		toast = new Toast(context);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setView(View view) {
		toast.setView(view);
	}

	public void show() {
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
		// Each show posts its own cancel; with duration still 0, it runs on the next main-looper
		// pass.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
