// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a minimal working replacement written for this project.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A container for one scrolling content view (e.g. a RecyclerView).
 * <ul>
 * <li>Dragging down while the content cannot scroll further up, and releasing after a finger travel
 * of at least {@link #TRIGGER_DP} dp, calls {@link OnRefreshListener#onRefresh}.</li>
 * <li>Dragging up while the content cannot scroll further down, the same distance, calls
 * {@link OnLoadMoreListener#onLoadMore}, unless a load-more ended with "no more data" (cleared
 * when the next refresh starts).</li>
 * <li>While a refresh or load-more is running (until finishRefresh / finishLoadMore), no new one
 * starts. During the drag the content follows the finger at half speed and springs back.</li>
 * </ul>
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Finger travel (dp) that a drag needs to trigger refresh / load-more. */
    public static final int TRIGGER_DP = 80;

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private boolean noMoreData;

    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    /** +1 while dragging down (refresh), -1 while dragging up (load-more), 0 when not dragging. */
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored here, while in the library it is passed to the header, which shows a
        // finished or failed state.
        if (state == REFRESHING) {
            state = IDLE;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // success is ignored here, while in the library it is passed to the footer, which shows a
        // finished or failed state.
        if (state == LOADING) {
            state = IDLE;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    SmartRefreshLayout.this.noMoreData = true;
                }
                finishLoadMore(success);
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    /** Starts a refresh from code, as a completed pull-down would. Returns false when one is running. */
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        state = REFRESHING;
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * Starts a load-more from code, as a completed pull-up would. Returns false when one is running
     * or the list was marked as having no more data.
     */
    public boolean autoLoadMore() {
        if (state != IDLE || noMoreData) {
            return false;
        }
        state = LOADING;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    // ---------------------------------------------------------------- touch handling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = startDirection(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Also get the moves when no child takes the touch (e.g. an empty content area).
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragDirection == 0) {
                    dragDirection = startDirection(dy);
                }
                if (dragDirection != 0) {
                    // Follow the finger at half speed, only in the direction of the drag.
                    float offset = dragDirection > 0 ? Math.max(0f, dy) : Math.min(0f, dy);
                    setContentOffset(offset / 2f);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float dy = ev.getY() - downY;
                int direction = dragDirection;
                dragDirection = 0;
                springBack();
                if (direction > 0 && dy >= triggerDistance) {
                    autoRefresh();
                } else if (direction < 0 && -dy >= triggerDistance) {
                    autoLoadMore();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                springBack();
                return true;
            default:
                return true;
        }
    }

    /** The drag direction to start for a finger travel of dy, or 0 when this layout should not take it. */
    private int startDirection(float dy) {
        if (state != IDLE || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        if (dy > 0 && !canContentScroll(this, -1)) {
            return 1;
        }
        if (dy < 0 && !noMoreData && !canContentScroll(this, 1)) {
            return -1;
        }
        return 0;
    }

    /** True when any visible view inside can still scroll vertically in that direction. */
    private static boolean canContentScroll(ViewGroup group, int direction) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child.canScrollVertically(direction)) {
                return true;
            }
            if (child instanceof ViewGroup && canContentScroll((ViewGroup) child, direction)) {
                return true;
            }
        }
        return false;
    }

    private void setContentOffset(float offset) {
        float max = triggerDistance;
        offset = Math.max(-max, Math.min(max, offset));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void springBack() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(0f).setDuration(200).start();
        }
    }
}
