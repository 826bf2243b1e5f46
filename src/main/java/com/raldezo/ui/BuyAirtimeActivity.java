/*
 * Collects a prepaid airtime top-up request (mobile number, network, top-up amount, account and a
 * 4-digit PIN), hands it to the app's shared topup model and shows a confirmation. The network
 * spinner is filled once for the selected country, and choosing a network refills the top-up
 * spinner from the Topup model for that network. Selecting "OTHERS" in either spinner reveals a
 * text field whose typed value is used instead. On send, onClick reads the widgets into fields and
 * checkFieldConstraints validates them in order; only then are app.topup and app.cardInfo set. A
 * contact returned for request code PICK fills the mobile number.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.helper.PaymentHelper;
import com.raldezo.models.Card;
import com.raldezo.models.ModelException;
import com.raldezo.models.Topup;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BuyAirtimeActivity extends BaseActivity implements View.OnClickListener{
	//Declarations
	private Button btnSend;
	private EditText editMobileNum, editNetworkName,editOtherTopupValue;
	private Spinner spnrNetwork, spnrTopup;
	private AccountComponent acntComponent;
	
	private PaymentHelper payHelp;
	private AMFBMobileApp app;
	/**
	 * Raw top-up values from the Topup model, cast to String when copied into topupValues; null
	 * after a failed lookup.
	 */
	private Vector topuplist;
	private String mobNum,accountNameSelected,accountTypeSelected,cardPin;
	/**
	 * Network rows for the selected country; populateTopup reads element 0 of each row as the
	 * network id.
	 */
	private List<String[]> lstNetwork;
	private String[] networkName,networkId,topupValues;
	/**
	 * rechargeType is never reassigned here, and network and topupValue keep their values between
	 * send clicks because they are fields.
	 */
	private String rechargeType="PINless", lineType="", category="", network="", topupValue="", netId="";
	private TextView txtNetworkName,txtOtherTopupValue;
	private final int PICK = 1;
	/**
	 * Shared by both spinners; each addItemsOnSpinner call replaces it, so it holds whichever
	 * adapter was built last.
	 */
	private ArrayAdapter<String> dataAdapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_airtime);
		
		app = (AMFBMobileApp)getApplicationContext();
		payHelp = new PaymentHelper(this);
		
        initWidgets();

        // These lookups must run before addItemsOnSpinnerNetwork, which reads networkName; onClick
        // reads networkId later.
        lstNetwork=app.network.populateNetwork(app.selectedCountryId);
        networkName=app.network.getNetworkNameFromList(lstNetwork);
        networkId=app.network.getNetworkIdFromList(lstNetwork);
        addItemsOnSpinnerNetwork();
        
        spnrNetwork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
        	// The typed network field is shown only while OTHERS is the current selection and is
        	// hidden with GONE otherwise, so it takes no layout space.
        	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        		//display edittext if others is selected
        		if (spnrNetwork.getSelectedItem()!=null && ((String) spnrNetwork.getSelectedItem()).equalsIgnoreCase("OTHERS")){
					txtNetworkName.setVisibility(View.VISIBLE);
					editNetworkName.setVisibility(View.VISIBLE);
				}else{
					txtNetworkName.setVisibility(View.GONE);
            		editNetworkName.setVisibility(View.GONE);
				}
				
				
				// Spinner position 0 loads nothing, and later positions map to list index
				// position-1, e.g. position 3 loads top-ups for lstNetwork entry 2. Each selection
				// rebuilds the top-up adapter and reattaches its listener.
				if(position != 0){
					populateTopup(app.selectedCountryId,position-1);
					getTopupValueFromList();
					addItemsOnSpinnerTopup();
					spnrTopup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			            
			            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
			            	//display edittext if others is selected
			            	if (spnrTopup.getSelectedItem()!=null && ((String) spnrTopup.getSelectedItem()).equalsIgnoreCase("OTHERS")){
			    				txtOtherTopupValue.setVisibility(View.VISIBLE);
								editOtherTopupValue.setVisibility(View.VISIBLE);
			    			}else{
			    				txtOtherTopupValue.setVisibility(View.GONE);
			            		editOtherTopupValue.setVisibility(View.GONE);
			    			}
			            }

			            public void onNothingSelected(AdapterView<?> arg0) {
			            }
			        });
				}}
			
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        
        
        Utility.setEmptySpinnerListener(spnrTopup, getResources().getString(R.string.sel_network_first), this);
        
        btnSend.setOnClickListener(this);
        
        //initialize bottom navigation bar        
        Utility.initTabContent(this,  null);
	}
	
	public void initWidgets(){
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
        acntComponent.setAmountVisibility(false);
		acntComponent.setAccountTypeVisibility(false);
        
        editMobileNum = (EditText)findViewById(R.id.editMobileNum);
        spnrNetwork = (Spinner)findViewById(R.id.spinnerMobNetOp);
        
        txtNetworkName = (TextView)findViewById(R.id.txttopupNetwork);
        editNetworkName = (EditText)findViewById(R.id.edittopupNetwork);
        
        spnrTopup = (Spinner)findViewById(R.id.spinnerTopupValue);
        
        txtOtherTopupValue = (TextView)findViewById(R.id.txtOtherTopupValue);
        editOtherTopupValue = (EditText)findViewById(R.id.editOtherTopupValue);
        
        btnSend = acntComponent.getButtonSend();
	}
	
	/**
	 * Checks fields in a fixed order and alerts only the first failure: mobile number, network,
	 * amount, account name, then a PIN that must be exactly 4 characters. Returns true only when
	 * every check passes.
	 */
	public boolean checkFieldConstraints(){
		boolean status = false;
		
		if(mobNum == null || mobNum.equals("") == true){
			AlertHelper.Alert("Please enter Mobile number.", this);
		}
		else if(network == null || network.trim().length()==0){
			AlertHelper.Alert(getResources().getString(R.string.sel_network), this);
		}
		else if(topupValue == null || topupValue.trim().equals("")==true){
			AlertHelper.Alert("Please enter Amount.", this);
		}
		else if(accountNameSelected == null || accountNameSelected.trim().length()==0){
			AlertHelper.Alert(getResources().getString(R.string.sel_acc_name), this);
		}
		else if (cardPin.length() != 4 || cardPin == null || cardPin.equals("")==true){
			AlertHelper.Alert("Please specify a valid pin.\nPin must be 4 digits", this);
		}
		else{
			status = true;
		}
		return status;
	}
	
	/**
	 * Element 0 of the chosen lstNetwork entry is parsed as the network id. If parsing or the
	 * model lookup throws, topuplist is cleared, so the spinner shows "-".
	 */
	public void populateTopup(int countryId, int networkIndex){
		String[] tmpArray;
		tmpArray = lstNetwork.get(networkIndex);
		try {
			Topup tup = new Topup(this);
			topuplist = tup.getTopupByCountryNetwork(countryId, Integer.parseInt(tmpArray[0]), this);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			topuplist = null;
		} catch (ModelException e) {
			e.printStackTrace();
			topuplist = null;
		}
	}
	
	/**
	 * Copies topuplist into topupValues in iteration order; a null list gives the single entry
	 * "-", so the top-up spinner always gets at least one item. Each element must be a String or
	 * the cast throws.
	 */
	public void getTopupValueFromList(){
		int i=0;

		if(topuplist != null){
			topupValues = new String[topuplist.size()];
	        for (Iterator it = topuplist.iterator(); it.hasNext();) {
	        	String value = (String) it.next();
	        	topupValues[i] = value;
	        	i++;
			}
		}else{
			topupValues = new String[1];
			topupValues[0] = "-";
		}
		
	}
	
	// add items into spinner dynamically
	public void addItemsOnSpinnerTopup() {
	 
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, topupValues);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnrTopup.setAdapter(dataAdapter);
	}
	
	/**
	 * Any exception while building the adapter is caught and ignored, leaving the network spinner
	 * without this adapter.
	 */
	public void addItemsOnSpinnerNetwork() {
		 
		try {
			
			dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, networkName);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnrNetwork.setAdapter(dataAdapter);
			
		} catch (Exception e) {
		}

	}

	public void onClick(View view) {
		if(view.equals(btnSend)){
			mobNum = editMobileNum.getText().toString();
			accountNameSelected = acntComponent.getSelectedAccountName();
			accountTypeSelected = acntComponent.getSelectedAccountType();
			cardPin = acntComponent.getEnteredPin();
			lineType = getResources().getString(R.string.prepaid);
			category = getResources().getString(R.string.third_party);
			
			//get network name selected
			if(spnrNetwork.getSelectedItem() == null || spnrNetwork.getSelectedItem().equals("--Select Network--") || spnrNetwork.getSelectedItem().equals("-- Select Network --")){
				 // Either placeholder spelling, or no selection, shows this toast and stops the
				 // send before any field is validated.
				 final Toast toast = Toast.makeText(this,"Please select a network provider", Toast.LENGTH_SHORT);
		    	  toast.show();
		    	  return;
			}
			else if (spnrNetwork.getSelectedItem()!=null){
				// For OTHERS the typed network name is sent with the fixed id "23"; otherwise
				// networkId is indexed at position-1, the same offset used when the network was
				// selected.
				if (((String) spnrNetwork.getSelectedItem()).equalsIgnoreCase("OTHERS")){
					network = editNetworkName.getText().toString();
					netId = "23";
				}else{
					network = spnrNetwork.getSelectedItem().toString();
					netId = networkId[spnrNetwork.getSelectedItemPosition()-1];
				}
			}
			
			// If the top-up spinner has no selection, topupValue keeps its previous value, which
			// is empty before the first successful read.
			if (spnrTopup.getSelectedItem()!=null){
				if (((String) spnrTopup.getSelectedItem()).equalsIgnoreCase("OTHERS")){
					topupValue = editOtherTopupValue.getText().toString();
				}else{
					topupValue = spnrTopup.getSelectedItem().toString();
				}
			}
			
			// The model is filled before processTopup runs and before the confirmation is shown;
			// the confirmation lists the same mobile number, network, account name and amount
			// passed to the model.
			if(checkFieldConstraints() == true){
				app.topup.setPinlessTrdPrtyValues(rechargeType, lineType, category, network, topupValue, mobNum);
				app.topup.setNetwork_id(netId);
				// The top-up amount is also passed as the card amount.
				app.cardInfo = new Card(accountNameSelected,accountTypeSelected, cardPin, topupValue);

				app.topup.processTopup("topup", this);
				
				String[] Keys={"Mobile Number","Network", "Account name","Amount"};   
				String[] Values={mobNum,network,accountNameSelected, topupValue};
				
				ConfirmationHelper confirm= new ConfirmationHelper(this);
				confirm.ConfirmEntries(Keys, Values);
			}
		}
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	    super.onActivityResult(reqCode, resultCode, data);
	 
	    switch (reqCode) {
	    // Handles a contact pick: for each returned contact that has a phone number, its phone
	    // rows are queried and every mobile-type number is written to editMobileNum, so the last
	    // mobile number found wins.
	    case (PICK):
	        if (resultCode == Activity.RESULT_OK) {
	 
	            Uri contactData = data.getData();
	            ContentResolver cr = getContentResolver();
	            Cursor c = managedQuery(contactData, null, null, null, null);
	            if (c.getCount() > 0) {
	                while (c.moveToNext()) {
	 
	                    String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
	 
	                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	 
	                    // HAS_PHONE_NUMBER is read as a string and parsed; a value of 0 skips the
	                    // phone query.
	                    if (Integer.parseInt(hasPhone) > 0) {
	 
	                        // the contact has a number, so query its phone entries
	                        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
	                        while (phones.moveToNext()) {
	 
	                            String contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                            int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
	 
	                            switch (phoneType) {
	 
	                            case (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE):
	                                editMobileNum.setText(contactNumber);
	                                break;
	                            
	                            default:
	                                break;
	                            }
	                        }
	                        phones.close();
	                    }
	                }
	            }
	 
	        }
	        break;
	    }
	}
}
