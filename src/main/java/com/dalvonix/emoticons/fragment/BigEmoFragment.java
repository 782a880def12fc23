/*
 * Shows the emoticons of one category in a grid, reading them from BigEmoticonsDB on a worker
 * thread and handing the list to the adapter through a Handler. Tapping a cell copies its text to
 * the clipboard, records it again under the recent-use category and sends the big_emotionchange
 * broadcast. Every instance registered for that action, this one included, then reloads its grid.
 * When the COPY_FINISH preference is on, a tap also closes the host activity.
 */
package com.dalvonix.emoticons.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.activity.SettingActivity;
import com.dalvonix.emoticons.adapter.BigEmoticonsAdapter;
import com.dalvonix.emoticons.db.BigEmoticonsDB;
import com.dalvonix.emoticons.model.CategoryModel;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.dalvonix.emoticons.util.ToastTools;
import com.dalvonix.emoticons.util.UmengUtil;

import java.util.ArrayList;

public class BigEmoFragment extends Fragment {

	/**
	 * Written by the worker thread in getEmotion and read by handler once its message arrives.
	 */
	private ArrayList<EmoticonsModel> emoticonsModels;
	private BigEmoticonsDB emoticonsDB;
	private CategoryModel categoryModel;
	private BigEmoticonsAdapter emoticonsAdapter;
	private Activity instance;
	public static final String EMOTIONCHANGE = "big_emotionchange";
	private IntentFilter intentFilter = new IntentFilter(EMOTIONCHANGE);
	private EmotionsBroadcastReceiver broadcastReceiver = new EmotionsBroadcastReceiver();
	

	public static BigEmoFragment newInstance(CategoryModel categoryModel){
		BigEmoFragment bigEmoFragment = new BigEmoFragment();
		// The category is set as a plain field, not through arguments, so onCreate restores it
		// from the saved state after recreation.
		bigEmoFragment.categoryModel = categoryModel;
		return bigEmoFragment;
	}
	
	public void setCategory(CategoryModel categoryModel){
		this.categoryModel = categoryModel;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		instance = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emoticonsDB = new BigEmoticonsDB(instance);
		emoticonsAdapter = new BigEmoticonsAdapter(instance);
		// Registered here and unregistered in onDestroy, so the fragment reloads on change
		// broadcasts for its whole life, even while its view is gone.
		instance.registerReceiver(broadcastReceiver, intentFilter);
		if(savedInstanceState!=null){
			categoryModel = (CategoryModel) savedInstanceState.getSerializable("categoryModel");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance.unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_big_emotion_layout, null);
		GridView emotion_gv = (GridView) view.findViewById(R.id.emotion_gv);
		emotion_gv.setAdapter(emoticonsAdapter);
		emotion_gv.setOnItemClickListener(itemClickListener);
		getEmotion();
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("categoryModel", categoryModel);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ClipboardManager clipboardManager = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
			TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
			// The copied text is taken from the cell's TextView, not from the adapter's model.
			String content = content_tv.getText().toString();
			UmengUtil.onEventEmoticons(instance, content);
			clipboardManager.setText(content);
			ToastTools.showCopySuccessToast();
			
			//Move the emoticon to the top of the recently used list
			EmoticonsModel lastEmoticonsModel = new EmoticonsModel();
			lastEmoticonsModel.setCategory("最近使用");
			lastEmoticonsModel.setEmoticons(content);
			// Deleting an existing match before inserting keeps the copied text as the newest row
			// of the recent category.
			if(emoticonsDB.checkEmoticons(lastEmoticonsModel)){
				emoticonsDB.deleteEmoticons(lastEmoticonsModel);
			}
			emoticonsDB.insertEmoticons(lastEmoticonsModel);
			// This reaches every registered instance, so each open category grid, this one
			// included, reloads.
			instance.sendBroadcast(new Intent(EMOTIONCHANGE));
			
			if(PrefrenceUtil.getBoolean(SettingActivity.COPY_FINISH, false)){
				instance.finish();
			}
		}
	};
	

	private void getEmotion(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String category = categoryModel.getCategory();
				String orderBy = null;
				// The two literal categories are listed newest id first, so the latest insert
				// appears at the top; any other category keeps the query's default order.
				if("收藏".equals(category)||"最近使用".equals(category)){
					orderBy = "id desc";
				}
				emoticonsModels = emoticonsDB.queryEmoticons(category,orderBy);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * Created with the fragment, so handleMessage runs on the looper of the constructing thread
	 * rather than on the worker that sends the message.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			emoticonsAdapter.setData(emoticonsModels);
		}
	};
	
	private class EmotionsBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			getEmotion();		
		}
		
	}
}
