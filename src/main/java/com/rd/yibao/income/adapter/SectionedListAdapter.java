/*
 * Abstract base that flattens sections into one position space, where each section adds one header
 * row followed by its items. Subclasses supply the section count, item counts, items, ids and
 * views; this class maps a flat position to a section and an index within it, and a header gets
 * index -1. Counts and mappings are cached, and both notify methods clear every cache, so
 * subclasses must call one after their data changes or the positions go stale. The same header
 * test and section lookup also serve PinnedHeaderListView.
 */
package com.rd.yibao.income.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rd.yibao.income.views.PinnedHeaderListView;

public abstract class SectionedListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderProvider {

    /**
     * Both are static zeros and act as the default view types for headers and items.
     */
    private static int groupViewType = 0;
    private static int childViewType = 0;
    /**
     * Caches keyed by flat position (section and in-section index) and by section (item count).
     */
    private SparseArray<Integer> sectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> positionCache = new SparseArray<Integer>();
    private SparseArray<Integer> sizeCache = new SparseArray<Integer>();
    /**
     * -1 marks a value not yet computed since the last notify.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    public abstract int getItemCount(int section);

    public abstract Object getItemInSection(int section, int position);

    public abstract long getItemIdInSection(int section, int position);

    public abstract int computeSectionCount();

    @Override
    public abstract View getSectionView(int section, View views, ViewGroup parent);

    public abstract View getItemView(int section, int position, View views, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        sectionCache.clear();
        positionCache.clear();
        sizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionCache.clear();
        positionCache.clear();
        sizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        int count = 0;
        if (cachedCount >= 0) {
            return cachedCount;
        }
        // Example: sections with 2 and 0 items give (1+2) + (1+0) = 4 rows.
        for (int i = 0; i < getSectionCount(); i++) {
            count += 1 + getCachedItemCount(i);
        }
        cachedCount = count;
        return cachedCount;
    }

    @Override
    public final Object getItem(int position) {
        // A header position gives getItemInSection a position of -1.
        return getItemInSection(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        // Uses the same position mapping as getItem, so a header passes index -1.
        return getItemIdInSection(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View views, ViewGroup parent) {
        if (isSectionHeaderPosition(position)) {
            return getSectionView(getSectionForPosition(position), views, parent);
        } else {
            return getItemView(getSectionForPosition(position), getPositionInSection(position), views, parent);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeaderPosition(position)) {
            // Header types are offset by the group type count. With the defaults, headers are type
            // 1 and items type 0, out of 2 types.
            return getGroupViewTypeCount() + getGroupViewType(getSectionForPosition(position));
        } else {
            return getChildViewType(getSectionForPosition(position), getPositionInSection(position));
        }
    }

    @Override
    public final int getViewTypeCount() {
        return getGroupViewTypeCount() + getChildViewTypeCount();
    }

    public int getChildViewType(int section, int position) {
        return childViewType;
    }

    public int getChildViewTypeCount() {
        return 1;
    }

    @Override
    public int getGroupViewType(int section) {
        return groupViewType;
    }

    public int getGroupViewTypeCount() {
        return 1;
    }

    private int getCachedItemCount(int section) {
        Integer count = sizeCache.get(section);
        if (count != null) {
            return count.intValue();
        }

        // Each section's item count is computed once per notify, then read from sizeCache.
        int c = getItemCount(section);
        sizeCache.put(section, c);
        return c;
    }

    @Override
    public final boolean isSectionHeaderPosition(int position) {
        int p = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == p) {
                return true;
            }
            if (position < (p + 1)) {
                break;
            }
            p += 1 + getCachedItemCount(i);
        }
        return false;
    }

    @Override
    public final int getSectionForPosition(int position) {
        Integer cached = sectionCache.get(position);
        if (cached == null) {
            int p = 0;
            for (int i = 0; i < getSectionCount(); i++) {
                // A position belongs to section i when it falls in [p, p + 1 + count), the header
                // included.
                if (position >= p && position < (p + 1 + getCachedItemCount(i))) {
                    sectionCache.put(position, i);
                    return i;
                }
                p += 1 + getCachedItemCount(i);
            }
            // Positions past the last row map to section 0.
            return 0;
        } else {
            return cached.intValue();
        }
    }

    public int getPositionInSection(int position) {
        Integer cached = positionCache.get(position);
        if (cached != null) {
            return cached.intValue();
        } else {
            int p = 0;
            for (int i = 0; i < getSectionCount(); i++) {
                if (position >= p && position < (p + 1 + getCachedItemCount(i))) {
                    // A header gives -1. Example: position 2 in the first section gives 2-0-1 = 1,
                    // and the second header at 3 gives 3-3-1 = -1.
                    int r = position - p - 1;
                    positionCache.put(position, r);
                    return r;
                }
                p += 1 + getCachedItemCount(i);
            }
            // Positions past the last row give 0.
            return 0;
        }
    }

    private int getSectionCount() {
        // computeSectionCount is called once per notify; later calls use the cached value.
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        } else {
            cachedSectionCount = computeSectionCount();
            return cachedSectionCount;
        }
    }
}
