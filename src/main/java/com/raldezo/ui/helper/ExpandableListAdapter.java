package com.raldezo.ui.helper;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raldezo.ui.R;

import java.util.List;
import java.util.Map;

/**
 * Expandable list of group titles whose children are looked up by title in a map.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity context;
	/**
	 * Group titles. Group i is groups.get(i), so this list sets the group count.
	 */
	private List<String> groups;
	/**
	 * Children of each group, keyed by the group's title; every title needs an entry.
	 */
	private Map<String, List<String>> collections;

	public ExpandableListAdapter(Activity context, List<String> groups,
			Map<String, List<String>> collections) {
		this.context = context;
		this.groups = groups;
		this.collections = collections;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return collections.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String string = (String) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.child_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.data);
		item.setText(string);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return collections.get(groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String string = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.group_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.data);
		item.setTypeface(null, Typeface.BOLD);
		item.setText(string);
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
