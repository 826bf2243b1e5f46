/*
 * Presents the account-management menu as a list read from a string-array resource, under a header
 * set from a string resource. A tap on a row opens the add, delete or view-account screen, chosen
 * by the row's position.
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

public class AccountManageMenuListActivity  extends ListActivity{

            private String[] cardManageMenu;
			private ArrayAdapter<String> adapter;
			private HeaderComponent head;
            /**Called when the activity is first created. */
            @Override
            public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.main);
                    head = (HeaderComponent) this.findViewById(R.id.dynamicHeadingTxt);
                    head.setHeadingText(R.string.account_management_heading);
                    // The order of this resource array must match the switch in onListItemClick,
                    // because rows are matched by index and not by text.
                    cardManageMenu = getResources().getStringArray(R.array.AccountManagementMenus);
                    adapter = new ArrayAdapter<String>(this, R.layout.list_item,R.id.txtMenu, cardManageMenu);
                    setListAdapter(adapter);
                    // Passing null as the key means no tab content key is given, unlike the about
                    // screen.
                    Utility.initTabContent(this, null);
            }

            @Override
            protected void onListItemClick(ListView l, View v, int position, long id) {
                    Intent nextActivity=null;
                    // Position 0 adds, 1 deletes and 2 views; reordering the resource array
                    // without changing these cases would open the wrong screen.
                    switch (position) {
                    case 0:
                            nextActivity = new Intent(AccountManageMenuListActivity.this, AddAccountActivity.class);
                            break;
                    case 1:
                            nextActivity = new Intent(AccountManageMenuListActivity.this, DeleteAccountActivity.class);
                            break;
                    case 2:
                            nextActivity = new Intent(AccountManageMenuListActivity.this, ViewMyAccountActivity.class);
                            break;
                    default:
                            break;
                    }
                    startActivity(nextActivity);
            }
}
