/*
 * Shows the banking menu as a list and opens the matching screen when a row is tapped. The rows
 * come from the BankingMenus string array and are shown in the txtMenu view of list_item. Each
 * position in the switch corresponds to an index in that array, so reordering the array changes
 * which screen each row opens. Positions 5 and 6 only show a "coming soon" alert.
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

public class BankingMenuListActivity extends ListActivity{

	private String[] bankingMenu;
	private ArrayAdapter<String> adapter;
	private HeaderComponent head;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
        head.setHeadingText(R.string.banking_heading);
        bankingMenu = getResources().getStringArray(R.array.BankingMenus);
        adapter = new ArrayAdapter<String>(BankingMenuListActivity.this, 
				R.layout.list_item, R.id.txtMenu, bankingMenu);
        setListAdapter(adapter);
        Utility.initTabContent(this, null);
    }
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Positions above 6 fall through the switch and do nothing.
        switch (position) {
        	case 0: 
	        	startActivity(new Intent(this, AccountManageMenuListActivity.class));
	        break;
	        case 1: 
	        	startActivity(new Intent(this, CheckBalanceActivity.class));
	        break;
	        case 2:
	        	startActivity(new Intent(this, AddFblActivity.class));
	        break;
	        case 3: 
	        	startActivity(new Intent(this, StatementsActivity.class));
	        break;
	        case 4:
	        	startActivity(new Intent(this, RequestChequeBookActivity.class));
	        break;
	        case 5:
	        	AlertHelper.Alert(getResources().getString(R.string.coming_soon), 
	    				getResources().getString(R.string.in_future_release_working_on), this);
	        break;
	        case 6:
	        	AlertHelper.Alert(getResources().getString(R.string.coming_soon), 
	    				getResources().getString(R.string.in_future_release_working_on), this);
	        break;
		} 
    }
}
