/*
 * A two-row menu in which both rows open EnableDisableESACode. The first row passes an "esaType"
 * extra of "code" and the second passes "atm". The receiving screen reads that extra to choose its
 * description text, so the extra values and the row order have to stay in step with it.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.ui.composite.HeaderComponent;

public class EnableDisableActivity extends ListActivity{
	private HeaderComponent head;
	private ArrayAdapter<String> adapter;
	/**
	 * Row order fixes the esaType that is sent: index 0 sends "code" and index 1 sends "atm".
	 */
	private String[] ESAMenu = { "ESA Code","ESA4ATM " };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main); 
		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.enable_disable_esa_heading);
		adapter = new ArrayAdapter<String>(this, R.layout.list_item,R.id.txtMenu, ESAMenu);
		
		setListAdapter(adapter);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		switch (position) {
		case 0:
			Intent intent = new Intent(EnableDisableActivity.this, EnableDisableESACode.class);
			intent.putExtra("esaType", "code");
			startActivity(intent);
			break;
		case 1:
			Intent intent2 = new Intent(EnableDisableActivity.this, EnableDisableESACode.class);
			intent2.putExtra("esaType", "atm");
			startActivity(intent2);
			break;
	 	}
		
	}
}
