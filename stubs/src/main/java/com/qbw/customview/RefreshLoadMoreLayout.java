// Stands in for the com.qbw.customview RefreshLoadMoreLayout library: pull-to-refresh and load-more around a list.
package com.qbw.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a list as its child. A downward drag that starts with the list at its top calls onRefresh;
 * an upward drag that ends with the list at its bottom calls onLoadMore. Each stays on until its
 * stop* call.
 */
public class RefreshLoadMoreLayout extends FrameLayout {

    private Config config;
    private boolean canLoadMore, refreshing, loadingMore, atTop;
    private float downY;
    private final int touchSlop;

    public RefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void init(Config config) {
        this.config = config;
        canLoadMore = config.canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public CallBack getCallBack() {
        return config.callBack;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View list = getChildAt(0);
        if (config != null && list != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                atTop = !list.canScrollVertically(-1);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                float dy = ev.getY() - downY;
                boolean busy = refreshing || loadingMore;
                if (dy > touchSlop && atTop && config.canRefresh && (!busy || config.multiTask && !refreshing)) {
                    refreshing = true;
                    config.callBack.onRefresh();
                } else if (dy < -touchSlop && !list.canScrollVertically(1) && canLoadMore
                        && (!busy || config.multiTask && !loadingMore)) {
                    loadingMore = true;
                    config.callBack.onLoadMore();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface CallBack {
        void onRefresh();

        void onLoadMore();
    }

    public static class Config {
        private final CallBack callBack;
        private boolean canRefresh = true, canLoadMore = true, multiTask;

        public Config(CallBack callBack) {
            this.callBack = callBack;
        }

        public Config canRefresh(boolean canRefresh) {
            this.canRefresh = canRefresh;
            return this;
        }

        public Config canLoadMore(boolean canLoadMore) {
            this.canLoadMore = canLoadMore;
            return this;
        }

        /** No header here to show the last refresh time in. */
        public Config showLastRefreshTime(Class<?> cls) {
            return this;
        }

        public Config showLastRefreshTime(Class<?> cls, String format) {
            return this;
        }

        /** Load-more already starts when a drag reaches the list's end. */
        public Config autoLoadMore() {
            return this;
        }

        /** Lets a refresh and a load-more run at the same time. */
        public Config multiTask() {
            multiTask = true;
            return this;
        }
    }
}
