/*
 * Collects a utility bill payment, builds its request through PaymentHelper, and asks the user to
 * confirm it. The company name becomes PaymentHelper's short name and the service id its number.
 * The selected account, PIN and amount travel in a Card stored on the shared AMFBMobileApp.
 * processPayment writes payLoad, and a null payLoad stops the confirmation.
 */
package com.raldezo.helper;

import android.content.Context;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.Card;

public class PayUtilitiesHelper {

    String CompanyName, serviceId, accountNameSelected, accountTypeSelected, amountEntered, pin;

	public PayUtilitiesHelper(){}

	public PayUtilitiesHelper(String companyName, String serviceId, String accountNameSelected,
	                          String accountTypeSelected, String amountEntered, String pin) {
		CompanyName = companyName;
		this.serviceId = serviceId;
		this.accountNameSelected = accountNameSelected;
		this.accountTypeSelected = accountTypeSelected;
		this.amountEntered = amountEntered;
		this.pin = pin;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getAccountNameSelected() {
		return accountNameSelected;
	}

	public void setAccountNameSelected(String accountNameSelected) {
		this.accountNameSelected = accountNameSelected;
	}

	public String getAccountTypeSelected() {
		return accountTypeSelected;
	}

	public void setAccountTypeSelected(String accountTypeSelected) {
		this.accountTypeSelected = accountTypeSelected;
	}

	public String getAmountEntered() {
		return amountEntered;
	}

	public void setAmountEntered(String amountEntered) {
		this.amountEntered = amountEntered;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void preparetransferRequest(String code, AMFBMobileApp amfbMobileApp, Context context)
	{

		PaymentHelper payHelper = new PaymentHelper(context);
		// The Card must be on the app before processPayment reads amount, PIN and account from it.
		amfbMobileApp.cardInfo = new Card(accountNameSelected, accountTypeSelected, pin, amountEntered);
		// The service id fills the number segment; e.g. company C, service 77, amount 500 gives
		// "?=T1 Main 10 C 500 77 xyz" for a plain code.
		payHelper.setShortNameAndNumber(CompanyName, serviceId);
		payHelper.processPayment(code, amfbMobileApp.cardInfo, context);
		if (amfbMobileApp.payLoad == null) return; // failed: nothing to confirm

		// Four labels pair with the four values by index.
		String[] fields_label = { "Company Name",
				"Service Id", "Account Name","Amount"};

		String[] payment_data = { CompanyName, serviceId,
				accountNameSelected,amountEntered };

		ConfirmationHelper confirmationHelper = new ConfirmationHelper(context);
		confirmationHelper.ConfirmEntries(fields_label, payment_data);
	}

}
