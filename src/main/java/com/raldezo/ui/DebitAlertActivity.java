/*
 * Gathers an account, an amount and a PIN from the shared AccountComponent on the credit/debit
 * alert layout, and retitles the header to the debit alert heading. onClick refreshes the fields
 * and checkFieldConstraints approves them. The token request, the scrambled-PIN payload and the
 * destination number are then stored on the application object, and a three-row confirmation is
 * shown.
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
import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;

public class DebitAlertActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btnSend;
	private AMFBMobileApp app;
	
	private String amountEntered;
	private String accountNameSelected;
	private String accountTypeSelected;
	private String Pin;
	private AccountComponent accountComponent;
	private HeaderComponent head;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_debit_alert);
		app = (AMFBMobileApp)getApplicationContext();
		// The header is found and retitled after setContentView because this layout is the same
		// one the credit alert screen uses.
		head=(HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.debit_alert_heading);
		initWidgets();
		btnSend.setOnClickListener(this);
	}

	public void initWidgets() {
		accountComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		accountComponent.setAmountVisibility(true);
		btnSend = accountComponent.getButtonSend();
	}
	
	/**
	 * Checks run in order and stop at the first failure, so at most one alert shows: first an
	 * empty or null amount, then a PIN whose length is not exactly four.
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
			
			// The tag "debitAlert" marks this request. After it, the PIN is scrambled with app.OTP
			// and the payload is built as "?=" + token + space + account name + space + scrambled
			// PIN, for example "?=T1 Current x9".
			app.getTokenCode(this,"debitAlert");
			
			String bbAcctToken = app.encryption.scramblePin(Pin, app.OTP);
			app.payLoad = "?=" + app.TokenCode + " " + accountNameSelected + " " + bbAcctToken;

			
			try {
				// If the lookup throws, the error is alerted and no confirmation appears.
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
			} catch (ModelException e) {
				Log.d("RaldeZo", "debitalert exception :"+e.toString());
				e.printStackTrace();
				AlertHelper.Alert("Unable to complete your request. Try again.", this);
				return;
			}
			
			String[] menuItems = { "Account name","Account Type", "Amount"};
			String[] values = { accountNameSelected, accountTypeSelected,amountEntered };
			ConfirmationHelper confirmHelper = new ConfirmationHelper(this);
			confirmHelper.ConfirmEntries(menuItems, values);			
		}
	}
}
