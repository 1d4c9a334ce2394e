// Stand-in for XRefreshView (com.andview.refreshview): a container whose content is pulled down to refresh and up, or a list scrolled to its end, to load more.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
    /** Pull distance, in dp, past which releasing starts a refresh or a load-more. */
    private static final int TRIGGER_DP = 60;

    private final int touchSlop;
    private final float triggerDistance;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** 1 while the content is pulled down, -1 while pulled up, 0 otherwise. */
    private int pullDirection;
    private float pullOffset;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Starts a refresh as a pull-down would; ignored while one is running or pulling is off. */
    public void startRefresh() {
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Starts a load-more as a pull-up would; ignored while one is running or loading is off. */
    public void startLoadMore() {
        if (!pullLoadEnable || loadingMore) {
            return;
        }
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    /**
     * Only clears the flag: this view draws no header to hide, while XRefreshView brings its
     * header back out of sight.
     */
    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        // Only clears the flag; XRefreshView also resets its footer view.
        loadingMore = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof AbsListView) {
            ((AbsListView) getChildAt(0)).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    // Only a list that was scrolled and has reached its end loads more by itself.
                    if (autoLoadMore && view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pullDirection = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkPull(event.getY() - downY);
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                checkPull(dy);
                if (pullDirection != 0) {
                    // Half the finger's travel, and never past the start in the other direction.
                    pullOffset = pullDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
                    // Only the content moves; XRefreshView also shows a header or footer view in
                    // the space this opens.
                    getContent().setTranslationY(pullOffset);
                    if (pullDirection > 0 && listener != null) {
                        listener.onHeaderMove(pullOffset / triggerDistance, (int) pullOffset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDirection != 0) {
                    getContent().setTranslationY(0);
                    if (listener != null) {
                        listener.onRelease(pullOffset);
                    }
                    boolean far = Math.abs(pullOffset) >= triggerDistance
                            && event.getActionMasked() == MotionEvent.ACTION_UP;
                    if (far && pullDirection > 0) {
                        startRefresh();
                    } else if (far) {
                        startLoadMore();
                    }
                }
                pullDirection = 0;
                pullOffset = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void checkPull(float dy) {
        if (pullDirection != 0 || Math.abs(dy) <= touchSlop) {
            return;
        }
        View content = getContent();
        if (dy > 0 && pullRefreshEnable && !refreshing && !content.canScrollVertically(-1)) {
            pullDirection = 1;
        } else if (dy < 0 && pullLoadEnable && !loadingMore && !content.canScrollVertically(1)) {
            pullDirection = -1;
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
