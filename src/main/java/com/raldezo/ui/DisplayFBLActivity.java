/*
 * Lists the saved beneficiaries of one category and hands the picked one to a transfer screen.
 * onCreate reads the "category" and "FTtoOption" extras, loads rows through populateBeneficiary,
 * and binds them with the inner adapter, which shows a name and a number per row. A tap closes
 * this list and opens the card, bank account or mobile transfer screen that matches the category,
 * passing along the chosen number and bank id.
 */
package com.raldezo.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldezo.AMFBMobileApp;
import com.raldezo.models.ModelException;
import com.raldezo.ui.composite.HeaderComponent;

import java.util.List;

public class DisplayFBLActivity extends ListActivity {
	private String beneCategory;
	private List<String[]> beneficiarylist;
	private String FTTo_Option;
	private AMFBMobileApp app;
	private HeaderComponent head;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		app = (AMFBMobileApp) getApplicationContext();
		head = (HeaderComponent) findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.display_fbl_heading);

		// Both extras are kept in fields because the click listener reads them later. FTtoOption
		// is only forwarded and is never inspected here.
		beneCategory = getIntent().getStringExtra("category");
		FTTo_Option = getIntent().getStringExtra("FTtoOption");

		populateBeneficiary(beneCategory);

		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(new MyCustomBaseAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each entry holds [0] name and [1] number, plus an optional [2] bank id.
				String number = beneficiarylist.get(position)[1];
				String bankSelected = "";
				if (beneficiarylist.get(position).length > 2) {
					// The stored bank id is sent as is. It stays an empty string when there is no
					// third column. A non-numeric value throws NumberFormatException.
					bankSelected = Integer.toString(Integer
							.parseInt(beneficiarylist.get(position)[2]));
				}
				Log.d("TAGGGG", bankSelected);
				// finish() removes this list from the back stack before the next screen starts, so
				// pressing back from the transfer screen skips it.
				finish();
				Intent activityObj = null;

				// Category names match ignoring case. Card and Mobile also forward FTtoOption,
				// while Account does not.
				if (beneCategory.equalsIgnoreCase("Card")) {
					activityObj = new Intent(DisplayFBLActivity.this,
							FundTransToCardActivity.class);
					activityObj.putExtra("FTtoOption", FTTo_Option);
				} else if (beneCategory.equalsIgnoreCase("Account")) {
					activityObj = new Intent(DisplayFBLActivity.this,
							FundTransToBankAcnt.class);
				} else if (beneCategory.equalsIgnoreCase("Mobile")) {
					activityObj = new Intent(DisplayFBLActivity.this,
							FundTransToMobilePhone.class);
					activityObj.putExtra("FTtoOption", FTTo_Option);
				}
				activityObj.putExtra("numberSelected", number);
				activityObj.putExtra("bankSelected", bankSelected);

				startActivity(activityObj);
			}

		});
	}

	/**
	 * Fills beneficiarylist from app.beneficiary for the given category. On a ModelException it
	 * only logs, and the field keeps its previous value.
	 */
	public void populateBeneficiary(String beneCategory) {
		try {
			beneficiarylist = app.beneficiary.getBeneficiaryByCategory(this,
					beneCategory);
			Log.d("RaldeZo",
					"beneficiarylist size" + beneficiarylist.size());
		} catch (ModelException e) {
			Log.d("RaldeZo",
					"failed to retrieve beneficiary data :" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Reads the activity's beneficiarylist directly instead of holding its own copy, so rows show
	 * whatever that field holds when they are drawn.
	 */
	class MyCustomBaseAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyCustomBaseAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The list stays null when populateBeneficiary failed.
			return beneficiarylist == null ? 0 : beneficiarylist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the whole String[] row, not just the name.
			return beneficiarylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows carry their ViewHolder as a tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.custom_row_view, null);
				holder.txtName = (TextView) convertView.findViewById(R.id.name);
				holder.txtNumber = (TextView) convertView
						.findViewById(R.id.number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtName.setText(beneficiarylist.get(position)[0]);
			holder.txtNumber.setText(beneficiarylist.get(position)[1]);

			return convertView;
		}

	}

	/**
	 * Caches the two text views of one row.
	 */
	class ViewHolder {
		TextView txtName;
		TextView txtNumber;
	}

}
