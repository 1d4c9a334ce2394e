/*
 * Wheel picker built on a vertical LinearLayout whose children are the rows. setCurrentItem does
 * all the layout work: it clamps or wraps the index, asks the ViewRecycler to drop rows outside
 * the new five-row window, adds missing rows above and below so the children cover that window,
 * and dims every row but the middle one. setViewAdapter and the touch handler only feed it new
 * indexes.
 */
package com.rd.yibao.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical wheel that shows VISIBLE_ITEMS rows of its adapter with the current item in the
 * middle. Dragging by one row height moves the current item by one. Rows that leave the window
 * go back to the ViewRecycler and are handed to the adapter again as convert views.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private boolean cyclic;
	private int currentItem;
	/** Item index of the first child; below 0 or past the count at the ends of the wheel. */
	private int firstItem;
	private float lastTouchY;
	private final ViewRecycler recycler = new ViewRecycler(this);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Rows cached for the old adapter are discarded and all children removed, so the next call
		// rebuilds the window from the new adapter at the old position.
		recycler.clearAll();
		removeAllViews();
		setCurrentItem(currentItem);
	}

	public boolean isCyclic() {
		return cyclic;
	}

	/** A cyclic wheel goes on from the last item to the first. */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// With 30 items, a cyclic wheel turns -1 into 29 and 31 into 1; a non-cyclic wheel clamps
		// them to 0 and 29.
		currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		// The window starts two rows above the current item, so item 0 gives rows -2 to 2.
		ItemRange range = new ItemRange(currentItem - VISIBLE_ITEMS / 2, VISIBLE_ITEMS);
		firstItem = recycler.removeNonVisibleItems(this, firstItem, range);
		if (getChildCount() == 0) {
			// If no row survived, the window is rebuilt from its start.
			firstItem = range.getStart();
		}
		while (firstItem > range.getStart()) {
			firstItem--;
			addView(getItemView(firstItem), 0);
		}
		while (firstItem + getChildCount() <= range.getEnd()) {
			addView(getItemView(firstItem + getChildCount()));
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(firstItem + i == currentItem ? 1f : 0.4f);
		}
	}

	private View getItemView(int index) {
		int count = viewAdapter.getItemsCount();
		if (cyclic) {
			// The index wraps, so row -2 on a 30-item wheel shows item 28.
			return viewAdapter.getItem(((index % count) + count) % count, recycler.getCachedView(), this);
		}
		if (index < 0 || index >= count) {
			// Before the first and after the last item the wheel shows blank rows of item height.
			View empty = viewAdapter.getEmptyItem(recycler.getTrashView(), this);
			if (empty == null) {
				// If the adapter gives no empty row, an invisible item 0 keeps the row height.
				// This needs at least one item, which setCurrentItem ensures before getting here.
				empty = viewAdapter.getItem(0, null, this);
				empty.setVisibility(INVISIBLE);
			}
			return empty;
		}
		return viewAdapter.getItem(index, recycler.getCachedView(), this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
			if (itemHeight > 0) {
				// Dragging down brings the earlier items into the middle.
				int steps = (int) ((event.getY() - lastTouchY) / itemHeight);
				if (steps != 0) {
					// Only the part of the drag that was used is consumed; the rest counts toward
					// the next step.
					lastTouchY += steps * itemHeight;
					setCurrentItem(currentItem - steps);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
