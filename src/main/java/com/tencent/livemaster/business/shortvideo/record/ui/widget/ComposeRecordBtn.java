/*
 * A record button that reports press, tap and long-press release to a TouchActionListener, and
 * that can be dragged while held. onTouch tracks the gesture and always returns false, so the
 * view's own touch handling still runs and can fire onLongClick, which marks the press as long and
 * swaps the record icon for the ring. On release or cancel the button snaps back to the bounds
 * saved at ACTION_DOWN and shows the record icon again.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.livemaster.R;

public class ComposeRecordBtn extends RelativeLayout implements View.OnLongClickListener, View.OnTouchListener {

    private Context context;
    private ImageView ringIcon;
    private ImageView recordIcon;
    private boolean pressed;
    private boolean longPressed = false;
    /**
     * Must be set before the first touch, because DOWN and UP call it without a null check.
     */
    private TouchActionListener touchListener;

    protected float rawX, rawY;

    private float lastX, lastY;
    protected float downRawX, downRawY;
    protected int touchSlop;

    /**
     * Layout bounds saved on each DOWN and used to snap the button back after a drag.
     */
    private int originalLeft, originalRight, originalTop, originalBottom;

    public ComposeRecordBtn(Context context) {
        super(context);
        initView(context);
    }

    public ComposeRecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ComposeRecordBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.compose_record_btn, this);
        ringIcon = findViewById(R.id.iv_record_ring);
        recordIcon = findViewById(R.id.iv_record);
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    public void setOnBtnTouchListener(TouchActionListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset for each gesture so that an earlier long press cannot turn this gesture's
                // release into a long-press release.
                longPressed = false;
                pressed = true;
                originalLeft = getLeft();
                originalRight = getRight();
                originalTop = getTop();
                originalBottom = getBottom();

                downRawX = event.getRawX();
                downRawY = event.getRawY();

                lastX = downRawX;
                lastY = downRawY;

                touchListener.onPress();

                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();

                // Dragging starts once the finger is half the system touch slop away from the down
                // point on either axis, for example 8 px for a 16 px slop.
                if ((Math.abs(rawX - downRawX) >= touchSlop / 2.0F || Math.abs(rawY - downRawY) >= touchSlop / 2.0F) && pressed) {
                    dragView();
                }

                // Updated on every move, even below the threshold, so the first drag step moves
                // only by the latest delta and not by the distance since DOWN.
                lastX = rawX;
                lastY = rawY;

                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    cancelPress();
                    // A cancelled gesture reports only a long-press release; a cancelled short
                    // press fires no onTap.
                    if (longPressed) {
                        touchListener.onLongPressRelease();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                pressed = false;

                layout(originalLeft, originalTop, originalRight, originalBottom);
                showRecordIcon();

                // Any release without a long press counts as a tap, including a release after a
                // drag.
                if (longPressed) {
                    touchListener.onLongPressRelease();
                } else {
                    touchListener.onTap();
                }

                break;
        }
        return false;
      }

    @Override
    public boolean onLongClick(View view) {
        longPressed = true;
        showRingIcon();
        return false;
    }

    /**
     * Public so callers can abort a press. It does nothing unless a press is active, and it sends
     * no listener callback.
     */
    public void cancelPress() {
        if (pressed) {
            pressed = false;
            layout(originalLeft, originalTop, originalRight, originalBottom);
            showRecordIcon();
        }
    }

    private void dragView() {
        // Moves by the change since the previous move event. Offsets shift the view without a new
        // layout, and the layout call in UP or cancelPress undoes them.
        int dx = (int) (rawX - lastX);
        int dy = (int) (rawY - lastY);

        offsetLeftAndRight(dx);
        offsetTopAndBottom(dy);
    }

    private void showRingIcon() {
        recordIcon.setVisibility(GONE);
        ringIcon.setVisibility(VISIBLE);
    }

    private void showRecordIcon() {
        recordIcon.setVisibility(VISIBLE);
        ringIcon.setVisibility(GONE);
    }

    public interface TouchActionListener {
        void onPress();
        void onTap();
        void onLongPressRelease();
    }
}
