/*
 * Binds a list of EmoticonsModel entries to list rows that show the emoticon text and a toggle for
 * marking it as collected. setData hands in the list. getView asks BigEmoticonsDB whether each
 * bound row is collected. A click on the toggle inserts or deletes a row under the same fixed
 * category literal that checkCollectEmoticons queries. The click then rebinds the list and sends
 * the BigEmoFragment.EMOTIONCHANGE broadcast. Only the last row keeps its spacer view's space.
 */
package com.dalvonix.emoticons.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.db.BigEmoticonsDB;
import com.dalvonix.emoticons.fragment.BigEmoFragment;
import com.dalvonix.emoticons.model.EmoticonsModel;
import com.dalvonix.emoticons.util.UmengUtil;

import java.util.ArrayList;

public class BigEmoticonsAdapter extends BaseAdapter{
	
	/**
	 * Held by reference, not copied, and null until setData is first called; getCount reports zero
	 * in that case.
	 */
	private ArrayList<EmoticonsModel> emoticonsModels;
	private Context context;
	private BigEmoticonsDB emoticonsDB;
	
	public BigEmoticonsAdapter(Context context){
		this.context = context;
		// Each BigEmoticonsDB call opens and closes the database itself, so this object holds no
		// connection between calls.
		emoticonsDB = new BigEmoticonsDB(context);
	}
	
	/**
	 * Replaces the backing list with the caller's list and forces a full rebind, which re-runs the
	 * collected-state query for every visible row.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A view is inflated and its children cached in a ViewHolder tag only when no recycled
		// view is offered; a recycled view reuses the cached children.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_big_emotions_layout, null);
			holder.collect_iv = (ImageView) convertView.findViewById(R.id.collect_iv);
			holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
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
		
		holder.content_tv.setText(emoticons);
		
		// A new listener is set on every bind and replaces the one from the row's earlier
		// position, so a recycled view acts on its current emoticon.
		holder.collect_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmoticonsModel emoticonsModel = new EmoticonsModel();
				emoticonsModel.setCategory("收藏");
				emoticonsModel.setEmoticons(emoticons);
				
				// The selected state set from the database decides the action: selected means
				// stored, so the click deletes it; otherwise it is inserted and reported through
				// UmengUtil.
				if(holder.collect_iv.isSelected()){
					emoticonsDB.deleteEmoticons(emoticonsModel);
				}else{
					emoticonsDB.insertEmoticons(emoticonsModel);
					UmengUtil.onEvent(context, "collect",emoticons);
				}
				// The rebind re-reads the database, and that is what flips the toggle; the click
				// never sets the selected state itself.
				notifyDataSetChanged();
				context.sendBroadcast(new Intent(BigEmoFragment.EMOTIONCHANGE));
			}
		});
		
		// With 5 items, position 4 gets INVISIBLE and keeps its space, while positions 0 to 3 get
		// GONE and take none, so only the last row keeps a trailing gap.
		if(position==getCount()-1){
			holder.empty_view.setVisibility(View.INVISIBLE);
		}else{
			holder.empty_view.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView collect_iv;
		TextView content_tv;
		View empty_view;
	}
	
}
