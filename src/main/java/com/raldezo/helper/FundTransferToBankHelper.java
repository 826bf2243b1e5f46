/*
 * Holds the bank-transfer form values and turns them into a request: preparetransferRequest stores
 * a new Card on app.cardInfo and hands the account number, mobile, bank code and description to
 * FundTransferHelper.processFundTransferWithDescription. It shows a confirmation only when that
 * call left app.payLoad set.
 */
package com.raldezo.helper;

import android.content.Context;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.Card;

public class FundTransferToBankHelper {
    String bankName;
    String bankCode;
    String acc_no;
    /**
     * A null mobile_number makes the delegated call fail and clear the payload, so no confirmation
     * appears; an empty string means no mobile.
     */
    String mobile_number;
    String description;
    String accountNameSelected;
    String accountTypeSelected;
    String amountEntered;
    String pin;


    public FundTransferToBankHelper(){

    }

    public FundTransferToBankHelper(String bankName, String bankCode, String acc_no,
            String mobile_number, String description, String accountNameSelected,
            String accountTypeSelected, String amountEntered, String pin) {
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.acc_no = acc_no;
        this.mobile_number = mobile_number;
        this.description = description;
        this.accountNameSelected = accountNameSelected;
        this.accountTypeSelected = accountTypeSelected;
        this.amountEntered = amountEntered;
        this.pin = pin;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public void setAcc_no(String acc_no) {
        this.acc_no = acc_no;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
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


    /**
     * transactionType is passed through unchanged; only fundTransferBankAccount puts the bank code
     * and beneficiary account into the payload.
     */
    public void preparetransferRequest(String transactionType, AMFBMobileApp app, Context context){
        FundTransferHelper ftH = new FundTransferHelper(context);
        ftH.setNarration(description);
        // Replaces any earlier Card on the shared app so later steps read this request's values.
        app.cardInfo = new Card(accountNameSelected , accountTypeSelected, pin, amountEntered);
        ftH.setFTBankAcntValues(acc_no, mobile_number, bankCode);
        ftH.processFundTransferWithDescription(transactionType, app.cardInfo, context);
        if (app.payLoad == null) return; // refused or failed: nothing to confirm

        //confirmation alert dialog
        String l[] = {"Bank", "Beneficiary Account", "Beneficiary Number", "Narration", "Amount", "Card"};
        String v[] = {bankName, acc_no, mobile_number, description, amountEntered ,accountNameSelected};
        ConfirmationHelper confirmationHelper = new ConfirmationHelper(context);
        confirmationHelper.ConfirmEntries(l, v);
    }
}
