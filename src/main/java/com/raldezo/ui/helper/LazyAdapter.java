/*
 * Binds a list of maps to contact_row views, one map per row. The values under ContactUsActivity's
 * branch, location and contact keys fill the row's three text views, and the position is used as
 * the row id.
 */
package com.raldezo.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldezo.ui.ContactUsActivity;
import com.raldezo.ui.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for the contact rows: one contact_row per map, showing its branch, location and
 * contact values.
 */
public class LazyAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	/**
	 * The list itself is kept rather than copied, so changes made to it later show after
	 * notifyDataSetChanged.
	 */
	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so a row's id changes whenever rows before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused. Only a null convertView inflates a new contact_row, which
		// takes parent's layout params but is not attached to parent.
		if (vi == null) {
			vi = inflater.inflate(R.layout.contact_row, parent, false);
		}

		TextView branch = (TextView) vi.findViewById(R.id.txtBranch);
		TextView location = (TextView) vi.findViewById(R.id.txtLocation);
		TextView contact = (TextView) vi.findViewById(R.id.txtContact);

		HashMap<String, String> row = data.get(position);
		// A key missing from a map gives null, and setText shows null as an empty text.
		branch.setText(row.get(ContactUsActivity.KEY_BRANCHES));
		location.setText(row.get(ContactUsActivity.KEY_LOCATION));
		contact.setText(row.get(ContactUsActivity.KEY_CONTACT));
		return vi;
	}
}
