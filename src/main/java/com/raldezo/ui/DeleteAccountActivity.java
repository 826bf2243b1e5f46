/*
 * Removes a saved account after checking that it is not protected. It reuses the balance layout
 * with amount and account type hidden, so the user only picks an account and enters a PIN. onClick
 * copies the selection, the remaining-count text and the PIN into fields, and
 * checkFieldConstraints vets them. On success a Card is stored on the application object, its
 * delete request is processed, and a one-row confirmation is shown.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.models.Card;
import com.raldezo.ui.composite.AccountComponent;
import com.raldezo.ui.composite.HeaderComponent;
import com.raldezo.ui.helper.PreferenceHelper;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class DeleteAccountActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnSend;
	private AMFBMobileApp app;
	private PreferenceHelper preferenceHelper;

	private String pinEntered;
	private String accountNameSelected;
	private String defaultAccFromPref;
	private String getNumberOfRemainingAccountNames;
	private String accountSelected;
	private AccountComponent accountComponent;
	private HeaderComponent head;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_balance);
		app = (AMFBMobileApp) getApplicationContext();
		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.delete_account_heading);
		initWidgets();
		btnSend.setOnClickListener(this);
		Utility.initTabContent(this,null);
		// preferenceHelper is created after the listener is attached. It is first read in
		// checkFieldConstraints, which runs only on a click.
		preferenceHelper = new PreferenceHelper(this);
	}

	public void initWidgets() {
		accountComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		accountComponent.setAmountVisibility(false);
		accountComponent.setAccountTypeVisibility(false);
		btnSend = accountComponent.getButtonSend();
	}

	/**
	 * Every check runs even after one fails, so several alerts or a toast may appear together.
	 * valid ends true only when no check fired.
	 */
	public boolean checkFieldConstraints() {
		boolean valid = true;
		if (preferenceHelper.getDefaultAccount() != null) {
			// Check whether selected account is the
			// accountNumber saved in Preferences
			defaultAccFromPref = "ABMFB-"
					+ preferenceHelper.getDefaultAccount();
			if (defaultAccFromPref.equals(accountNameSelected)) {
				AlertHelper.Alert("Sorry, you Cannot Delete this Primary Account!", this);
				valid = false;
			}
		}
		// The component reports the remaining count as text, and the match ignores case.
		if (getNumberOfRemainingAccountNames.equalsIgnoreCase("One account left")) {
			Toast.makeText(this, "Sorry, there must be one account left!",
					Toast.LENGTH_SHORT).show();
			valid = false;
		}
		if (accountNameSelected.equalsIgnoreCase("Default")) {
			AlertHelper.Alert("Sorry, you Cannot Delete your Default Card!", this);
			valid = false;
		}
		// The PIN must be exactly four characters long.
		if (pinEntered.length() != 4 || pinEntered == null
				|| pinEntered.equals("")) {
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
			valid = false;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		accountNameSelected = accountComponent.getSelectedAccountName();
		getNumberOfRemainingAccountNames = accountComponent
				.getNumberOfRemainingAccountNames();
		pinEntered = accountComponent.getEnteredPin();
		if (checkFieldConstraints()) {
			// The Card is built from the name and the entered PIN. The delete status is set after
			// processDeleteAccount, and then the confirmation is shown.
			app.cardInfo = new Card(accountNameSelected, null, pinEntered);
			app.cardInfo.processDeleteAccount("deleteAccount", this);
			app.cardInfo.setDeleteCardStatus(true);
			String[] menuItems = { "Account" };
			String[] values = { accountNameSelected };
			ConfirmationHelper confirmHelper = new ConfirmationHelper(this);
			confirmHelper.ConfirmEntries(menuItems, values);
		}
	}
}
