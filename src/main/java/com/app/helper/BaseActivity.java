/*
 * Base screen that calls the application object's touch() on every user interaction, so subclasses
 * report activity without extra code.
 */
package com.app.helper;

import android.app.Activity;
import android.os.Bundle;

import com.raldezo.AMFBMobileApp;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		AMFBMobileApp.getMyapp().touch();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}
}
