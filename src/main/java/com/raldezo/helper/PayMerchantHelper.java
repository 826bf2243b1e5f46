/*
 * Collects a merchant payment, builds its request through PaymentHelper and shows three values for
 * confirmation. The company name is passed as the short name only. processPayment leaves out the
 * number segment when the code is payMerchant. It stores the payload on the shared app, and a null
 * payload stops the confirmation.
 */
package com.raldezo.helper;

import android.content.Context;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.Card;

public class PayMerchantHelper {

    String CompanyName, amountEntered,accountNameSelected,
            accountTypeSelected, pin;

	public PayMerchantHelper(){}

	public PayMerchantHelper(String companyName, String amountEntered, String accountNameSelected,
	                         String accountTypeSelected, String pin) {
		// Field name starts with a capital and takes the companyName parameter without a this
		// prefix.
		CompanyName = companyName;
		this.amountEntered = amountEntered;
		this.accountNameSelected = accountNameSelected;
		this.accountTypeSelected = accountTypeSelected;
		this.pin = pin;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getAmountEntered() {
		return amountEntered;
	}

	public void setAmountEntered(String amountEntered) {
		this.amountEntered = amountEntered;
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

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void preparetransferRequest(String code, AMFBMobileApp amfbMobileApp, Context context)
	{

		PaymentHelper payHelper = new PaymentHelper(context);
		amfbMobileApp.cardInfo = new Card(accountNameSelected, accountTypeSelected, pin, amountEntered);
		// No number is set; with code payMerchant the number segment stays a single space, e.g.
		// "?=T1 Main 10 Shop 500 xyz", but with another code the null number would be written in.
		payHelper.setShortName(CompanyName);
		payHelper.processPayment(code, amfbMobileApp.cardInfo,context);
		if (amfbMobileApp.payLoad == null) return; // failed: nothing to confirm
		// The selected account name is shown under the "Card" label; labels and values pair by
		// index.
		String[] fields_label = { "Merchant Name", "Card", "Amount"};

		String[] payment_data = {
				CompanyName, accountNameSelected, amountEntered
		};
		ConfirmationHelper confirmationHelper = new ConfirmationHelper(context);
		confirmationHelper.ConfirmEntries(fields_label, payment_data);
	}

}
