/*
 * Holds airtime form values and turns them into a request: preparetransferRequest stores a new
 * Card on app.cardInfo, passes the number and network to PaymentHelper.processPayment, and shows a
 * confirmation of the entries only when app.payLoad is non-null afterwards.
 */
package com.raldezo.helper;

import android.content.Context;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.Card;

public class PayAirtimePostHelper {
    String mobNum;
    String selNetwork;
    String amountEntered;
    String accountNameSelected;
    String accountTypeSelected;
    String pin;

    public PayAirtimePostHelper(){

    }

    public PayAirtimePostHelper(String mobNum, String selNetwork, String amountEntered,
            String accountNameSelected, String accountTypeSelected, String pin) {
        this.mobNum = mobNum;
        this.selNetwork = selNetwork;
        this.amountEntered = amountEntered;
        this.accountNameSelected = accountNameSelected;
        this.accountTypeSelected = accountTypeSelected;
        this.pin = pin;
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

    public String getMobNum() {
        return mobNum;
    }

    public void setMobNum(String mobNum) {
        this.mobNum = mobNum;
    }

    public String getSelNetwork() {
        return selNetwork;
    }

    public void setSelNetwork(String selNetwork) {
        this.selNetwork = selNetwork;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void preparetransferRequest(String transactionType, AMFBMobileApp app, Context context) {

        // The number and network are set on the PaymentHelper before processPayment is called with
        // the Card.
        PaymentHelper ph = new PaymentHelper(context);
        // Replaces any earlier Card on the shared app, with the same argument order
        // FundTransferToBankHelper uses.
        app.cardInfo = new Card(accountNameSelected, accountTypeSelected, pin, amountEntered);
        ph.setNumber(mobNum);
        ph.setSelNetwork(selNetwork);
        ph.processPayment(transactionType, app.cardInfo, context);
        // On a null payload no confirmation is built, so nothing here asks the user to send.
        if (app.payLoad == null) return; // failed: nothing to confirm


        // Labels and values pair by index; the network goes to PaymentHelper but is not listed for
        // confirmation.
        String l[] = {"Mobile Number", "Account name", "Amount"};
        String v[] = {mobNum, accountNameSelected, amountEntered};
        ConfirmationHelper confirmationHelper = new ConfirmationHelper(context);
        confirmationHelper.ConfirmEntries(l, v);
    }
}
