/*
 * getCount always returns 0, so a list using this adapter never asks for a row. getItem returns
 * null, getView returns whatever view it is given, and the constructor keeps nothing from the
 * context.
 */
package com.rd.yibao.hold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of the deprecated regular-investment record screen. Nothing supplies records to it, so
 * the list stays empty.
 */
public class AllotRecordAdapter extends BaseAdapter {

	public AllotRecordAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
