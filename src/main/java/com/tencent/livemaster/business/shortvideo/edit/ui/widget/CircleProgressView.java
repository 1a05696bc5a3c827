/*
 * Draws three arcs on one oval inset by half the stroke width. The first is a full light-gray
 * ring, the second a pink arc running clockwise from the top over maxProgress of the circle, and
 * the third a 2-degree white mark at minProgress. The setters only store the fraction and
 * invalidate, and the values are not clamped.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows recording progress: the recorded part (max progress, 0..1) in one colour and
 * the minimum length to reach (min progress, 0..1) as a marker on it.
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float minProgress;
    private float maxProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMinProgress(float progress) {
        minProgress = progress;
        invalidate();
    }

    public void setMaxProgress(float progress) {
        maxProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the width but at least 4 px; a 120 px wide view gets a 10 px
        // stroke.
        float stroke = Math.max(4, getWidth() / 12f);
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the stroke's outer edge inside the view bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(255, 64, 129));
        // -90 degrees is 12 o'clock, so a maxProgress of 0.25 sweeps 90 degrees to 3 o'clock.
        canvas.drawArc(oval, -90, 360 * maxProgress, false, paint);
        paint.setColor(Color.WHITE);
        // The marker starts at the minProgress angle; 0.5 gives -90 + 180 = 90 degrees, which is 6
        // o'clock.
        canvas.drawArc(oval, -90 + 360 * minProgress, 2, false, paint);
    }
}
