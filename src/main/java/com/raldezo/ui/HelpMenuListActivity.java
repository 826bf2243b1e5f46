/*
 * Lists help topics from a string-array resource, and for three of them shows a description
 * through HelpMenuDescriptionHelper. Topics are matched by their displayed text, ignoring case, so
 * an entry whose text differs from these literals gets no reaction.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.helper.HelpMenuDescriptionHelper;
import com.raldezo.ui.composite.HeaderComponent;

public class HelpMenuListActivity extends ListActivity {
private HeaderComponent head;
private ArrayAdapter<String> adapter;
private String[] helpMenu;
	@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
	head.setHeadingText(R.string.get_help_heading);
	helpMenu = getResources().getStringArray(R.array.HelpMenus);
    this.adapter = new ArrayAdapter<String>(this,R.layout.list_item, R.id.txtMenu, helpMenu);
    setListAdapter(adapter);
   
} 

@Override
protected void onListItemClick(ListView l, View v, int position, long idw) {
	// The adapter item is the helpMenu string at that position.
	String selectedValue = (String) getListAdapter().getItem(position);
	// Each matched branch passes a fixed topic key rather than selectedValue, so the helper only
	// ever receives these three spellings.
	if(selectedValue.equalsIgnoreCase("About Topup")){
		HelpMenuDescriptionHelper hmdh = new HelpMenuDescriptionHelper(this);
		hmdh.describeHelpMenu("About Topup");
	}
	
	else if(selectedValue.equalsIgnoreCase("About Banking")){
		HelpMenuDescriptionHelper hmdh = new HelpMenuDescriptionHelper(this);
		hmdh.describeHelpMenu("About Banking");
	}
	else if(selectedValue.equalsIgnoreCase("About Bill Payment")){
		HelpMenuDescriptionHelper hmdh = new HelpMenuDescriptionHelper(this);
		hmdh.describeHelpMenu("About Bill Payment");
	}
	
	else if(selectedValue.equalsIgnoreCase("Pay DsTV/Electricity")){
		// no description shown for this entry
	}
	
	else if(selectedValue.equalsIgnoreCase("About Services Menu")){
		// no description shown for this entry
	}
}


  


   
}
