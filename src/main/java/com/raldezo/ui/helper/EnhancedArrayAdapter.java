package com.raldezo.ui.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * ArrayAdapter of texts that shows, when icons is not null, icons[position] as the left compound
 * drawable of each row (closed spinner and drop-down alike). The resource must be a TextView
 * layout such as android.R.layout.simple_spinner_item.
 */
public class EnhancedArrayAdapter extends ArrayAdapter<String> {

	private int[] icons;

	public EnhancedArrayAdapter(Context context, int resource, String[] items, int[] icons) {
		super(context, resource, items);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return withIcon(position, super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return withIcon(position, super.getDropDownView(position, convertView, parent));
	}

	private View withIcon(int position, View view) {
		if (icons != null && view instanceof TextView) {
			TextView text = (TextView) view;
			text.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
			text.setCompoundDrawablePadding((int) (8 * text.getResources().getDisplayMetrics().density));
		}
		return view;
	}
}
