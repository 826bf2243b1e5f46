/*
 * Second step of an airtime topup: it charges the topup chosen on the previous screen to one of
 * the user's accounts. The amount is hidden and preset from the "topupvalue" extra, so the user
 * picks an account and enters a PIN. On send, it stores a Card on the app and calls
 * app.topup.processTopup("topup"). It then shows a label and value summary of the order through
 * ConfirmationHelper. It relies on app.topup already holding the values set by
 * AirTimeTopupActivity.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.models.Card;
import com.raldezo.ui.composite.AccountComponent;
import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;

public class AirtimeTopupCardActivity extends BaseActivity implements View.OnClickListener {

	private HeaderComponent head;
	private AMFBMobileApp app;
	private AccountComponent accountComponent = null;
	private Button btnSend = null;
	private String amountEntered, accountTypeSelected , accountNameSelected , Pin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.check_balance);
		
		app = (AMFBMobileApp)getApplicationContext();
		
		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.topup_card_details);
		
		accountComponent = (AccountComponent)findViewById(R.id.reusableComponent);
		accountComponent.setAmountVisibility(false);
		// The hidden amount is preset from the value AirTimeTopupActivity puts in its intent.
		accountComponent.setAmount(getIntent().getStringExtra("topupvalue"));
		
		btnSend = accountComponent.getButtonSend();
		btnSend.setOnClickListener(this);
	}
	
	/**
	 * Accepts only a PIN of exactly four characters; otherwise it alerts with invalidPinMsg.
	 */
	public boolean checkFieldConstraints(){
		if(Pin.length() != 4 || Pin == null || Pin.equals("")){
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		amountEntered = accountComponent.getSelectedAmount();
		accountTypeSelected = accountComponent.getSelectedAccountType();
		accountNameSelected = accountComponent.getSelectedAccountName();
		Pin = accountComponent.getEnteredPin();
		if(checkFieldConstraints()){
			// app.cardInfo is assigned before processTopup is called.
			app.cardInfo = new Card(accountNameSelected, accountTypeSelected, Pin, amountEntered);
			app.topup.processTopup("topup", this);
			String[] labels , values;
			String lineType;
			String labelType;
			// The second summary row shows the line type for PINless recharges and the quantity
			// otherwise.
			if(app.topup.getRechargeType().equalsIgnoreCase("PINless")){
				labelType = "Line Type";
				lineType = app.topup.getLineType();
			}else{
				labelType = "Quantity";
				lineType = app.topup.getQuantity();
			}
			// Third-party orders add a "Mobile No" row, giving 8 rows instead of 7; labels and
			// values are matched by index, so both arrays must change together.
			if(app.topup.getCategory().equalsIgnoreCase("Third Party")){
				labels = new String[]{"Recharge Type" , labelType , "Category" , "Mobile No" , 
						"Network" , "Topup Value" , "Account Name" , "Account Type"};
				values = new String[]{app.topup.getRechargeType() , lineType , app.topup.getCategory() , 
						app.topup.getMobileNum() , app.topup.getNetwork() , amountEntered,
						accountNameSelected , accountTypeSelected};
			}else{
				labels = new String[]{"Recharge Type" , labelType , "Category" , 
						"Network" , "Topup Value" , "Account Name" , "Account Type"};
				values = new String[]{app.topup.getRechargeType() , lineType , app.topup.getCategory() , 
						app.topup.getNetwork() , amountEntered , accountNameSelected , accountTypeSelected};
			}
			new ConfirmationHelper(this).ConfirmEntries(labels, values);
		}
	}

}
