/*
 * Lists inbox messages of type TRANSACTION from the local database as an expandable list: one
 * group per message title, ordered by id, whose child rows hold that message's text.
 * createGroupList fills parallel arrays indexed by group position. createCollection must run after
 * it, because it walks groupList and reads listId at the same index. A long press on a child row
 * asks for confirmation, deletes that message by id, then calls initWidgets again to rebuild every
 * list and a new adapter.
 */
package com.raldezo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.helper.InboxExpandableListAdapter;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.ArrayList;
import java.util.List;

public class MessageInboxActivity extends Activity {
	AMFBMobileApp app;
	private String inboxMenu[];

	String listId[];
	String msgDate[];
	String msgTime[];

	ArrayList<List<String[]>> transaction_history_data = new ArrayList<List<String[]>>();

	ExpandableListView expListView;
	List<String> groupList;
	List<String> groupList_secondary;
	List<String> childList;
	List<List<String>> dataCollection;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expandable_list_layout);

		app = (AMFBMobileApp) getApplicationContext();

		initWidgets();

		Utility.initTabContent(MessageInboxActivity.this, "history_located");

	}	

	private void initWidgets() {
		
		createGroupList();
		createCollection();

		expListView = (ExpandableListView) findViewById(R.id.data_list);
		final InboxExpandableListAdapter expListAdapter = new InboxExpandableListAdapter(
				MessageInboxActivity.this, groupList, null, dataCollection);
		expListView.setAdapter(expListAdapter);

		setGroupIndicatorToRight();		
		
		expListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {		

			@Override
			public boolean onItemLongClick(AdapterView<?> dataList, View vew, int index_VAL,
					long id) {
				// Converts the flat row index to a packed position. Only child rows are handled; a
				// long press on a group returns false, so the default handling goes on.
				long expPos = expListView.getExpandableListPosition(index_VAL);
				int itemType = ExpandableListView.getPackedPositionType(expPos);				

				if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					final int groupPosition = ExpandableListView
							.getPackedPositionGroup(expPos);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							MessageInboxActivity.this);

					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(getResources().getString(
							R.string.deleteconfirmationMsg));
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// delete
									DBHelper dbHelper = new DBHelper(MessageInboxActivity.this);
									
									// The child belongs to the group at groupPosition, so listId
									// at that index is the id of the message to delete.
									dbHelper.delete("inbox", "id = ?",
											new String[] { listId[groupPosition] });
									
									// Rebuilding from the database drops the deleted message from
									// both the groups and the children.
									initWidgets();

								}
							});

					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Do nothing
								}
							});

					builder.show();
					
					return true;
				}
				else
					return false;
			}
		});

	}

	private void createCollection() {
		dataCollection = new ArrayList<List<String>>();
		String groupName = "";
		for (int i = 0; i < groupList.size(); i++) {
			groupName = groupList.get(i);

			addChildData(listId[i], i);
			dataCollection.add(childList);
		}
	}

	private void addChildData(String selectedMessageId, int position) {

		DBHelper dbHelper = new DBHelper(MessageInboxActivity.this);

		// Counts inbox rows of every type; when there are none, the child shows a "No records
		// found" placeholder instead of a query result.
		int rs_before_delete = dbHelper.getDataCount("inbox", null);

		if (rs_before_delete == 0) {
			loadChild(new String[] { "No records found" });
		} else {

			List<String[]> log = dbHelper.select(
					"inbox", new String[] { "msg"},
					"id = ?", new String[] { selectedMessageId },
					null, null, null);

			String[] temp_array = new String[log.size()];

			for (int j = 0; j < log.size(); j++) {
				temp_array[j] = log.get(j)[0];				
			}

			loadChild(temp_array);

			transaction_history_data.add(position, log);			

		}
	}

	private void loadChild(String[] servicenames) {
		// A new list on each call gives every group its own child list, since createCollection
		// keeps a reference to childList after each call.
		childList = new ArrayList<String>();
		for (String model : servicenames)
			childList.add(model);
	}

	private void setGroupIndicatorToRight() {
		/* Get the screen width */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		// Moves the expand indicator to the right edge: for a screen 1080 pixels wide at density
		// 3, the bounds run from 975 to 1065.
		expListView.setIndicatorBounds(width - getPixelsFromDips(35), width
				- getPixelsFromDips(5));
	}

	/**
	 * Rounds to the nearest pixel for positive values: 5 dips at density 1.5 gives 7.5 + 0.5 = 8.
	 */
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	private void createGroupList() {
		DBHelper dbHelper = new DBHelper(MessageInboxActivity.this);
		// The order of the selected columns fixes the indexes read below: 0 is the title, 1 the
		// id, 2 the date and 3 the time.
		List<String[]> log = dbHelper.select("inbox", new String[] {"msg_title", "id", "msgdate", "msgtime"}, 
				"inbox_type=?", new String[] { "TRANSACTION" }, null, null, "id");

		inboxMenu = new String[log.size()];
		listId = new String[log.size()];
		msgDate = new String[log.size()];
		msgTime = new String[log.size()];

		for (int j = 0; j < log.size(); j++) {
			inboxMenu[j] = log.get(j)[0];
			listId[j] = log.get(j)[1];
			msgDate[j] = log.get(j)[2];
			msgTime[j] = log.get(j)[3];
		}
		

		groupList = new ArrayList<String>();
		groupList_secondary = new ArrayList<String>();

		for (int i = 0; i < inboxMenu.length; i++) {
			groupList.add(inboxMenu[i]);
			groupList_secondary.add( new StringBuilder()
			.append(msgDate[i]).append(", ").append(msgTime[i]).toString() );
		}

	}

}
