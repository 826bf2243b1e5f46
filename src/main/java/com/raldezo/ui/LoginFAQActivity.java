package com.raldezo.ui;

import android.os.Bundle;

import com.app.helper.BaseActivity;

public class LoginFAQActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_faq);
	}
}
