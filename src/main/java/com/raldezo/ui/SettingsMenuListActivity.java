/*
 * Shows the settings menu as a list built from the SettingsMenus string array and opens a screen
 * for the tapped entry. The first entry sets the application's StartStatus to "Normal" and opens
 * ChangeSetupActivity. The second entry opens the app's page through a market URI. Other positions
 * do nothing.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.Utility;

public class SettingsMenuListActivity extends ListActivity
{
	
	private HeaderComponent head;
	private String[] settingsMenu;
	private ArrayAdapter<String> adapter;
		
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.settings_heading);

		settingsMenu = getResources().getStringArray(R.array.SettingsMenus);

		adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txtMenu, settingsMenu);
		setListAdapter(adapter);
		
		Utility.initTabContent(this, null);
		
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
	
		// Cases go by list position, so the order of entries in R.array.SettingsMenus must match
		// these case numbers.
		switch (position) 
		{
		case 0:
			// Change setup
			Intent change = new Intent(SettingsMenuListActivity.this, ChangeSetupActivity.class);
			((AMFBMobileApp) getApplication()).StartStatus = "Normal";
			startActivity(change);
			break;
			
		case 1:
			// Open the app's store page
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.raldezo.ui"));
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

}
