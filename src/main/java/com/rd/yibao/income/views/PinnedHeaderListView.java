/*
 * After the normal rows are drawn, it draws the current section's header at the top of the list,
 * taken from an adapter that implements PinnedHeaderProvider. Each dispatchDraw finds the section
 * of the first visible row and asks the provider for that section's header view. The view is never
 * added as a child, so it is measured and laid out by hand and then drawn, clipped to its own
 * height. Between frames the list keeps only the reused header view and its type.
 */
package com.rd.yibao.income.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section at the top pinned over the rows. When the next
 * section's header scrolls up to it, the pinned header is pushed out of the way.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * The header view from the last frame; it goes back to getSectionView as convertView only
     * while the section type matches pinnedHeaderType.
     */
    private View pinnedHeader;
    /**
     * -1 before the first draw, so the first request normally gets a null convertView.
     */
    private int pinnedHeaderType = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the header painted afterwards covers them.
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        // Converts a list position to an adapter position by subtracting the list's header views.
        // While a header view is still first on screen the value is negative and nothing is
        // pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!(adapter instanceof PinnedHeaderProvider) || adapter.getCount() == 0 || first < 0) {
            return;
        }
        PinnedHeaderProvider provider = (PinnedHeaderProvider) adapter;
        int section = provider.getSectionForPosition(first);
        int type = provider.getGroupViewType(section);
        // The last header view is reused only for a section header of the same type.
        pinnedHeader = provider.getSectionView(section, type == pinnedHeaderType ? pinnedHeader : null, this);
        pinnedHeaderType = type;
        // The width excludes horizontal padding, and the later translate by the left padding
        // places the header inside it; the height is left to the header's own measurement.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedHeader.getMeasuredHeight();
        pinnedHeader.layout(0, 0, width, height);

        int offset = 0;
        // When the second visible row is the next section's header, the pinned header moves up by
        // as much as that row has entered its height. Example: height 40 with the next header's
        // top at 25 gives offset -15, while a top at 60 leaves min at 0.
        if (getChildCount() > 1 && provider.isSectionHeaderPosition(first + 1)) {
            offset = Math.min(0, getChildAt(1).getTop() - height);
        }
        // save and restore keep the translate and clip from affecting anything drawn later.
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        canvas.clipRect(0, 0, width, height);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Implemented by the adapter: tells which section a position is in and makes its header view.
     */
    public interface PinnedHeaderProvider {
        View getSectionView(int section, View convertView, ViewGroup parent);

        int getGroupViewType(int section);

        boolean isSectionHeaderPosition(int position);

        int getSectionForPosition(int position);
    }
}
