/*
 * Builds a second-level messaging menu from the MessagingMenus string array and sends a tap on its
 * first row to the push-message inbox and a tap on its second row to the send-message screen.
 * Because it is not a ListActivity, it looks up the list view by the framework list id and
 * attaches the adapter and click listener itself.
 */
package com.raldezo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.helper.BaseActivity;
import com.app.helper.Utility;

public class MessagingMenuListActivity extends BaseActivity {

    private String[] messagesMenu;
    private ArrayAdapter<String> adapter;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        messagesMenu = getResources().getStringArray(R.array.MessagingMenus);

        adapter = new ArrayAdapter<String>(this, R.layout.list_item,
                R.id.txtMenu, messagesMenu);

        list = (ListView) findViewById(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 and 1 start a screen; any further entries in the array are
                // ignored on tap.
                switch (position) {
                    case 0:
                        Intent j = new Intent(MessagingMenuListActivity.this, PushMsgInboxActivity.class);
                        startActivity(j);
                        break;
                    case 1:
                        Intent sendMgs = new Intent(MessagingMenuListActivity.this, SendMessageActivity.class);
                        startActivity(sendMgs);
                        break;
                }
            }
        });
        // Passes a tab key string to the shared tab setup, where the other menu passes null.
        Utility.initTabContent(this, "history_located");
    }
}
