/*
 * Stand-in for Umeng's feedback SDK: the conversation with the app's makers. Its server is a list
 * that keeps the sent replies; no developer replies come from it.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private final List<Reply> replyList = new ArrayList<Reply>();
	private final List<Reply> server = new ArrayList<Reply>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The live list of replies. */
	public List<Reply> getReplyList() {
		return replyList;
	}

	public void addUserReply(String content) {
		replyList.add(new Reply(Reply.TYPE_USER_REPLY, content));
	}

	/** Hands the unsent user replies to the server and tells the listener on the main thread. */
	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		for (Reply reply : replyList) {
			if (!reply.sent && Reply.TYPE_USER_REPLY.equals(reply.type)) {
				reply.sent = true;
				sent.add(reply);
			}
		}
		server.addAll(sent);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onSendUserReply(sent);
					listener.onReceiveDevReply(new ArrayList<Reply>());
				}
			}
		});
	}
}
