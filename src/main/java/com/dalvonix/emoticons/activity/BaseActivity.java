/*
 * Activity base that stores itself in instance for subclasses once onCreate has run.
 */
package com.dalvonix.emoticons.activity;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

	protected Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
