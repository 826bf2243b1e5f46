/*
 * Lists the send-money options from R.array.SendMoneyMenus and opens the matching screen when an
 * item is tapped. Each position in onListItemClick is tied to the order of that array, so
 * reordering the array changes what each item opens.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.AlertHelper;
import com.app.helper.Utility;

/**
 * SendMoneyMenuListActivity shows a list of send money options
 * 
 *
 */

public class SendMoneyMenuListActivity extends ListActivity {
	
	private String[] sendMoneyMenu;
	private ArrayAdapter<String> adapter;
	private HeaderComponent head;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.fund_transfer_heading);
		
		// The order of this array must match the cases in onListItemClick.
		sendMoneyMenu = getResources().getStringArray(R.array.SendMoneyMenus);
		
		adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txtMenu, sendMoneyMenu);
		setListAdapter(adapter);
		
		Utility.initTabContent(this, null);
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions 1 and 2 only show a coming-soon alert. Positions outside 0 to 3 do nothing.
		switch(position){
		
			case 0://transfer to bank account
				Intent intFunTransToBank = new Intent(SendMoneyMenuListActivity.this, FundTransToBankAcnt.class);
				// An empty numberSelected extra opens the bank transfer screen with no number
				// filled in.
				intFunTransToBank.putExtra("numberSelected", "");
				startActivity(intFunTransToBank);
				break;
			case 1:
				AlertHelper.Alert( getResources().getString(R.string.coming_soon),
						getResources().getString(R.string.in_future_release_working_on),  SendMoneyMenuListActivity.this); 
				break;
			case 2:
				AlertHelper.Alert( getResources().getString(R.string.coming_soon),
						getResources().getString(R.string.in_future_release_working_on),  SendMoneyMenuListActivity.this); 
				break;
			case 3://View Saved Beneficiaries
				Intent intViewSavBenf = new Intent(SendMoneyMenuListActivity.this, FundTransferSavedBenficiariesActivity.class);
				startActivity(intViewSavBenf);
			default: 
		}
	}

}
