/*
 * Collects an account and a PIN on the shared account form, builds a request payload on the
 * application object and asks the user to confirm it. onClick reads the form, checks the PIN and
 * fetches a token. It then scrambles the PIN with app.OTP, stores the payload and the destination
 * number on app, and shows ConfirmationHelper with the account name and type.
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

public class HotListCardActivity extends BaseActivity implements
		View.OnClickListener {

	private String accountNameSelected;
	private String accountTypeSelected;
	private String pin;
	private String AccountCode;
	private AMFBMobileApp app;

	private AccountComponent acntComponent;
	private Button btnSend;

	private HeaderComponent head;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_balance);
		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.hotlist_card_heading);
		this.app = ((AMFBMobileApp) getApplicationContext());
		initWidgets();
		btnSend.setOnClickListener(this);
	}

	public void initWidgets() {
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		// The amount and account-type fields are hidden, yet onClick still reads the selected
		// account type from the component.
		acntComponent.setAmountVisibility(false);
		acntComponent.setAccountTypeVisibility(false);
		// The send button belongs to the component, so onCreate must call initWidgets before
		// attaching the listener.
		btnSend = acntComponent.getButtonSend();
	}

	/**
	 * A PIN passes only when its length is exactly 4; any other length shows invalidPinMsg and
	 * returns false.
	 */
	public boolean checkFieldConstraints() {
		boolean isValidated = false;
		if (pin.length() != 4 || pin == null || pin.equals("")) {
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
			// app.TokenCode is read right after this, when the payload is built.
			app.getTokenCode(this, tokenName());
			AccountCode = app.account.getAccountCode(accountTypeSelected);
			String strEncryptedPin = app.encryption.scramblePin(pin, app.OTP);
			// The payload is the token, account name, account code and scrambled PIN, in that
			// order, separated by single spaces.
			app.payLoad = "?=" + app.TokenCode + " " + accountNameSelected + " " + AccountCode + " " + strEncryptedPin;
			try {
				// If this throws, the error is alerted and no confirmation is shown.
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId, "other");
			} catch (ModelException e) {
				Log.d("RaldeZo", "checkbalance exception :"+e.toString());
				e.printStackTrace();
				AlertHelper.Alert("Unable to complete your request. Try again.", this);
				return;
			}
			// KEYS and VALUES are paired by index in the confirmation.
			String KEYS[] = { "Account Name", "Account type" };
			String VALUES[] = { accountNameSelected, accountTypeSelected };
			new ConfirmationHelper(this).ConfirmEntries(KEYS, VALUES);
		}
	}

	/**
	 * The seeded token this screen's request goes with; CheckBalanceActivity sends the same form
	 * with its own.
	 */
	String tokenName() {
		return "hotListCard";
	}
}
