/*
 * Shows push messages from the local inbox table as an expandable list, with one group per message
 * title and the message text as its child. createGroupList selects rows of type PUSH ordered by
 * id, keeping ids, dates and times in arrays indexed like groupList. createCollection then fetches
 * each message's text by id through addChildData. Tapping a child splits the title into sender
 * name and number and opens the reply screen. A long press deletes the message row and rebuilds
 * the list. onCreate marks push messages as read after building the list.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.ui.helper.InboxExpandableListAdapter;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.ArrayList;
import java.util.List;

public class PushMsgInboxActivity extends BaseActivity {

	ExpandableListView expListView;

	List<String> groupList;
	/**
	 * One "date, time" label per group, at the same index as groupList.
	 */
	List<String> groupList_secondary;

	List<String> childList;

	List<List<String>> dataCollection;

	private String[] inboxMenu;

	/**
	 * These arrays run parallel to groupList: index k holds the row id, date and time of group k's
	 * message.
	 */
	String[] listId, msgDate, msgTime;
	/**
	 * Each group's select result, inserted at that group's index; the child-click guard checks it
	 * before opening a reply.
	 */
	ArrayList<List<String[]>> transaction_history_data = new ArrayList<List<String[]>>();

	AMFBMobileApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expandable_list_layout);

		app = (AMFBMobileApp) getApplicationContext();

		initWidgets();

		// The select in createGroupList filters only on inbox_type, so marking messages read after
		// the build does not change which messages are listed.
		DBHelper db = new DBHelper(this);
		db.upadate("inbox", new String[] { "read_status" }, new String[] { "READ" },
				"inbox_type = ?", new String[] { "PUSH" });

		Utility.initTabContent(this, "history_located");
	}

	/**
	 * Setting up widgets
	 */
	private void initWidgets() {

		createGroupList();

		createCollection();

		expListView = (ExpandableListView) findViewById(R.id.data_list);

		final InboxExpandableListAdapter expListAdapter = new InboxExpandableListAdapter(
				this, groupList, null, dataCollection);

		expListView.setAdapter(expListAdapter);

		setGroupIndicatorToRight();

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {

				if (transaction_history_data != null
						&& transaction_history_data.size() > groupPosition
						&& transaction_history_data.get(groupPosition) != null
						&& transaction_history_data.get(groupPosition).size() > childPosition
						&& transaction_history_data.get(groupPosition).get(childPosition) != null) {

					String name = groupList.get(groupPosition);
					String mobNo = "";
					String userName = "";


					// The last word of the title is the mobile number, the rest is the user name
					String[] nmTingString = name.split(" ");

					// A one-word title leaves both mobNo and userName empty. For example, "John
					// Smith 0123" gives userName "John Smith" and mobNo "0123".
					if (nmTingString.length > 1) {
						for (int r = 0; r < nmTingString.length; r++) {
							if (r == nmTingString.length - 1) {
								mobNo = nmTingString[r];
							} else {
								if (userName.length() == 0) {
									userName = userName + nmTingString[r];
								} else {
									userName = userName + " " + nmTingString[r];
								}
							}

						}
					}

					// Country code of the country currently selected in the app, used to prefix
					// the reply number.
					String countrycode = app.country.getCountryCodeByCountryId(app.selectedCountryId, PushMsgInboxActivity.this);

					Intent replyActivity = new Intent(PushMsgInboxActivity.this, ReplyToMessageFinalActivity.class);
					replyActivity.putExtra("userName", userName);
					replyActivity.putExtra("mobNo", getInterNationalizedPhoneNumber(mobNo, countrycode));
					startActivity(replyActivity);

				}

				return true;
			}
		});

		expListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {

				long packedPosition = expListView
						.getExpandableListPosition(position);
				int itemType = ExpandableListView
						.getPackedPositionType(packedPosition);

				// Only child rows open the delete dialog; group headers return false.
				if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					final int groupPosition = ExpandableListView
							.getPackedPositionGroup(packedPosition);

					AlertDialog.Builder alert = new AlertDialog.Builder(
							PushMsgInboxActivity.this);

					alert.setIcon(android.R.drawable.ic_dialog_alert);

					alert.setMessage(
							getResources().getString(
									R.string.deleteconfirmationMsg));

					alert.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {

									DBHelper db = new DBHelper(
											PushMsgInboxActivity.this);

									// Deletes the row whose id belongs to the pressed child's
									// group; the child position is not needed because each group
									// is one message row.
									db.delete("inbox",
											"id = ?",
											new String[] { listId[groupPosition] });

									// Rebuilding re-queries the table, so the deleted message's
									// group disappears.
									initWidgets();

								}
							});

					alert.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									// cancel the dialog box.
								}
							});

					alert.show();

					return true;
				}

				return false;

			}
		});

	}

	/**
	 * Adding child name as per group
	 */
	private void createCollection() {
		dataCollection = new ArrayList<List<String>>();

		for (int k = 0; k < groupList.size(); k++) {

			String groupName = groupList.get(k);

			addChildData(listId[k], k);

			dataCollection.add(childList);

		}
	}

	private void addChildData(String listId, int k) {

		DBHelper db = new DBHelper(this);

		// When the count is zero, the group gets a "No records found" child and no entry in
		// transaction_history_data.
		int count = db.getDataCount("inbox", null);

		if (count == 0) {

			loadChild(new String[] { "No records found" });

		} else {

			String[] columns = new String[] { "msg" };
			String where = "id = ?";
			String[] WhereARgs = new String[] { listId };

			// Selects the msg column for this group's id; each returned row becomes one child
			// string.
			List<String[]> msgList = db.select("inbox", columns,
					where, WhereARgs, null, null, null);
			
			// This local array shadows the inboxMenu field, which stays as createGroupList left
			// it.
			String[] inboxMenu = new String[msgList.size()];
			

			for (int i = 0; i < msgList.size(); i++)
			{
				inboxMenu[i] = msgList.get(i)[0];
				
			}

			loadChild(inboxMenu);
			
			// add(k, ...) needs at least k entries already present. This holds when groups are
			// processed from 0 upward and each adds one.
			transaction_history_data.add(k, msgList);

		}

	}

	/**
	 * Adding final child list values
	 * 
	 */

	private void loadChild(String[] subMenuName) {
		// A new list per call, so lists already added to dataCollection are not altered.
		childList = new ArrayList<String>();

		for (String model : subMenuName) {
			childList.add(model);

		}
	}

	private void setGroupIndicatorToRight() {
		/* Get the screen width */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		expListView.setIndicatorBounds(width - getPixelsFromDips(35), width
				- getPixelsFromDips(5));
	}

	// Convert dips to pixels
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);

	}

	/**
	 * Create Parent list
	 */
	private void createGroupList() {

		DBHelper db = new DBHelper(this);

		String[] columns = new String[] { "msg_title",
				"id", "msgdate", "msgtime" };
		String where = "inbox_type=?";
		String[] WhereARgs = new String[] { "PUSH" };

		// Rows come back ordered by id, which sets both the group order and the index shared by
		// the parallel arrays.
		List<String[]> inboxCategories = db.select("inbox",
				columns, where, WhereARgs, null, null, "id");

		inboxMenu = new String[inboxCategories.size()];
		listId = new String[inboxCategories.size()];
		msgDate = new String[inboxCategories.size()];
		msgTime = new String[inboxCategories.size()];

		// Columns are read by position in the order requested: title, id, date, time.
		for (int i = 0; i < inboxCategories.size(); i++) {
			inboxMenu[i] = inboxCategories.get(i)[0];
			listId[i] = inboxCategories.get(i)[1];
			msgDate[i] = inboxCategories.get(i)[2];
			msgTime[i] = inboxCategories.get(i)[3];
		}

		groupList = new ArrayList<String>();
		groupList_secondary = new ArrayList<String>();

		for (int i = 0; i < inboxMenu.length; i++) {
			groupList.add(inboxMenu[i]);
			groupList_secondary.add(msgDate[i] + ", " + msgTime[i]);
		}
	}


	/**
	 * Called with the number taken from the message title and the selected country's code;
	 * phoneNumber must not be null.
	 */
	public String getInterNationalizedPhoneNumber(String phoneNumber,
												  String CountryCode) {

		String formattedPhoneNumber;

		// A number that lacks the code loses its first character and gets the code in front. With
		// code "44", "0123" becomes "44123". A number already starting with the code, or an empty
		// one, is returned unchanged.
		if (!phoneNumber.isEmpty() && !phoneNumber.startsWith(CountryCode)) {
			formattedPhoneNumber = CountryCode
					+ phoneNumber.substring(1);
		} else {
			formattedPhoneNumber = phoneNumber;
		}

		return formattedPhoneNumber;

	}

}
