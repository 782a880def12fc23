/*
 * Lists the emoticons of one category from EmoticonsDB in a ListView, loading them on a worker
 * thread and passing them to the adapter through a Handler. Tapping a row copies its text, logs it
 * through UmengUtil, moves it to the top of the Recents category and broadcasts emotionchange, so
 * every registered instance reloads. The host activity must implement OnGotoCollectListener: the
 * goto_collect button calls its onChangeTab, and that button's layout shows only when the CLCT
 * category is empty.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.activity.SettingActivity;
import com.dalvonix.emoticons.adapter.EmoticonsAdapter;
import com.dalvonix.emoticons.db.EmoticonsDB;
import com.dalvonix.emoticons.interfaces.OnGotoCollectListener;
import com.dalvonix.emoticons.model.CategoryModel;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.util.PrefrenceUtil;
import com.dalvonix.emoticons.util.ToastTools;
import com.dalvonix.emoticons.util.UmengUtil;

import java.util.ArrayList;

public class EmoFragment extends Fragment {

	private ArrayList<EmoticonsModel> emoticonsModels;
	private EmoticonsDB emoticonsDB;
	private CategoryModel categoryModel;
	private OnGotoCollectListener gotoCollectListener;
	private EmoticonsAdapter emoticonsAdapter;
	private Activity instance;
	public static final String EMOTIONCHANGE = "emotionchange";
	private IntentFilter intentFilter = new IntentFilter(EMOTIONCHANGE);
	private EmotionsBroadcastReceiver broadcastReceiver = new EmotionsBroadcastReceiver();
	/**
	 * Assigned in onCreateView before getEmotion starts, so the first handled message finds it
	 * set.
	 */
	private LinearLayout goto_collect_layout;

	public static EmoFragment newInstance(CategoryModel categoryModel){
		EmoFragment emoFragment = new EmoFragment();
		emoFragment.categoryModel = categoryModel;
		return emoFragment;
	}
	
	public void setCategory(CategoryModel categoryModel){
		this.categoryModel = categoryModel;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		instance = activity;
		// The cast throws ClassCastException if the host activity does not implement
		// OnGotoCollectListener.
		gotoCollectListener = (OnGotoCollectListener) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emoticonsDB = new EmoticonsDB(instance);
		emoticonsAdapter = new EmoticonsAdapter(instance);
		instance.registerReceiver(broadcastReceiver, intentFilter);
		if(savedInstanceState!=null){
			// newInstance sets the category as a plain field, which is lost on recreation; this
			// restores the copy saved in onSaveInstanceState.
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
		View view = inflater.inflate(R.layout.fragment_emotion_layout, null);
		Button goto_collect = (Button) view.findViewById(R.id.goto_collect);
		goto_collect.setOnClickListener(clickListener);
		ListView emotion_lv = (ListView) view.findViewById(R.id.emotion_lv);
		emotion_lv.setAdapter(emoticonsAdapter);
		emotion_lv.setOnItemClickListener(itemClickListener);
		goto_collect_layout = (LinearLayout) view.findViewById(R.id.goto_collect_layout);
		getEmotion();
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("categoryModel", categoryModel);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// goto_collect is the only view given this listener.
			case R.id.goto_collect:
				gotoCollectListener.onChangeTab();
				break;
			}
			
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ClipboardManager clipboardManager = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
			TextView content_tv = (TextView) view.findViewById(R.id.emotions_tv);
			String content = content_tv.getText().toString();
			UmengUtil.onEventEmoticons(instance, content);
			clipboardManager.setText(content);
			ToastTools.showCopySuccessToast();
			
			//Move the emoticon to the top of the recently used list
			EmoticonsModel lastEmoticonsModel = new EmoticonsModel();
			
			// This is the same literal that getEmotion orders by id desc, so the re-inserted row
			// is listed first.
			lastEmoticonsModel.setCategory("Recents");
			
			lastEmoticonsModel.setEmoticons(content);
			// checkEmoticons and deleteEmoticons both match on category and text; deleting all
			// matches first leaves at most one Recents row for this text after the insert.
			if(emoticonsDB.checkEmoticons(lastEmoticonsModel)){
				emoticonsDB.deleteEmoticons(lastEmoticonsModel);
			}
			emoticonsDB.insertEmoticons(lastEmoticonsModel);
			instance.sendBroadcast(new Intent(EMOTIONCHANGE));
			
			// Read on each tap, so a changed setting takes effect without recreating the fragment.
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
				// Example: CLCT and Recents rows come back newest id first; any other category
				// passes null, leaving SQLite's default order.
				if("CLCT".equals(category)||"Recents".equals(category)){
					orderBy = "id desc";
				}
				emoticonsModels = emoticonsDB.queryEmoticons(category,orderBy);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//An empty collection shows the hint that leads to collecting
			if(emoticonsModels.size()<=0){
				if("CLCT".equals(categoryModel.getCategory())){
					goto_collect_layout.setVisibility(View.VISIBLE);
				}else {
					goto_collect_layout.setVisibility(View.GONE);
				}
			}else {
				goto_collect_layout.setVisibility(View.GONE);
			}
			emoticonsAdapter.setData(emoticonsModels);
		}
	};
	

	/**
	 * Any emotionchange broadcast, whether sent by this or another instance, reruns the full
	 * query.
	 */
	private class EmotionsBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			getEmotion();		
		}
		
	}
}
