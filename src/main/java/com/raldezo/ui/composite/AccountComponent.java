package com.raldezo.ui.composite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.R;
import com.app.helper.DBHelper;

import java.util.List;

public class AccountComponent extends LinearLayout{
	
    private AMFBMobileApp app;
	private Context context;
	private DBHelper dbhelper;
	private TextView txtAmt;
	private EditText editAmt;
	
	private TextView txtPin;
	private EditText editPin;	
	
	private LinearLayout linlayAccountName;
	private Spinner spnrAccountName;
	
	private LinearLayout linlayAccountType;
	private Spinner spnrAcntType;
	private LayoutInflater layoutInflater;
	
	private Button btnSend;
		
	private List<String[]> lstAccountName;
	private List<String[]> accountTypeList;
	private String [] accountName;
	private String [] accountType;
			

	private ArrayAdapter<String> dataAdapter;


	public AccountComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
        app = (AMFBMobileApp) context.getApplicationContext();		
		layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// The layout must be inflated into this view before initAccountComponents runs, because
		// every findViewById there looks up children added by this call.
		layoutInflater.inflate (R.layout.account_amount, this);
		
		initAccountComponents();
		
		dbhelper = new DBHelper(context);
		
		// Only column index 1 of each row is read afterwards, so each row needs at least two
		// entries.
		lstAccountName = dbhelper.select(true, "card", "card_name");
		accountTypeList=dbhelper.select("account");
		// Both lists are read before the helper is closed, and only the in-memory lists are used
		// after this.
		dbhelper.close();
		getAccountFromList();
		addItemsOnSpinnerAccountName();
		getAccountTypeFromList();
		addItemsOnSpinnerAccountType();
	}

	
	public void initAccountComponents(){
		txtAmt =(TextView)findViewById(R.id.txtAmount);
		editAmt=(EditText)findViewById(R.id.editAmount);
		
		txtPin =(TextView)findViewById(R.id.txtPin);
		editPin=(EditText)findViewById(R.id.editPin);
		
		linlayAccountName=(LinearLayout)findViewById(R.id.linlayAccount);
		spnrAccountName=(Spinner)findViewById(R.id.spinnerAccountName);
	
		linlayAccountType=(LinearLayout)findViewById(R.id.linlayAccountType);
		spnrAcntType=(Spinner)findViewById(R.id.spinnerAccountType);
		
		
		btnSend =(Button)findViewById(R.id.btnSend);

	}
	
	/**
	 * A null list gives the single placeholder "-", which the spinner then shows and returns as a
	 * selectable account. An empty list gives an empty spinner.
	 */
	public void getAccountFromList(){
		int accListcount = 0;
		if(lstAccountName!=null){
			accountName=new String[lstAccountName.size()];
			for (Object[] aInlstAccName : lstAccountName) {
				accountName[accListcount] = String.valueOf(aInlstAccName[1]);
				accListcount++;
			}
			}else{
				accountName=new String[1];
				accountName[0]="-";
		}
	}
	
	public void addItemsOnSpinnerAccountName() {

        // dataAdapter is shared with the account type spinner, so after construction it holds the
        // account type adapter, not this one.
        dataAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, accountName);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spnrAccountName.setAdapter(dataAdapter);
	}
	
	public void getAccountTypeFromList(){
		int accListcount = 0;
		if(accountTypeList!=null){
			accountType=new String[accountTypeList.size()];
			for (Object[] aInAccTypeList : accountTypeList) {
				// "Saving" is shown as "Savings" here, and getSelectedAccountType maps it back to
				// "Saving".
				accountType[accListcount] = String.valueOf(aInAccTypeList[1]).replace("Saving", "Savings");
				accListcount++;
			}
			}else{
				accountType=new String[1];
				accountType[0]="-";
		}
	}
	
	public void addItemsOnSpinnerAccountType() {

        dataAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, accountType);

	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spnrAcntType.setAdapter(dataAdapter);
	}
			
	//for getting the selected amount
	public String getSelectedAmount(){
		return editAmt.getText().toString();
	}
	
	//for setting the amount
	//Any subclass can invoke this method to set the amount field.
	public void setAmount(String amt){
		editAmt.setText(amt);
	}
	
	//for getting the selected account from spinnerAccountName
	public String getSelectedAccountName(){
		// Returned only when the spinner has no selection, for example when the account list is
		// empty.
		String accountMsg ="No Account Name found";
		if(spnrAccountName.getSelectedItem() != null){
			return spnrAccountName.getSelectedItem().toString();
		}//returns the string if there are no accounts found.
		return accountMsg;
		
	}
	
	/**
	 * This method return the number of account names available.
	 * if there are two or more accounts left, then it will return "Many accounts left" 
	 * if there is only one account left - it will return "One account left"
	 * if there are no accounts left - it will return "No account left"
	 */
	public String getNumberOfRemainingAccountNames() {
		String accCountMsg="Many accounts left";
		// The "-" placeholder counts as one account, so a null list reports "One account left".
		if(spnrAccountName.getCount()==1){
			accCountMsg="One account left";
		}
		else if (spnrAccountName.getCount() < 1) {
			accCountMsg="No account left";
		}		
		return accCountMsg;
	}
	
	
	//for getting the selected Account type from spinnerAccountType
	public String getSelectedAccountType(){
		return  spnrAcntType.getSelectedItem().toString().replace("Savings", "Saving");
	}	
	//for the entered pin
	public String getEnteredPin(){
		return editPin.getText().toString();
	}
	
	//for setting the pin
	//Any subclass can invoke this method to set the pin field.
	public void setPin(String typedPin){
		editPin.setText(typedPin);
	}
	
	
	public Button getButtonSend(){
		return btnSend;
	}
	
	//visibility for the account component even from subclass
	public void setAmountVisibility(boolean state) {
		// Passing true does nothing, so a field hidden once cannot be shown again through these
		// setters.
		if (state == false) {
			txtAmt.setVisibility(View.GONE);
	        editAmt.setVisibility(View.GONE);
		}	
	}
	
	public void setAccountTypeVisibility(boolean state) {
		if (state == false) {
			linlayAccountType.setVisibility(View.GONE);
		}
	}
	
	public void setPinVisibility(boolean state) {
		if (state == false) {
			txtPin.setVisibility(View.GONE);
			editPin.setVisibility(View.GONE);
		}
	}
	
		
	public void setAccountNameVisibility(boolean state) {
		if (state == false) {
			linlayAccountName.setVisibility(View.GONE);
		}
	}
	
	// for setSendButtonVisibility from subclass
	public void setSendButtonVisibility(boolean isShow) {
		if (isShow == false) {
			btnSend.setVisibility(View.GONE);
		}
	}

}
