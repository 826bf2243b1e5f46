/*
 * Builds a stop-cheque request for the selected account and asks the user to confirm it. onClick
 * checks that the PIN has four characters, requests a token code and builds app.payLoad from the
 * token, account name, account code and PIN scrambled with app.OTP. It then looks up the
 * destination number into app.NumberToSend. Only if that lookup succeeds are the account name and
 * type handed to ConfirmationHelper for the user to confirm.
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

public class StopChequeActivity extends BaseActivity implements View.OnClickListener
{
	private AMFBMobileApp app;
	private Button btnSend;
	private EditText editCheque;
	private AccountComponent acntComponent;
	private String accountNameSelected, accountTypeSelected, AccountCode, pin;
	private HeaderComponent head;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheque_pages);

		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.stop_cheque_heading);
		
		app = (AMFBMobileApp) getApplicationContext();
		
		initWidgets();
		btnSend.setOnClickListener(this);
		
		Utility.initTabContent(this, null);
	}
 
	public void initWidgets()
	{
		editCheque = (EditText) findViewById(R.id.editChequeNum);
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(false);
		btnSend = acntComponent.getButtonSend();
	}

	/** Validates the entered PIN */
	public boolean checkFieldConstraints()
	{
		boolean flag = true;

		// Only a PIN of exactly four characters passes; anything else shows the invalid-PIN alert
		// and stops onClick.
		if ((pin.length() != 4) || (pin == null) || (pin.equals("")))
		{
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
			flag = false;
		}
		
		return flag;
	}

	public void onClick(View v)
	{
		// Get stuff from spinners and editable text
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		pin = acntComponent.getEnteredPin();
		
		// The token is requested first because the payload below reads app.TokenCode.
		if (checkFieldConstraints())
		{
			// Get the token code
			app.getTokenCode(StopChequeActivity.this, "stopCheque");

			// Get correct AccountCode
			AccountCode = app.account.getAccountCode(accountTypeSelected);
			
			// Scramble the PIN with the OTP
			String scrambledPIN = app.encryption.scramblePin(pin, app.OTP);
			
			// generate payload
			app.payLoad = "?=" + app.TokenCode + " " + accountNameSelected + " " + AccountCode + " " + scrambledPIN;
			
			
			// Get correct destination number
			
			try
			{
				// "other" selects the destination for this kind of request. On ModelException the
				// request stops with an alert, before the confirmation.
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
			}
			catch (ModelException e1)
			{
				Log.d("RaldeZo", "stop cheque exception :" + e1.toString());
				e1.printStackTrace();
				AlertHelper.Alert("Unable to complete your request. Try again.", this);
				return;
			}
			
			// labels and values are parallel arrays, so each label must stay at the same index as
			// its value.
			String[] labels = { "Account Name", "Account type" };
			String[] values = { accountNameSelected, accountTypeSelected };

			
			// Ask the user to confirm the entries
			ConfirmationHelper conf = new ConfirmationHelper(this);
			conf.ConfirmEntries(labels, values);	
			
		}
	}
}
