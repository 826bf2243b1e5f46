/*
 * A two-row menu whose row position picks the next screen: position 0 starts ESAIdentifyActivity
 * and position 1 starts ESAAuthorizeActivity. The header text comes from a string resource, and
 * each row is drawn in the txtMenu view of list_item.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.ui.composite.HeaderComponent;

public class ESACodeMenuListActivity extends ListActivity{
	private ArrayAdapter<String> adapter;
	/**
	 * The array order decides the navigation, because onListItemClick switches on the index of the
	 * tapped row in this array.
	 */
	private String[] ESACodeMenu = { "Identify", "Authorize" };
	private HeaderComponent head;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.esa_code_heading);
		adapter = new ArrayAdapter<String>(this, R.layout.list_item,R.id.txtMenu, ESACodeMenu);
		setListAdapter(adapter);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = null;
		switch (position) {
		case 0:
			intent = new Intent(ESACodeMenuListActivity.this, ESAIdentifyActivity.class);
			break;
		case 1:
			intent = new Intent(ESACodeMenuListActivity.this, ESAAuthorizeActivity.class);
			break;
	 	}
		startActivity(intent);
	}
	
	
	
	
}
