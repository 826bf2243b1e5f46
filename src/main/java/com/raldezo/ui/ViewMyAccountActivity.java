/*
 * Lists the card names stored in the local database under a view-account heading; tapping a row
 * does nothing.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.List;

public class ViewMyAccountActivity extends ListActivity {
	private ArrayAdapter<String> adapter; 
	private List<String[]> accountTypeList;
	private HeaderComponent head;
	private List<String[]> lstAccountName;
	DBHelper dbhelper;
	private String[] accountName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.view_account);

		dbhelper = new DBHelper(getApplicationContext());
		// Rows come back as arrays, and getAccountFromList shows the second element of each as the
		// account name.
		lstAccountName = dbhelper.select(true, "card", "card_name");
		accountTypeList = dbhelper.select("account");

		// Closed right after the reads, since the list is built only from the rows already
		// returned.
		dbhelper.close();

		getAccountFromList();

		adapter = new ArrayAdapter<String>(ViewMyAccountActivity.this, R.layout.list_item, R.id.txtMenu, accountName);
		setListAdapter(adapter);

		Utility.initTabContent(ViewMyAccountActivity.this, null);
	}

	public void getAccountFromList() 
	{
		// A null result shows a single "-" row, while an empty list yields an empty array and so
		// no rows.
		if(lstAccountName != null)
		{
			accountName = new String[lstAccountName.size()];

			int count = 0;
			for(Object[] s : lstAccountName)
			{
				// String.valueOf turns a null cell into the text "null" rather than throwing.
				accountName[count] = String.valueOf(s[1]);
				count++;
			}
		}
		else
		{
			accountName = new String[1];
			accountName[0] = "-";
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
}
