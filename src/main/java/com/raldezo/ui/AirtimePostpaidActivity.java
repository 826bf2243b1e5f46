/*
 * Pays a postpaid mobile bill from one of the user's accounts. The reusable account component
 * supplies the amount, account name and type, and the PIN. The network spinner is filled from
 * app.network for the selected country. On send, onClick gathers the inputs, validates them,
 * passes a "postPaid" request to PayAirtimePostHelper and builds a beneficiary record for the
 * number. If no stored airtime-postpaid beneficiary has that number, the record is flagged as new.
 */
package com.raldezo.ui;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.PayAirtimePostHelper;
import com.raldezo.helper.PaymentHelper;
import com.raldezo.models.PbBenificiaries;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

import java.util.List;

public class AirtimePostpaidActivity extends BaseActivity implements View.OnClickListener {

	private AccountComponent acntComponent;
	private EditText editMobileNum;
	private TextView txtNetworkName;
	private EditText editNetworkName;
	private Spinner spnrNetwork;
	private Button btnSend;
	private AMFBMobileApp app;
	private List<String[]> lstNetwork;
	private String[] networkId, networkName;
	private String mobNum, amountEntered, accountNameSelected, accountTypeSelected, cardPin , selNetwork;
	private ArrayAdapter<String> dataAdapter;
	private PaymentHelper payHelp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mtn_postpaid);
		app = (AMFBMobileApp)this.getApplicationContext();
		payHelp = new PaymentHelper(this);
		initWidgets();
		btnSend.setOnClickListener(this);
		Utility.initTabContent(this, null);
	}

	public void initWidgets() {
		
		// Account Component
		acntComponent = (AccountComponent)findViewById(R.id.reusableComponent);
		// The amount field is shown for the user to type, while the account-type field is hidden.
		acntComponent.setAmountVisibility(true);
		acntComponent.setAccountTypeVisibility(false);
		
		// Network Operator Spinner
		spnrNetwork = (Spinner)findViewById(R.id.spinnerMobNetOp);
		
		// Mobile number Edit Text
		editMobileNum = (EditText)findViewById(R.id.editMobileNum);
		
		// Network Name Edit Text
		txtNetworkName = (TextView)findViewById(R.id.txttopupNetwork);
		editNetworkName = (EditText)findViewById(R.id.edittopupNetwork);
		
		// button
		btnSend = acntComponent.getButtonSend();
		
		lstNetwork = app.network.populateNetwork(app.selectedCountryId);
		networkName = app.network.getNetworkNameFromList(lstNetwork);
		networkId = app.network.getNetworkIdFromList(lstNetwork);
		addItemsOnSpinnerNetwork();
		spnrNetwork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The null check covers a spinner with no rows, whose selected item is null.
				if(spnrNetwork.getSelectedItem() != null && 
						((String)(spnrNetwork.getSelectedItem())).equalsIgnoreCase("OTHERS")){
					txtNetworkName.setVisibility(View.VISIBLE);
					editNetworkName.setVisibility(View.VISIBLE);
				}else{
					txtNetworkName.setVisibility(View.GONE);
					editNetworkName.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	
	public void addItemsOnSpinnerNetwork(){
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, 
				networkName);
		dataAdapter.setDropDownViewResource(android.R.layout.
				simple_spinner_dropdown_item);
		spnrNetwork.setAdapter(dataAdapter);
		dataAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Checks the mobile number, then the network, then the amount, then the PIN, and alerts only
	 * the first failure. A typed network name made only of spaces fails the trim check. The PIN
	 * must be exactly four characters long.
	 */
	public boolean checkFieldConstraints(){
		
		if(mobNum == null || mobNum.equals(""))
		{
			AlertHelper.Alert("Please enter Mobile number.", this);
			return false;
		}else if(selNetwork == null || selNetwork.trim().length() == 0 ){
			AlertHelper.Alert(getResources().getString(R.string.sel_network), this);
			return false;
		}else if(amountEntered == null || amountEntered.equals("")){
			AlertHelper.Alert("Please enter Amount.", this);
			return false;
		}else if(cardPin.length() != 4|| cardPin == null || cardPin.equals("")){
			AlertHelper.Alert("Please specify a valid pin.\nPin must be 4 digits", this);
			return false;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Every click re-reads all inputs into the fields, so validation always sees what is
		// currently on screen.
		mobNum = editMobileNum.getText().toString();
		amountEntered = acntComponent.getSelectedAmount();
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		cardPin = acntComponent.getEnteredPin();
		// This is the spinner text, or the typed network name when "OTHERS" is chosen. It is null for
		// an empty spinner, which the network check rejects.
		selNetwork = (String) spnrNetwork.getSelectedItem();
		if("OTHERS".equalsIgnoreCase(selNetwork)){
			selNetwork = editNetworkName.getText().toString();
		}
		if(checkFieldConstraints()){
			new PayAirtimePostHelper(mobNum, selNetwork, amountEntered, accountNameSelected, accountTypeSelected, cardPin).
			preparetransferRequest("postPaid",app,this);
			// The beneficiary record carries the network, mobile number and account name under
			// Utility.pb_airtime_post; every other field is left empty.
			app.pbbenificiaries = new PbBenificiaries(Utility.pb_airtime_post , selNetwork , mobNum , "" , "" , "" , "" , "" , "" , "" , "" , "" , accountNameSelected , "");
			// sqlEscapeString quotes the mobile number before it is joined into the "mobile_no = "
			// condition. A count of zero marks the record as a new beneficiary.
			if(app.pbbenificiaries.getrequestedBenificiaryCount(Utility.pb_airtime_post, "mobile_no = " + DatabaseUtils.sqlEscapeString(mobNum), this) == 0){
				app.pbbenificiaries.setBeficiaryFlag(true);
			}			
		}		
	}
}
