/*
 * Takes an account, an amount and a PIN from the shared AccountComponent, checks them, and
 * prepares a bank draft request for confirmation. A click fetches a token first, because the
 * payload built next begins with app.TokenCode; the PIN is scrambled with app.OTP. The
 * space-separated payload goes into app.payLoad, and the number to send to is looked up and stored
 * in app.NumberToSend. ConfirmationHelper then shows the entries to the user.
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
import com.raldezo.ui.composite.AccountComponent;
import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

//Send Bank Draft request for given amount 
public class RequestBankDraftActivity extends BaseActivity implements View.OnClickListener{
	//HEADING  
	private HeaderComponent head;	
	
	//VIEWS
	private Button btnSend;
	private EditText editCheque;
	
	//COMPOSITE ACCOUNT
	private AccountComponent acntComponent;
	
	private AMFBMobileApp app;
	private String AccountCode;
	private String accountTypeSelected, accountNameSelected, amountEntered, pin;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheque_pages);
		
		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.request_bank_draft_heading);		
		app = (AMFBMobileApp) getApplicationContext();
		
		initWidgets();
		
		btnSend.setOnClickListener(this);
		Utility.initTabContent(this, null);
	}

	public void initWidgets() 
	{
		acntComponent = (AccountComponent)findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(true);
		btnSend = acntComponent.getButtonSend();
	}	
	
	/**
	 * Checks the amount before the PIN and shows only one alert; for example, an empty amount with
	 * PIN "123" reports the amount, and amount "500" with PIN "123" fails the four-character rule.
	 */
	public boolean checkFieldConstraints() 
	{			
		boolean isValid = true;
		
		if(amountEntered == null || amountEntered.equals("") ){
			isValid = false;
			AlertHelper.Alert("Please enter Amount", this);
		}
		else if(pin == null || pin.length() != 4 || pin.equals("")){
			isValid = false;
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
		}
		return isValid;
			
	}
	
	@Override
	public void onClick(View v) 
	{		
		// The values are read fresh from the component on every click, so edits made after a
		// failed check are picked up.
		amountEntered = acntComponent.getSelectedAmount();
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		pin = acntComponent.getEnteredPin();
					
		if(checkFieldConstraints())
		{
			app.getTokenCode(this, "reqBankDraft");
			AccountCode = app.account.getAccountCode(accountTypeSelected);
			String scrambledPin= app.encryption.scramblePin(pin, app.OTP);
			
			// Fields are joined by single spaces: with token T, name N, code C and amount 500, the
			// payload becomes "?=T N C 500 " followed by the scrambled PIN.
			app.payLoad = "?="+app.TokenCode+" "+accountNameSelected+" "+AccountCode+" "+amountEntered
					+" ";			
			app.payLoad = app.payLoad + scrambledPin;
			
			
			// Fetching Number to SEND
			try {
				// Looks up the "other" number for the selected country and network. On
				// ModelException the user is alerted and no confirmation is shown, although
				// app.payLoad has already been set.
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, 
						app.selectedNwId, "other");			
			} 
			catch (ModelException ex) 
			{
				Log.d("RaldeZo", "request bank draft exception :"+ex.toString());
				ex.printStackTrace();
				AlertHelper.Alert("Unable to complete your request. Try again.", this);
				return;
			}
			
			String[] lablesVal = { "Account Name", "Account type", "Amount " };
			String[] dataVal = { accountNameSelected, accountTypeSelected, amountEntered };
			// Labels and values are paired by index, so the two arrays must stay the same length
			// and order.
			new ConfirmationHelper(this).ConfirmEntries(lablesVal, dataVal);			
		}
	}	
}
