/*
 * Shows a list of security options read from the SecuritiesMenus string array, and opens a screen
 * chosen by the tapped position. Positions 0 to 3 start the change PIN, change memorable word,
 * settings and balance notification screens; any other position does nothing. The order of the
 * array must match the switch cases.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.Utility;

//SHOWS LIST OF OPTIONS FOR SECURITY(CHANGE PIN, CHANGE MEMORABLE WORD, SETTINGS, ENABLE NOTI BALANCE)
public class SecurityMenuListActivity extends ListActivity {

	private String[] securityMenu;
	private HeaderComponent head;
	private ArrayAdapter<String> adapter;	
	
	@Override	
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);	
		
		// Heading 
		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.security_heading);
			
		// Reordering this array changes which screen each row opens, because onListItemClick
		// switches on position, not on the text.
		securityMenu = getResources().getStringArray(R.array.SecuritiesMenus);		
		adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txtMenu, securityMenu);		
		setListAdapter(adapter);
		Utility.initTabContent(this, null);		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		Intent nextScreen;
		
		switch (position) {
		case 0: // Change PIN
			 nextScreen = new Intent(this, ChangePinActivity.class);
			 startActivity(nextScreen);
			 break;
		case 1: // Change MemorableWord
			 nextScreen = new Intent(this, ChangeMemWordActivity.class);
			 startActivity(nextScreen);
			 break;
			
		case 2: // Settings
			 nextScreen = new Intent(this, SettingsActivity.class);
			 startActivity(nextScreen);
			 break;
				 
		case 3: // Enable/Disable Balance Notification
				 nextScreen = new Intent(this, EnableDisableBalanceActivity.class);
				 startActivity(nextScreen);
				 break;

		// Rows past index 3, if the array has any, are ignored.
		default:
			break;
		}
	}	
}
