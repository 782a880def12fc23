/*
 * Shows the entries stored under the collection category of BigEmoticonsDB, newest id first, in a
 * grid. The list is read once, synchronously, when the view is created, and no receiver is
 * registered, so later changes appear only when the view is built again. A tap copies the entry's
 * text and closes the host activity with custom animations, while the button opens MainActivity
 * and closes the host.
 */
package com.dalvonix.emoticons.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.adapter.BigEmoticonsAdapter;
import com.dalvonix.emoticons.db.BigEmoticonsDB;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.util.ToastTools;
import com.dalvonix.emoticons.util.UmengUtil;

import java.util.ArrayList;

public class FloatBigEmoFragment extends Fragment{

	private Activity instance;
	private ArrayList<EmoticonsModel> emoticonsModels;
	private BigEmoticonsDB emoticonsDB;
	private BigEmoticonsAdapter bigEmoticonsAdapter;
	
	public static FloatBigEmoFragment newInstance(){
		return new FloatBigEmoFragment();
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
		bigEmoticonsAdapter = new BigEmoticonsAdapter(instance);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_float_big_emotion_layout,null);
		GridView emoticons_gv = (GridView) view.findViewById(R.id.emotion_gv);
		emoticons_gv.setAdapter(bigEmoticonsAdapter);
		emoticons_gv.setOnItemClickListener(itemClickListener);
		Button go_collect_btn = (Button) view.findViewById(R.id.go_collect_btn);
		go_collect_btn.setOnClickListener(clickListener);
		getEmotions();
		return view;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.go_collect_btn:
				Intent intent = new Intent(instance,MainActivity.class);
				// The host activity is finished right after starting MainActivity, so going back
				// does not return to it.
				startActivity(intent);
				instance.finish();
				break;
			}			
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ClipboardManager clipboardManager = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
			// The text comes from the adapter's model for the tapped position, not from the cell's
			// views.
			EmoticonsModel emoticonsModel = (EmoticonsModel) parent.getItemAtPosition(position);
			String content = emoticonsModel.getEmoticons();
			UmengUtil.onEventEmoticons(instance, content);
			clipboardManager.setText(content);
			ToastTools.showCopySuccessToast();
			instance.finish();
			// Called right after finish so these animations replace the default exit transition.
			instance.overridePendingTransition(R.anim.activity_open,R.anim.activity_close);
		}
	};
	
	private void getEmotions(){
		// Runs during onCreateView on the calling thread, so the adapter already has its data when
		// the view is returned.
		emoticonsModels = emoticonsDB.queryEmoticons("收藏", "id desc");
		bigEmoticonsAdapter.setData(emoticonsModels);
	}
	
}
