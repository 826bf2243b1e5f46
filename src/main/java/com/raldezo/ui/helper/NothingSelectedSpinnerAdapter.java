package com.raldezo.ui.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a SpinnerAdapter and puts a "nothing selected" row in front of it: position 0 shows
 * nothingSelectedLayout (closed and in the drop-down), position p > 0 is position p - 1 of the
 * wrapped adapter.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

	private static final int EXTRA = 1;

	private SpinnerAdapter adapter;
	private int nothingSelectedLayout;
	private LayoutInflater layoutInflater;

	public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, Context context) {
		this.adapter = spinnerAdapter;
		this.nothingSelectedLayout = nothingSelectedLayout;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The placeholder row is never recycled into the wrapped adapter's rows, so convertView
		// is not passed on.
		if (position == 0) {
			return layoutInflater.inflate(nothingSelectedLayout, parent, false);
		}
		return adapter.getView(position - EXTRA, null, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return layoutInflater.inflate(nothingSelectedLayout, parent, false);
		}
		return adapter.getDropDownView(position - EXTRA, null, parent);
	}

	@Override
	public int getCount() {
		return adapter.getCount() + EXTRA;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - EXTRA);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position >= EXTRA ? adapter.getItemId(position - EXTRA) : position - EXTRA;
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// The placeholder row cannot be picked.
		return position != 0;
	}
}
