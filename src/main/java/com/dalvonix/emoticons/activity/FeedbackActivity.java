/*
 * Runs a feedback chat with the developer through the Umeng feedback agent. initData loads the
 * agent's default conversation and shows its replies in FeedBackAdapter. onResume and each send
 * call sync, whose listener refreshes the list when the library reports sent or received replies.
 * The list always starts with a fixed greeting row, so reply indexes are shifted by one throughout
 * the adapter, and developer and user replies use two different row layouts.
 */
package com.dalvonix.emoticons.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.util.SoftInputUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackActivity extends BaseActivity {

	private Activity instance;
	private final String TAG = "FeedbackActivity";
	private TextView title_center_tv;
	private ImageView title_left_iv;
	private EditText feedback_content_edittext;
	private ListView feedback_listview;
	private ImageView send_button;
	private FeedbackAgent feedbackAgent;
	private Conversation defaultConversation;
	private String sex;
	/**
	 * Taken once from the default conversation in initData; getView reads it, offset by the
	 * greeting row.
	 */
	private List<Reply> mReplyList;
	private FeedBackAdapter feedBackAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		instance = this;
		initView();
		initData();
	}

	/**
	 * Syncing on every resume fetches replies that arrived while the screen was away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sync();
	}

	private void initView() {
		title_center_tv = (TextView) findViewById(R.id.title_center_tv);
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		feedback_content_edittext = (EditText) findViewById(R.id.feedback_content_et);
		feedback_listview = (ListView) findViewById(R.id.feedback_listview);
		send_button = (ImageView) findViewById(R.id.send_button);
		send_button.setOnClickListener(onClickListener);
		title_left_iv.setOnClickListener(onClickListener);
		title_center_tv.setText(R.string.feedback_title);
		title_left_iv.setImageResource(R.drawable.title_back);

	}

	private void initData() {
		// Any failure while setting up the agent or the list closes the screen.
		try {
			feedbackAgent = new FeedbackAgent(this);
			defaultConversation = feedbackAgent.getDefaultConversation();
			mReplyList = defaultConversation.getReplyList();
			feedBackAdapter = new FeedBackAdapter();
			feedback_listview.setAdapter(feedBackAdapter);
			// Asks for the row after the last reply index: with 3 replies there are 4 rows,
			// indexes 0 to 3, and it requests 4.
			feedback_listview.setSelection(mReplyList.size() + 1);
		} catch (Exception exception) {
			exception.printStackTrace();
			instance.finish();
		}
	}

	private void sendFeedback() {
		// Text is trimmed first, so input of only spaces counts as empty and gets the reminder
		// toast.
		String reviewContent = feedback_content_edittext.getEditableText().toString().trim();
		if (TextUtils.isEmpty(reviewContent)) {
			Toast.makeText(instance, R.string.feedback_remind_empty_text, Toast.LENGTH_SHORT).show();
		} else {
			// The box is cleared only after its text was read, and the reply is added to the
			// conversation before sync sends it.
			feedback_content_edittext.getEditableText().clear();
			defaultConversation.addUserReply(reviewContent);
			sync();
		}
	}

	private void sync() {
		// A new listener per sync; each callback refreshes the list only when the library passes a
		// non-null list.
		SyncListener mCommentsSyncListener = new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replyList) {
				if (replyList != null) {
					feedBackAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				if (replyList != null) {
					feedBackAdapter.notifyDataSetChanged();
				}
			}
		};
		defaultConversation.sync(mCommentsSyncListener);
	}

	private class FeedBackAdapter extends BaseAdapter {

		/**
		 * A null reply list still gives the greeting row; 3 replies give 4 rows.
		 */
		@Override
		public int getCount() {
			// the first row is a fixed greeting
			return mReplyList == null ? 1 : (mReplyList.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			// The greeting row has no reply; the others are shifted by one, as in getView.
			return position == 0 ? null : defaultConversation.getReplyList().get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// A new row looks up its child views once and stores them as a ViewHolder tag, which
			// recycled rows reuse.
			if (convertView == null) {
				convertView = View.inflate(instance, R.layout.umeng_fb_list_item, null);
				mHolder = new ViewHolder();
				mHolder.replyContent = (TextView) convertView.findViewById(R.id.user_umeng_fb_reply_content);
				mHolder.myReplyContent = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
				mHolder.my_layout = (RelativeLayout) convertView.findViewById(R.id.my_layout);
				mHolder.user_layout = (RelativeLayout) convertView.findViewById(R.id.user_layout);
				mHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);

				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Both layouts are hidden first so a recycled row never keeps the other kind's layout
			// visible.
			mHolder.my_layout.setVisibility(View.GONE);
			mHolder.user_layout.setVisibility(View.GONE);
			// Row 0 shows the fixed greeting string in the developer-side layout.
			if (position == 0) {
				mHolder.myReplyContent.setSelected(true);
				mHolder.myReplyContent.setText(R.string.feedback_text1);
				mHolder.my_layout.setVisibility(View.VISIBLE);
			} else {
				Reply reply = mReplyList.get(position - 1);
				// Replies of type "dev_reply" use the developer-side layout; any other type is
				// shown as the user's own.
				if ("dev_reply".equals(reply.type)) {
					mHolder.myReplyContent.setText(reply.content);
					mHolder.myReplyContent.setSelected(true);
					mHolder.my_layout.setVisibility(View.VISIBLE);
				} else {
					mHolder.replyContent.setText(reply.content);
					mHolder.myReplyContent.setSelected(false);
					mHolder.user_layout.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView replyContent, myReplyContent;
			RelativeLayout my_layout, user_layout;
			ImageView user_icon;
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back arrow closes the screen; send hides the keyboard before sending.
			if (v == title_left_iv) {
				instance.finish();
			} else if (v == send_button) {
				SoftInputUtil.hideInputMethod(instance);
				sendFeedback();
			}
		}
	};

}
