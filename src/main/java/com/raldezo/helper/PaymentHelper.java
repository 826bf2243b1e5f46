/*
 * Builds the payment payload string and stores it, together with the number to send, on the
 * AMFBMobileApp. Callers set the short name, number and, for postPaid, the network, then call
 * processPayment with a code that picks which segments appear. On any exception, payLoad is set to
 * null, and callers test that before confirming.
 */
package com.raldezo.helper;

import android.content.Context;
import android.util.Log;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.Card;

public class PaymentHelper {
	
	private String shortName, number, selNetwork;
	/**
	 * Set only by the Context constructor; processPayment uses it throughout, so the no-argument
	 * constructor leaves it unusable there.
	 */
	private AMFBMobileApp app;

	public PaymentHelper() {
	}

	public PaymentHelper(Context context) {
		app = (AMFBMobileApp) context.getApplicationContext();
	}

	public void setShortNameAndNumber(String shortName, String number) {
		this.shortName = shortName;
		this.number = number;
	}
	
	public void setNumber(String number) {
		this.number = number;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	public String getSelNetwork() {
		return selNetwork;
	}

	public void setSelNetwork(String selNetwork) {
		this.selNetwork = selNetwork;
	}
	
	public void processPayment(String code, Card cardInfo, Context context) {
		// The single-space defaults keep the separators when a segment is dropped; e.g. for
		// payMerchant, _number stays " " between amount and PIN.
		String _shortName = " ";
		String _selNetwork = "";
		String _number = " ";
		String amount = "";
		try {
			// Post-paid payments use the network name instead of the short name
			if (!code.equalsIgnoreCase("postPaid")) {
				_shortName = " "+shortName+" ";
			} else {
				_selNetwork = " "+selNetwork + "POST";
			}

			if (!code.equalsIgnoreCase("payMerchant")) {
				_number = " "+number+" ";
			}

			// For checkBill, the amount stays empty and the PIN is not scrambled.
			if (!code.equalsIgnoreCase("checkBill")) {
				amount = cardInfo.getCardAmount();
			}
			
			app.getTokenCode(context, code);

			String scrambledPIN = "";
			String acctTypeCode = app.account.getAccountCode(cardInfo
					.getCardAccount());
			if (!code.equalsIgnoreCase("checkBill")) {
				scrambledPIN = app.encryption.scramblePin(
						cardInfo.getCardPIN(), app.OTP);
				// postPaid example with network N: "?=T1 Main 10" + " NPOST" + " " + "500" + " 123
				// " + "xyz" gives "?=T1 Main 10 NPOST 500 123 xyz".
				app.payLoad = "?=" + app.TokenCode + " "
						+ cardInfo.getCardName() + " " + acctTypeCode
						+ _selNetwork + _shortName + amount + _number
						+ scrambledPIN;
			} else {
					// Uses the raw number, not _number; short name P and number 123 give "?=T1  P
					// 123" with double spaces.
					app.payLoad = "?=" + app.TokenCode + " "
						+ _shortName + " " + number;
			}

				// Runs last, so a failure here still falls into the catch and discards the payload
				// already built.
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, app.selectedNwId,"other");

		} catch (Exception exception) {
			Log.d("RaldeZo", "Exception in process payment :" + exception.toString());
			exception.printStackTrace();
			app.payLoad = null;
		}
	}

}
