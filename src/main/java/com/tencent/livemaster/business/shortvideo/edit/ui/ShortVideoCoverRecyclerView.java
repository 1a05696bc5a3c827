/*
 * A RecyclerView that passes scroll state changes straight to one listener. On each scroll, it
 * reports the child at index 0 with its position so the listener can track which item leads the
 * list.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ShortVideoCoverRecyclerView extends RecyclerView {

    private OnItemScrollChangeListener scrollListener;
    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) { this.scrollListener = listener; }
    /**
     * The child last reported, refreshed on every scroll.
     */
    private View currentChild;

    public ShortVideoCoverRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    public void onScrollStateChanged(int state) {
        // State changes reach only the listener.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        currentChild = getChildAt(0);
        // Nothing is reported while no listener is set or no child is laid out.
        if (scrollListener != null && currentChild != null) {
            scrollListener.onItemScrolled(currentChild, getChildPosition(currentChild));
        }
    }

    public interface OnItemScrollChangeListener {
        void onScrollStateChanged(int state);
        void onItemScrolled(View view, int pos);
    }
}
