/*
 * Collects an airtime topup order: recharge type (PIN or PINless), line type, self or third-party
 * category, network and topup value. It then stores the order in app.topup and opens the card
 * screen. Toggle listeners record the clicked button's text in rechargeType, lineType or category,
 * uncheck its partner and show or hide the fields that go with that choice. The network spinner is
 * filled from app.network for the selected country. Each network choice re-queries the topup
 * values through populateTopup, getTopupValueFromList and addItemsOnSpinnerTopup, which must run
 * in that order. On Next, collectValuesEnteredByUser runs before checkFieldConstraints, because
 * the checks read the collected qnty and mobileNum.
 */
package com.raldezo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.ModelException;
import com.raldezo.models.Topup;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;

import java.util.List;
import java.util.Vector;

public class AirTimeTopupActivity extends BaseActivity implements
		View.OnClickListener , AdapterView.OnItemSelectedListener{

	private ToggleButton tglbtnPinless = null , tglbtnPin = null;
	private TextView txtLineType = null;
	private LinearLayout linlayLineType = null , linlayQuantity = null;
	private ToggleButton tglbtnPrepaid , tglbtnPostPaid;
	private ToggleButton tglbtnSelf = null, tglbtnThirdParty = null;
	private Spinner spnrNetwork , spnrTopup;
	private TextView txtMobileNo = null , txtNetworkName , txtOtherTopupValue;
	private EditText editMobileNo , editQntty , editNetworkName , editOtherTopupValue;
	private Button btnNext;
	/**
	 * Each of these starts empty and is set from a toggle's displayed text when it is clicked;
	 * onClick and checkFieldConstraints compare it case-insensitively with "PIN", "PINless",
	 * "Self" and "Third Party".
	 */
	private String rechargeType = "" , lineType = "", category = "", topupValue = "" , network = "";
	/**
	 * These are filled by collectValuesEnteredByUser only when their mode applies (mobileNum when
	 * not Self, qnty when PIN); otherwise they keep whatever they held before.
	 */
	private String mobileNum = "" , qnty = "";
	private AMFBMobileApp app;
	/**
	 * One adapter field serves both spinners, and each addItems call replaces it with a new
	 * adapter.
	 */
	private ArrayAdapter<String> dataAdapter;
	private String[] networkName , topupValues;
	/**
	 * Each row is a String array whose first element, parsed as an int, is the network id that
	 * populateTopup passes to the topup query.
	 */
	private List<String[]> networklist;
	/**
	 * This is a raw Vector whose elements getTopupValueFromList casts to String; null means the
	 * last query failed.
	 */
	private Vector topuplist;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup);
		app = (AMFBMobileApp)getApplication();
		// The view fields must be bound before the toggle listeners and the spinner setup below
		// dereference them.
		initComponents();
		processToggleButtonClick();
		networklist = app.network.populateNetwork(app.selectedCountryId);
		networkName = app.network.getNetworkNameFromList(networklist);
		addItemsOnSpinnerNetwork();
		spnrNetwork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing "OTHERS" reveals the free-text network field, which
				// collectValuesEnteredByUser then reads instead of the spinner text.
				if(((String) spnrNetwork.getSelectedItem()).equalsIgnoreCase("OTHERS")){
					txtNetworkName.setVisibility(View.VISIBLE);
					editNetworkName.setVisibility(View.VISIBLE);
				}else{
					txtNetworkName.setVisibility(View.GONE);
					editNetworkName.setVisibility(View.GONE);
				}
				// Row 0 is the "-- Select Network --" placeholder, so row arg2 is networklist entry
				// arg2-1 (the placeholder shows the first entry's values). The topup values and
				// their spinner are rebuilt on every network change.
				populateTopup(app.selectedCountryId , Math.max(arg2 - 1, 0));
				getTopupValueFromList();
				addItemsOnSpinnerTopup();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// This fills the topup spinner before any selection event with the first network's values.
		// networklist must hold at least one entry here.
		populateTopup(app.selectedCountryId , 0);
		getTopupValueFromList();
		addItemsOnSpinnerTopup();
		spnrTopup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// As with the network spinner, "OTHERS" switches the topup value to the typed
				// amount in editOtherTopupValue.
				if(((String) spnrTopup.getSelectedItem()).equalsIgnoreCase("OTHERS")){
					txtOtherTopupValue.setVisibility(View.VISIBLE);
					editOtherTopupValue.setVisibility(View.VISIBLE);
				}else{
					txtOtherTopupValue.setVisibility(View.GONE);
					editOtherTopupValue.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		btnNext.setOnClickListener(this);
	}
	
	/**
	 * Binds every view from R.layout.topup by id; an id missing from the layout leaves its field
	 * null.
	 */
	public void initComponents(){
		tglbtnPinless = (ToggleButton)findViewById(R.id.tglbtnPINless);
		tglbtnPin = (ToggleButton)findViewById(R.id.tglbtnPIN);
		txtLineType = (TextView)findViewById(R.id.txtLineType);
		linlayLineType = (LinearLayout)findViewById(R.id.linlayLineType);
		tglbtnPrepaid = (ToggleButton)findViewById(R.id.tglbtnPrepaid);
		tglbtnPostPaid = (ToggleButton)findViewById(R.id.tglbtnPostpaid);
		linlayQuantity = (LinearLayout)findViewById(R.id.linlayQuantity);
		editQntty = (EditText)findViewById(R.id.editQuantity);
		tglbtnSelf = (ToggleButton)findViewById(R.id.tglbtnSelf);
		tglbtnThirdParty = (ToggleButton)findViewById(R.id.tglbtnThirdParty);
		txtMobileNo = (TextView)findViewById(R.id.txtMobileNum);
		editMobileNo = (EditText)findViewById(R.id.editMobileNum);
		spnrNetwork = (Spinner)findViewById(R.id.spinnerNetwork);
		txtNetworkName = (TextView)findViewById(R.id.txttopupNetwork);
		editNetworkName = (EditText)findViewById(R.id.edittopupNetwork);
		spnrTopup = (Spinner)findViewById(R.id.spinnerTopupValue);
		txtOtherTopupValue = (TextView)findViewById(R.id.txtOtherTopupValue);
		editOtherTopupValue = (EditText)findViewById(R.id.editOtherTopupValue);
		btnNext = (Button)findViewById(R.id.btnNext);
	}
	
	/**
	 * Makes each pair of toggles behave like a radio group. Choosing PIN swaps the line-type rows
	 * for the quantity row, and PINless does the reverse. Self hides the mobile-number field and
	 * Third Party shows it.
	 */
	public void processToggleButtonClick(){
		tglbtnPinless.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rechargeType = tglbtnPinless.getText().toString();
				tglbtnPin.setChecked(false);
				linlayQuantity.setVisibility(View.GONE);
				txtLineType.setVisibility(View.VISIBLE);
				linlayLineType.setVisibility(View.VISIBLE);
			}
		});
		tglbtnPin.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				rechargeType = tglbtnPin.getText().toString();
				tglbtnPinless.setChecked(false);
				txtLineType.setVisibility(View.GONE);
				linlayLineType.setVisibility(View.GONE);
				linlayQuantity.setVisibility(View.VISIBLE);
			}
		});
		tglbtnPrepaid.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				lineType = tglbtnPrepaid.getText().toString();
				tglbtnPostPaid.setChecked(false);
			}
		});
		tglbtnPostPaid.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				lineType = tglbtnPostPaid.getText().toString();
				tglbtnPrepaid.setChecked(false);
			}
		});
		tglbtnSelf.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				category = tglbtnSelf.getText().toString();
				tglbtnThirdParty.setChecked(false);
				txtMobileNo.setVisibility(View.GONE);
				editMobileNo.setVisibility(View.GONE);
			}
		});
		tglbtnThirdParty.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				category = tglbtnThirdParty.getText().toString();
				tglbtnSelf.setChecked(false);
				txtMobileNo.setVisibility(View.VISIBLE);
				editMobileNo.setVisibility(View.VISIBLE);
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
	}
	
	/**
	 * Copies topuplist into topupValues by casting each element, so a list of three values gives a
	 * three-entry array. A null list gives the single entry "-".
	 */
	public void getTopupValueFromList(){
		int index = 0;
		if(topuplist != null){
			topupValues = new String[topuplist.size()];
			for(Object obj : topuplist){
				topupValues[index] = (String) obj;
				index++;
			}
		}else{
			topupValues = new String[1];
			topupValues[0] = "-";
		}
	}
	
	/**
	 * A fresh adapter is built over the current topupValues each time, so the spinner always shows
	 * the values for the latest network choice.
	 */
	public void addItemsOnSpinnerTopup(){
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, 
				topupValues);
		dataAdapter.setDropDownViewResource(android.R.layout.
				simple_spinner_dropdown_item);
		spnrTopup.setAdapter(dataAdapter);
		dataAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Queries the topup values for the network row at selectedNetworkIndex, using its first field
	 * parsed as an int. An index out of range throws. On a parse or model error the trace is
	 * printed and topuplist is cleared, so the spinner shows "-" rather than another network's values.
	 */
	public void populateTopup(int countryId , int selectedNetworkIndex){
		
		Object[] objects = networklist.get(selectedNetworkIndex);
		try {
			Topup topup = new Topup(this);
			topuplist = topup.getTopupByCountryNetwork(countryId, 
					Integer.parseInt((String) objects[0]), this);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			topuplist = null;
		} catch (ModelException e) {
			e.printStackTrace();
			topuplist = null;
		}
	}
	
	/**
	 * Reads the spinner selections into the String fields, using the typed text in place of any
	 * "OTHERS" choice.
	 */
	public void collectValuesEnteredByUser(){
		if(((String) spnrNetwork.getSelectedItem()).equalsIgnoreCase("OTHERS")){
			network = editNetworkName.getText().toString();
		}else{
			network = (String) spnrNetwork.getSelectedItem();
		}
		if(((String) spnrTopup.getSelectedItem()).equalsIgnoreCase("OTHERS")){
			topupValue = editOtherTopupValue.getText().toString();
		}else{
			topupValue = (String) spnrTopup.getSelectedItem();
		}
		// The mobile number is read whenever the category is not "Self", including before any
		// category toggle is clicked.
		if(!category.equalsIgnoreCase("Self")){
			mobileNum = editMobileNo.getText().toString();
		}
		if(rechargeType.equalsIgnoreCase("PIN")){
			qnty = editQntty.getText().toString();
		}
	}
	
	/**
	 * Checks run in a fixed order, and only the first failing one raises an alert. The line type
	 * is required only for PINless and the quantity only for PIN. The quantity and mobile checks
	 * use the values collected just before.
	 */
	public boolean checkFieldConstraints(){
		if(tglbtnPinless.isChecked() == false && tglbtnPin.isChecked() == false){
			AlertHelper.Alert(getString(R.string.selectRechargeTypeMsg), this);
			return false;
		}else if(rechargeType.equalsIgnoreCase("PINless") && !(tglbtnPrepaid.isChecked() ||
				tglbtnPostPaid.isChecked())){
			AlertHelper.Alert(getString(R.string.selectLineTypeMsg), this);
			return false;
		}else if(rechargeType.equalsIgnoreCase("PIN") && qnty.equalsIgnoreCase("")){
			AlertHelper.Alert(getString(R.string.enterQuantityMsg), this);
			return false;
		}else if(!(tglbtnSelf.isChecked() ||
				tglbtnThirdParty.isChecked())){
			AlertHelper.Alert(getString(R.string.selectCategoryMsg), this);
			return false;
		}else if(!(category.equalsIgnoreCase("Self")) &&
				mobileNum.equalsIgnoreCase("")){
			AlertHelper.Alert(getString(R.string.enterMobileNumberMsg), this);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Collection has to come first, because the quantity and mobile-number checks read the
		// fields it sets.
		collectValuesEnteredByUser();
		if(checkFieldConstraints()){
			// The PINless setters carry lineType and the PIN setters carry qnty; the Third Party
			// variants also carry mobileNum.
			if(rechargeType.equalsIgnoreCase("PINless") && category.equalsIgnoreCase("Self")){
				app.topup.setPinlessSelfValues(rechargeType , lineType , category , network, topupValue);
			}else if(rechargeType.equalsIgnoreCase("PINless") && category.equalsIgnoreCase("Third Party")){
				app.topup.setPinlessTrdPrtyValues(rechargeType , lineType , category , network , topupValue, mobileNum);
			}
			
			if(rechargeType.equalsIgnoreCase("PIN") && category.equalsIgnoreCase("Self")){
				app.topup.setPinSelfValues(rechargeType, qnty, category, network, topupValue);
			}else if(rechargeType.equalsIgnoreCase("PIN") && category.equalsIgnoreCase("Third Party")){
				app.topup.setPinTrdPrtyValues(rechargeType, qnty, category, network, topupValue, mobileNum);
			}
			// AirtimeTopupCardActivity reads the "topupvalue" extra to fill its amount.
			Intent intent = new Intent(this,AirtimeTopupCardActivity.class);
			intent.putExtra("topupvalue", topupValue);
			startActivity(intent);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
