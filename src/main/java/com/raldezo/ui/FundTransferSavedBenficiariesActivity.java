/*
 * Shows the saved fund-transfer beneficiaries in an expandable list, with one group per entry of a
 * string-array resource. A tap on a beneficiary starts a transfer confirmation, and a long press
 * offers to delete it. initWidgets builds the groups and then the row texts, and binds both to an
 * adapter. For each group it fills, addChildData appends the matching FtBenificiaries list, or
 * null, to benif_data, and both click handlers look the touched row up there by group and child
 * position. After a delete, benif_data is emptied and initWidgets rebuilds the whole list from
 * storage.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.helper.ConfirmationBenificiaryHelper;
import com.raldezo.models.FtBenificiaries;
import com.raldezo.ui.composite.HeaderComponent;
import com.raldezo.ui.helper.ExpandableListAdapter;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FundTransferSavedBenficiariesActivity extends BaseActivity {

	private HeaderComponent head;
	ExpandableListView expListView;
	List<String> groupList;
	/**
	 * Row texts from the latest loadChild call; createCollection stores whatever this holds when
	 * it processes a group.
	 */
	List<String> childList;
	/**
	 * Maps each group title to its displayed row texts; the adapter reads it.
	 */
	Map<String, List<String>> dataCollection;
	/**
	 * Kept as a field because createCollection matches group titles against entries 0 and 1 of
	 * this array.
	 */
	private String[] sendBenificiariesMenu;
	private AMFBMobileApp app;
 
	/**
	 * Beneficiary records parallel to the displayed rows: one entry is appended per group that
	 * addChildData fills, holding the records behind that group's rows, or null when the group
	 * shows only the placeholder row.
	 */
	ArrayList<ArrayList<FtBenificiaries>> benif_data = new ArrayList<ArrayList<FtBenificiaries>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expandable_list_layout);
		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.saved_transfers_heading);
		app = (AMFBMobileApp) getApplicationContext();
		initWidgets();
		Utility.initTabContent(this, null);
	} 
	
	private void initWidgets()
	{
		// createGroupList must run first, because createCollection reads both groupList and
		// sendBenificiariesMenu, which are set there.
		createGroupList();
		createCollection();
		expListView = (ExpandableListView) findViewById(R.id.data_list);
		final ExpandableListAdapter adapter = new ExpandableListAdapter(this, groupList, dataCollection);
		expListView.setAdapter(adapter);
		setGroupIndicatorToRight();
		//-- "Tap" function
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) { 
				 
				// Each level is checked, so a placeholder row (null entry) or a position outside
				// the stored data is ignored and the tap does nothing.
				if (benif_data != null && benif_data.size() > groupPosition && benif_data.get(groupPosition) != null
						&& benif_data.get(groupPosition).size() > childPosition && benif_data.get(groupPosition).get(childPosition) != null) {
					// The chosen record is stored on the application object and also passed to the
					// confirmation helper.
					app.ftbenificiaries = benif_data.get(groupPosition).get(childPosition);
					new ConfirmationBenificiaryHelper(FundTransferSavedBenficiariesActivity.this).ConfirmEntries(app.ftbenificiaries); 
				} 
				// Returns true even when nothing was found, so the click always counts as handled.
				return true;
			}
		});
		//-- "Hold" function
		expListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id){
				// The long-click listener receives a flat list position, so it is converted to a
				// packed group/child position. A long press on a group header is not TYPE_CHILD
				// and returns false, which leaves default handling in place.
				long packedPos = expListView.getExpandableListPosition(pos);
				if (ExpandableListView.getPackedPositionType(packedPos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					final int groupPosition = ExpandableListView.getPackedPositionGroup(packedPos);
					final int childPosition = ExpandableListView.getPackedPositionChild(packedPos);

					if (benif_data != null && benif_data.size() > groupPosition && benif_data.get(groupPosition) != null
							&& benif_data.get(groupPosition).size() > childPosition && benif_data.get(groupPosition).get(childPosition) != null) {
 
					AlertDialog.Builder builder = new AlertDialog.Builder(FundTransferSavedBenficiariesActivity.this);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(getResources().getString(R.string.deleteconfirmationMsg));
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							Log.d("RaldeZo", "groupPosition :-"+groupPosition + " childPosition :- " + childPosition);
							Log.d("RaldeZo", "Delete ID  "+benif_data.get(groupPosition).get(childPosition).getId());
							// Setting app.ftbenificiaries first means the account number and bank
							// code used below come from the record being deleted.
							app.ftbenificiaries = benif_data.get(groupPosition).get(childPosition);
							DBHelper dbHelper = new DBHelper(FundTransferSavedBenficiariesActivity.this);
							// Removes the record from the local "ftbenificiary" table by its id.
							dbHelper.delete("ftbenificiary", "id = ?", new String[] { benif_data.get(groupPosition).get(childPosition).getId()});
							// The bank code is turned into a bank id before the account number and
							// that id are passed on.
							AddFblActivity.deleteBeneficiary(FundTransferSavedBenficiariesActivity.this, 
									app.ftbenificiaries.getAcc_number(),app.bank.getBankIdForBankCode
									(app.ftbenificiaries.getBankCode(),FundTransferSavedBenficiariesActivity.this));
							// Must be reset before initWidgets because addChildData only appends.
							// Without this, new entries would follow the stale ones and group
							// positions would still map to the old lists.
							benif_data = new ArrayList<ArrayList<FtBenificiaries>>();
							// Rebuilds the groups, rows and adapter, and registers both listeners
							// again.
							initWidgets();
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
				}
					// A long press on a child row is consumed even when the guard above finds no
					// record.
					return true;
			}
				return false;
		}
		});
	}

	/**
	 * Matches each group title against menu entries 0 and 1, trimmed and ignoring case, and picks
	 * the matching transfer type.
	 */
	private void createCollection() {
		dataCollection = new LinkedHashMap<String, List<String>>();
		for (String firstCategory : groupList) {

			if (firstCategory.trim().equalsIgnoreCase(
					sendBenificiariesMenu[0].trim())) {
				addChildData(Utility.ft_bank_accnt);
			} else if (firstCategory.trim().equalsIgnoreCase(
					sendBenificiariesMenu[1].trim())) {
				addChildData(Utility.ft_atm_cardlex);
			}
			// Stores the list that addChildData just produced through loadChild.
			dataCollection.put(firstCategory, childList);
		}
	}
	/**
	 * Asks for the count first. When it is zero, the group shows a single "No records found" row
	 * and null is appended to benif_data, so the click guards skip that row.
	 */
	private void addChildData(int transferType) {
		int count = app.ftbenificiaries.getrequestedBenificiaryCount(transferType, this);
		if (count == 0) {
			String benif_array[] = { "No records found" };
			loadChild(benif_array);
			benif_data.add(null);
		} else {
			String benif_array[];
			ArrayList<FtBenificiaries> ft_benif = app.ftbenificiaries.getRequestedBenificiaries(transferType, this);

			// Both cases build one label per record in the order of ft_benif, so row i of the
			// group maps to ft_benif.get(i).
			switch (transferType) { 
			case Utility.ft_bank_accnt:
				 benif_array = new String[ft_benif.size()];
				 
				for ( int i = 0 ; i < ft_benif.size() ; i ++){
					FtBenificiaries ftDetail = ft_benif.get(i);
					String combinedText = "";
					// The holder name and a line break are added only when the name is non-empty.
					// For example, with name "NAME", bank "B" and account "123" the label is
					// "NAME\nB   123", and without a name it is "B   123".
					if(!TextUtils.isEmpty(ftDetail.getBenif_holder_name())){
						combinedText = ftDetail.getBenif_holder_name()+"\n";
					}
					combinedText =  combinedText +ftDetail.getBankName()+"   "+ftDetail.getAcc_number();
					benif_array[i] = combinedText;
				}
		
				loadChild(benif_array);
				benif_data.add(ft_benif);
				break;

			case Utility.ft_atm_cardlex:
				 benif_array = new String[ft_benif.size()];
				for( int i =0 ; i< ft_benif.size(); i++)
				{
					FtBenificiaries ftDetail = ft_benif.get(i);
					String combinedText = "";
					if(!TextUtils.isEmpty(ftDetail.getBenif_holder_name())){
						combinedText = ftDetail.getBenif_holder_name()+"\n";
					}
					
					// This type shows the mobile number where the other shows bank name and
					// account number.
					combinedText =  combinedText +ftDetail.getMobileNo();
					benif_array[i] = combinedText;
				}
				loadChild(benif_array);
				benif_data.add(ft_benif);
				break;
 
			}
		}
	}

	/**
	 * Each call creates a new list, so every group keeps its own rows instead of sharing one list.
	 */
	private void loadChild(String[] benif_array) {
		childList = new ArrayList<String>();
		for (String model : benif_array)
			childList.add(model);
	}

	/**
	 * Puts the expand indicator between 35 and 5 dips from the right screen edge. For example,
	 * width 1080 at density 3 gives bounds 975 to 1065 pixels.
	 */
	private void setGroupIndicatorToRight() {
		/* Get the screen width */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		expListView.setIndicatorBounds(width - getPixelsFromDips(35), width
				- getPixelsFromDips(5));
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel. For example, 35 dips at density
	 * 1.5 gives 52.5 + 0.5 = 53.
	 */
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	// one group per entry of the saved beneficiaries menu
	private void createGroupList() {
		sendBenificiariesMenu = getResources().getStringArray(
				R.array.menu_fund_transfer_saved_beneficiaries);
		groupList = new ArrayList<String>();
		for (int i = 0; i < sendBenificiariesMenu.length; i++) {
			groupList.add(sendBenificiariesMenu[i]);
		}
	}
}
