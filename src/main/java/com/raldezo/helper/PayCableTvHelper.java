/*
 * Holds the values a user picked for a cable TV payment, writes the request into shared state on
 * the AMFBMobileApp instance, then shows the values for confirmation. preparetransferRequest
 * requests a token code, maps the account type to its code and scrambles the PIN with the app's
 * OTP. It then writes a space-separated payload string and a fresh MenuRequestParams onto the app,
 * and looks up the number to send. Unlike the other helpers here, it builds the payload itself
 * rather than through PaymentHelper.
 */
package com.raldezo.helper;

import android.content.Context;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.MenuRequestParams;
import com.raldezo.models.ModelException;

public class PayCableTvHelper {
    /**
     * All six values are kept as strings and copied unchanged into the payload and the
     * confirmation; none is checked or parsed here.
     */
    String cableTvSelected,smartCardNum, accountNameSelected,
            accountTypeSelected, amountEntered, pin;

	public PayCableTvHelper(){}

	public PayCableTvHelper(String cableTvSelected, String smartCardNum, String accountNameSelected,
	                        String accountTypeSelected, String amountEntered, String pin) {
		this.cableTvSelected = cableTvSelected;
		this.smartCardNum = smartCardNum;
		this.accountNameSelected = accountNameSelected;
		this.accountTypeSelected = accountTypeSelected;
		this.amountEntered = amountEntered;
		this.pin = pin;
	}

	public String getCableTvSelected() {
		return cableTvSelected;
	}

	public void setCableTvSelected(String cableTvSelected) {
		this.cableTvSelected = cableTvSelected;
	}

	public String getSmartCardNum() {
		return smartCardNum;
	}

	public void setSmartCardNum(String smartCardNum) {
		this.smartCardNum = smartCardNum;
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
		// Runs before TokenCode is read into the payload and the cmd parameter below, so both see
		// whatever this call leaves there.
		amfbMobileApp.getTokenCode(context, code);
		String accountTypeCode = amfbMobileApp.account.getAccountCode(accountTypeSelected);
		// Only the scrambled PIN goes into the payload and the params; the plain pin field is not
		// copied into either.
		String scrambledPIN = amfbMobileApp.encryption.scramblePin(pin,amfbMobileApp.OTP);
		// Order is token, account name, type code, provider, amount, smartcard number, scrambled
		// PIN, one space apart; e.g. token T1, name Main, code 10, provider P, amount 500, card
		// 123, PIN xyz gives "?=T1 Main 10 P 500 123 xyz".
		amfbMobileApp.payLoad = "?="+amfbMobileApp.TokenCode+" "+accountNameSelected+" "+accountTypeCode+" "+cableTvSelected+" "+amountEntered+" "+smartCardNum +" "+scrambledPIN;
		// A new params object replaces any left from an earlier request; the smartcard number
		// fills the account-number slot.
		amfbMobileApp.menurequest_params=new MenuRequestParams();
		amfbMobileApp.menurequest_params.setPin(scrambledPIN);
		amfbMobileApp.menurequest_params.setCmd(amfbMobileApp.TokenCode);
		amfbMobileApp.menurequest_params.setAcn_no(smartCardNum);
		amfbMobileApp.menurequest_params.setAct_type(accountTypeCode);
		amfbMobileApp.menurequest_params.setAmt(amountEntered);

		try
		{
			// If the lookup throws, the trace is printed, NumberToSend keeps its earlier value,
			// and the confirmation is still shown.
			amfbMobileApp.NumberToSend = amfbMobileApp.countryNw.getNumToSendFromDB(amfbMobileApp.selectedCountryId, amfbMobileApp.selectedNwId,"other");
		} catch (ModelException e) {
			e.printStackTrace();
		}

		// Labels pair with payment_data by index, so both arrays must keep the same order and
		// length.
		String[] fields_label = { "Provider",
				"Smartcard Number", "Account Name","Amount"};

		String[] payment_data = { cableTvSelected, smartCardNum,
				accountNameSelected,amountEntered };

		ConfirmationHelper confirmationHelper = new ConfirmationHelper(context);
		confirmationHelper.ConfirmEntries(fields_label, payment_data);
	}

}
