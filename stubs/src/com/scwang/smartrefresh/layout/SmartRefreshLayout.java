// Stand-in for the pull-to-refresh library 1.x (com.scwang.smartrefresh, not served): a pull-to-refresh / load-more layout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view between a header and a footer. Pulling down at the top of the content
 * starts a refresh, pulling up at its end (or scrolling to its end, with auto load-more) starts a
 * load-more; each calls its listener, shows the header or footer until the matching finish call.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = 2;

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private int drag = DRAG_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                header = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        if (content != null) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            content.setLayoutParams(params);
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    if (enableAutoLoadMore && y != oldY && !v.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setRefreshHeader(ClassicsHeader header) {
        if (header == this.header) {
            return;
        }
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        if (footer == this.footer) {
            return;
        }
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshListener = listener;
        this.loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
    }

    /**
     * With false, pulling up loads more only when the content is taller than the layout.
     */
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        this.enableLoadMoreWhenContentNotFull = enabled;
    }

    /**
     * With true, no further load-more starts until it is set back to false.
     */
    public void setNoMoreData(boolean noMoreData) {
        // Here this only blocks further load-more; the library also switches its ClassicsFooter to
        // a no-more-data text.
        this.noMoreData = noMoreData;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * success is ignored here, and the header simply hides after its finish duration; the
     * library's ClassicsHeader first shows a completed or failed text depending on it.
     */
    public void finishRefresh(boolean success) {
        refreshing = false;
        if (header != null) {
            hideLater(header, header.getFinishDuration());
        }
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    /**
     * success is ignored here as well; the library's ClassicsFooter shows a failure text when it
     * is false.
     */
    public void finishLoadMore(boolean success) {
        loading = false;
        if (footer != null) {
            hideLater(footer, footer.getFinishDuration());
        }
    }

    private void hideLater(final View view, int delay) {
        if (delay <= 0) {
            view.setVisibility(GONE);
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view == header ? !refreshing : !loading) {
                    view.setVisibility(GONE);
                }
            }
        }, delay);
    }

    private boolean canRefresh() {
        return enableRefresh && !refreshing && !loading && refreshListener != null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && !refreshing && !loading && loadMoreListener != null;
    }

    private void startRefresh() {
        if (!canRefresh()) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        loading = true;
        footer.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
    }

    private boolean contentCanScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canRefresh() && !contentCanScroll(-1)) {
                    drag = DRAG_REFRESH;
                } else if (-dy > touchSlop && canLoadMore() && !contentCanScroll(1)
                        && (enableLoadMoreWhenContentNotFull || contentCanScroll(-1))) {
                    drag = DRAG_LOAD_MORE;
                }
                break;
            default:
                break;
        }
        return drag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE) {
                    onInterceptTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // A refresh or load-more starts only on release after more than 60 dp of travel,
                // and nothing moves during the drag; in the library, header, footer and content
                // follow the finger while pulling.
                if (drag == DRAG_REFRESH && dy > triggerDistance) {
                    startRefresh();
                } else if (drag == DRAG_LOAD_MORE && -dy > triggerDistance) {
                    startLoadMore();
                }
                drag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                drag = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }
}
