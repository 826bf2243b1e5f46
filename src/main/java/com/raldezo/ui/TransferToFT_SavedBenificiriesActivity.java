/*
 * Sends a bank fund transfer to the saved beneficiary held in app.ftbenificiaries, using the
 * account, amount and PIN from the shared AccountComponent. onCreate reads the id extra and takes
 * the send button from that component. It also shows the mobile number row when the saved
 * beneficiary has no mobile number. Each tap collects the inputs and copies a typed mobile number
 * into the beneficiary. Then, for the bank transfer id only, it builds a FundTransferToBankHelper
 * and prepares the "fundTransferBankAccount" request if the checks pass.
 */
package com.raldezo.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.FundTransferToBankHelper;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

import java.net.URLEncoder;

public class TransferToFT_SavedBenificiriesActivity extends BaseActivity implements View.OnClickListener {
	private AccountComponent acntComponent;
	private Button btnSend;
	private EditText  edt_mobileNo ,edt_description;
	/**
	 * True only when the saved beneficiary had no mobile number at create time; it gates both
	 * copying the typed number and the two mobile number checks.
	 */
	boolean mob_noVisible=false;
	private String accountNameSelected;
	int id;
	String amount, pin, description,tokenName;
	AMFBMobileApp app;
	FundTransferToBankHelper fund_transfer_to_bank_helper;

	@Override
	public void onCreate(Bundle savedinstancestate) {
		super.onCreate(savedinstancestate);
		setContentView(R.layout.fund_transfer_benificiaries);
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
		//check if mobile no is empty
		if(TextUtils.isEmpty(app.ftbenificiaries.getMobileNo())){
			LinearLayout ll=(LinearLayout)findViewById(R.id.lv_benif_mobile);
			ll.setVisibility(View.VISIBLE);
			mob_noVisible=true;
			
		}
	}
	public void initWidgets() {
		edt_description = (EditText) findViewById(R.id.editNarration);
		edt_mobileNo=(EditText)findViewById(R.id.editMobileNo);
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAccountTypeVisibility(false);
		acntComponent.setAccountNameVisibility(true);
		btnSend = acntComponent.getButtonSend();
	}
	@Override
	public void onClick(View v) {
		collectValuesEnteredByUser();
		// Only the bank account id is handled; any other id collects the inputs and sends nothing.
		switch (id) {
		case Utility.ft_bank_accnt:
			processFundTransferBank();
			break;
		}

	}
	
	private void processFundTransferBank() {
		// Built before validation from the saved beneficiary plus the collected values, with the
		// account type fixed to "Current"; a typed mobile number is already in the beneficiary by
		// this point.
		fund_transfer_to_bank_helper = new FundTransferToBankHelper(app.ftbenificiaries.getBankName(),
				app.ftbenificiaries.getBankCode(),app.ftbenificiaries.getAcc_number(),app.ftbenificiaries.getMobileNo(),description, accountNameSelected, "Current", amount, pin);
		if (checkFieldConstraints()) {
			fund_transfer_to_bank_helper.preparetransferRequest("fundTransferBankAccount", app, this);
		}
	}
	
	/**
	 * Collect Values Entered By User
	 */
	private void collectValuesEnteredByUser() 
	{
		accountNameSelected = acntComponent.getSelectedAccountName();
		amount = acntComponent.getSelectedAmount();
		pin = acntComponent.getEnteredPin();
		description = edt_description.getText().toString();
		//change spaces in description to + and URL-encode it
		try{

			// For "pay rent" the replace gives "pay+rent", and the encoder then turns the plus
			// into %2B, giving "pay%2Brent"; if encoding throws, the fallback keeps "pay+rent".
			description  = URLEncoder.encode(description.replace(" ", "+"), "UTF-8");

		}catch(Exception ex){
			description = description.replace(" ", "+");			
		}
	if(mob_noVisible){
		app.ftbenificiaries.setMobileNo(edt_mobileNo.getText().toString());
	}
	}
	
	//Check field constraints
	public boolean checkFieldConstraints() 
	{
		boolean fieldsOK = false;
		if(mob_noVisible && TextUtils.isEmpty(app.ftbenificiaries.getMobileNo())){
			AlertHelper.Alert(getString(R.string.enterMobileNumberMsg), TransferToFT_SavedBenificiriesActivity.this);		
			
		}else if(mob_noVisible && app.ftbenificiaries.getMobileNo().trim().length() <11){
			//mobile number too short
			app.ftbenificiaries.setMobileNo("");
			AlertHelper.Alert("Enter 11 digit mobile Number", TransferToFT_SavedBenificiriesActivity.this);		
		}else if (pin.length()!= 4||pin == null||pin.equals("")) 
		{
			AlertHelper.Alert(getString(R.string.invalidPinMsg), TransferToFT_SavedBenificiriesActivity.this);
		} else {
			fieldsOK = true;
		}
		return fieldsOK;
	}


	public Context getContext() {
		return this;
	}



}
