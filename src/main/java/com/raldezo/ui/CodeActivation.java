/*
 * Reads the activation code typed on the screen and, on a click, builds app.payLoad from the token
 * code, the default account with the "ABMFB-" prefix and the scrambled code, then hands the
 * payload to TransmissionMode to send.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.TransmissionMode;
import com.raldezo.ui.helper.PreferenceHelper;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;

/**
 * Sends the activation code the bank gave at registration (token "activate"). On a successful
 * "1~" reply TransmissionMode stores ActivationFlag true and opens the main menu.
 */
public class CodeActivation extends BaseActivity implements View.OnClickListener {

	private AMFBMobileApp app;
	private EditText editActivationCode;
	private Button btnSend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_activation);
		app = (AMFBMobileApp) getApplicationContext();
		editActivationCode = (EditText) findViewById(R.id.editActivationCode);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String code = editActivationCode.getText().toString().trim();
		// The text is trimmed first, so a code of only spaces also counts as empty, and nothing is
		// sent.
		if (code.length() == 0) {
			AlertHelper.Alert("Please enter the activation code.", this);
			return;
		}
		// This call comes before the payload is built, because the payload reads app.TokenCode.
		app.getTokenCode(this, "activate");
		// The code is XORed with the UTF-8 bytes of app.intNatPhoneNum and written as URL-safe
		// Base64 without padding, so a 4-character code such as "1234" becomes 6 characters, and
		// the payload reads "?=<token> ABMFB-<account> <6 chars>".
		app.payLoad = "?=" + app.TokenCode + " ABMFB-" + new PreferenceHelper(this).getDefaultAccount() + " "
				+ app.encryption.encrytData(code, app.intNatPhoneNum);
		new TransmissionMode(this).selectMode();
	}
}
