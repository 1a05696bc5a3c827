/*
 * Draws a progress ring: a dark gray full circle as the track and a white arc over it whose sweep
 * grows with progress, both stroked 3 dp wide within the view's bounds.
 */
package com.tencent.livemaster.business.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100.
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels, used as the stroke width of both paints.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.DKGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    /** Values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the ring
        // inside the view; a non-square view gives an ellipse.
        float inset = trackPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Angle 0 is the three o'clock position, so -90 starts the arc at the top; progress 25
        // sweeps 360*25/100 = 90 degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
