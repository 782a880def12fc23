/*
 * Robolectric tests of FeedbackActivity. On open, its list holds a greeting row. Sending trims the
 * text, clears the field, hides the keyboard and adds a user row. A reply added to the default
 * Umeng conversation appears after reopening, and a blank message only shows a toast.
 */
package com.dalvonix.emoticons;

import static com.dalvonix.emoticons.AppRunner.advance;
import static com.dalvonix.emoticons.AppRunner.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonix.emoticons.activity.FeedbackActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * advance(0) runs what the activity posted during setup, so the list is filled when this
	 * returns.
	 */
	private FeedbackActivity open() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		advance(0);
		return feedback;
	}

	/**
	 * Asserts that the row's layout for one side is visible and returns its text. The greeting and
	 * replies use my_layout; the user's messages use user_layout.
	 */
	private static String side(View row, int layout, int content) {
		assertEquals(View.VISIBLE, row.findViewById(layout).getVisibility());
		return ((TextView) row.findViewById(content)).getText().toString();
	}

	/**
	 * Types the text and taps send, then runs posted work so the list and field are updated before
	 * the caller checks them.
	 */
	private static void send(FeedbackActivity feedback, String text) {
		EditText field = (EditText) feedback.findViewById(R.id.feedback_content_et);
		field.setText(text);
		feedback.findViewById(R.id.send_button).performClick();
		advance(0);
	}

	@Test
	public void sentMessageShowsBelowTheGreetingAndStays() throws Exception {
		FeedbackActivity feedback = open();
		assertEquals(feedback.getString(R.string.feedback_title), ((TextView) feedback.findViewById(R.id.title_center_tv)).getText().toString());
		ListView list = (ListView) feedback.findViewById(R.id.feedback_listview);
		assertEquals(feedback.getString(R.string.feedback_text1), side(row(list, 0), R.id.my_layout, R.id.umeng_fb_reply_content));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.user_layout).getVisibility());

		InputMethodManager keyboard = (InputMethodManager) feedback.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard first, so the check after sending proves that the send hid it.
		keyboard.showSoftInput(feedback.findViewById(R.id.feedback_content_et), 0);
		send(feedback, "  Love it  ");
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_content_et)).getText().toString());
		assertEquals(2, list.getCount());
		// The surrounding spaces are gone: "  Love it  " shows as Love it.
		assertEquals("Love it", side(row(list, 1), R.id.user_layout, R.id.user_umeng_fb_reply_content));

		// Adds a dev_reply straight to the stored conversation; reopening must list it after the
		// user's message.
		new FeedbackAgent(feedback).getDefaultConversation().getReplyList().add(new Reply("dev_reply", "Thanks!"));
		feedback.findViewById(R.id.title_left_iv).performClick();
		assertTrue(feedback.isFinishing());

		// A new activity shows three rows: the greeting, the sent message and the reply.
		list = (ListView) open().findViewById(R.id.feedback_listview);
		assertEquals(3, list.getCount());
		assertEquals("Love it", side(row(list, 1), R.id.user_layout, R.id.user_umeng_fb_reply_content));
		assertEquals("Thanks!", side(row(list, 2), R.id.my_layout, R.id.umeng_fb_reply_content));
	}

	@Test
	public void blankMessageIsNotSent() throws Exception {
		FeedbackActivity feedback = open();
		send(feedback, "   ");
		// Spaces alone count as empty: a toast, still only the greeting row, and nothing stored.
		assertTrue(ShadowToast.showedToast(feedback.getString(R.string.feedback_remind_empty_text)));
		assertEquals(1, ((ListView) feedback.findViewById(R.id.feedback_listview)).getCount());
		assertTrue(new FeedbackAgent(feedback).getDefaultConversation().getReplyList().isEmpty());
	}
}
