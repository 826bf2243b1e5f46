/*
 * Pays a utility bill to a company by service ID and records the company as a candidate saved
 * biller. On each tap onClick reads the form. checkFieldConstraints accepts it only when company,
 * service ID, amount and a four-character PIN are all given, and then a PayUtilitiesHelper
 * prepares the "utilitiesBill" request. After that the shared app.pbbenificiaries is replaced with
 * a record for this payment, and that record is flagged when no saved biller with the same company
 * name exists.
 */
package com.raldezo.ui;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.PayUtilitiesHelper;
import com.raldezo.helper.PaymentHelper;
import com.raldezo.models.PbBenificiaries;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class UtilitiesBillActivity extends BaseActivity  implements View.OnClickListener
{
	private String amountEntered;
	private AMFBMobileApp app;
	private PaymentHelper payHelp;
	private EditText editCompanyName, editServiceId;
	private String companyName, serviceId, accountNameSelected, accountTypeSelected, pin;
	private AccountComponent accountComponent;
	private Button btnSend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilities_other_bills);

		app = (AMFBMobileApp) getApplicationContext();
		payHelp = new PaymentHelper(this);

		initWidgets();
		btnSend.setOnClickListener(this);

		// Set the Tab view
		Utility.initTabContent(UtilitiesBillActivity.this, null);
	}

	public void initWidgets() {
		accountComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		accountComponent.setAmountVisibility(true);
		accountComponent.setAccountTypeVisibility(false);
		editCompanyName = (EditText) findViewById(R.id.editCompanyName);
		editServiceId = (EditText) findViewById(R.id.editServiceID);
		btnSend = accountComponent.getButtonSend();
	}

	// check field Constraints
	public boolean checkFieldConstraints() {
		boolean fieldsOK = false;

		// Checks run in this order and stop at the first failure, so one tap shows at most one
		// alert.
		if ((companyName == null) || (companyName.equals("")))
			AlertHelper.Alert("Please specify Company name", this);
		else if ((serviceId == null) || (serviceId.equals("")))
			AlertHelper.Alert("Please enter Service ID", this);

		else if ((amountEntered == null) || (amountEntered.equals("")))
			AlertHelper.Alert("Please enter Amount", this);
		else if ((pin.length() != 4) || (pin == null) || (pin.equals("")))
			AlertHelper.Alert("Please specify a valid pin. \n Pin must be 4 digits", this);
		else
			fieldsOK = true;
		
		return fieldsOK;
	}

	@Override
	public void onClick(View v) {
		companyName = editCompanyName.getText().toString();
		serviceId = editServiceId.getText().toString();
		amountEntered = accountComponent.getSelectedAmount();
		accountNameSelected = accountComponent.getSelectedAccountName();
		accountTypeSelected = accountComponent.getSelectedAccountType();
		pin = accountComponent.getEnteredPin();
		if (checkFieldConstraints()) {
			PayUtilitiesHelper pay_utilities_helper = new PayUtilitiesHelper(companyName, serviceId, accountNameSelected, accountTypeSelected, amountEntered, pin);
			pay_utilities_helper.preparetransferRequest("utilitiesBill", app, this);
			
			// Uses the other-payments type with only the service ID, company name and selected
			// account name filled; every other field is an empty string.
			app.pbbenificiaries = new PbBenificiaries(Utility.pb_other_payments, "", "", "", serviceId, "","",  companyName, "", "", "", "", accountNameSelected, "");
			
			// sqlEscapeString wraps the name in single quotes and doubles inner ones, so Ace's
			// Water becomes the clause company_name = 'Ace''s Water'.
			int itemscount =  app.pbbenificiaries.getrequestedBenificiaryCount(Utility.pb_other_payments, "company_name = "+ DatabaseUtils.sqlEscapeString(companyName), this);
			// With no matching saved biller the new record is flagged; otherwise the flag setter
			// is not called.
			if (itemscount == 0){
				app.pbbenificiaries.setBeficiaryFlag(true);
			}
		}
	}

}
