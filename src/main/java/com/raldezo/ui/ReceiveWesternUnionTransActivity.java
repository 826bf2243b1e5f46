/*
 * A form for receiving a transfer: it loads its layout, hides the account-name and amount fields
 * of the shared account component, and looks up the sender-name, MTCN and expected-amount fields.
 * collectValuesEnteredByUser copies these values, plus country, account type and PIN, into fields.
 * check_validation returns false and onClick has an empty body.
 */
package com.raldezo.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.List;

public class ReceiveWesternUnionTransActivity extends BaseActivity implements
		View.OnClickListener {

	private Spinner spinner_country;
	private EditText edt_first_name, edt_last_name, edt_mctn, edt_exp_amount;
	private Button btnSend;

	String selected_country, card_type;

	private String[] country_name;
	private String[] country_code;

	String first_name, last_name, mctn, amount, pin;

	private AccountComponent account;

	String tokenName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.western_union_transfer);

		initWidgets();

		Utility.initTabContent(this, null);
	}

	public void initWidgets() {

		account = (AccountComponent) findViewById(R.id.reusable_account);

		// The account component's amount is hidden because the expected amount has its own field,
		// edt_exp_amount.
		account.setAccountNameVisibility(false);
		account.setAmountVisibility(false);

		DBHelper db = new DBHelper(this);


		edt_first_name = (EditText) findViewById(R.id.edt_sender_first_name);
		edt_last_name = (EditText) findViewById(R.id.edt_sender_last_name);
		edt_exp_amount = (EditText) findViewById(R.id.edt_exp_amount);
		edt_mctn = (EditText) findViewById(R.id.edt_mctn);

	}

	/**
	 * Picks column index from each row, in row order. For example, rows {"A","1"} and {"B","2"}
	 * with index 1 give {"1","2"}. A null list gives the single placeholder "-", and an empty list
	 * gives an empty array.
	 */
	private String[] getDataFromList(List<String[]> activeAccounts, int index) {

		String[] cardType;
		if (activeAccounts != null) {
			cardType = new String[activeAccounts.size()];

			int c = 0;

			for (String[] strArry : activeAccounts)

				cardType[c++] = strArry[index];
		} else {
			cardType = new String[] { "-" };
		}

		return cardType;
	}

	private void collectValuesEnteredByUser() {

		selected_country = (String) spinner_country.getSelectedItem();
		mctn = edt_mctn.getText().toString();
		first_name = edt_first_name.getText().toString();
		last_name = edt_last_name.getText().toString();
		// The amount is kept as the raw text from the expected-amount field, with no parsing.
		amount = edt_exp_amount.getText().toString();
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
