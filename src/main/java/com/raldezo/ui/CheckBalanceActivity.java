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
import com.app.helper.Utility;

/**
 * Collects the account, account type and PIN for a balance enquiry, then hands off to the
 * confirmation dialog. The reply dialog of TransmissionMode shows the balance.
 */
public class CheckBalanceActivity extends BaseActivity implements
		View.OnClickListener {

	private String accountNameSelected;
	private String accountTypeSelected;
	private String pin;
	private String AccountCode;
	private AMFBMobileApp app;

	private AccountComponent acntComponent;
	private Button btnSend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_balance);
		this.app = ((AMFBMobileApp) getApplicationContext());
		initWidgets();
		btnSend.setOnClickListener(this);
		Utility.initTabContent(this, null);
	}

	public void initWidgets() {
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(false);
		btnSend = acntComponent.getButtonSend();
	}

	public boolean checkFieldConstraints() {
		boolean isValidated = false;
		if (pin == null || pin.length() != 4 || pin.equals("")) {
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
		}
		else {
			isValidated = true;
		}

		return isValidated;
	}

	public void onClick(View v) {
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		pin = acntComponent.getEnteredPin();
		if (checkFieldConstraints()) {
			// The token comes first, because the payload embeds app.TokenCode.
			app.getTokenCode(this, "checkBalance");
			AccountCode = app.account.getAccountCode(accountTypeSelected);
			String strEncryptedPin = app.encryption.scramblePin(pin, app.OTP);
			// Token, account name, account code and scrambled PIN, separated by single spaces.
			app.payLoad = "?=" + app.TokenCode + " " + accountNameSelected + " " + AccountCode + " " + strEncryptedPin;
			try {
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
			} catch (ModelException e) {
				Log.d("RaldeZo", "checkbalance exception :" + e.toString());
				e.printStackTrace();
			}
			String KEYS[] = { "Account Name", "Account type" };
			String VALUES[] = { accountNameSelected, accountTypeSelected };
			new ConfirmationHelper(this).ConfirmEntries(KEYS, VALUES);
		}
	}
}
