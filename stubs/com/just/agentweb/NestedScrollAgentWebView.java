// Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves.
// Written from the app's own calls only: a WebView that takes part in nested scrolling,
// so a parent such as SwipeRefreshLayout can react to pulls the page itself does not use.
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollAgentWebView extends WebView {

    private final int[] consumed = new int[2];
    private int lastY;
    private int shift;

    public NestedScrollAgentWebView(Context context) {
        this(context, null);
    }

    public NestedScrollAgentWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollAgentWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                shift = 0;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE: {
                int dy = lastY - y;
                lastY = y;
                consumed[1] = 0;
                if (dispatchNestedPreScroll(0, dy, consumed, null)) {
                    dy -= consumed[1];
                    shift += consumed[1];
                }
                int before = getScrollY();
                boolean handled = forward(ev);
                int used = getScrollY() - before;
                dispatchNestedScroll(0, used, 0, dy - used, null);
                return handled;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            default:
                break;
        }
        return forward(ev);
    }

    /** Passes the event on, moved by what the parent has taken so the page does not scroll it too. */
    private boolean forward(MotionEvent ev) {
        if (shift == 0) return super.onTouchEvent(ev);
        MotionEvent moved = MotionEvent.obtain(ev);
        moved.offsetLocation(0, shift);
        boolean handled = super.onTouchEvent(moved);
        moved.recycle();
        return handled;
    }
}
