/*
 * FragmentActivity base that stores itself in instance for subclasses; instance stays null until
 * onCreate has run.
 */
package com.dalvonix.emoticons.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

	protected Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
