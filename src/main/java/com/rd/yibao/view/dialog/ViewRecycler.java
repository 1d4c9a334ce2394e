/*
 * Keeps views removed from a wheel's scrolling pane for reuse. removeNonVisibleItems drops
 * children outside the visible range and hands each one to recycleView. recycleView puts views for
 * real items in the cached list, and views for out-of-range positions of a non-cyclic wheel in the
 * trash list. getCachedView and getTrashView then pop the oldest entry from each list.
 */
package com.rd.yibao.view.dialog;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {

	private WheelView wheelView;
	private List<View> cachedViews;
	private List<View> trashViews;

	public ViewRecycler(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	/**
	 * The first child holds item index itemIndex. Returns the item index of the first remaining child.
	 * Example: itemIndex 5, range 7..10, children 5..8 removes 5 and 6 and returns 7.
	 */
	public int removeNonVisibleItems(LinearLayout scrollingPane, int itemIndex, ItemRange itemsRange) {
		int firstItem = itemIndex;
		// index only advances past kept children, because removeViewAt shifts the following
		// children down into the same slot.
		int index = 0;
		while (index < scrollingPane.getChildCount()) {
			if (!itemsRange.contains(itemIndex)) {
				recycleView(scrollingPane.getChildAt(index), itemIndex);
				scrollingPane.removeViewAt(index);
				if (index == 0) { // first item
					firstItem++;
				}
			} else { // item is visible
				index++; // check next item
			}
			itemIndex++;
		}
		return firstItem;
	}

	public View getCachedView() {
		return popView(cachedViews);
	}

	public View getTrashView() {
		return popView(trashViews);
	}

	public void clearAll() {
		if (cachedViews != null) {
			cachedViews.clear();
		}
		if (trashViews != null) {
			trashViews.clear();
		}
	}

	/**
	 * Creates the list lazily and returns it, so callers must assign the result back to their
	 * field.
	 */
	private List<View> addToList(View view, List<View> list) {
		if (list == null) {
			list = new LinkedList<View>();
		}
		list.add(view);
		return list;
	}

	private void recycleView(View view, int index) {
		int count = wheelView.getViewAdapter().getItemsCount();

		// Positions outside 0 to count-1 map to real items only on a cyclic wheel; otherwise the
		// view goes to the trash list.
		if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
			trashViews = addToList(view, trashViews);
		} else {
			while (index < 0) {
				index = count + index;
			}
			index %= count;
			cachedViews = addToList(view, cachedViews);
		}
	}

	private View popView(List<View> list) {
		if (list != null && list.size() > 0) {
			View view = list.get(0);
			list.remove(0);
			return view;
		}
		return null;
	}
}
