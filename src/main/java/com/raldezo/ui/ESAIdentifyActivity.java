/*
 * Shows an account component with the amount, account type and account name fields hidden, leaving
 * the PIN entry and the send button. onCreate fetches the widgets before it attaches the click
 * listener to the component's send button. Each click reads the entered PIN and checks it, and an
 * alert appears when it is not exactly four characters long.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;

public class ESAIdentifyActivity extends Activity implements OnClickListener {
	private AMFBMobileApp app;
	private AccountComponent acntComponent;
	private Button btnSend;
	private String pin, AccountCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esa_identify);
		
		app = (AMFBMobileApp) getApplicationContext();
		initWidgets();
		btnSend.setOnClickListener(this);
	}
	public void initWidgets() {
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(false);
		// Only the PIN is read on this screen, so the type and name fields are hidden as well.
		acntComponent.setAccountTypeVisibility(false);
		acntComponent.setAccountNameVisibility(false);
		btnSend = acntComponent.getButtonSend();

	}
	public boolean checkFieldConstraints(){
		boolean result = false;
	 	// For example, "12" fails the length test and raises the invalid-PIN alert, while "1234"
	 	// returns true.
	 	if (pin.length() != 4 || pin == null || (pin.equals(""))) {

			AlertHelper.Alert(getString(R.string.invalidPinMsg),this);
			
			result = false;
		} else {
			result = true;
		}
		
		return result;
	}
	@Override
	public void onClick(View v) {
		pin = acntComponent.getEnteredPin();
		checkFieldConstraints();
	}
}
