package com.raldezo.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the button while the watched text has at least count characters, and disables it
 * otherwise.
 */
public class DisableButtonOnCountTextWatcher implements TextWatcher {

	private Button button;
	private int count;

	public DisableButtonOnCountTextWatcher(Button button, int count) {
		this.button = button;
		this.count = count;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		button.setEnabled(s.length() >= count);
	}
}
