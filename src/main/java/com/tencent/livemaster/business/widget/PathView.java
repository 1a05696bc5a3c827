/*
 * Strokes the paths of an SVG resource up to a fraction of each path's length. prepare has the
 * SvgPathRenderer load the resource and measure its paths for the area inside the padding, and
 * onSizeChanged repeats that on each size change. onDraw cuts every path to its length times
 * percentage. PathAnimator drives percentage through setPercentage by property name.
 */
package com.tencent.livemaster.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the strokes of an SVG resource progressively: at percentage 0 nothing, at 1 every path in
 * full. getPathAnimator animates that percentage.
 */
public class PathView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SvgPathRenderer renderer = new SvgPathRenderer(paint);
    /**
     * Empty until prepare has run with a size, so onDraw draws nothing before the first layout.
     */
    private List<SvgPathRenderer.PathItem> paths = new ArrayList<>();
    private int svgResource;
    private float percentage;

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPathWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setPathColor(int color) {
        paint.setColor(color);
    }

    public void setSvgResource(int svgResource) {
        this.svgResource = svgResource;
    }

    /** Loads the SVG's paths at the view's size; before the first layout it waits for one. */
    public void prepare() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A zero resource, or a view with no room inside its padding, keeps the old paths;
        // onSizeChanged calls this again once a size is known.
        if (svgResource != 0 && width > 0 && height > 0) {
            renderer.loadSvg(getContext(), svgResource);
            paths = new ArrayList<>(renderer.getPaths(width, height));
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Paths are measured for the padded area, so drawing starts at the padding corner.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (SvgPathRenderer.PathItem item : paths) {
            Path segment = new Path();
            // Each path shows its first length times percentage: at 0.5, a path 200 long draws its
            // first 100.
            item.pathMeasure.getSegment(0, item.length * percentage, segment, true);
            // A zero-length line added to the segment; on older platform releases a path from
            // getSegment may not display on a hardware-accelerated canvas without one more
            // operation.
            segment.rLineTo(0, 0);
            canvas.drawPath(segment, item.paint);
        }
        canvas.restore();
    }

    public PathAnimator getPathAnimator() {
        // Each call builds a new animator, and the view keeps none of them.
        return new PathAnimator(this);
    }

    /**
     * Animates a PathView's percentage from 0 to 1.
     */
    public static class PathAnimator {
        public interface OnEndListener {
            void onEnd();
        }

        private final ObjectAnimator animator;

        PathAnimator(PathView view) {
            // The property name resolves to setPercentage by reflection, so renaming that method
            // breaks the animation.
            animator = ObjectAnimator.ofFloat(view, "percentage", 0f, 1f);
        }

        public PathAnimator setDuration(long duration) {
            animator.setDuration(duration);
            return this;
        }

        public PathAnimator setDelay(long delay) {
            animator.setStartDelay(delay);
            return this;
        }

        public PathAnimator setInterpolator(Interpolator interpolator) {
            animator.setInterpolator(interpolator);
            return this;
        }

        public PathAnimator setOnEndListener(final OnEndListener listener) {
            // Adds a listener on each call, so calling this twice runs both callbacks;
            // onAnimationEnd also fires after a cancel.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd();
                }
            });
            return this;
        }

        public void start() {
            animator.start();
        }
    }
}
