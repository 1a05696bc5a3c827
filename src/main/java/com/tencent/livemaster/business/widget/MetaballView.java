/*
 * Draws an endlessly looping indicator where a smaller ball slides back and forth past a larger
 * fixed ball, with a curved bridge joining them when they are close. The constructors run
 * readAttributes and then initBalls, which sets sizes, paint and ball positions. A reversing,
 * repeating animation writes a 0..1 progress into the view, and onDraw turns that progress into
 * the moving ball's x before drawBallPair draws the fixed ball and the bridge. Visibility changes
 * and window attach/detach start and stop the animation. drawBallPair writes into scratch arrays
 * and one Path held as fields, so each call overwrites the values left by the previous one.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;

import java.util.ArrayList;

public class MetaballView extends View {

    /**
     * Ball item for drawing
     */
    private static class Ball {

        /**
         * x, y position of the center
         */
        float[] center;

        /**
         * Radius of the ball
         */
        float radius;
    }


    /**
     * One paint is shared by every circle and bridge path, so setPaintMode switches fill or stroke
     * for the whole drawing at once.
     */
    private Paint paint = new Paint();
    /**
     * Passed to drawBallPair as handleLenRate; with onDraw's v of 0.6 it gives a starting handle
     * factor of 1.2 before that factor is capped.
     */
    private float tension = 2;
    private float radius = 10;
    private int itemDivider = 60;
    private ArrayList<Ball> balls = new ArrayList<Ball>();
    private Ball movingBall;
    /**
     * Written by ProgressAnimation in the range 0..1 and read by onDraw to place the moving ball.
     */
    private float progress;
    private float travelDistance;

    private ProgressAnimation animation;

    /**
     * The value returned here replaces the radius field in initBalls, so overriding this getter is
     * how the indicator's size is changed.
     */
    protected int getRadius() {
        return DeviceInfo.dpToPx(AppContext.getContext(), 10.0f);
    }

    protected int getItemDivider() {
        return DeviceInfo.dpToPx(AppContext.getContext(), 20.0f);
    }

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        initBalls();
    }

    /**
     * Set the paint mode
     * 
     * @param index
     *            0 is STROKE, any other value is FILL
     */
    public void setPaintMode(int index) {
        paint.setStyle(index == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        invalidate();
    }

    /**
     * Create the balls
     */
    private void initBalls() {

        radius = getRadius();
        itemDivider = getItemDivider();

        // With a radius of 10 px this puts every center at y = 13, near the middle of the 28 px
        // height that onMeasure requests.
        float offsetY = 1.3f * radius;

        paint.setColor(0xff05d380);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Ball 0 is the moving ball, at three quarters of the radius; its x is rewritten on every
        // frame, so the x set here matters only before the first draw.
        Ball ball0 = new Ball();
        ball0.center = new float[] { radius + itemDivider, offsetY };
        ball0.radius = radius / 4.0f * 3.0f;
        balls.add(ball0);

        // The loop runs once, for i = 1, and adds a single fixed ball at x = 2r + d, the middle of
        // the measured width (40 of 80 px for r = 10, d = 20).
        for (int i = 1; i < 2; i++) {
            Ball ball = new Ball();
            ball.center = new float[] { (radius * 2.0f + itemDivider) * i, offsetY };
            ball.radius = radius;
            balls.add(ball);
        }

        // Reduces to 2r + 2d; for r = 10 and d = 20 that is 60, so the moving ball's center runs
        // from x = 10 to x = 70 inside the 80 px width.
        travelDistance = (radius * 2.0f + itemDivider) * 2.0f - radius * 2.0f;
    }

    /**
     * Subclasses should override this method to apply new attribute value
     */
    protected void readAttributes(Context context, AttributeSet attrs, int defStyle) {

    }

    public MetaballView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        initBalls();
    }

    /**
     * Find the (x,y) offset of the point given its polar coordinate
     */
    private void polarToPoint(float angle, float radius, float[] receiver) {
        // The angle is in radians and the result is an offset from the origin; callers add the
        // ball's center to get a point on the canvas.
        receiver[0] = (float) (Math.cos(angle) * radius);
        receiver[1] = (float) (Math.sin(angle) * radius);
    }

    // Scratch buffers for drawing a pair of balls
    float[] arcOffset1 = new float[2];
    /**
     * These buffers are reused on every frame so that drawing allocates no arrays.
     */
    float[] arcOffset2 = new float[2];
    float[] arcOffset3 = new float[2];
    float[] arcOffset4 = new float[2];

    float[] anchorPoint1 = new float[2];
    float[] anchorPoint2 = new float[2];
    float[] anchorPoint3 = new float[2];
    float[] anchorPoint4 = new float[2];
    float[] anchorDelta = new float[2];
    float[] controlOffset1 = new float[2];
    float[] controlOffset2 = new float[2];
    float[] controlOffset3 = new float[2];
    float[] controlOffset4 = new float[2];
    Path path = new Path();

    /**
     * Draw the metaball shape between two balls
     */
    private void drawBallPair(Canvas canvas, int indexA, int indexB, float v, float handleLenRate,
            float maxDistance) {

        // a is the ball at indexB and b the ball at indexA; onDraw passes (i, 0), so a is the
        // moving ball and b is fixed ball i.
        Ball a = balls.get(indexB);
        Ball b = balls.get(indexA);
        float dist = distance(a.center, b.center);
        float a_radius = a.radius;
        float b_radius = b.radius;

        if (dist > maxDistance) {
            canvas.drawCircle(b.center[0], b.center[1], b_radius, paint);
        } else {
            // The fixed ball swells by up to 30% as the moving ball approaches; with maxDistance
            // 40 and dist 20 the factor is 1.15, so a radius of 10 becomes 11.5.
            b_radius *= 1 + 0.3f * (1 - dist / maxDistance);
            canvas.drawCircle(b.center[0], b.center[1], b_radius, paint);
        }

        if (a_radius == 0 || b_radius == 0) {
            return;
        }

        // No bridge is drawn when the balls are too far apart, or when one circle lies wholly
        // inside the other (dist <= |a_radius - b_radius|).
        if (dist > maxDistance || dist <= Math.abs(a_radius - b_radius)) {
            return;
        }

        float u1, u2;
        // When the circles overlap, the law of cosines gives u1 and u2, the angles from the center
        // line to the intersection points at a and b; when they are apart, the anchors start on
        // the center line.
        if (dist < a_radius + b_radius) {
            u1 = (float) Math.acos((a_radius * a_radius + dist * dist - b_radius * b_radius) /
                    (2 * a_radius * dist));
            u2 = (float) Math.acos((b_radius * b_radius + dist * dist - a_radius * a_radius) /
                    (2 * b_radius * dist));
        } else {
            u1 = 0;
            u2 = 0;
        }

        float angle = (float) Math.atan2(b.center[1] - a.center[1], b.center[0] - a.center[0]);

        // Angle of the outer tangent contact. The check above guarantees dist > |a_radius - b_radius|.
        float maxSpread = (float) Math.acos((a_radius - b_radius) / dist);
        // step1 and step2 span the arc from the intersection angle to the outer tangent angle on
        // each circle, and v picks how far along it the anchors sit; for a_radius 7.5, b_radius 10
        // and dist 40, maxSpread is about 1.63 and u1 is 0, so angleP1 is about angle + 0.98.
        float step1 = maxSpread - u1;

        float step2 = (float) (Math.PI - u2 - maxSpread);

        // Anchors 1 and 2 mirror each other on a about the center line; anchors 3 and 4 do the
        // same on b, measured from the opposite direction (angle + PI).
        float angleP1 = angle + u1 + step1 * v;
        float angleP2 = angle - u1 - step1 * v;
        float angleP3 = (float) (angle + Math.PI - u2 - step2 * v);
        float angleP4 = (float) (angle - Math.PI + u2 + step2 * v);
        polarToPoint(angleP1, a_radius, arcOffset1);
        polarToPoint(angleP2, a_radius, arcOffset2);
        polarToPoint(angleP3, b_radius, arcOffset3);
        polarToPoint(angleP4, b_radius, arcOffset4);
        anchorPoint1[0] = arcOffset1[0] + a.center[0];
        anchorPoint1[1] = arcOffset1[1] + a.center[1];
        anchorPoint2[0] = arcOffset2[0] + a.center[0];
        anchorPoint2[1] = arcOffset2[1] + a.center[1];
        anchorPoint3[0] = arcOffset3[0] + b.center[0];
        anchorPoint3[1] = arcOffset3[1] + b.center[1];
        anchorPoint4[0] = arcOffset4[0] + b.center[0];
        anchorPoint4[1] = arcOffset4[1] + b.center[1];
        anchorDelta[0] = anchorPoint1[0] - anchorPoint3[0];
        anchorDelta[1] = anchorPoint1[1] - anchorPoint3[1];
        float totalRadius = (a_radius + b_radius);
        // The handle factor starts at v * handleLenRate, is capped by the gap between anchors 1
        // and 3 divided by the summed radii, and shrinks linearly once dist falls below half that
        // sum.
        float handleLen = v * handleLenRate;
        handleLen = Math.min(handleLen, vectorLength(anchorDelta) / totalRadius);
        handleLen *= Math.min(1, dist * 2 / (a_radius + b_radius));
        float d1 = a_radius * handleLen;
        float d2 = b_radius * handleLen;
        // Each control offset is perpendicular to the radius at its anchor, so the curves leave
        // each circle along its tangent; the offset length scales with that circle's radius.
        polarToPoint(angleP1 - (float) Math.PI / 2f, d1, controlOffset1);
        polarToPoint(angleP3 + (float) Math.PI / 2f, d2, controlOffset2);
        polarToPoint(angleP4 - (float) Math.PI / 2f, d2, controlOffset3);
        polarToPoint(angleP2 + (float) Math.PI / 2f, d1, controlOffset4);

        // The path was filled on the previous frame, so it is reset first; it then runs curve 1 to
        // 3, straight across b to 4, curve 4 to 2, and back to 1.
        path.reset();
        path.moveTo(anchorPoint1[0], anchorPoint1[1]);
        path.cubicTo(anchorPoint1[0] + controlOffset1[0], anchorPoint1[1] + controlOffset1[1],
                anchorPoint3[0] + controlOffset2[0], anchorPoint3[1] + controlOffset2[1],
                anchorPoint3[0], anchorPoint3[1]);
        path.lineTo(anchorPoint4[0], anchorPoint4[1]);
        path.cubicTo(anchorPoint4[0] + controlOffset3[0], anchorPoint4[1] + controlOffset3[1],
                anchorPoint2[0] + controlOffset4[0], anchorPoint2[1] + controlOffset4[1],
                anchorPoint2[0], anchorPoint2[1]);
        path.lineTo(anchorPoint1[0], anchorPoint1[1]);
        path.close();
        canvas.drawPath(path, paint);

    }

    /**
     * Length of the given vector
     */
    private float vectorLength(float[] v) {
        return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1]);
    }

    /**
     * Distance between two given points
     */
    private float distance(float[] p1, float[] p2) {
        float x = p1[0] - p2[0];
        float y = p1[1] - p2[1];
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        movingBall = balls.get(0);

        // Only x moves; y stays at the offsetY set in initBalls.
        movingBall.center[0] = radius + travelDistance * progress;
        canvas.drawCircle(movingBall.center[0], movingBall.center[1], movingBall.radius, paint);

        int n = balls.size();
        // The fixed balls are drawn inside drawBallPair, together with their bridges, with a reach
        // of four radii.
        for (int i = 1; i < n; i++) {
            drawBallPair(canvas, i, 0, 0.6f, tension, radius * 4.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For r = 10 and d = 20 this asks for 80 x 28 px; resolveSizeAndState lets the parent's
        // measure specs override the request.
        int width = (int) ((radius * 2.0f + itemDivider) * 2.0f);
        width = resolveSizeAndState(width, widthMeasureSpec, 0);
        int height = (int) (radius * 2.0f * 1.4f);
        height = resolveSizeAndState(height, heightMeasureSpec, 0);

        setMeasuredDimension(width, height);
    }

    private void stopAnimation() {
        // clearAnimation stops progress updates, and postInvalidate redraws the balls at the last
        // progress reached.
        clearAnimation();
        postInvalidate();
    }

    private void startWaveAnimation() {
        // Each call builds a new animation, which startAnimation puts in place of any running one;
        // REVERSE with INFINITE repeats drives progress 0 to 1 and back, 1.5 s each way.
        animation = new ProgressAnimation();
        animation.setDuration(1500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        startAnimation(animation);
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than GONE or INVISIBLE restarts the animation.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startWaveAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == View.VISIBLE) {
            startWaveAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The visibility check mirrors onAttachedToWindow, which starts the animation only when
        // the view is VISIBLE.
        if (getVisibility() == View.VISIBLE) {
            stopAnimation();
        }
        super.onDetachedFromWindow();
    }

    private class ProgressAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // interpolatedTime has already been shaped by the accelerate-decelerate interpolator;
            // invalidate schedules onDraw so the new progress is drawn.
            progress = interpolatedTime;
            invalidate();
        }
    }

}
