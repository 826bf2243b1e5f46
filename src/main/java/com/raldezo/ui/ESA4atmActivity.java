/*
 * Collects an account, an amount and a PIN through the shared AccountComponent and checks them
 * when Send is pressed. Unlike the sibling screens, it extends Activity directly. onClick
 * refreshes the fields and runs the checks, and their alerts are its only visible result.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;

public class ESA4atmActivity extends Activity implements View.OnClickListener{
	
	private AMFBMobileApp app;
	private AccountComponent acntComponent;
	private Button btnSend;
	
	private String accountNameSelected;
	private String accountTypeSelected;
	private String amountEntered;
	private String AccountCode;
	private String pin;
	
	public void onCreate(Bundle onSavedInstanceState){
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.esa_for_atm);
		app = (AMFBMobileApp)getApplicationContext();	
		initWidgets();
		btnSend.setOnClickListener(this);
	}
	
	public void initWidgets(){
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(true);
		btnSend = acntComponent.getButtonSend();
	}
	
	/**
	 * Both checks always run, so an empty amount and a bad PIN each show their own alert. The PIN
	 * must be exactly four characters long.
	 */
	public boolean checkFieldConstraints(){
		boolean valid = true;
		if (amountEntered==null || amountEntered.equals("")) {
			valid = false;
			AlertHelper.Alert("Please enter Amount", this);
		} 
		if (pin.length() != 4 || pin == null || pin.equals("")) {
			valid = false;
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
		}
		return valid;
	}
	
	@Override
	public void onClick(View v) {
		// The fields are read again on every click, so later edits in the component are picked up.
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		amountEntered = acntComponent.getSelectedAmount();
		pin = acntComponent.getEnteredPin();
		checkFieldConstraints();
	}

}
