/*
 * Collects an electricity payment, hands building the request to PaymentHelper, then asks the user
 * to confirm. preparetransferRequest stores a new Card holding account name, type, PIN and amount
 * on the shared AMFBMobileApp. It passes the provider as PaymentHelper's short name and the meter
 * number as its number, then calls processPayment, which fills payLoad and NumberToSend.
 */
package com.raldezo.helper;

import android.content.Context;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.Card;

public class PayElectricityHelper {

    String meterType, meterNum, provider, amountEntered, accountNameSelected, accountTypeSelected, pin;

    public PayElectricityHelper(){}

    public PayElectricityHelper(String meterType, String meterNum, String provider, String amountEntered,
                                String accountNameSelected, String accountTypeSelected, String pin) {
        this.meterType = meterType;
        this.meterNum = meterNum;
        this.provider = provider;
        this.amountEntered = amountEntered;
        this.accountNameSelected = accountNameSelected;
        this.accountTypeSelected = accountTypeSelected;
        this.pin = pin;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getMeterNum() {
        return meterNum;
    }

    public void setMeterNum(String meterNum) {
        this.meterNum = meterNum;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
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
        // The Card is stored on the app before processPayment reads it; the PIN and amount reach
        // the payload only through this object.
        amfbMobileApp.cardInfo = new Card(accountNameSelected, accountTypeSelected, pin, amountEntered);
        // For any code other than postPaid, payMerchant or checkBill, these become " provider "
        // and " meterNum " segments; e.g. provider P, meter 123, amount 500 gives "?=T1 Main 10 P
        // 500 123 xyz".
        payHelper.setShortNameAndNumber(provider, meterNum);
        // The payload is built before the confirmation is shown. processPayment catches its own
        // exceptions and leaves no payload, and then no confirmation appears.
        payHelper.processPayment(code, amfbMobileApp.cardInfo, context);
        if (amfbMobileApp.payLoad == null) return;
        // Four labels pair by index with the four values below; reordering one array without the
        // other mislabels the confirmation.
        String[] fields_label = { "Power provider", "Meter Number", "Account name", "Amount"};

        String[] payment_data = {
                provider, meterNum, accountNameSelected, amountEntered
        };
        ConfirmationHelper confirmationHelper = new ConfirmationHelper(context);
        confirmationHelper.ConfirmEntries(fields_label, payment_data);
    }

}
