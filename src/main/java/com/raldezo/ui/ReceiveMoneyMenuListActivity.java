/*
 * Shows a list of ways to receive money, read from a string array resource. Each row is rendered
 * into the txtMenu text view of list_item. A tap on either of the first two rows shows the same
 * coming-soon alert, and other rows do nothing.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.AlertHelper;
import com.app.helper.Utility;

public class ReceiveMoneyMenuListActivity extends ListActivity {

	private String[] receiveMoneyMenu;
	private ArrayAdapter<String> adapter;
	private HeaderComponent head;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		// The shared header component takes a string resource id for its title.
		head.setHeadingText(R.string.receive_money_via_heading);

		receiveMoneyMenu = getResources().getStringArray(
				R.array.ReceiveMoneyMenus);

		adapter = new ArrayAdapter<String>(this, R.layout.list_item,
				R.id.txtMenu, receiveMoneyMenu);

		setListAdapter(adapter);

		Utility.initTabContent(this, null);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions follow the order of the ReceiveMoneyMenus array, so reordering that array
		// changes which row shows each alert.
		switch (position) {
		case 0:
			AlertHelper.Alert(getResources().getString(R.string.coming_soon), getResources().getString(R.string.in_future_release_working_on), this);
			
			break;
		case 1:
			AlertHelper.Alert(getResources().getString(R.string.coming_soon), getResources().getString(R.string.in_future_release_working_on), this);
			
			break;
		default:
			break;

		}
	}
}
