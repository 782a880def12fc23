/*
 * One callback, with no arguments, that asks its implementer to change tab.
 */
package com.dalvonix.emoticons.interfaces;

public interface OnGotoCollectListener {
	
	public void onChangeTab();

}
