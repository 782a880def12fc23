/*
 * Shows emoticon text rows from an internal copy of the caller's models. setData replaces the copy
 * and refreshes the view, and getView only sets each row's text, with no database access or click
 * handling.
 */
package com.dalvonix.emoticons.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.model.EmoticonsModel;

import java.util.ArrayList;

public class FloatEmoticonsAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Owned by the adapter and never reassigned, so later edits to the caller's list do not appear
	 * until setData runs again.
	 */
	private ArrayList<EmoticonsModel> currentEmoticonsModels = new ArrayList<EmoticonsModel>();
	
	public FloatEmoticonsAdapter(Context context){
		this.context = context;
	}
	
	public void setData(ArrayList<EmoticonsModel> emoticonsModels){
		currentEmoticonsModels.clear();
		// ArrayList.addAll throws NullPointerException on a null argument, and by then the clear
		// has already emptied the list.
		currentEmoticonsModels.addAll(emoticonsModels);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list is never null here, so the result is simply its size, 0 when empty.
		return currentEmoticonsModels != null && currentEmoticonsModels.size() > 0 ? currentEmoticonsModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return currentEmoticonsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A view is inflated only when none is recycled; otherwise the cached ViewHolder is read
		// back from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_float_emotions_layout, null);
			holder.emoticons_tv = (TextView) convertView.findViewById(R.id.emoticons_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final EmoticonsModel emoticonsModel = currentEmoticonsModels.get(position);
		holder.emoticons_tv.setText(emoticonsModel.getEmoticons());
		
		return convertView;
	}
	
	class ViewHolder{
		TextView emoticons_tv;
	}
	
}
