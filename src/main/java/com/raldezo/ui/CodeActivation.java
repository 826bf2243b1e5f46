package com.raldezo.ui;

import android.os.Bundle;

import com.app.helper.BaseActivity;

public class CodeActivation extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_activation);
	}
}
