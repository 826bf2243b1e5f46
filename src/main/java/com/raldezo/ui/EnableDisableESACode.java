/*
 * One enable/disable screen serves both ESA variants. The caller's "esaType" extra chooses the
 * description: "atm", in any case, swaps in the ATM text, and any other value keeps the layout's
 * default. The screen shows an account component without its amount field. Its send button reads
 * the selected account name and type and the PIN, then checks that the PIN has four characters.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;

public class EnableDisableESACode extends BaseActivity implements OnClickListener {
	private AMFBMobileApp app;
	private AccountComponent acntComponent;
	private Button btnSend;
	private TextView txtESAdescription;
	private String pin, AccountCode, accountTypeSelected, accountNameSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enable_disable_esa_code_atm);  
		app = (AMFBMobileApp) getApplicationContext();
		initWidgets();
		
		// equalsIgnoreCase is called on the extra directly, so any caller must put "esaType" in
		// the starting intent, as EnableDisableActivity does.
		String esaType = getIntent().getStringExtra("esaType");
		if(esaType.equalsIgnoreCase("atm"))
			txtESAdescription.setText(R.string.enable_disable_esa_atm_content);
		
		btnSend.setOnClickListener(this);
	}

	public void initWidgets() {
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(false);
		txtESAdescription = (TextView) findViewById(R.id.txtESA);
		// btnSend has to be taken from the component here, before onCreate attaches the click
		// listener to it.
		btnSend = acntComponent.getButtonSend();

	}
	
	public boolean checkFieldConstraints(){
		boolean result = false;
	 	// For example, "123" shows the invalid-PIN alert and returns false, while "1234" passes.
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
