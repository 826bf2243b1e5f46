/*
 * Supplies an ExpandableListView with one group row per entry of data and, under group i, one
 * child row per string in dataCollections.get(i), so the lists are matched by index. A group row
 * may also show the string at the same index of data_secondry beside its bold title. Both view
 * methods reuse the given convertView and inflate a layout only when it is null, so anything set
 * on a row must be set again on every call.
 */
package com.raldezo.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldezo.ui.R;

import java.util.List;

/**
 * The custom adapter class for Expandable list view related operations
 */
public class InboxExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity context;
	/**
	 * Group titles; its size is the group count, and each index must also be valid in
	 * dataCollections.
	 */
	private List<String> data;
	/**
	 * May be null, in which case no group shows a secondary label.
	 */
	private List<String> data_secondry;
	/**
	 * Inner list i holds the child strings of group i, so an empty inner list gives a group with
	 * no children.
	 */
	private List<List<String>> dataCollections;

	/**
	 * The parametrized constructor of this adapter
	 * 
	 * @param context
	 * @param data
	 * @param data_secondry
	 * @param dataCollections
	 */
	public InboxExpandableListAdapter(Activity context, List<String> data,
			List<String> data_secondry, List<List<String>> dataCollections) {
		this.context = context;
		this.dataCollections = dataCollections;
		this.data = data;
		this.data_secondry = data_secondry;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataCollections.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so child 0 of every group has id 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String string = (String) getChild(groupPosition, childPosition);
		LayoutInflater inflater = context.getLayoutInflater();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_item, null);
		}

		TextView item = (TextView) convertView.findViewById(R.id.data);
		item.setText(string);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dataCollections.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String string = (String) getGroup(groupPosition);
		if (convertView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_item,null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.data);
		// Set on every call, recycled rows included, so each title is bold whatever the layout
		// gives it.
		item.setTypeface(null, Typeface.BOLD);
		item.setText(string);
		// Only a non-null list with a non-null entry at this position shows the secondary label.
		// Otherwise the row is set back to the layout's: weight 1 and no secondary label.
		if (data_secondry != null && data_secondry.get(groupPosition) != null) 
		{

			String string_secondry=data_secondry.get(groupPosition);
			// The cast holds only while the title's parent in group_item is a LinearLayout; weight
			// 3 gives the title a larger share of the row beside the now visible secondary label.
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) item.getLayoutParams();
	        params.weight = 3.0f;
	        item.setLayoutParams(params);
	        
			TextView item_secondry = (TextView) convertView.findViewById(R.id.data_secondary);
			item_secondry.setVisibility(View.VISIBLE);
			item_secondry.setText(string_secondry);
			
		} else {
			// Both branches write weight and visibility because a recycled row may still carry the
			// other case's settings, for example weight 3 and a shown label from a group that had
			// one.
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) item.getLayoutParams();
			params.weight = 1.0f;
			item.setLayoutParams(params);
			convertView.findViewById(R.id.data_secondary).setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
