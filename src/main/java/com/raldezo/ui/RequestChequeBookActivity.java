/*
 * Builds a cheque book request from the account and PIN in the shared AccountComponent, plus a
 * branch chosen from a spinner and a number of cheque leaves. It follows the bank draft flow
 * without an amount. The token is fetched first, and the payload in app.payLoad is made of the
 * token, account name, account code and scrambled PIN. It then looks up app.NumberToSend and shows
 * a confirmation through ConfirmationHelper. In the same click, it opens a mail app with a subject
 * and a body describing the request.
 */
package com.raldezo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationHelper;
import com.raldezo.models.ModelException;
import com.raldezo.ui.composite.AccountComponent;
import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.AlertHelper;
import com.app.helper.BaseActivity;
import com.app.helper.Utility;

//Request_chequeBook PAGE where  you can request for chequeBook according to your bank branch
public class RequestChequeBookActivity extends BaseActivity implements View.OnClickListener 
{	
	//HEADING  
	private HeaderComponent head;
	
	//VIEWS
	private Button btnSend;
	private EditText editCheque;
	
	//COMPOSITE ACCOUNT
	private AccountComponent acntComponent;
	
	private AMFBMobileApp app;
	private String AccountCode;
	private String accountTypeSelected, accountNameSelected, pin;
	
	Spinner spinnerBankBranches;
	private String[] bankBranch;
	private ArrayAdapter<String> dataAdapter;
	private String branchSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheque_pages);
		
		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.request_cheque_book_heading);
		app = (AMFBMobileApp) getApplicationContext();
		
		initWidgets();			
		
		// The branch list comes from the bankBranches string array, in resource order.
		bankBranch = getResources().getStringArray(R.array.bankBranches);		
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,bankBranch);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerBankBranches.setAdapter(dataAdapter);
		
		btnSend.setOnClickListener(this);
		Utility.initTabContent(this, null);
	}

	public void initWidgets() 
	{
		spinnerBankBranches = (Spinner)findViewById(R.id.spinnerBranch);
		editCheque = (EditText) findViewById(R.id.editChequeNum);
		
		acntComponent = (AccountComponent)findViewById(R.id.reusableComponent);
		// The amount field is hidden because this request carries no amount.
		acntComponent.setAmountVisibility(false);
		btnSend = acntComponent.getButtonSend();
	}	
	
	/**
	 * Only the PIN is checked, and it must be exactly four characters; the branch and the leaf
	 * count are not validated.
	 */
	public boolean checkFieldConstraints() 
	{	
		boolean isValid = true;
		
		if(pin == null || pin.length() != 4 || pin.equals("")){
			isValid = false;
			AlertHelper.Alert(getString(R.string.invalidPinMsg), this);
		}
			return isValid;
	}
		
	@Override
	public void onClick(View v) 
	{			
		accountNameSelected = acntComponent.getSelectedAccountName();
		accountTypeSelected = acntComponent.getSelectedAccountType();
		pin = acntComponent.getEnteredPin();
					
		if(checkFieldConstraints()){
			app.getTokenCode(this, "reqChequeBook");
			AccountCode = app.account.getAccountCode(accountTypeSelected);
			String scrambledPin= app.encryption.scramblePin(pin, app.OTP);
			
			// For token T, name N and code C, the payload is "?=T N C " followed by the scrambled
			// PIN.
			app.payLoad = "?="+app.TokenCode+" "+accountNameSelected+" "+AccountCode
					+" ";			
			app.payLoad = app.payLoad + scrambledPin;	
		
			// Fetching Number to SEND
			try {
				app.NumberToSend = app.countryNw.getNumToSendFromDB(app.selectedCountryId, 
						app.selectedNwId, "other");			
			} 
			catch (ModelException ex) 
			{
				// On this path the method returns early, so neither the confirmation nor the email
				// is started.
				Log.d("RaldeZo", "request cheque book exception :"+ex.toString());
				ex.printStackTrace();
				AlertHelper.Alert("Unable to complete your request. Try again.", this);
				return;
			}
			
			String[] lablesVal = { "Account Name", "Account type" };
			String[] dataVal = { accountNameSelected, accountTypeSelected };
			// The mail intent below is started right after this call returns, in the same click
			// handler.
			new ConfirmationHelper(this).ConfirmEntries(lablesVal, dataVal);			
			
			// The leaf count is copied as typed and may be empty; getSelectedItem returns the
			// first branch unless the user picked another one.
			String emailText = "Branch:\n"+spinnerBankBranches.getSelectedItem().toString()+"\n\nNumber of Cheque Leaves:\n"+editCheque.getText()+"\n\nAccount Name:\n"+accountNameSelected+"\n\nAccount Type:\n"+accountTypeSelected+".";
			fireGmail("Customer ChequeBook Request - "+accountNameSelected,emailText);
		}
	}
	
	/*
	 * Request cheque book - passing email detail to email app
	 */
	public void fireGmail(String subject,String bodyTxt)
	{
	    // Opens whichever app handles the mailto URI, passing the subject and body as standard
	    // extras.
	    Intent gmailIntent = new Intent(Intent.ACTION_VIEW);
	    gmailIntent.setData(Uri.parse("mailto:customercare@bank.example"));
	    gmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    gmailIntent.putExtra(Intent.EXTRA_TEXT, bodyTxt);
	    startActivity(gmailIntent);		
	}
}
