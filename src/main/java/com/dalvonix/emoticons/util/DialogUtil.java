/*
 * Shows two alert dialogs that record the user's choice through PrefrenceUtil. In the
 * big-emoticons notice, the negative button stores the don't-remind flag. In the rating prompt,
 * the positive button opens the app's store page and stores isShowComment.
 */
package com.dalvonix.emoticons.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.activity.MainActivity;

public class DialogUtil {

	/**
	 * 大表情提示，“不再提示”后不再弹出
	 */
	public static void showBigEmoticonsRemindDialog(Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.big_emoticons_remind)
				.setPositiveButton(R.string.i_know, null)
				.setNegativeButton(R.string.dont_remind, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Once true, switching to the big-emoticons tab no longer shows this
						// notice.
						PrefrenceUtil.put(MainActivity.BIG_EMOTICONS_REMIND, true);
					}
				}).show();
	}

	/**
	 * 十星好评提示，好评后打开应用市场
	 */
	public static void showCommentDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.comment_title).setMessage(R.string.comment_message)
				.setPositiveButton(R.string.comment_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
						// Needed because context need not be an activity, and starting an activity
						// from another context without a new task fails.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						PrefrenceUtil.put("isShowComment", true);
					}
				}).setNegativeButton(R.string.comment_later, null).show();
	}
}
