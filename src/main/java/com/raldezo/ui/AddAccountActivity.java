/*
 * Lets the user add a bank account by number. The account-type spinner is filled from the local
 * database's "account" rows, and on Send the number is checked to be exactly ten characters. A
 * Card named "ABMFB-" plus the number is then stored on the shared application object and its add
 * flow is started. After that, a confirmation dialog shows the entered number. The same steps also
 * appear inside a background web-request task, which runs them only when the phone number in the
 * server reply matches the one held by the application object.
 */
package com.raldezo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.helper.GPRSManager;
import com.raldezo.models.Card;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.List;

public class AddAccountActivity extends BaseActivity implements View.OnClickListener
{
	private AMFBMobileApp app;
	private EditText editAccountNumber;
	private Spinner spnrAcntType;
	private Button btnSend;
	private ArrayAdapter<String> dataAdapter;
	private String accountName;

	private String accountNum;
	private String selectedAccountType;
	
	private DBHelper dbhelper;
	private List<String[]> accountTypeList;
	private String[] accountType;
	
	@Override
	public void onCreate (Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.add_account);
		app = ((AMFBMobileApp) getApplication());
		initWidgets();
		dbhelper = new DBHelper(AddAccountActivity.this);
		// Rows are loaded once and the helper is closed right away; the spinner uses this snapshot
		// and does not refresh later.
		accountTypeList = dbhelper.select("account");
		dbhelper.close();
		getAccountTypeFromList();
		addItemsOnSpinnerAccountType();
		btnSend.setOnClickListener(this);
		Utility.initTabContent(this, null);
	}
	
	public void initWidgets(){
		editAccountNumber = (EditText) findViewById(R.id.editAccountNum);
		spnrAcntType = (Spinner) findViewById(R.id.spinnerAccountType);
		btnSend = (Button)findViewById(R.id.btnSend);
	}
	
	/**
	 * Takes column 1 of each row as the display name; a null list gives a single "-" entry, while
	 * an empty list gives an empty array.
	 */
	public void getAccountTypeFromList(){
		
		if (accountTypeList != null){
			accountType = new String[accountTypeList.size()];
			int i = 0;
			for(Object[] detailObj : accountTypeList){
				accountType[i] = String.valueOf(detailObj[1]);
				i++;
			}
		} else {
			accountType = new String[1];
			accountType[0] = "-";
		}
	}
	
	public void addItemsOnSpinnerAccountType() {		
		dataAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, accountType);
		dataAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnrAcntType.setAdapter(dataAdapter);
	}
	
	/**
	 * Only the first failing check is reported, so the user sees one alert per tap: a prompt for
	 * an empty number, or the length message for anything other than exactly ten characters.
	 */
	public boolean checkFieldConstraints(){
		
		boolean validated=true;
		
		if (accountNum == null || accountNum.equals("")){
			validated=false;
			
			AlertHelper.Alert("Please enter account number.", this);
		}else if(accountNum.length()!=10){
			validated=false;
			AlertHelper.Alert(getString(R.string.changeSetupValidationMsgAccount), this);
		}
		
		return validated;
		
	}

	@Override
	public void onClick(View v) {
		// Both inputs are read before validation, so they hold whatever is on screen at the moment
		// of the tap.
		accountNum = editAccountNumber.getText().toString();
		selectedAccountType = spnrAcntType.getSelectedItem().toString();
		
		if(checkFieldConstraints()){
			// For example, the input "0123456789" gives the name "ABMFB-0123456789", used both as
			// the Card's constructor argument and as its card name.
			accountName = "ABMFB-" + accountNum;

			app.cardInfo = new Card(accountName);
			app.cardInfo.setCardNumber(accountNum);
			app.cardInfo.setCardName(accountName);
			app.cardInfo.setAddCardStatus(true);
			app.cardInfo.processAddAccount("addAccount", accountName, accountNum, this);

			String[] fieldNames = new String[1];
			fieldNames[0]= "Account number";

			String[] fieldValue = new String[1];
			fieldValue[0]= accountNum;

			// The confirmation shows a single label and value pair, the account number just
			// entered.
			new ConfirmationHelper(this).ConfirmEntries(fieldNames, fieldValue);
		}
	}

	/**
	 * Posts app.payLoad to the server off the main thread; flag becomes true only if the post
	 * returns without throwing.
	 */
	private class SendDirectWebRequestTask extends AsyncTask<Void, Void, Boolean>{
		private Context ctx;
		private int requestFrom;

		private boolean flag = false;
		private String GPRSResult = "";

		private ProgressDialog prgrsDialg;

		public SendDirectWebRequestTask(Context ctx, int operation){
			this.ctx = ctx;
			this.requestFrom = operation;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			this.prgrsDialg = new ProgressDialog(this.ctx);

			this.prgrsDialg.setMessage("Sending request...");
			this.prgrsDialg.setCancelable(false);
			this.prgrsDialg.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try{
				GPRSManager gprsMan= new GPRSManager(this.ctx);
				this.GPRSResult= gprsMan.postDirectWebRequest(app.payLoad);
				this.flag = true;
			}catch(Exception ex){
				try {
					ex.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			prgrsDialg.dismiss();

			String TMPString = "";
			String temp = "";

			// Replies are handled only when the task was created with operation 100; any other
			// code just closes the dialog.
			if (this.requestFrom == 100){
				try {
					if(!TextUtils.isEmpty(GPRSResult)){
						if (GPRSResult.indexOf("<responseCode>")!=-1){
							// Takes the text between <responseCode> and </responseCode>. For
							// example, "a|b|c|d|e|f|g|h|i|08012" splits into ten parts, so temp
							// becomes "08012"; with nine parts or fewer, temp stays empty.
							TMPString = GPRSResult.substring(GPRSResult.indexOf("<responseCode>") + "<responseCode>".length(),GPRSResult.indexOf("</responseCode>"));
						}

						if (TMPString.contains("|")){
							String[] temp1=TMPString.split("\\|");
							if(temp1.length>9){
								temp=temp1[9];
							}	
						}

						// An empty temp covers a missing tag, a reply with no pipe, or one with
						// too few fields.
						if(TextUtils.isEmpty(temp)){
							AlertHelper.Alert(getResources().getString(R.string.server_down), AddAccountActivity.this);
						}else{
							if (checkDataValidity(temp)){
								
								if (GPRSResult == null || GPRSResult.length() == 0){
									GPRSResult=GPRSResult;
								}
								
								accountName = "ABMFB-" + accountNum;
								
								app.cardInfo = new Card(accountName);
								app.cardInfo.setCardNumber(accountNum);
								app.cardInfo.setCardName(accountName);
								app.cardInfo.setAddCardStatus(true);
								app.cardInfo.processAddAccount("addAccount", accountName, accountNum, AddAccountActivity.this);

								String[] fieldNames = new String[1];
								fieldNames[0]= "Account number";

								String[] fieldValue = new String[1];
								fieldValue[0]= accountNum;

								new ConfirmationHelper(AddAccountActivity.this).ConfirmEntries(fieldNames, fieldValue);
							}else{
								AlertHelper.Alert(getResources().getString(R.string.account_not_user_owner), AddAccountActivity.this);
							}
						}
					}else{
						AlertHelper.Alert("No Internet connection found !", AddAccountActivity.this);
					}

				} catch (Exception ex) {
				}
			}
		}
	}
	
	/**
	 * Builds the international form of the number using the code for app.selectedCountryId, then
	 * compares it, trimmed, with app.intNatPhoneNum; only an exact string match passes.
	 */
	public boolean checkDataValidity(String number){
		boolean flag = false;

		String intlCtryCode = app.country.getCountryCodeByCountryId(app.selectedCountryId,AddAccountActivity.this);

		if (app.intNatPhoneNum.trim().equals(getInterNationalizedPhoneNumber(number.trim(), intlCtryCode))){
			flag = true;
		}
		return flag;
			
	}
	
	/**
	 * With code "99": "0712" drops the zero and becomes "99712", "712" becomes "99712", and
	 * "99712" is returned unchanged because it already starts with the code.
	 */
	public String getInterNationalizedPhoneNumber(String phoneNumber, String intlCtryCode) {

		if (!phoneNumber.startsWith(intlCtryCode)) {
			if (phoneNumber.startsWith("0")) {
				phoneNumber = phoneNumber.substring(1);
				phoneNumber = intlCtryCode + phoneNumber;
			} else {
				phoneNumber = intlCtryCode + phoneNumber;
			}
		}
		return phoneNumber;
	}
}
