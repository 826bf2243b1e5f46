/*
 * Lets the user pay an electricity bill from a chosen account, but only after the meter has been
 * verified by the server. Zone rows from the local database fill two parallel arrays of names and
 * codes, and the zone spinner's position indexes both. verifyMeter builds a verification payload
 * into app.payLoad and starts VerifyMeterTask. On a status "0" reply, that task shows the meter
 * name and records the verified meter key. onClick checks the fields and that key, then
 * makePayment asks for confirmation, builds the payment payload into the same app.payLoad and
 * starts PayMeterTask.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.GPRSManager;
import com.raldezo.helper.PayElectricityHelper;
import com.raldezo.helper.PaymentHelper;
import com.raldezo.models.Card;
import com.raldezo.security.Encryption;
import com.raldezo.security.Payload;
import com.raldezo.ui.composite.AccountComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Screen for paying an electricity bill. A payment is offered only after the meter has been
 * verified, that is, once tVMeterName holds the name returned by VerifyMeterTask for the meter
 * type, zone and number still on screen.
 */
public class PayElectricityActivity extends BaseActivity implements View.OnClickListener {
	private Spinner spinnerMeterType, spinnerZone;
	private TextView txtZone;
	private Button btnSend;
	private EditText editMeterNum;
	/**
	 * Index 0 ("Prepaid") is compared case-insensitively with the selected meter type. Any other
	 * selection takes the postpaid path: type "6" and a rewritten provider code.
	 */
	private String[] meterTypeVal = { "Prepaid", "Postpaid" };
	private ArrayAdapter<String> meterTypedataAdapter, zonedataAdapter;
	private PaymentHelper payHelp;
	private AMFBMobileApp app;	
	private AccountComponent acntComponent;
	/**
	 * Filled from the widgets on each onClick and verifyMeter call, then read later by
	 * makePayment, its Proceed handler and the reply handlers.
	 */
	private String amountEntered, accountNameSelected, accountTypeSelected, meterType, meterNum, cardPin, pwrProvider;
	private List<String[]> zonelist;
	private DBHelper dbhelper;
	/**
	 * zoneName and zoneCode are parallel: entry i of each comes from row i of zonelist and matches
	 * spinner position i.
	 */
	private String[] zoneName;
	private String[] zoneCode;
	private LinearLayout nameLayout;
	private TextView tVMeterName;
	private String alias = "";
	/** Meter type, zone position and meter number of the last successful verification. */
	private String verifiedMeter;
	/**
	 * Set to "3" for prepaid and "6" otherwise by verifyMeter and makePayment. Both reply handlers
	 * read it to pick field 4 or field 3 of the '#'-separated reply.
	 */
	String type = "3";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_electricity);
		app = (AMFBMobileApp)this.getApplicationContext();
				
		payHelp = new PaymentHelper(PayElectricityActivity.this);
		initWidgets();
		getZoneDataFromDB();
		getZoneNameFromList();
		addItemsOnSpinnerZone();
		
		meterTypedataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, meterTypeVal);
		meterTypedataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerMeterType.setAdapter(meterTypedataAdapter);
						
		btnSend.setOnClickListener(this);
		Utility.initTabContent(PayElectricityActivity.this, null);
		
		// Only checks that the trimmed confirmation is non-empty; verifyMeter does the exact
		// (case-insensitive) match itself.
		findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText confirm = (EditText) findViewById(R.id.editConfirmMeterNum);
				if (confirm.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "Confirm the Meter Number to verify.", Toast.LENGTH_LONG).show();
				} else {
					verifyMeter();
				}
			}
		});
	}

	public void initWidgets() {
		acntComponent = (AccountComponent) findViewById(R.id.reusableComponent);
		acntComponent.setAmountVisibility(true);
		acntComponent.setAccountTypeVisibility(false);
		
		spinnerMeterType = (Spinner) findViewById(R.id.spinnerMeterType);
		txtZone = (TextView) findViewById(R.id.txtZone);
		spinnerZone = (Spinner) findViewById(R.id.spinnerZone);
		editMeterNum = (EditText) findViewById(R.id.editMeterNum);
		btnSend = acntComponent.getButtonSend();
		nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
		tVMeterName = (TextView) findViewById(R.id.tVMeterName);
		
		nameLayout.setVisibility(View.GONE);
	}	
	
	/**
	 * Loads every row of the "zone" table; must run before getZoneNameFromList, which reads
	 * zonelist.
	 */
	public void getZoneDataFromDB() {
		dbhelper = new DBHelper(this);
		zonelist = dbhelper.select("zone");
		dbhelper.close();		
	}
	
	/**
	 * Column 1 of each row becomes the display name and column 2 the provider code. A null list
	 * yields a single "-" entry with an empty code, so position 0 still resolves. An empty,
	 * non-null list gives zero-length arrays.
	 */
	public void getZoneNameFromList() {
		int count = 0;
		if(zonelist != null) {
			zoneName = new String[zonelist.size()];
			zoneCode = new String[zonelist.size()];
			
			Iterator<String[]> iterator = zonelist.iterator();
			while(iterator.hasNext()) {
				String[] value = iterator.next();										
				zoneName[count] = String.valueOf(value[1]);
				zoneCode[count] = String.valueOf(value[2]);
				count++;
			}
		} else {
			zoneName = new String[1];
			zoneCode = new String[1];
			zoneName[0] = "-";
			zoneCode[0] = "";
		}
	}
	
	public void addItemsOnSpinnerZone() 
	{
		// Built from zoneName, so the selected position is also the index into zoneCode.
		zonedataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, zoneName);
		zonedataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerZone.setAdapter(zonedataAdapter);
	}
	
	/**
	 * Reads the fields onClick has just set. Checks run in order (meter number, amount, PIN); the
	 * first failure shows its alert and returns false.
	 */
	public boolean checkFieldConstraints() {
		boolean valid = false;
		
		if(meterNum == null || meterNum.equals("")) {
			AlertHelper.Alert("Please enter Meter number.", PayElectricityActivity.this);
		} else if(amountEntered == null || amountEntered.equals("")){
			AlertHelper.Alert("Please enter Amount.", PayElectricityActivity.this);
		} else if(cardPin.length() != 4 || cardPin == null || cardPin.equals("")){ //Error check pin
			AlertHelper.Alert("Please specify a valid pin.\nPin must be 4 digits", PayElectricityActivity.this);
		} else {
			valid = true;
		}
		
		return valid;
	}
	
	@Override
	public void onClick(View v) {
		// Every tap re-reads the widgets, so values edited since the last tap are used.
		meterType = (String)spinnerMeterType.getSelectedItem();
		pwrProvider = "";
		meterNum = editMeterNum.getText().toString();
		amountEntered = acntComponent.getSelectedAmount();
		
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		cardPin = acntComponent.getEnteredPin();
		
		if(checkFieldConstraints()) {
			//User must have selected all required filds, and pin entered must be 4 digits 			
			if(meterType.equalsIgnoreCase(meterTypeVal[0])) {
				pwrProvider = zoneCode[spinnerZone.getSelectedItemPosition()];
			} else {
				pwrProvider = zoneCode[spinnerZone.getSelectedItemPosition()].replace("PHCN", "PHCNPP");
			}
			new PayElectricityHelper(meterType, meterNum, pwrProvider, amountEntered, accountNameSelected, accountTypeSelected, cardPin);
			// Stores the selected account, type, PIN and amount on the application object for
			// other screens to read.
			app.cardInfo = new Card(accountNameSelected, accountTypeSelected, cardPin, amountEntered);
			
			if(type.equalsIgnoreCase("POSTPAID")) {
				alias = alias.replace("PHCN", "PHCNPP");
			}
			
			String[] infoTitles = {
			    "Power Provider", 
			    "Meter Number", 
			    "Account name", 
			    "Account type", 
			    "Amount"
			};  
			String[] infoValues = {
			    meterNum,
			    accountNameSelected, 
			    accountTypeSelected, 
			    amountEntered
			};
			
			// The meter name label is filled only by a successful verification reply. While it is
			// empty, or the meter type, zone or number differs from the verified one, payment is
			// refused.
			if (!(tVMeterName.getText().toString().matches("")) && !(tVMeterName.getText().length() <= 0)
					&& (meterType + spinnerZone.getSelectedItemPosition() + meterNum).equals(verifiedMeter)) {
				// Reached only when the key rebuilt from the current meter type, zone position and
				// number equals verifiedMeter, so any edit after verifying forces a new
				// verification.
				makePayment();
			} else {
				AlertHelper.Alert("Please verify the phone number before you can make the payment", this);
			}
		}
	}
	
	/**
	 * Shows a non-cancelable progress dialog, posts app.payLoad on a background thread, then
	 * interprets the JSON reply on the UI thread.
	 */
	private class PayMeterTask extends AsyncTask<Void, Void, Boolean> {
		 private ProgressDialog prgrsDialg;
		 private Context ctx;
		 private int requestFrom;
		 private boolean flag = false;
		 private String GPRSResult = "";
		 public PayMeterTask(Context context) {
				this.ctx = context;
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 prgrsDialg = new ProgressDialog(ctx);
			 prgrsDialg.setMessage("Making Payment...");   
			 prgrsDialg.setCancelable(false);
			 prgrsDialg.show();
		 }

		 @Override
		 protected Boolean doInBackground(Void... args) {
			 try {
				 GPRSManager gprsmgr = new GPRSManager(ctx);
				 // app.payLoad must already hold the payment payload; makePayment's Proceed
				 // handler assigns it just before execute.
				 GPRSResult = gprsmgr.postDirectWebRequest(app.payLoad);
				 // flag becomes true only if the post returns without throwing; onPostExecute
				 // ignores it and decides from GPRSResult instead.
				 flag = true;
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			 return flag;
		 }

		 @Override
		 protected void onPostExecute(final Boolean success) {
			 if (GPRSResult == null) {
				 return;
			 }			 
			 this.prgrsDialg.dismiss();
			 // An empty result, including the initial "" left when the post threw, gives the
			 // generic failure alert.
			 if (!TextUtils.isEmpty(GPRSResult)) {
				 String statusMsg = "Unable to make this payment. Try again.";
				 String[] strTempArray;
				 
				 try {
					 // Non-JSON text or a missing key throws into the catch, which alerts
					 // statusMsg: the default text, or the server message if it was read first.
					 JSONObject TheJSONObject = new JSONObject(GPRSResult);
					 statusMsg = TheJSONObject.getString("statusMessage");
					 String resp = TheJSONObject.getString("statusMessage");
					 // Any reply containing one of these phrases is shown verbatim in a dialog
					 // with a BACK button that only closes it.
					 if (resp.contains("Your input is not correct") || 
							 resp.contains("The Service you requested failed") || 
					 		 resp.contains("This card cannot be used") || 
					 		 resp.contains("This transaction cannot be processed at this time") || 
					 		 resp.contains("Unable to obtain Transaction Status") || 
					 		 resp.contains("You have entered a phone/account number that is not registered with ABMFB") || 
					 		 resp.contains("You have previously opted out of this service") || 
					 		 resp.contains("We were not able to process your request") || 
					 		 resp.contains("Transactions are no longer allowed on this app") || 
					 		 resp.contains("Bank Account Restricted") || 
					 		 resp.contains("Wrong pin") || 
					 		 resp.contains("Transaction failed") || 
					 		 resp.contains("We were not able to process") || 
					 		 resp.contains("You have used up the maximum pin entries") || 
					 		 resp.contains("Please try again") || 
					 		 resp.contains("An unexpected error")) {
						 new AlertDialog.Builder(PayElectricityActivity.this).setMessage(resp).setTitle("myABMobile")
						 	.setIcon(R.drawable.abm_logo)
							.setCancelable(true).setNeutralButton("BACK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
					 } else if (TheJSONObject.getString("status").equals("0")) {
						 // Pattern.quote makes '#' a literal separator. For "a#b#c#d#e", type "3"
						 // shows "e" and type "6" shows "d". A reply with too few fields throws,
						 // and the catch alerts the whole message.
						 strTempArray = statusMsg.split(Pattern.quote("#"));
						 if (type.equals("3")) {
							 AlertHelper.Alert(strTempArray[4], PayElectricityActivity.this);
						 } else {
							 AlertHelper.Alert(strTempArray[3], PayElectricityActivity.this);
						 }
					 } else {
						 AlertHelper.Alert(statusMsg, PayElectricityActivity.this);
					 }
				 } catch (Exception e) {
					 AlertHelper.Alert(statusMsg, PayElectricityActivity.this);
					 e.printStackTrace();
				 }
			 } else {
				 AlertHelper.Alert("Unable to make payment. Try again.", PayElectricityActivity.this);
			 }
		 }
	}
	
	/**
	 * Re-reads meter type and number and recomputes type and provider, then asks for confirmation.
	 * Nothing is sent unless the user taps Proceed.
	 */
	private void makePayment() {
		meterType = (String)spinnerMeterType.getSelectedItem();
		
		meterNum = editMeterNum.getText().toString();
		
		if (meterType.equalsIgnoreCase(meterTypeVal[0])) {
			type = "3";
			pwrProvider = zoneCode[spinnerZone.getSelectedItemPosition()];
		} else {
			type = "6";
			pwrProvider = zoneCode[spinnerZone.getSelectedItemPosition()].replace("PHCN", "PHCNPP");
		}
		
		// The amount is prefixed with the naira sign (U+20A6).
		String msg = "You are about to pay \u20A6" + amountEntered + " into " + meterNum + " from " + accountNameSelected;
		
		new AlertDialog.Builder(PayElectricityActivity.this).setMessage(msg).setTitle("myABMobile")
	 		.setIcon(R.drawable.abm_logo)
	 		.setCancelable(true)
	 		.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
		 		public void onClick(DialogInterface dialog, int whichButton) {
		 			// Upper-cased and trimmed, as in verifyMeter, so both requests send the
		 			// provider code in the same form.
		 			pwrProvider = pwrProvider.toUpperCase().trim();
		 			DBHelper db_helper = new DBHelper(getApplicationContext());
			 		List<String[]> card_setup = db_helper.select("card");
			 		// Requires at least one row in the card table. Column 2 of the first row is
			 		// the account number sent with the request.
			 		String accountNumber = card_setup.get(0)[2];
				 						 							
			 		try {
			 			// Uses the first phone_setup row: column 3 is the PIN and column 2 the
			 			// phone number. Any failure here, including an empty table, shows an alert
			 			// and returns before a task starts.
			 			List<String[]> phone_setup = db_helper.select("phone_setup");
			 			String pin = phone_setup.get(0)[3];
			 			String phone = phone_setup.get(0)[2];
			 			app.intNatPhoneNum = phone;
				 		Encryption encryption = new Encryption(getApplicationContext());
				 		Payload payload = new Payload(getApplicationContext());
				 		// The stored PIN is scrambled with the phone number before it goes into
				 		// the payload.
				 		String encrPin = encryption.scramblePin(pin, phone);
				 		app.payLoad = payload.electricityBillPayloadSd(accountNumber, phone, pwrProvider, meterNum, encrPin, amountEntered);
			 		} catch (Exception e) {
				 		e.printStackTrace();
				 		AlertHelper.Alert("Unable to make payment. Try again.", PayElectricityActivity.this);
				 		return;
			 		}
			 		// Started only after app.payLoad has been replaced with the payment payload.
			 		new PayMeterTask(PayElectricityActivity.this).execute((Void) null);
		 		}
	 		})
	 		.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
		 		public void onClick(DialogInterface dialog, int whichButton) {
		 		}
			}).show();
	}
	
	/**
	 * Same request and reply flow as PayMeterTask, but a successful reply also shows the meter
	 * name and records verifiedMeter, which onClick needs before it allows payment.
	 */
	private class VerifyMeterTask extends AsyncTask<Void, Void, Boolean> {
		 private ProgressDialog prgrsDialg;
		 private Context ctx;
		 private int requestFrom;
		 private boolean flag = false;
		 private String GPRSResult = "";
		 public VerifyMeterTask(Context context) {
				this.ctx = context;
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 prgrsDialg = new ProgressDialog(ctx);
			 prgrsDialg.setMessage("Verifying Meter Number...");   
			 prgrsDialg.setCancelable(false);
			 prgrsDialg.show();
		 }

		 @Override
		 protected Boolean doInBackground(Void... args) {
			 try {
				 GPRSManager gprsmgr = new GPRSManager(ctx);
				 // app.payLoad here holds the verification payload set by verifyMeter just before
				 // execute.
				 GPRSResult = gprsmgr.postDirectWebRequest(app.payLoad);
				 flag = true;
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			 return flag;
		 }

		 @Override
		 protected void onPostExecute(final Boolean success) {
			 if (GPRSResult == null) {
				 return;
			 }			 
			 this.prgrsDialg.dismiss();
			 if (!TextUtils.isEmpty(GPRSResult)) {
				 String statusMsg = "Unable to verify the meter number. Try again.";
				 String[] strTempArray;
				 
				 try {
					 JSONObject TheJSONObject = new JSONObject(GPRSResult);
					 statusMsg = TheJSONObject.getString("statusMessage");
					 String resp = TheJSONObject.getString("statusMessage");
					 if (resp.contains("Your input is not correct") || 
							 resp.contains("The Service you requested failed") || 
					 		 resp.contains("This card cannot be used") || 
					 		 resp.contains("This transaction cannot be processed at this time") || 
					 		 resp.contains("Unable to obtain Transaction Status") || 
					 		 resp.contains("You have entered a phone/account number that is not registered with ABMFB") || 
					 		 resp.contains("You have previously opted out of this service") || 
					 		 resp.contains("We were not able to process your request") || 
					 		 resp.contains("Transactions are no longer allowed on this app") || 
					 		 resp.contains("Bank Account Restricted") || 
					 		 resp.contains("Wrong pin") || 
					 		 resp.contains("Transaction failed") || 
					 		 resp.contains("We were not able to process") || 
					 		 resp.contains("You have used up the maximum pin entries") || 
					 		 resp.contains("Please try again") || 
					 		 resp.contains("An unexpected error")) {
						 new AlertDialog.Builder(PayElectricityActivity.this).setMessage(resp).setTitle("myABMobile")
						 	.setIcon(R.drawable.abm_logo)
							.setCancelable(true).setNeutralButton("BACK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
					 } else {
						 // Hidden first, so the name row reappears only when this reply has status
						 // "0".
						 nameLayout.setVisibility(View.GONE);
						 if (TheJSONObject.getString("status").equals("0")) {
							 strTempArray = statusMsg.split(Pattern.quote("#"));
							 if (type.equals("3")) {
								 AlertHelper.Alert(strTempArray[4], PayElectricityActivity.this);
								 nameLayout.setVisibility(View.VISIBLE);
								 tVMeterName.setText(strTempArray[4]);
							 } else {
								 AlertHelper.Alert(strTempArray[3], PayElectricityActivity.this);
								 nameLayout.setVisibility(View.VISIBLE);
								 tVMeterName.setText(strTempArray[3]);
							 }
							 // Key built from the fields verifyMeter set, e.g. "Prepaid" +
							 // position 2 + "0123" gives "Prepaid20123". onClick rebuilds the same
							 // concatenation to compare.
							 verifiedMeter = meterType + spinnerZone.getSelectedItemPosition() + meterNum;
						 } else {
							 AlertHelper.Alert(statusMsg, PayElectricityActivity.this);
						 }
					 }
				 } catch (Exception e) {
					 AlertHelper.Alert(statusMsg, PayElectricityActivity.this);
					 e.printStackTrace();
				 }
			 } else {
				 AlertHelper.Alert("Unable to verify the meter number. Try again.", PayElectricityActivity.this);
			 }
		 }
	}
	
	/**
	 * Stops with a toast if the confirmation differs from the meter number (case ignored) or the
	 * zone entry is "--Select Zone--". Otherwise it sets type and provider, builds the
	 * verification payload and starts VerifyMeterTask.
	 */
	private void verifyMeter() {
		meterType = (String)spinnerMeterType.getSelectedItem();
		meterNum = editMeterNum.getText().toString();
		
		String str = ((EditText) findViewById(R.id.editConfirmMeterNum)).getText().toString();
		if (!str.equalsIgnoreCase(meterNum)) {
			Toast.makeText(this, "Confirmation must match Meter Number", Toast.LENGTH_SHORT).show();
			return;
		}
		if (spinnerZone.getSelectedItem().toString().equals("--Select Zone--")) {
			Toast.makeText(this, "Please select a zone", Toast.LENGTH_SHORT).show();
			return;
		}
		//get zone
		if (meterType.equalsIgnoreCase(meterTypeVal[0])) {
			type = "3";
			pwrProvider = zoneCode[spinnerZone.getSelectedItemPosition()];
		} else {
			type = "6";
			pwrProvider = zoneCode[spinnerZone.getSelectedItemPosition()].replace("PHCN", "PHCNPP");
		}
		
		pwrProvider = pwrProvider.toUpperCase().trim();
		DBHelper db_helper = new DBHelper(getApplicationContext());
 		List<String[]> card_setup = db_helper.select("card");
 		// Needs at least one card row; column 2 of the first is the account number.
 		String accountNumber = card_setup.get(0)[2];
	 						 							
 		try {
 			List<String[]> phone_setup = db_helper.select("phone_setup");
 			String pin = phone_setup.get(0)[3];
 			String phone = phone_setup.get(0)[2];
 			app.intNatPhoneNum = phone;
	 		Encryption encryption = new Encryption(getApplicationContext());
	 		Payload payload = new Payload(getApplicationContext());
	 		String encrPin = encryption.scramblePin(pin, phone);
	 		// Unlike the payment payload, this one carries the meter type code ("3" or "6")
	 		// instead of an amount.
	 		app.payLoad = payload.verifyElectricity(accountNumber, phone, pwrProvider, meterNum, encrPin, type);
 		} catch (Exception e) {
	 		e.printStackTrace();
	 		AlertHelper.Alert("Unable to verify the meter number. Try again.", this);
	 		return;
 		}
 		new VerifyMeterTask(PayElectricityActivity.this).execute((Void) null);
	}
}
