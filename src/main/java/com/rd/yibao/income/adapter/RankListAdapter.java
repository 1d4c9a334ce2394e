/*
 * Meets the SectionedListAdapter contract with empty answers: zero sections, zero items in any
 * section, null items, and section and item views returned as they were passed in. The constructor
 * ignores its context, so the adapter holds no state.
 */
package com.rd.yibao.income.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sectioned adapter of the deprecated ranking screen. Nothing supplies a ranking to it, so it has
 * no sections and the list stays empty.
 */
public class RankListAdapter extends SectionedListAdapter {

    public RankListAdapter(Context context) {
    }

    @Override
    public int computeSectionCount() {
        return 0;
    }

    @Override
    public int getItemCount(int section) {
        return 0;
    }

    @Override
    public Object getItemInSection(int section, int position) {
        return null;
    }

    @Override
    public long getItemIdInSection(int section, int position) {
        // Ids are the position within the section.
        return position;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
