/*
 * Shows a messaging menu as a list built from a string-array resource and turns a tap on one of
 * its first three rows into navigation: the inbox screen, the second-level messaging menu, or a
 * web page opened by whatever browsable app handles it. Each row uses the same item layout, with
 * its text view filled from one array entry.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldezo.ui.composite.HeaderComponent;
import com.app.helper.Utility;

public class MessageMenuListActivity extends ListActivity {

    private String[] messagesMenu;
    private ArrayAdapter<String> adapter;
    private HeaderComponent head;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
        head.setHeadingText(R.string.message_heading);

        messagesMenu = getResources().getStringArray(R.array.MessagesMenus);
        adapter = new ArrayAdapter<String>(this, R.layout.list_item,
                R.id.txtMenu, messagesMenu);


        setListAdapter(adapter);

        Utility.initTabContent(this, null);
    }

    @Override
    protected void onListItemClick(ListView l, View viewClickedOn, int position, long id) {
        // Rows are matched by position only, so the order of entries in the MessagesMenus array
        // decides where each tap goes; a tap on position 3 or later does nothing.
        switch (position) {
            case 0:
                this.startActivity(new Intent(this, MessageInboxActivity.class));
                break;
            case 1:
                this.startActivity(new Intent(this, MessagingMenuListActivity.class));
                break;
            case 2:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://goo.gl/j23kxM"));
                // With no app able to handle the view intent, startActivity throws; the exception
                // is only printed, so the tap does nothing instead of closing the app.
                try{
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

}
