/*
 * Defines what a wheel needs from its data source: the item count, a view for an index or an empty
 * slot with optional reuse of convertView, and observer registration.
 */
package com.rd.yibao.view.dialog;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	int getItemsCount();

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

}
