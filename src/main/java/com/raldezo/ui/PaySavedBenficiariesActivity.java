/*
 * Lists saved bill-payment beneficiaries in an expandable list grouped by payment category. A tap
 * on an entry opens a confirmation of its details, and a long press offers to delete it.
 * initWidgets builds the group titles from a string array, then createCollection walks them, and
 * for each title addChildData loads that category's beneficiaries, leaving their display strings
 * in childList and appending the beneficiary objects to benif_data. Click handlers find entries by
 * group and child position in benif_data, so its order must follow groupList. After a deletion,
 * benif_data is reset and initWidgets runs again.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationBenificiaryHelper;
import com.raldezo.models.PbBenificiaries;
import com.raldezo.ui.helper.ExpandableListAdapter;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaySavedBenficiariesActivity extends BaseActivity {

	ExpandableListView expListView;

	List<String> groupList;

	List<String> childList;

	Map<String, List<String>> dataCollection;

	private String[] sendBenificiariesMenu;
	/**
	 * Holds one inner list per group, in group order. A category with no records gets a null slot,
	 * which the click handlers' null checks skip.
	 */
	ArrayList<ArrayList<PbBenificiaries>> benif_data = new ArrayList<>();

	/**
	 * The application object; its pbbenificiaries member is used by addChildData to query
	 * beneficiaries and is also replaced by the beneficiary the user taps.
	 */
	private AMFBMobileApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expandable_list_layout);

		// setStatusBarColor exists only from API 21, and the colour shows only once
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#70b4df"));
		}

		app = (AMFBMobileApp) getApplicationContext();

		// Must follow the assignment of app, because addChildData calls through
		// app.pbbenificiaries.
		initWidgets();

		Utility.initTabContent(this, null);
	}

	/**
	 * Setting up widgets
	 */
	private void initWidgets() {

		// createGroupList must run first: createCollection iterates groupList and compares it with
		// sendBenificiariesMenu, both set there.
		createGroupList();

		createCollection();

		expListView = (ExpandableListView) findViewById(R.id.data_list);

		final ExpandableListAdapter expListAdapter = new ExpandableListAdapter(
				this, groupList, dataCollection);

		expListView.setAdapter(expListAdapter);

		setGroupIndicatorToRight();

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// A "No records found" child sits in a group whose benif_data slot is null, so
				// tapping it does nothing; the click is still consumed by returning true.
				if(benif_data != null && benif_data.size() > groupPosition && benif_data.get(groupPosition)!= null && benif_data.get(groupPosition).size() > childPosition && benif_data.get(groupPosition).get(childPosition)!= null){

					// The chosen beneficiary is stored on the shared application object before the
					// confirmation helper receives it.
					app.pbbenificiaries = benif_data.get(groupPosition).get(childPosition);

					new ConfirmationBenificiaryHelper(PaySavedBenficiariesActivity.this).ConfirmEntries(app.pbbenificiaries);


				}
				return true;
			}
		});


		expListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// Converts the flat row position to a packed position so child rows can be told
				// apart from group headers. A long press on a header returns false and falls
				// through to default handling.
				long packedPosition = expListView.getExpandableListPosition(position);
				int itemType = ExpandableListView.getPackedPositionType(packedPosition);

				if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					final int groupPosition =
							ExpandableListView.getPackedPositionGroup(packedPosition);
					final int childPosition =
							ExpandableListView.getPackedPositionChild(packedPosition);

					if(benif_data != null && benif_data.size() > groupPosition && benif_data.get(groupPosition)!= null && benif_data.get(groupPosition).size() > childPosition && benif_data.get(groupPosition).get(childPosition)!= null){

						AlertDialog.Builder alert = new AlertDialog.Builder(PaySavedBenficiariesActivity.this);

						alert.setIcon(android.R.drawable.ic_dialog_alert);

						alert.setMessage(getResources().getString(R.string.deleteconfirmationMsg));

						alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								DBHelper db = new DBHelper(PaySavedBenficiariesActivity.this);

								// Deletes by the row id of the beneficiary at the group and child
								// positions captured as finals when the long press happened.
								db.delete("pbbenificiary", "id = ?", new String[]{benif_data.get(groupPosition).get(childPosition).getId()});

								// addChildData only appends to benif_data, so it is emptied before
								// the rebuild. Otherwise the new lists would follow the old ones
								// and every group index would point at stale data.
								benif_data = new ArrayList<ArrayList<PbBenificiaries>>();

								initWidgets();

							}
						});

						alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//cancel the dialog box.
							}
						});


						alert.show();

					}

					return true;
				}

				return false;

			}
		});

	}

	/**
	 *  Adding child name as per group
	 */
	private void createCollection() {
		dataCollection = new LinkedHashMap<String, List<String>>();

		// Each menu entry maps to a beneficiary type code (300 - 305)
		for (String group : groupList) {
			// Titles are matched trimmed and case-insensitively against the menu array by index,
			// so the array order decides which type each group loads. For example, the title at
			// index 2 loads Utility.pb_electricity_pre.
			if (group.trim().equalsIgnoreCase(
					sendBenificiariesMenu[0].trim())) {

				addChildData(Utility.pb_airtime_post);

			}

			else if (group.trim().equalsIgnoreCase(
					sendBenificiariesMenu[1].trim())) {

				addChildData(Utility.pb_cable_tv);

			}

			else if (group.trim().equalsIgnoreCase(
					sendBenificiariesMenu[2].trim())) {

				addChildData(Utility.pb_electricity_pre);

			}

			else if (group.trim().equalsIgnoreCase(
					sendBenificiariesMenu[3].trim())) {

				addChildData(Utility.pb_electricity_post);

			}

			else if (group.trim().equalsIgnoreCase(
					sendBenificiariesMenu[4].trim())) {

				addChildData(Utility.pb_merchants);

			}else if (group.trim().equalsIgnoreCase(
					sendBenificiariesMenu[5].trim())) {

				addChildData(Utility.pb_other_payments);

			}


			// childList is the list left by the addChildData call just above.
			dataCollection.put(group, childList);
		}
	}

	/**
	 * Counts first and only loads rows when the count is non-zero. For the six types handled, each
	 * call replaces childList and appends exactly one entry to benif_data.
	 */
	private void addChildData(int transtype) {
		int count = app.pbbenificiaries.getrequestedBenificiaryCount(transtype, this);
		if(count == 0){
			loadChild(new String[] {"No records found"});
			benif_data.add(null);
		}else{

			ArrayList<PbBenificiaries> requestedBeneficiary = app.pbbenificiaries.getRequestedBenificiaries(transtype, this);

			switch (transtype) {

				case Utility.pb_airtime_post:

					String[] mobileNumbers = new String[requestedBeneficiary.size()];

					for (int i = 0; i < requestedBeneficiary.size(); i++)
						mobileNumbers[i] = requestedBeneficiary.get(i).getMobileNo();

					loadChild(mobileNumbers);
					benif_data.add(requestedBeneficiary);
					break;

				case Utility.pb_cable_tv:

					String[] TopUpPrepaidCard = new String[requestedBeneficiary.size()];

					for (int i = 0; i < requestedBeneficiary.size(); i++)
						TopUpPrepaidCard[i] = requestedBeneficiary.get(i).getCardNum();

					loadChild(TopUpPrepaidCard);
					benif_data.add(requestedBeneficiary);
					break;

				// Prepaid and postpaid electricity share this branch and both show the meter
				// number.
				case Utility.pb_electricity_pre:

				case Utility.pb_electricity_post:

					String[] MeterNum = new String[requestedBeneficiary.size()];

					for (int i = 0; i < requestedBeneficiary.size(); i++)
						MeterNum[i] = requestedBeneficiary.get(i).getMeterNo();

					loadChild(MeterNum);
					benif_data.add(requestedBeneficiary);
					break;

				case Utility.pb_merchants:

				// Merchants and other payments share this branch and both show the company name.
				case Utility.pb_other_payments:
					String[] companyNames = new String[requestedBeneficiary.size()];

					for (int i = 0; i < requestedBeneficiary.size(); i++)
						companyNames[i] = requestedBeneficiary.get(i).getCompanyName();

					loadChild(companyNames);
					benif_data.add(requestedBeneficiary);
					break;
			}
		}
	}

	/**
	 * Adding final child list values
	 *
	 */

	private void loadChild(String[] subMenuName) {
		// A fresh list on every call keeps the lists already stored in dataCollection for earlier
		// groups unchanged.
		childList = new ArrayList<String>();

		for (String model : subMenuName)
			{childList.add(model);

			}
	}

	private void setGroupIndicatorToRight() {
		/* Get the screen width */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		// Places the expand indicator from 35dp to 5dp left of the right screen edge. For example,
		// at 1080 px wide and density 3, the bounds are 1080-105=975 and 1080-15=1065.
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

		// groupList keeps the array order, which the index-based matching in createCollection
		// relies on.
		sendBenificiariesMenu = getResources().getStringArray(
				R.array.menu_pay_bills_saved_beneficiaries);

		groupList = new ArrayList<String>();

		for(int i = 0; i < sendBenificiariesMenu.length ; i++)
		{
			groupList.add(sendBenificiariesMenu[i]);
		}

	}


}
