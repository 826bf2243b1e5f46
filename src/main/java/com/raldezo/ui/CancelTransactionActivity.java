/*
 * Cancels a transaction. The user enters a reference number, an amount and a 6-character access
 * code, which are validated, packed into app.payLoad with a token and shown for confirmation.
 * Before the confirmation appears, the number to send the request to is looked up for the selected
 * country and network with the "other" type.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.models.ModelException;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;

public class CancelTransactionActivity extends BaseActivity implements View.OnClickListener {
	//Declarations
	private Button btnSend;
	private EditText editRefNumber, editAmount, editAccessCode;
	private AMFBMobileApp app;
	private String refNum,amt,accessCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_transaction);
		
		app = (AMFBMobileApp)getApplicationContext();
        initWidgets();
        
        btnSend.setOnClickListener(this);
	}

	public void initWidgets(){
		editRefNumber = (EditText)findViewById(R.id.editReferenceNum);
		editAmount = (EditText)findViewById(R.id.editAmount);
		editAccessCode = (EditText)findViewById(R.id.editAccessCode);
        btnSend = (Button)findViewById(R.id.btnSend);
	}
	
	/**
	 * Alerts only the first failing check, in order: reference number, amount, then an access code
	 * of exactly 6 characters.
	 */
	public boolean checkFieldConstraints(){
		boolean status = false;
		if (refNum == null || refNum.equals("")==true){
			AlertHelper.Alert("Please specify Reference number", this);
		}
		else if(amt == null || amt.equals("")==true){
			AlertHelper.Alert("Please enter Amount", this);
		}else if (accessCode.length() != 6 || accessCode == null || accessCode.equals("")==true){
			AlertHelper.Alert("Please specify a valid Access code.\n Access code must be 6 digits", this);
		}
		else{
			status = true;
		}
		
		return status;
	}
	
	/**
	 * The clicked view is not checked; only btnSend registers this listener.
	 */
	public void onClick(View view) {
		refNum = editRefNumber.getText().toString();
		amt = editAmount.getText().toString();
		accessCode = editAccessCode.getText().toString();
		
		if (checkFieldConstraints()==true){
			// getTokenCode runs first because payLoad reads app.TokenCode; with token T, reference
			// 1234, amount 50 and code 654321, payLoad becomes "?=T 1234 50 654321".
			app.getTokenCode(this, "cancelTrans");
			app.payLoad = "?=" + app.TokenCode + " " + refNum + " " + amt + " " + accessCode;

			//get number to send the request to from DB
			try {
				// If this lookup throws, the error is logged and alerted, and no confirmation is
				// shown.
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
			} catch (ModelException e) {
				Log.d("cancel transaction exception :",e.toString());
				e.printStackTrace();
				AlertHelper.Alert("Unable to complete your request. Try again.", this);
				return;
			}
			
			String[] Keys={"Reference Number","Amount", "Access Code"};   
			String[] Values={refNum,amt, accessCode};
			
			ConfirmationHelper confirm= new ConfirmationHelper(this);
			confirm.ConfirmEntries(Keys, Values);
		}
	}

}
