/*
 * Shows the saved emoticons in a grid inside a host activity, so that a tap copies one to the
 * clipboard and closes the host. The host activity is captured in onAttach, and onCreate uses it
 * to build the database helper and the adapter. onCreateView then wires the grid and the button
 * and fills the adapter from the database. Both listeners end by finishing that same activity, so
 * the fragment lives only as long as one pick or one jump to the main screen.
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

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.activity.MainActivity;
import com.dalvonix.emoticons.adapter.FloatEmoticonsAdapter;
import com.dalvonix.emoticons.db.EmoticonsDB;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.util.ToastTools;
import com.dalvonix.emoticons.util.UmengUtil;
import com.dalvonix.emoticons.widget.XGridView;

import java.util.ArrayList;

public class FloatEmoFragment extends Fragment {
	
	private EmoticonsDB emoticonsDB;
	private ArrayList<EmoticonsModel> emoticonsModels;
	private FloatEmoticonsAdapter floatEmoticonsAdapter;
	private Activity instance;
	
	public static FloatEmoFragment newInstance() {
		return new FloatEmoFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because onCreate and both listeners need a Context; the fragment lifecycle runs
		// onAttach before onCreate, so it is set by the time they use it.
		instance = activity;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emoticonsDB = new EmoticonsDB(instance);
        floatEmoticonsAdapter = new FloatEmoticonsAdapter(instance);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes from the XML are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_float_emotion_layout, null);
		Button go_collect_btn = (Button) view.findViewById(R.id.go_collect_btn);
		go_collect_btn.setOnClickListener(clickListener);
		XGridView emoticons_gv = (XGridView) view.findViewById(R.id.emoticons_gv);
		emoticons_gv.setAdapter(floatEmoticonsAdapter);
		emoticons_gv.setOnItemClickListener(itemClickListener);
		// Reloads from the database each time the view is rebuilt, so emoticons collected since
		// the last showing appear.
		getEmotions();
		return view;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.go_collect_btn) {
				// Opens the main screen and finishes the host, so pressing back from the main
				// screen does not return to this picker.
				Intent intent = new Intent(instance, MainActivity.class);
				startActivity(intent);
				instance.finish();
			}
		}
	};
	
	private void getEmotions() {
		// Loads only rows in the "CLCT" category, ordered by id descending, so a row with id 42 is
		// shown before one with id 7.
		emoticonsModels = emoticonsDB.queryEmoticons("CLCT", "id desc");
		floatEmoticonsAdapter.setData(emoticonsModels);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ClipboardManager clipboardManager = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
			// The adapter supplies the item, so position maps straight to the model; the text is
			// logged as an analytics event before it is copied.
			EmoticonsModel emoticonsModel = (EmoticonsModel) parent.getItemAtPosition(position);
			String content = emoticonsModel.getEmoticons();
			UmengUtil.onEventEmoticons(instance,content);
			clipboardManager.setText(content); //复制到剪切板
			ToastTools.showCopySuccessToast();
			//复制成功后，关闭窗口
			instance.finish();
			// Must follow finish so the custom open and close animations replace the default exit
			// transition.
			instance.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
		}
	};

}
