/*
 * Inclusive index range: start 7 with count 4 gives end 10, and contains accepts 7 to 10; count 0
 * gives end start minus one, which contains nothing.
 */
package com.rd.yibao.view.dialog;

public class ItemRange {
	private int start;
	private int count;

	public ItemRange() {
		this(0, 0);
	}

	public ItemRange(int start, int count) {
		this.start = start;
		this.count = count;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return getStart() + getCount() - 1;
	}

	public int getCount() {
		return count;
	}

	public boolean contains(int index) {
		return index >= getStart() && index <= getEnd();
	}
}
