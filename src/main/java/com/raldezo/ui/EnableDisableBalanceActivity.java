/*
 * Settings screen in which two toggle buttons act as an on/off pair for the persisted
 * "ENDISBALANCE" value, with a send button that asks for confirmation before saving. onCreate
 * restores the pair from the stored value, and onClick keeps one toggle checked and locked while
 * the other stays free. Confirming writes "1" or "0" and returns to MainMenuActivity. When the
 * value is "1", it also updates the card's "Login" security setting and re-reads the app's login
 * status.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ToggleButton;

import com.raldezo.AMFBMobileApp;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class EnableDisableBalanceActivity extends BaseActivity implements OnClickListener{

	private ToggleButton tglbtnOn = null;
	private ToggleButton tglbtnOff = null;
	private Button btnSend;
	private AMFBMobileApp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enable_dis_balance);
		app=(AMFBMobileApp)getApplicationContext();
		initWidgets();
		
		//check persisted data and set toggle buttons
		String balanceInSummary = Utility.getPersistedData("ENDISBALANCE", this);
		// Only a stored "1", in any case, shows the on toggle as selected; any other stored value
		// selects off.
		if(balanceInSummary.equalsIgnoreCase("1")){
			tglbtnOn.setChecked(true);
			// The checked toggle is made unclickable so that tapping it again cannot clear it and
			// leave neither selected.
			tglbtnOn.setClickable(false);
			tglbtnOff.setChecked(false);
			tglbtnOff.setClickable(true);
		}
		else{
			tglbtnOff.setChecked(true);
			tglbtnOff.setClickable(false);
			tglbtnOn.setChecked(false);
			tglbtnOn.setClickable(true);
		}
		tglbtnOn.setOnClickListener(this);
		tglbtnOff.setOnClickListener(this);
		
		btnSend.setOnClickListener(this);
		
	    Utility.initTabContent(this, null);
	}

	public void initWidgets() {
		
		tglbtnOn = (ToggleButton) findViewById(R.id.tglbtnLogin);
		tglbtnOff = (ToggleButton) findViewById(R.id.tglbtnESA);
		btnSend = (Button) findViewById(R.id.btnSend);
	}

	@Override
	public void onClick(View v) {
		// The tapped toggle is forced checked and locked, and the other is unchecked and made
		// clickable again, so exactly one of the pair stays selected after every tap.
		if(v.equals(tglbtnOn)){
			tglbtnOff.setChecked(false);
			tglbtnOff.setClickable(true);
			tglbtnOn.setClickable(false);
			tglbtnOn.setChecked(true);
		}else if(v.equals(tglbtnOff)){
			tglbtnOn.setChecked(false);
			tglbtnOn.setClickable(true);
			tglbtnOff.setClickable(false);
			tglbtnOff.setChecked(true);
		}else if(v.equals(btnSend)){
			confirmAlert();
		}
		
		
	}
	
	// Alert Dialog
		public void confirmAlert() {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to save the changes ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									
									// The value defaults to "0", so what gets saved depends only
									// on whether the on toggle is checked at the moment Yes is
									// pressed.
									String toggleStatus = "0";
									if(tglbtnOn.isChecked()){
										toggleStatus = "1";
									}
									
									//save user preferences
									Utility.savePersistedData("ENDISBALANCE", toggleStatus, EnableDisableBalanceActivity.this);
									
									Intent mainMenuIntent = new Intent(EnableDisableBalanceActivity.this, MainMenuActivity.class);
									
									
									// If a MainMenuActivity is already in the task, CLEAR_TOP
									// brings it forward and finishes the activities above it,
									// including this one.
									mainMenuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									if(toggleStatus.equalsIgnoreCase("1")){
										// Only when the setting is turned on does this send
										// force_start, set the Login setting to "1" through
										// cardInfo, and then re-read loginStatus so the app holds
										// the updated value.
										mainMenuIntent.putExtra("force_start", true);
										app.cardInfo.updateSecuritySettings(app.DefaultmemWord, "Login", "1", EnableDisableBalanceActivity.this);
										app.loginStatus = app.cardInfo.getLoginStatus(EnableDisableBalanceActivity.this);
										Log.d("loginstatus in Settings",app.loginStatus+"");
									}
									startActivity(mainMenuIntent);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									// Choosing No saves nothing and leaves both toggles as they
									// are.
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
}
