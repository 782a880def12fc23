/*
 * Stand-in for Umeng's feedback SDK, which no registry serves: one conversation for the app,
 * kept while it runs.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private static Conversation defaultConversation;
	/** The application the conversation belongs to. */
	private static Context owner;
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The one conversation of the app, the same object each time. */
	public Conversation getDefaultConversation() {
		synchronized (FeedbackAgent.class) {
			if (defaultConversation == null || owner != context) {
				defaultConversation = new Conversation();
				owner = context;
			}
			return defaultConversation;
		}
	}

	public void sync() {
		getDefaultConversation().sync(null);
	}

	/** The SDK's own feedback screen; the app has its own, so the stand-in has none. */
	public void startFeedbackActivity() {
	}
}
