/*
 * Pays a merchant named by alias from a chosen account. onClick reads the alias, amount, account
 * and PIN, and after the field checks passes them to PayMerchantHelper to prepare a "payMerchant"
 * request. It then stores a merchant beneficiary record on the application object and flags it
 * when no saved merchant has that company name.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.PayMerchantHelper;
import com.raldezo.helper.PaymentHelper;
import com.raldezo.models.PbBenificiaries;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class PayMerchantActivity extends BaseActivity implements View.OnClickListener{
	private EditText editMerchantAlias; 
	private Button btnSend;
	private PaymentHelper payHelp;
	private String amountEntered, accountNameSelected, accountTypeSelected, merchantAlias, cardPin;
	private AMFBMobileApp app;	
	private AccountComponent acntComponent;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_merchant);
        
        app = (AMFBMobileApp)this.getApplicationContext();        
		payHelp = new PaymentHelper(PayMerchantActivity.this);
		initWidgets();		
		btnSend.setOnClickListener(this);
		Utility.initTabContent(PayMerchantActivity.this, null);
    }

	public void initWidgets() {
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(true);
		acntComponent.setAccountTypeVisibility(false);
		editMerchantAlias = (EditText) findViewById(R.id.editMerchantAlias);
		btnSend = acntComponent.getButtonSend();
	}	
	/**
	 * Checks run in order (merchant alias, amount, PIN); the first failure shows its alert and
	 * returns false.
	 */
	public boolean checkFieldConstraints() {
		boolean valid = false;
		
		if(merchantAlias == null || merchantAlias.equals("")) {
			AlertHelper.Alert("Please enter Merchant name", PayMerchantActivity.this);
		} else if(amountEntered == null || amountEntered.equals("")){
			AlertHelper.Alert("Please enter Amount", PayMerchantActivity.this);
		} else if(cardPin.length() != 4 || cardPin == null || cardPin.equals("")){ //Error check pin
			AlertHelper.Alert("Please specify a valid pin. \n Pin must be 4 digits", PayMerchantActivity.this);
		} else {
			valid = true;
		}
		
		return valid;
	}
	
	@Override
	public void onClick(View v) {
		// Fields are refreshed from the widgets on every tap, before checkFieldConstraints reads
		// them.
		merchantAlias = editMerchantAlias.getText().toString();
		amountEntered = acntComponent.getSelectedAmount();
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		cardPin = acntComponent.getEnteredPin();
		
		if(checkFieldConstraints()) {
			//User must have selected all required filds, and pin entered must be 4 digits 			
			new PayMerchantHelper(merchantAlias, amountEntered, accountNameSelected, accountTypeSelected, cardPin)
					.preparetransferRequest("payMerchant", app, PayMerchantActivity.this);
			// Positional constructor: the merchant alias and selected account name go into fixed
			// slots, and the other slots are empty strings.
			app.pbbenificiaries = new PbBenificiaries(Utility.pb_merchants, "","","","","", "", merchantAlias , "", "", "", "", accountNameSelected,"");
			// escape single quotes so the alias stays a literal in the where clause
			if(app.pbbenificiaries.getrequestedBenificiaryCount(Utility.pb_merchants, "company_name = '"+ merchantAlias.replace("'", "''") +"'", this) == 0){
				// Flagged only when no row matches; e.g. alias O'Neil is queried as company_name =
				// 'O''Neil'.
				app.pbbenificiaries.setBeficiaryFlag(true);
			}					
		}
	}
}
