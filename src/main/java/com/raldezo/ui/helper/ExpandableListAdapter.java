package com.raldezo.ui.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The inbox list's rows for groups whose children are looked up by title in a map; every title
 * needs an entry.
 */
public class ExpandableListAdapter extends InboxExpandableListAdapter {

	public ExpandableListAdapter(Activity context, List<String> groups,
			Map<String, List<String>> collections) {
		super(context, groups, null, childrenOf(groups, collections));
	}

	private static List<List<String>> childrenOf(List<String> groups, Map<String, List<String>> collections) {
		List<List<String>> children = new ArrayList<List<String>>();
		for (String group : groups) {
			children.add(collections.get(group));
		}
		return children;
	}
}
