/*
 * Binds EmoticonsModel entries to list rows that show the emoticon, an optional subcategory label
 * and a collect toggle backed by EmoticonsDB. When the device language is zh, the label text comes
 * from the Chinese subcategory field, and otherwise from the default field. Whether the label
 * shows at all depends only on the default field. Clicking the toggle stores or deletes an entry
 * under the CLCT category, rebinds the list and sends the EmoFragment.EMOTIONCHANGE broadcast.
 */
package com.dalvonix.emoticons.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.db.EmoticonsDB;
import com.dalvonix.emoticons.fragment.EmoFragment;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.util.UmengUtil;

import java.util.ArrayList;
import java.util.Locale;

public class EmoticonsAdapter extends BaseAdapter{
	
	private ArrayList<EmoticonsModel> emoticonsModels;
	private Context context;
	/**
	 * Read once in the constructor, so a later locale change does not affect an existing adapter.
	 */
	private boolean isZH;
	private EmoticonsDB emoticonsDB;
	
	public EmoticonsAdapter(Context context){
		// Only the language code is compared, so zh_CN and zh_TW both set the flag.
		if("zh".equals(Locale.getDefault().getLanguage())){
			isZH = true;
		}
		this.context = context;
		emoticonsDB = new EmoticonsDB(context);
	}
	
	/**
	 * Keeps the caller's list by reference and rebinds all rows, re-querying the collected state
	 * of each visible row.
	 */
	public void setData(ArrayList<EmoticonsModel> emoticonsModels){
		this.emoticonsModels = emoticonsModels; 
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return emoticonsModels == null ? 0 : emoticonsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return emoticonsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A view is inflated only when none is recycled; otherwise the ViewHolder cached in the
		// tag supplies the child views.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_emotions_layout, null);
			holder.collect_iv = (ImageView) convertView.findViewById(R.id.collect_iv);
			holder.emotions_tv = (TextView) convertView.findViewById(R.id.emotions_tv);
			holder.subcategory_tv = (TextView) convertView.findViewById(R.id.subcategory_tv);
			holder.content_layout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
			holder.empty_view = convertView.findViewById(R.id.empty_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final EmoticonsModel emoticonsModel = emoticonsModels.get(position);
		final String emoticons = emoticonsModel.getEmoticons();
		
		//检测是否被收藏
		if(emoticonsDB.checkCollectEmoticons(emoticons)){
			holder.collect_iv.setSelected(true);
		}else{
			holder.collect_iv.setSelected(false);
		}
		
		String subCategory = emoticonsModel.getSubCategory();
		// Visibility is decided by the default subcategory field even in zh mode, so a row with
		// only the Chinese field set shows no label.
		if(!TextUtils.isEmpty(subCategory)){
			holder.subcategory_tv.setVisibility(View.VISIBLE);
			if(isZH){
				holder.subcategory_tv.setText(emoticonsModel.getSubCategory_zh());
			}else{
				holder.subcategory_tv.setText(subCategory);
			}
		}else{
			// GONE is needed because a recycled row may have shown a label for its earlier item.
			holder.subcategory_tv.setVisibility(View.GONE);
		}
		
		// Set on every bind so a recycled row always shows its content area.
		holder.content_layout.setVisibility(View.VISIBLE);
		holder.emotions_tv.setText(emoticons);
		
		// Replaced on every bind, so a recycled view's listener always captures the emoticon of
		// its current position.
		holder.collect_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmoticonsModel emoticonsModel = new EmoticonsModel();
				emoticonsModel.setCategory("CLCT");
				emoticonsModel.setEmoticons(emoticons);
				
				// The selected state drawn from the database decides the action: a selected toggle
				// deletes the entry, otherwise it is inserted and reported through UmengUtil.
				// Either way the rebind re-queries and flips the toggle.
				if(holder.collect_iv.isSelected()){
					emoticonsDB.deleteEmoticons(emoticonsModel);
					notifyDataSetChanged();
				}else{
					emoticonsDB.insertEmoticons(emoticonsModel);
					notifyDataSetChanged();
					UmengUtil.onEvent(context, "collect",emoticons);
				}
				
				context.sendBroadcast(new Intent(EmoFragment.EMOTIONCHANGE));
			}
		});
		
		// With 3 items, only position 2 is INVISIBLE and keeps its space; the others are GONE.
		if(position==getCount()-1){
			holder.empty_view.setVisibility(View.INVISIBLE);
		}else{
			holder.empty_view.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView collect_iv;
		TextView emotions_tv;
		TextView subcategory_tv;
		RelativeLayout content_layout;
		View empty_view;
	}
	
}
