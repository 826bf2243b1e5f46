/*
 * Collects a card number, amount, source account and PIN, and on Send validates them, prepares a
 * card transfer through FundTransferHelper and asks the user to confirm. The FTtoOption extra read
 * in onCreate decides the transfer type and is forwarded when the user opens the saved-beneficiary
 * list. The Card object is stored on the shared app object, and whether app.payLoad is set after
 * preparation decides if the confirmation step appears.
 */
package com.raldezo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class FundTransToCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values copied from the widgets on each Send; FTTo_Option comes from the intent and stays
     * fixed for the screen.
     */
    private String cardNum, amountEntered, cardPin, accountNameSelected, accountTypeSelected, beneCategory, FTTo_Option;
    private EditText edtCardNum;
    private AccountComponent acntComponent;
    private ImageView imgAddBtn;
    private Button btnSend;
    private AMFBMobileApp app;
    private FundTransferHelper fundTransHelp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_transfer_to_card);

        app = (AMFBMobileApp) getApplicationContext();
        fundTransHelp = new FundTransferHelper(this);
        beneCategory = "Card";


        // Widgets are found before the extras below are written into them.
        initWidgets();

        //Gets the FundTransferOption User Selected
        FTTo_Option = getIntent().getStringExtra("FTtoOption");
        //Sets the card to be FundTransferred
        edtCardNum.setText((getIntent().getStringExtra("numberSelected")));

        imgAddBtn.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    public void initWidgets() {
        acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
        acntComponent.setAmountVisibility(true);

        edtCardNum = (EditText) findViewById(R.id.editCardNum);
        imgAddBtn = (ImageView) findViewById(R.id.imgVwAddButton);
        // The Send button belongs to the shared AccountComponent, not to this layout.
        btnSend = acntComponent.getButtonSend();
    }

    /**
     * Checks card number, amount and PIN in that order and stops at the first failure with an
     * alert. The card number must be exactly 16 characters and the PIN exactly 4; e.g. a
     * 15-character card number fails.
     */
    public boolean checkFieldConstraints() {
        boolean isAllFieldsOccupied = false;
        int cardNumLength = cardNum.length();

        if (cardNumLength != 16 || cardNum == null || cardNum.equals("")) {
            AlertHelper.Alert("Please enter a valid Card number.\nCard number must be 16 digits", this);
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
            //Put extra to inform what the user clicked, for the next activity to go to
            showFBLIntent.putExtra("FTtoOption", FTTo_Option);
            startActivity(showFBLIntent);
        } else if (v.equals(btnSend)) {
            cardNum = edtCardNum.getText().toString();
            amountEntered = acntComponent.getSelectedAmount();
            accountNameSelected = acntComponent.getSelectedAccountName();
            accountTypeSelected = acntComponent.getSelectedAccountType();
            cardPin = acntComponent.getEnteredPin();

            if (checkFieldConstraints()) {
                //Determines which Funds Transfer option to process
                if (FTTo_Option.equalsIgnoreCase("toCard")) {
                    transferType = "fundTransferCardMobile";
                } else {
                    transferType = "fundTransferOtherCard";
                }

                // Replaces any Card left on app by an earlier transfer.
                app.cardInfo = new Card(accountNameSelected, accountTypeSelected, cardPin, amountEntered);
                //Prepares the request
                fundTransHelp.setBenCardAcntNum(cardNum);
                // This only builds app.payLoad; the request is sent when the user confirms.
                fundTransHelp.processFundTransfer(transferType, app.cardInfo, this);
                if (app.payLoad == null) return; // refused or failed: nothing to confirm


                //Objects needed from ConfirmationHelper.java
                transferMsgHeaders = new String[]{"Card Number", "Amount", "Account name", "Account type"};
                transferMsgValues = new String[]{cardNum, amountEntered, accountNameSelected, accountTypeSelected};

                //Asks the user to confirm the entries
                ConfirmationHelper confirmHelper = new ConfirmationHelper(this);
                confirmHelper.ConfirmEntries(transferMsgHeaders, transferMsgValues);
            }
        }
    }
}
