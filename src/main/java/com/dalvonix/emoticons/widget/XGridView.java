/*
 * A GridView subclass with only the constructor used when inflating from XML.
 */
package com.dalvonix.emoticons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class XGridView extends GridView {

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
