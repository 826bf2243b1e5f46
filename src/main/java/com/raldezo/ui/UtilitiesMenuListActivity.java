/*
 * Shows the utilities menu, read from the UtilitiesMenus string array, as a list under a heading,
 * and opens the screen picked by list position.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.composite.HeaderComponent;

public class UtilitiesMenuListActivity extends ListActivity {
	private AMFBMobileApp app;
	private String[] utilitiesMenu;
	private ArrayAdapter<String> adapter;
	private HeaderComponent head;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		app = (AMFBMobileApp) getApplication();

		// Get the string representations from resources
		utilitiesMenu = getResources().getStringArray(R.array.UtilitiesMenus);

		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.utilities_heading);

		// Each menu string fills the txtMenu view of one list_item row.
		adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txtMenu, utilitiesMenu);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i;
		// Positions 0, 1, 3 and 4 open screens; position 2 or any position above 4 falls to
		// default, leaves the intent null and starts nothing.
		switch (position) {
		case 0:
			i = new Intent(this, ChangeSetupActivity.class);
			// Sets the shared start status on the application object before the setup screen
			// opens.
			app.StartStatus = "Normal";
			break;
			
		case 1:
			i = new Intent(this, AddIssueractivity.class);
			break;
			
		case 3:
			i = new Intent(this, CreditAlertActivity.class);
			break;
			
		case 4:
			i = new Intent(this, DebitAlertActivity.class);
			break;
			
		default:
			i = null;
			
		}
		if (i != null) {
			startActivity(i);
		}
	}
}
