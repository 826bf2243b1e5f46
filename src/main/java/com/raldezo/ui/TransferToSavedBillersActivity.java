/*
 * Pays a saved biller held in app.pbbenificiaries from the account selected in the shared
 * AccountComponent. The id extra read in onCreate picks the bill type. Each tap collects the
 * amount and PIN, then the matching process method builds a fresh helper from the saved biller's
 * fields, with the account type fixed to "Current". Every process method prepares its request only
 * after checkFieldConstraints accepts the PIN, so a rejected PIN still leaves the new helper in
 * its field.
 */
package com.raldezo.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.PayAirtimePostHelper;
import com.raldezo.helper.PayCableTvHelper;
import com.raldezo.helper.PayElectricityHelper;
import com.raldezo.helper.PayMerchantHelper;
import com.raldezo.helper.PayUtilitiesHelper;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class TransferToSavedBillersActivity extends BaseActivity implements View.OnClickListener {
	private AccountComponent acntComponent;
	private Button btnSend;
	int id;
	String amount, pin, tokenName;
	AMFBMobileApp app;
	/**
	 * Each helper field holds the one built on the latest tap for its bill type and is replaced on
	 * every such tap.
	 */
	PayAirtimePostHelper pay_airtime_post_helper;
	PayCableTvHelper pay_cabletv_helper;
	PayElectricityHelper pay_electricity_helper;
	PayMerchantHelper  pay_merchant_helper;
	PayUtilitiesHelper pay_utilities_helper;

	@Override
	public void onCreate(Bundle savedinstancestate) {
		super.onCreate(savedinstancestate);
		setContentView(R.layout.sm_transfer_benificiaries);
		// The id is read on every create, so a recreated screen still knows it.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			id = 0;
		} else {
			id = extras.getInt("id");
		}

		initWidgets();
		app = (AMFBMobileApp) getApplication();
		btnSend.setOnClickListener(this);

		// Set the Tab view
		Utility.initTabContent(TransferToSavedBillersActivity.this, null);	
	}

	public void initWidgets() {
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAccountTypeVisibility(false);
		acntComponent.setAccountNameVisibility(false);
		btnSend = acntComponent.getButtonSend();
	}

	@Override
	public void onClick(View v) {
		collectValuesEnteredByUser();
		// Maps id to request type: 300 "postPaid", 301 "payCableTv", 302 and 303 both
		// "phcn", 304 "payMerchant", 305 "utilitiesBill". Any other id sends nothing.
		switch (id) {
		case Utility.pb_airtime_post:
			processAirtimeData();
			break;
		case Utility.pb_cable_tv:
			processCableTvData();
			break;
		// Prepaid and postpaid electricity run the same method, so what separates them reaches the
		// helper only through the saved biller's meter type.
		case Utility.pb_electricity_pre:
			processPayElectricity();
			break;
		case Utility.pb_electricity_post:
			processPayElectricity();
			break;
		case Utility.pb_merchants:
			processPayMerchants();
			break;
		case Utility.pb_other_payments:
			processOtherPayments();
			break;	
		}

	}

	private void processAirtimeData() {
		// Argument order differs between helpers: here the amount comes before the account used,
		// while the cable TV and utilities helpers take it after the account type.
		pay_airtime_post_helper = new PayAirtimePostHelper(app.pbbenificiaries.getMobileNo(), app.pbbenificiaries.getNetwork(), amount,app.pbbenificiaries.getAccount_used(), "Current", pin);
		if (checkFieldConstraints()) {
			pay_airtime_post_helper.preparetransferRequest("postPaid", app, this);
		}
	}
	private void processCableTvData() {
		pay_cabletv_helper = new PayCableTvHelper(app.pbbenificiaries.getProvider(), app.pbbenificiaries.getCardNum(),app.pbbenificiaries.getAccount_used(), "Current", amount, pin);
		if (checkFieldConstraints()) {
			pay_cabletv_helper.preparetransferRequest("payCableTv", app, this);
		}
	}
	private void processPayElectricity() {
		pay_electricity_helper = new PayElectricityHelper(app.pbbenificiaries.getMeterType(),app.pbbenificiaries.getMeterNo(),app.pbbenificiaries.getProvider(), amount,app.pbbenificiaries.getAccount_used(), "Current", pin);
		if (checkFieldConstraints()) {
			pay_electricity_helper.preparetransferRequest("phcn", app, this);
		}
	}
	private void processPayMerchants() {
		pay_merchant_helper = new PayMerchantHelper(app.pbbenificiaries.getCompanyName(), amount,app.pbbenificiaries.getAccount_used(), "Current", pin);
		if (checkFieldConstraints()) {
			pay_merchant_helper.preparetransferRequest("payMerchant", app, this);
		}
	}
	private void processOtherPayments() {
		// The saved card number fills the second slot, the same field the cable TV payment sends
		// as its card number.
		pay_utilities_helper = new PayUtilitiesHelper(app.pbbenificiaries.getCompanyName(), app.pbbenificiaries.getCardNum(),app.pbbenificiaries.getAccount_used(), "Current", amount, pin);
		if(checkFieldConstraints())
		{
			pay_utilities_helper.preparetransferRequest("utilitiesBill", app, this);

		}
	}


	/**
	 * Collect User input
	 */
	private void collectValuesEnteredByUser() 
	{
		// Only the PIN is checked later; the amount reaches the helper exactly as the component
		// returns it.
		amount = acntComponent.getSelectedAmount();
		pin = acntComponent.getEnteredPin();
	}

	//check field Constraints
	public boolean checkFieldConstraints() 
	{
		boolean fieldsOK = false;
		// Exactly four characters pass, so "1234" is accepted, while "123" or "12345" raise the
		// invalid PIN alert.
		if (pin.length() != 4||pin == null||pin.equals("")) 
		{
			AlertHelper.Alert(getString(R.string.invalidPinMsg), TransferToSavedBillersActivity.this);
		} else 
		{
			fieldsOK = true;
		}
		return fieldsOK;
	}


	public Context getContext() {
		return this;
	}
}
