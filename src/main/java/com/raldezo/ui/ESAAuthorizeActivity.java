/*
 * Shows an account component with its amount field hidden. Pressing the component's send button
 * reads the chosen account name and type and the entered PIN, then checks the PIN. onCreate must
 * run initWidgets before it registers the listener, because btnSend is only taken from the
 * component there.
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

public class ESAAuthorizeActivity extends Activity implements OnClickListener {
	private AMFBMobileApp app;
	private AccountComponent acntComponent;
	private Button btnSend;
	private String pin, AccountCode, accountTypeSelected, accountNameSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esa_authorize);
		app = (AMFBMobileApp) getApplicationContext();
		initWidgets();
		btnSend.setOnClickListener(this);
	}

	public void initWidgets() {
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(false);
		// The send button belongs to the composite view, so btnSend can only be read after
		// acntComponent has been found.
		btnSend = acntComponent.getButtonSend();

	}
	
	public boolean checkFieldConstraints(){
		boolean result = false;
	 	// Only a PIN of exactly four characters passes. For example, "123" or "12345" shows the
	 	// invalid-PIN alert and returns false, while "1234" returns true.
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
 
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		pin = acntComponent.getEnteredPin();
		checkFieldConstraints();
	}
}
