package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.TransmissionMode;
import com.raldezo.models.ModelException;
import com.raldezo.security.popBin;
import com.raldezo.ui.composite.HeaderComponent;
import com.etz.security.AccessEncoder;

import java.util.Date;

/**
 * ServiceMenuListActivity shows a list of Service
 * 
 *
 */

public class ServiceMenuListActivity extends ListActivity {
	
	private String[] servicesMenu;
	private ArrayAdapter<String> adapter;
	private HeaderComponent head;
	private String reSyncOTP;
	private AMFBMobileApp app;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		app = (AMFBMobileApp) getApplicationContext();
		
		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.service_heading);
		
		servicesMenu = getResources().getStringArray(R.array.ServicesMenus);
		
		adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txtMenu, servicesMenu);
		setListAdapter(adapter);
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions follow the order of R.array.ServicesMenus.
		switch(position){
		
			case 0://Account Management
				Intent in = new Intent(ServiceMenuListActivity.this, AccountManageMenuListActivity.class);
				startActivity(in);
				break;
			case 1://ReSync Option
				// reSync must run first because it sets reSyncOTP, which reSyncUpdate uses. In
				// cases 1, 4 and 5, the payload and destination number are set before the
				// transmission mode is chosen; a failure clears the payload and stops the request.
				reSync();
				if (app.payLoad == null) break;
				app.phoneSetup.reSyncUpdate(reSyncOTP, ServiceMenuListActivity.this);
				app.phoneSetup.retrieveUserData(ServiceMenuListActivity.this);
				new TransmissionMode(this).selectMode();
				break;
			case 2://Utilities
				Intent in_utilities = new Intent(ServiceMenuListActivity.this, UtilitiesMenuListActivity.class);
				startActivity(in_utilities);
				break;
			case 3:
				Intent in_CancelTrans = new Intent(ServiceMenuListActivity.this, CancelTransactionActivity.class);
				startActivity(in_CancelTrans);
				break;
			case 4://Request Bill Payment Alias
				reqBillPayAlias("reqBillAlias");
				if (app.payLoad == null) break;
				new TransmissionMode(this).selectMode();
				break;
			case 5://download updates  
				downloadUpdate("dwnldUpdate");
				if (app.payLoad == null) break;
				new TransmissionMode(this).selectMode();
				break;
				 
			default: 
		}
	}
	
	
	

	/**
	 * The OTP comes from a seed tied to app.intNatPhoneNum and the current date. The plain OTP is
	 * kept in reSyncOTP, and the encrypted one is returned.
	 */
	public String reSync(){
		String strSeed = app.encryption.getReSyncKey(app.intNatPhoneNum);
		popBin sec = new popBin();
		// get current date
		Date dte = new Date();
		// create an OTP
		reSyncOTP = sec.getOTP2(strSeed, dte);
		// encrypt the OTP for Transmission
		String strEncrytPin = app.encryption.encrytData(reSyncOTP, app.intNatPhoneNum);
		// build the payload for Re Sync
		app.payLoad = "?=RESYNC "+strEncrytPin + " " +
				(new AccessEncoder()).getSystemDate();

		try {
			// If the lookup throws, the payload is cleared so that nothing is sent.
			app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId,app.selectedNwId, "RESYNC");
		} catch (ModelException e) {
			Log.d("RaldeZo", "reSync numtosend exception :"+e.toString());
			e.printStackTrace();
			app.payLoad = null;
		}
		return strEncrytPin;
	}
	
	public void reqBillPayAlias(String tokenName) {

		try {
			app.getTokenCode(ServiceMenuListActivity.this, tokenName);
			// This payload is "?" plus the token code. Unlike the resync and download payloads, it
			// has no "=".
			// build the payload				
			app.payLoad = "?"+app.TokenCode;
			
			try {
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId,app.selectedNwId, "other");
			} catch (ModelException e) {
				Log.d("RaldeZo", "reqBillPayAlias numtosend exception :"+e.toString());
				e.printStackTrace();
				app.payLoad = null;
			}
		}
		catch(Exception ex){
			// Any failure clears app.payLoad, so the caller sends nothing.
			Log.d("RaldeZo", "Exception in reqBillPayAlias :"+ex.toString());
			ex.printStackTrace();
			app.payLoad = null;
		}
	}
	

	public void downloadUpdate(String tokenName) {

		try {
			app.getTokenCode(ServiceMenuListActivity.this, tokenName);
			
			// Payload example: a token code T gives "?=T EnterpriseMobile".
			// build the payload
			app.payLoad = "?=" + app.TokenCode+" EnterpriseMobile";

			try {
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId,app.selectedNwId, "other");
			} catch (ModelException e) {
				Log.d("RaldeZo", "dwnld update numtosend exception :"+e.toString());
				e.printStackTrace();
				app.payLoad = null;
			}
			
		} catch (Exception ex) {
			Log.d("RaldeZo", "Exception in download update : "+ex.toString());
			ex.printStackTrace();
			app.payLoad = null;
		}
		
	}
	
	
}
