/* Stand-in for Umeng's feedback SDK: one message of the conversation. */
package com.umeng.fb.model;

public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";

	public String type;
	public String content;
	boolean sent;

	public Reply(String type, String content) {
		this.type = type;
		this.content = content;
	}
}
