package com.raldezo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.models.Card;
import com.raldezo.models.PhoneSetup;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;

import java.util.List;

/**
 * Registers this phone against an account (app.StartStatus "Activation") or changes the stored
 * setup ("Normal"). The details go into app.phoneSetup, PhoneSetup.syncWithAccount builds the
 * request, and TransmissionMode stores the setup once the reply is successful.
 */
public class ChangeSetupActivity extends BaseActivity implements View.OnClickListener {

	private AMFBMobileApp app;
	private EditText editMobileNum, editAccountNum, editEmail, editPin, editConfirmPin, editMemWord;
	private Spinner spnrNetwork;
	private Button btnSend;
	private String[] networkName, networkId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_setup);
		app = (AMFBMobileApp) getApplicationContext();
		initWidgets();
		List<String[]> lstNetwork = app.network.populateNetwork(app.selectedCountryId);
		networkName = app.network.getNetworkNameFromList(lstNetwork);
		networkId = app.network.getNetworkIdFromList(lstNetwork);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, networkName);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnrNetwork.setAdapter(dataAdapter);
		btnSend.setOnClickListener(this);
	}

	public void initWidgets() {
		editMobileNum = (EditText) findViewById(R.id.editMobileNum);
		spnrNetwork = (Spinner) findViewById(R.id.spinnerNetwork);
		editAccountNum = (EditText) findViewById(R.id.editAccountNum);
		editEmail = (EditText) findViewById(R.id.editEmail);
		editPin = (EditText) findViewById(R.id.editPin);
		editConfirmPin = (EditText) findViewById(R.id.editConfirmPin);
		editMemWord = (EditText) findViewById(R.id.editMemWord);
		btnSend = (Button) findViewById(R.id.btnSend);
	}

	/**
	 * Only the first failing rule raises an alert.
	 */
	public boolean checkFieldConstraints(String phone, String accountNum, String pin, String memWord) {
		if (phone.length() < 10) {
			AlertHelper.Alert("Please enter a valid mobile number.", this);
		} else if (spnrNetwork.getSelectedItemPosition() == 0) {
			AlertHelper.Alert(getString(R.string.sel_network), this);
		} else if (accountNum.length() != 10) {
			AlertHelper.Alert(getString(R.string.changeSetupValidationMsgAccount), this);
		} else if (pin.length() != 4 || !pin.equals(editConfirmPin.getText().toString())) {
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
		} else if (memWord.length() == 0) {
			AlertHelper.Alert("Please specify a valid password.\nIt must not be empty.", this);
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		String phone = editMobileNum.getText().toString().trim();
		String accountNum = editAccountNum.getText().toString().trim();
		String pin = editPin.getText().toString();
		String memWord = editMemWord.getText().toString().trim();
		if (!checkFieldConstraints(phone, accountNum, pin, memWord))
			return;
		// The spinner's first row is the "Select Network" placeholder, so row i is networkId[i-1].
		int nwId = Integer.parseInt(networkId[spnrNetwork.getSelectedItemPosition() - 1]);
		String countryCode = app.country.getCountryCodeByCountryId(app.selectedCountryId, this);
		app.phoneSetup = new PhoneSetup(app.selectedCountryId, countryCode, phone, accountNum, pin, memWord, null, nwId);
		app.phoneSetup.setEmailId(editEmail.getText().toString().trim());
		app.phoneSetup.syncWithAccount(this);
		app.cardInfo = new Card("ABMFB-" + accountNum);
		app.cardInfo.setCardName("ABMFB-" + accountNum);
		app.cardInfo.setCardNumber(accountNum);
		// A changed setup's account becomes a card of the phone once the change is answered as
		// successful (TransmissionMode.updateAfterTransmission), unless it is one already.
		DBHelper dbHelper = new DBHelper(this);
		app.cardInfo.setAddCardStatus(app.StartStatus.equalsIgnoreCase("Normal") && dbHelper.select("card",
				new String[]{"card_id"}, "card_number=?", new String[]{accountNum}, null, null, null).isEmpty());
		dbHelper.close();
		new ConfirmationHelper(this).ConfirmEntries(new String[]{"Mobile number", "Network", "Account number"},
				new String[]{phone, networkName[spnrNetwork.getSelectedItemPosition()], accountNum});
	}

	/**
	 * Leaving before a change of setup is answered as successful changes nothing: "Normal" would
	 * otherwise make the next successful request write the setup held in memory over the stored one.
	 */
	@Override
	protected void onDestroy() {
		if (isFinishing() && app.StartStatus.equalsIgnoreCase("Normal")) {
			app.StartStatus = "";
			app.cardInfo.setAddCardStatus(false);
		}
		super.onDestroy();
	}
}
