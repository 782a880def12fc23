/*
 * Keeps a small draggable icon in a system overlay window that opens FloatActivity when tapped.
 * onCreate builds and adds the overlay, then starts a Handler loop that checks the foreground app
 * every 500 ms and adds or removes the icon to match. Touch handling moves the window, saves its
 * position in preferences, and tells a tap from a drag. The Handler fades the icon two seconds
 * after it is added or touched. isAdded keeps addView and removeView in step, and onDestroy clears
 * the pending messages before the final removal.
 */
package com.dalvonix.emoticons.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.activity.FloatActivity;
import com.dalvonix.emoticons.activity.SettingActivity;
import com.dalvonix.emoticons.util.DisplayUtil;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.dalvonix.emoticons.util.UmengUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatingService extends Service {
	
	private WindowManager windowManager;
    private ImageView chatHead;
    /**
     * Raw remote-config value, expected to be a JSON array of objects with a "packagename" key; it
     * is read in onCreate.
     */
    private String show_floaticon_app;
    /**
     * Time of the previous press, used to spot a second press within 300 ms.
     */
    long lastPressTime;
    private ActivityManager activityManager;
    private WindowManager.LayoutParams params;
    private final String paramX = "paramX";
    private final String paramY = "paramY";
    boolean mHasDoubleClicked = false;
    /**
     * True while chatHead is attached to the window manager; every add and remove checks it so the
     * view is never added twice or removed when absent.
     */
    private boolean isAdded = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@SuppressWarnings("deprecation")
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		show_floaticon_app = MobclickAgent.getConfigParams(
                FloatingService.this, "show_floaticon_app");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to restart the service with the same intent if it is killed.
		return START_REDELIVER_INTENT;
	}
	
	/** Returns true when the floating icon should be hidden for the current foreground app. */
	private boolean shouldHideIcon() {
		if (activityManager==null) {
			activityManager = (ActivityManager) 
					getSystemService(Context.ACTIVITY_SERVICE);
		}
		// Looks only at the top task; the icon hides whenever this app is in front.
		List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);        
        String packagename = rti.get(0).topActivity.getPackageName();
        if (packagename.equals(getPackageName())) {
			return true;
		}
        // With the desktop-icon setting on (its default), the icon shows over every other app and
        // the lists below are not consulted.
        if (PrefrenceUtil.getBoolean(SettingActivity.DESKTOPICON, true)) {
			return false;
		}
        // With the setting off, a non-empty remote list names the packages that may show the icon.
        // If the JSON fails to parse, the method reaches the final return true and the icon hides.
        if (!TextUtils.isEmpty(show_floaticon_app)) {
			try {
				JSONArray jsonArray = new JSONArray(show_floaticon_app);
				int length = jsonArray.length();
				String name;
				for (int i = 0; i < length; i++) {
					JSONObject appObject = jsonArray.getJSONObject(i);
					name = appObject.optString("packagename");
					if (packagename.equals(name)) {
						return false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With no remote list, two built-in package names act as the fallback allow-list.
			if (packagename.equals("com.tencent.mm") || packagename.equals("com.tencent.mobileqq")) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		show_floaticon_app = MobclickAgent.getConfigParams(
                FloatingService.this, "show_floaticon_app");
		
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        chatHead = new ImageView(this);
        chatHead.setBackgroundResource(R.drawable.float_icon);
        
        //设置float
        params = new WindowManager.LayoutParams(
                DisplayUtil.dip2px(FloatingService.this, 60),
                DisplayUtil.dip2px(FloatingService.this, 60),
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
		
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = PrefrenceUtil.getInt(paramX, DisplayUtil.getScreenWidth());
        // Restores the last dragged position; the first run starts at the screen width for x and
        // at 120 px above mid-height for y.
        params.y = PrefrenceUtil.getInt(paramY, DisplayUtil.getScreenHeight()/2-120);
        
        windowManager.addView(chatHead, params);
        isAdded = true;
        
        if (!PrefrenceUtil.getBoolean(SettingActivity.DESKTOPICON, true)) {
			chatHead.setVisibility(View.GONE);
		}
        
        try {
        	chatHead.setOnTouchListener(new View.OnTouchListener() {
            	private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;
                private float upX;
                private float upY;
                
                private WindowManager.LayoutParams paramsF = params;
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				switch (event.getAction()) {
    				case MotionEvent.ACTION_DOWN:
    					// Message 2 makes the icon fully opaque while it is touched.
    					handler.sendEmptyMessage(2);
    					long pressTime = System.currentTimeMillis();
    					// A second press within 300 ms of the last one stops the whole service.
    					if (pressTime - lastPressTime <= 300) {
    						stopSelf();    
    						mHasDoubleClicked = true;
    					} else {     // not a double click
    						mHasDoubleClicked = false;
    					}       
    					lastPressTime = pressTime;
    	                initialX = paramsF.x;
    	                initialY = paramsF.y;
    	                initialTouchX = event.getRawX();
    	                initialTouchY = event.getRawY();
    	                break;
    	            case MotionEvent.ACTION_UP:
    	            	upX = event.getRawX();
    	            	upY = event.getRawY();
    	                // The straight-line distance the finger moved; for example, a move of 9 by
    	                // 12 px gives 15, which counts as a drag.
    	                double x = Math.abs(initialTouchX-upX)*Math.abs(initialTouchX-upX);
    	                double y = Math.abs(initialTouchY-upY)*Math.abs(initialTouchY-upY);
    	                double s = Math.sqrt(x+y);
    	                // Fades the icon again two seconds after release and saves the final
    	                // position, so a drag survives a restart.
    	                handler.sendEmptyMessageDelayed(1, 2000);
    	                PrefrenceUtil.put(paramX, paramsF.x);
    	            	PrefrenceUtil.put(paramY, paramsF.y);
    	                // consume the event when it was a drag, so no click fires
    	                return !(s < 15);
    	            case MotionEvent.ACTION_MOVE:
    	                //Calculate the X and Y coordinates of the view.
    	                paramsF.x = initialX+(int) (event.getRawX() - initialTouchX);
    	                paramsF.y = initialY+(int) (event.getRawY() - initialTouchY);
    	                //Update the layout with new X & Y coordinate
    	                windowManager.updateViewLayout(chatHead, paramsF);
    	                break;
    				}
    				// Returning false from down and move lets the view keep the gesture, so a
    				// short press can still end in onClick.
    				return false;
    			}
    		});
        } catch (Exception e) {
		}
        
        
		chatHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reached only when ACTION_UP returned false, meaning the finger moved less than
				// 15 px.
				UmengUtil.onEvent(FloatingService.this, "float_icon_into");
				Intent intent = new Intent(FloatingService.this, FloatActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
			}
		});
	    
		// Message 0 starts the 500 ms visibility poll, and message 1 schedules the first fade.
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessageDelayed(1, 2000);
	
	}
	
	
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			if (what == 0) {
				// Each poll adds or removes the overlay to match shouldHideIcon and then schedules
				// the next poll, so the loop runs until onDestroy clears the queue.
				if (shouldHideIcon()) {
					if (isAdded) {
						windowManager.removeView(chatHead);
						isAdded = false;
					}
				} else {
					if (!isAdded) {
						windowManager.addView(chatHead, params);
						isAdded = true;
						// A re-added icon shows at full opacity from its background, so a fade is
						// scheduled again.
						handler.sendEmptyMessageDelayed(1, 2000);
					}
				}
				handler.sendEmptyMessageDelayed(0, 500);
			} else if(what == 1) {
				chatHead.setVisibility(View.VISIBLE);
				// An alpha of 100 out of 255 gives the faded resting look; message 2 brings it
				// back to 255.
				chatHead.getBackground().setAlpha(100);
			} else if(what == 2) {
				chatHead.setVisibility(View.VISIBLE);
				chatHead.getBackground().setAlpha(255);
			}
		};
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared first so a queued poll cannot add the view again after the removal below.
		handler.removeCallbacksAndMessages(null);
		if (chatHead != null && isAdded) {
			windowManager.removeView(chatHead);
			isAdded = false;
		}
	}
	
	ArrayList<String> myArray;
	
}
