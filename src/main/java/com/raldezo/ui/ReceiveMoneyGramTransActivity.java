/*
 * A form for receiving a transfer by reference number. It loads its layout, hides the account-type
 * and amount fields of the shared account component, and looks up the reference field.
 * collectValuesEnteredByUser copies country, reference, account type and PIN into fields.
 * check_validation returns false without inspecting anything, and onClick has an empty body.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.Utility;

public class ReceiveMoneyGramTransActivity extends Activity implements View.OnClickListener{

	private Spinner spinner_country;
	private EditText edt_referance;
	private Button btnSend;

	private RadioButton radioButtonSelected;
	private String radio_selected;
	String selected_country, card_type;

	private String[] country_name;
	private String[] country_code;

	String pin;

	private AccountComponent account;

	String referance;
	String tokenName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.receive_moneygram_transfer);
		
		initWidgets();
		
		Utility.initTabContent(this, null);
	}

	public void initWidgets() {

		account = (AccountComponent) findViewById(R.id.reusable_account);

		// The account component is reused across screens, so fields not needed here are hidden.
		account.setAccountTypeVisibility(false);
		account.setAmountVisibility(false);

		edt_referance = (EditText) findViewById(R.id.edt_ref_no);

	}

	private void collectValuesEnteredByUser() {

		selected_country = (String) spinner_country.getSelectedItem();
		referance = edt_referance.getText().toString();
		card_type = account.getSelectedAccountType();
		pin = account.getEnteredPin();

	}

	private boolean check_validation() {

		return false;
	}

	/**
	 * Returns the activity itself for code that needs a Context.
	 */
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {

	}

}
