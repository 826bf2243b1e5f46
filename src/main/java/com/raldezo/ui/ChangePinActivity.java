/*
 * Changes the PIN for an account chosen in the shared AccountComponent, whose amount and PIN
 * fields are hidden here. On send, the old, new and confirmation PINs are validated and a Card for
 * the chosen account is stored in app.cardInfo. changePin is then called, its result is saved on
 * that card, and the account name and type are shown for confirmation.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.models.Card;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class ChangePinActivity extends BaseActivity implements View.OnClickListener {
	// Declaration
	private EditText editOldPin, editNewPin, editConfirmPin;
	private String oldPin, newPin, confirmPin, accountNameSelected, accountTypeSelected;
	private Button btnSend;
	private AccountComponent accountComponent;
	private AMFBMobileApp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pin);
		app = (AMFBMobileApp)getApplicationContext();

        initWidgets();
        
        btnSend.setOnClickListener(this);
        
      //initialize bottom navigation bar        
        Utility.initTabContent(this,  null);
	}

	public void initWidgets(){
		accountComponent = (AccountComponent) findViewById(R.id.reusableComponent);
        accountComponent.setAmountVisibility(false);
        accountComponent.setPinVisibility(false);
        
		editOldPin = (EditText)findViewById(R.id.editOldPin);
        editNewPin = (EditText)findViewById(R.id.editNewPin);
        editConfirmPin = (EditText)findViewById(R.id.editConfirmNewPin);
        btnSend = accountComponent.getButtonSend();
	}
	
	
	/**
	 * Each PIN must be exactly 4 characters. The match check between the new PIN and its
	 * confirmation runs afterward regardless, so both alerts can appear and a mismatch always
	 * forces false.
	 */
	public boolean pinValidation() {
		boolean status = false;

		if (oldPin.length() != 4 || oldPin == null || oldPin.equals("") == true 
				|| newPin.length() != 4 || newPin == null || newPin.equals("") == true 
				|| confirmPin.length() != 4 || confirmPin == null
				|| confirmPin.equals("") == true) {

			AlertHelper.Alert(getString(R.string.invalidPinMsg),this);
		} 
		else {
			status = true;
		}

		if (!newPin.equals(confirmPin)) {
			AlertHelper.Alert("Kindly Ensure that the New PIN matches the Confirmed New PIN.",this);
			status = false;
		}
		return status;
	}
	
	public void onClick(View view) {
		accountNameSelected = accountComponent.getSelectedAccountName();
		accountTypeSelected = accountComponent.getSelectedAccountType();
		oldPin = editOldPin.getText().toString();
		newPin = editNewPin.getText().toString();
		confirmPin = editConfirmPin.getText().toString();

		if(pinValidation() == true){
			// app.cardInfo is replaced by a Card holding only account name and type before
			// changePin runs on it, so any earlier card in the app object is discarded.
			app.cardInfo = new Card(accountNameSelected, accountTypeSelected);
			// The "changePIN" label and all three PINs are passed; the boolean result is stored
			// with setChangePinStatus before the confirmation is shown.
			boolean changePinResp = app.cardInfo.changePin("changePIN", oldPin, newPin, confirmPin, this);
			app.cardInfo.setChangePinStatus(changePinResp);
			
			String[] Keys={"Account Name","Account Type"};   
			String[] Values={accountNameSelected,accountTypeSelected};
			
			ConfirmationHelper confirm= new ConfirmationHelper(this);
			confirm.ConfirmEntries(Keys, Values);
		}
	}
	
}
