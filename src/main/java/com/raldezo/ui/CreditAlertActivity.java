/*
 * Collects an account, an amount and a PIN from the shared AccountComponent, validates them, and
 * prepares a credit alert request on the application object before showing a confirmation. State
 * passes through fields: onClick refreshes all four from the component, checkFieldConstraints
 * reads them, and the request is then written into app.payLoad and app.NumberToSend for the
 * confirmation step.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.models.ModelException;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;

public class CreditAlertActivity extends BaseActivity implements View.OnClickListener {

	private Button btnSend;
	private AMFBMobileApp app;
	private AccountComponent accountComponent;
	
	private String amountEntered;
	private String accountNameSelected;
	private String accountTypeSelected;
	private String Pin;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_debit_alert);
		app = (AMFBMobileApp)getApplicationContext();
		initWidgets();
		btnSend.setOnClickListener(this);
	}

	public void initWidgets() {
		accountComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		accountComponent.setAmountVisibility(true);
		btnSend = accountComponent.getButtonSend();
	}
	
	/**
	 * The else-if chain stops at the first failure, so at most one alert shows, and an empty
	 * amount hides any PIN problem. The PIN must be exactly four characters long.
	 */
	public boolean checkFieldConstraints(){
		boolean valid = false;
		if(amountEntered == null || amountEntered.equals("")){
			AlertHelper.Alert("Please enter amount.", this);
		}else if (Pin.length() != 4 || Pin == null || Pin.equals("")) {
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
		}else{
			valid = true;
		}
		return valid;
	}
	
	@Override
	public void onClick(View v) {
		amountEntered = accountComponent.getSelectedAmount();
		accountNameSelected = accountComponent.getSelectedAccountName();
		accountTypeSelected = accountComponent.getSelectedAccountType();
		Pin = accountComponent.getEnteredPin();
		if (checkFieldConstraints()) {
			
			// The token request comes first. The PIN is then scrambled with app.OTP and joined
			// into the payload: token "T1", account "Savings" and scrambled PIN "x9" give "?=T1
			// Savings x9".
			app.getTokenCode(this,"creditAlert");
			
			String bbAcctToken = app.encryption.scramblePin(Pin, app.OTP);
			app.payLoad = "?=" + app.TokenCode + " " + accountNameSelected + " " + bbAcctToken;

			
			try {
				// If the lookup throws, the error is alerted and no confirmation is shown.
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
				
			} catch (ModelException e) {
				Log.d("RaldeZo", "creditalert exception :"+e.toString());
				e.printStackTrace();
				AlertHelper.Alert("Unable to complete your request. Try again.", this);
				return;
			}
			
			// The label and value arrays are built in the same order, so label i describes value
			// i.
			String[] menuItems = { "Account name","Account Type", "Amount"};
			String[] values = { accountNameSelected, accountTypeSelected,amountEntered };
			ConfirmationHelper confirmHelper = new ConfirmationHelper(this);
			confirmHelper.ConfirmEntries(menuItems, values);			
		}
	}
}
