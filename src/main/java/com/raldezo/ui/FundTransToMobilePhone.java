/*
 * Collects a beneficiary phone number, six-character access code, amount, source account and PIN
 * for a transfer to a mobile number or a cardless cash withdrawal. On Send it validates the
 * fields, chooses the transfer type from the FTtoOption extra, stores a Card on the shared app
 * object and has FundTransferHelper build the payload. When a payload results, ConfirmationHelper
 * shows the entries for the user to confirm.
 */
package com.raldezo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.helper.FundTransferHelper;
import com.raldezo.models.Card;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class FundTransToMobilePhone extends BaseActivity implements View.OnClickListener {

    private EditText editBeneficiaryNum, editAccessCode;
    private ArrayAdapter<String> dataAdapter;
    private ImageView imgAddBtn;
    private Button btnSend;
    /**
     * Copied from the widgets on each Send; FTTo_Option is read once from the intent.
     */
    private String benNumber, accessCode, amountEntered, cardPin, accountNameSelected, accountTypeSelected, beneCategory, FTTo_Option;
    private AccountComponent acntComponent;

    private AMFBMobileApp app;
    private FundTransferHelper fundTransHelp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_transfer_to_mobile);

        app = (AMFBMobileApp) getApplicationContext();
        fundTransHelp = new FundTransferHelper(this);
        // Category passed to DisplayFBLActivity together with FTTo_Option when the add button is
        // tapped.
        beneCategory = "Mobile";
        //Gets the FundTransferOption User Selected
        FTTo_Option = getIntent().getStringExtra("FTtoOption");

        // Must run before the number extra is written into editBeneficiaryNum.
        initWidgets();
        //Sets the number
        editBeneficiaryNum.setText((getIntent().getStringExtra("numberSelected")));

        //Logic
        imgAddBtn.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        Utility.initTabContent(this, null);
    }

    public void initWidgets() {
        acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
        acntComponent.setAmountVisibility(true);

        editBeneficiaryNum = (EditText) findViewById(R.id.editBeneficiaryNum);
        editAccessCode = (EditText) findViewById(R.id.editAccessCode);
        imgAddBtn = (ImageView) findViewById(R.id.imgVwAddButton);
        btnSend = this.acntComponent.getButtonSend();
    }

    /**
     * Checks number, access code, amount and PIN in that order; the first failure alerts and
     * returns false. The access code must be exactly 6 characters and the PIN exactly 4; e.g. a
     * 5-character code fails.
     */
    public boolean checkFieldConstraints() {
        boolean isAllFieldsOccupied = false;
        if (benNumber == null || benNumber.equals("")) {
            AlertHelper.Alert("Please enter Beneficiary number", this);
            return isAllFieldsOccupied;
        }
        if (accessCode.length() != 6 || accessCode == null || accessCode.equals("")) {
            AlertHelper.Alert("Please specify a valid Access code. \n Access code must be 6 digits", this);
            return isAllFieldsOccupied;
        }
        if (amountEntered == null || amountEntered.equals("")) {
            AlertHelper.Alert("Please enter Amount", this);
            return isAllFieldsOccupied;
        }
        if (cardPin.length() != 4 || cardPin == null || cardPin.equals("")) {
            AlertHelper.Alert("Please specify a valid pin. \n Pin must be 4 digits", this);
            return isAllFieldsOccupied;
        }
        isAllFieldsOccupied = true;
        return isAllFieldsOccupied;
    }

    public void onClick(View v) {
        String transferType = "", transferMsgHeaders[] = null, transferMsgValues[] = null;
        if (v.equals(imgAddBtn)) {
            Intent showFBLIntent = new Intent(this, DisplayFBLActivity.class);
            showFBLIntent.putExtra("category", this.beneCategory);
            //Put extra to inform what the user clicked, for the next activity
            showFBLIntent.putExtra("FTtoOption", FTTo_Option);
            startActivity(showFBLIntent);
        } else if (v.equals(btnSend)) {
            this.benNumber = this.editBeneficiaryNum.getText().toString();
            // The access code is taken exactly as typed, without trimming.
            this.accessCode = this.editAccessCode.getText().toString();
            this.amountEntered = this.acntComponent.getSelectedAmount();
            this.accountNameSelected = this.acntComponent.getSelectedAccountName();
            this.accountTypeSelected = this.acntComponent.getSelectedAccountType();
            this.cardPin = this.acntComponent.getEnteredPin();

            // If field value is valid
            if (checkFieldConstraints()) {
                //Determines which transfer type to process
                if (FTTo_Option.equalsIgnoreCase("ATMcardlessCash")) {
                    transferType = "cardlessCash";
                } else {
                    transferType = "fundTransferAnyMobile";
                }
                //Initialize the Card Object
                app.cardInfo = new Card(accountNameSelected, accountTypeSelected, cardPin, amountEntered);
                // The beneficiary number and access code go to the helper separately from the Card
                // object.
                fundTransHelp.setFTAnyMobValues(benNumber, accessCode);
                // This only builds app.payLoad; the request is sent when the user confirms.
                fundTransHelp.processFundTransfer(transferType, app.cardInfo, this);
                if (app.payLoad == null) return; // refused or failed: nothing to confirm

                //Sets the objects to be used by Confirmation Helper
                transferMsgHeaders = new String[]{"Beneficiary Number", "Access Code", "Amount", "Card", "Account"};
                transferMsgValues = new String[]{benNumber, accessCode, amountEntered, accountNameSelected, accountTypeSelected};

                //Asks the user to confirm the entries
                ConfirmationHelper confirmHelper = new ConfirmationHelper(this);
                confirmHelper.ConfirmEntries(transferMsgHeaders, transferMsgValues);
            }
        }
    }
}
