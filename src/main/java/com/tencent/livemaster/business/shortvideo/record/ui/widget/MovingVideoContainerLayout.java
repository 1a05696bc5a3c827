/*
 * A container whose preview video view can be dragged by touch within the container's padded
 * bounds. A ViewDragHelper, fed from the intercept and touch callbacks, captures only the preview
 * found by id after inflation and clamps each move. On release, the dropped position is turned
 * into layout margins.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.livemaster.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MovingVideoContainerLayout extends RelativeLayout {

    private final ViewDragHelper dragHelper;
    private TXCloudVideoView previewView;

    public MovingVideoContainerLayout(Context context) {
        this(context, null);
    }

    public MovingVideoContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovingVideoContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // previewView stays null until onFinishInflate, and only that child can be
                // captured, so other children are never dragged.
                return previewView == child;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                final int leftBound = getPaddingLeft();
                // Both bounds use the left padding. Example: a width of 1080, a preview of 360 and
                // padding of 20 give a left range of 20 to 700.
                final int rightBound = getWidth() - previewView.getWidth() - leftBound;
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                final int topBound = getPaddingTop();
                final int bottomBound = getHeight() - previewView.getHeight() - topBound;
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
                // Dragging moves the view only by offset, so a later layout pass would put it
                // back; storing the position as margins from the padding keeps it. For example, x
                // 120 with padding 20 becomes leftMargin 100.
                previewLayoutParams.leftMargin = (int) previewView.getX() - getPaddingLeft();
                previewLayoutParams.topMargin = (int) previewView.getY() - getPaddingTop();
                previewView.setLayoutParams(previewLayoutParams);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Only a gesture that took the preview stays here; any other touch goes on to the record
        // screen's buttons below this full-screen layer.
        return dragHelper.getCapturedView() != null;
    }

    @Override
    public void computeScroll() {
        // Drives any settle animation frame by frame, redrawing after each step until
        // continueSettling reports it is done.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewView = findViewById(R.id.video_view_preview);
    }

    public TXCloudVideoView getPreviewView() {
        return previewView;
    }

}
