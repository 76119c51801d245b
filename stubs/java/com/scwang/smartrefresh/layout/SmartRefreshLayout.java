// Stand-in for SmartRefreshLayout 1.x, which is not served (see README).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x: a FrameLayout around one list, with no header or footer
 * drawn. Releasing a pull of 60dp down while the list is at its top calls onRefresh; one up while
 * it is at its end calls onLoadmore. Each only while enabled and while neither is running;
 * finishRefresh and finishLoadmore end them.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final float threshold;
    private boolean enableRefresh = true, enableLoadmore = true, refreshing, loading;
    private OnRefreshLoadmoreListener listener;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    /** Follows the whole gesture, which the list may keep from onInterceptTouchEvent, and hands it on. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        pull(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /** On release of a pull past the threshold, starts the action. */
    private void pull(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP || listener == null || refreshing || loading) {
            return;
        }
        float dy = event.getY() - downY;
        View list = getChildAt(0);
        if (dy > threshold && enableRefresh && !list.canScrollVertically(-1)) {
            refreshing = true;
            listener.onRefresh(this);
        } else if (-dy > threshold && enableLoadmore && !list.canScrollVertically(1)) {
            loading = true;
            listener.onLoadmore(this);
        }
    }
}
