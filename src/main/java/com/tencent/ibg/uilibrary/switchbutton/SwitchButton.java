/*
 * Draws itself from the checked state alone: the track colour comes from the state list for the
 * current drawable state, and the thumb jumps between the two ends with no animation. The listener
 * is also kept in a field so the silent setters can detach it from CompoundButton and put it back.
 */
package com.tencent.ibg.uilibrary.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a thumb at its left (off) or right (on) end. A tap
 * toggles it and tells the OnCheckedChangeListener; the NoEvent setters change it silently.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ColorStateList backColor;
    private Drawable thumbDrawable;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Default track colours: the first entry matches checked views, and the empty state set
        // matches every other state, so it must stay last.
        backColor = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{0xFF2BB5FF, 0xFFBDBDBD});
    }

    public void setBackColorRes(int colorRes) {
        backColor = ContextCompat.getColorStateList(getContext(), colorRes);
        invalidate();
    }

    public void setThumbDrawableRes(int drawableRes) {
        thumbDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state without telling the listener. */
    public void setCheckedNoEvent(boolean checked) {
        // The listener is removed through super, leaving the saved field intact for restoring it
        // afterwards.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state at once, with no thumb movement, without telling the listener. */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        // The thumb never animates here, so this is the same as setCheckedNoEvent.
        setCheckedNoEvent(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Prefers 48 by 28 dp within the parent's limits; at density 2 that is 96 by 56 pixels
        // unless an exact size is given.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(backColor.getColorForState(getDrawableState(), Color.GRAY));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // The thumb is a square inset by a tenth of the height on each side, e.g. height 56 gives
        // inset 5.6 and side 44.8, so when checked it starts at w - 50.4.
        float inset = h / 10;
        float size = h - 2 * inset;
        float left = isChecked() ? w - inset - size : inset;
        if (thumbDrawable != null) {
            thumbDrawable.setBounds((int) left, (int) inset, (int) (left + size), (int) (inset + size));
            thumbDrawable.draw(canvas);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(left + size / 2, h / 2, size / 2, paint);
        }
    }
}
