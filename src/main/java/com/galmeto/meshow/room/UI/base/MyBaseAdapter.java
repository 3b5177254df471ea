/*
 * Generic adapter that keeps its rows in a public ArrayList and leaves row views to subclasses.
 * getView delegates to getRowView, and count and lookup read the list. Changes reach the view only
 * after refresh calls notifyDataSetChanged.
 */
package com.galmeto.meshow.room.UI.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

	public ArrayList<T> items = new ArrayList<T>();

	public Context context;

	public LayoutInflater inflater;

	public MyBaseAdapter(Context context) {
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list returns early and keeps the current items, even with isClear set. This method
	 * does not notify, so call refresh afterwards.
	 */
	public void addItems(List<T> items, boolean isClear) {
		if (items == null) {
			return;
		}

		if (isClear) {
			this.items.clear();
		}

		this.items.addAll(items);
	}

	public void clearItems() {
		items.clear();
	}

	public ArrayList<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public T getItem(int position) {

		if (items == null) {
			return null;
		}

		// Positions past the end give null instead of throwing; for example, position 3 on a list
		// of 3 items returns null.
		if(position > items.size() - 1){
			return null;
		}

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return getRowView(position, view, parent);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public abstract View getRowView(int position, View row, ViewGroup parent);

}
