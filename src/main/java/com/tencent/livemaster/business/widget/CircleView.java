/*
 * Draws an animated busy indicator: an inner white arc with a dot at each end, plus an outer thin
 * ring that grows from the centre and then unwinds. Five ObjectAnimators drive int values through
 * the Property fields into the setters. The setters turn those values into drawing angles, a
 * radius and an alpha, then call invalidate so onDraw repaints. start() resets the drawing state
 * and launches the inner pair and the ring growth. When the growth ends, its listener starts the
 * two unwind animators. stop() cancels all five.
 */
package com.tencent.livemaster.business.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;

public class CircleView extends View implements Animatable {
    public static final String TAG = CircleView.class.getSimpleName();

    /**
     * Values held for the Property getters. The start setters also derive the *Arc* angles that
     * onDraw passes to drawArc; the inner start angle is offset there, the others are copied
     * unchanged.
     */
    private int innerStart;
    private int innerSweep;
    private int innerArcStart;
    private int innerArcSweep;
    private int outerStart;
    private int outerSweep;
    private int outerArcStart;
    private int outerArcSweep;
    /**
     * Half side, in px, of the square box the outer ring is drawn in. outerAlpha is derived from
     * it in setOuterIncreate.
     */
    private int outerIncrease;
    private int outerAlpha;

    /**
     * All three paints are white: arcPaint strokes the inner arc at 4dp, fillPaint fills the two
     * end dots, and ringPaint strokes the outer ring at 1dp with a varying alpha.
     */
    private Paint arcPaint;
    private Paint ringPaint;
    private Paint fillPaint;

    private RectF innerRect;
    private RectF outerRect;

    /**
     * Routes animator reads and writes through getInnerStart and setInnerStart, so each animated
     * step goes through the setter and its invalidate. The other four Property fields follow the
     * same pattern for their own getter and setter pairs.
     */
    Property<CircleView, Integer> innerStartProperty = new Property(Integer.class, "inner_start") {
        @Override
        public Object get(Object obj) {
            return getValue((CircleView) obj);
        }

        @Override
        public void set(Object obj, Object value) {
            setValue((CircleView) obj, (Integer) value);
        }

        public Integer getValue(CircleView object) {
            return object.getInnerStart();
        }

        public void setValue(CircleView object, Integer value) {
            object.setInnerStart(value);
        }
    };

    Property<CircleView, Integer> innerSweepProperty = new Property(Integer.class, "inner_sweep") {
        @Override
        public Object get(Object obj) {
            return getValue((CircleView) obj);
        }

        @Override
        public void set(Object obj, Object value) {
            setValue((CircleView) obj, (Integer) value);
        }

        public Integer getValue(CircleView object) {
            return object.getInnerSweep();
        }

        public void setValue(CircleView object, Integer value) {
            object.setInnerSweep(value);
        }
    };

    Property<CircleView, Integer> outerStartProperty = new Property(Integer.class, "outer_start") {
        @Override
        public Object get(Object obj) {
            return getValue((CircleView) obj);
        }

        @Override
        public void set(Object obj, Object value) {
            setValue((CircleView) obj, (Integer) value);
        }

        public Integer getValue(CircleView object) {
            return object.getOuterStart();
        }

        public void setValue(CircleView object, Integer value) {
            object.setOuterStart(value);
        }
    };

    Property<CircleView, Integer> outerSweepProperty = new Property(Integer.class, "outer_sweep") {
        @Override
        public Object get(Object obj) {
            return getValue((CircleView) obj);
        }

        @Override
        public void set(Object obj, Object value) {
            setValue((CircleView) obj, (Integer) value);
        }

        public Integer getValue(CircleView object) {
            return object.getOuterSweep();
        }

        public void setValue(CircleView object, Integer value) {
            object.setOuterSweep(value);
        }
    };

    /**
     * Goes through setOuterIncreate, so every animated step of the ring radius also recomputes the
     * ring's alpha.
     */
    Property<CircleView, Integer> outerIncreaseProperty = new Property(Integer.class, "outer_increase") {
        @Override
        public Object get(Object obj) {
            return getValue((CircleView) obj);
        }

        @Override
        public void set(Object obj, Object value) {
            setValue((CircleView) obj, (Integer) value);
        }

        public Integer getValue(CircleView object) {
            return object.getOuterIncreate();
        }

        public void setValue(CircleView object, Integer value) {
            object.setOuterIncreate(value);
        }
    };

    private ObjectAnimator innerStartAnimator;
    private ObjectAnimator innerSweepAnimator;
    private ObjectAnimator outerIncreaseAnimator;
    private ObjectAnimator outerStartAnimator;
    private ObjectAnimator outerSweepAnimator;

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor. The paints and rects are created once here and reused on every
     * onDraw; the animators are built last.
     */
    public void init() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeWidth(DeviceInfo.dpToPx(getContext(), 4f));
        arcPaint.setStyle(Paint.Style.STROKE);
        innerRect = new RectF();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStrokeWidth(DeviceInfo.dpToPx(getContext(), 2f));
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(DeviceInfo.dpToPx(AppContext.getContext(), 1f));
        ringPaint.setStyle(Paint.Style.STROKE);
        outerRect = new RectF();

        initAnimators();
    }


    /**
     * Builds the animators only; nothing runs until start(). Each animator keeps the property it
     * was built with, so changing a Property field afterwards has no effect.
     */
    public void initAnimators() {
        // Given a single value, ObjectAnimator reads the start value from the property's getter;
        // the arc head then turns to -360 degrees over 700 ms.
        innerStartAnimator = ObjectAnimator
                .ofInt(CircleView.this, innerStartProperty, -360);
        innerStartAnimator.setDuration(700);
        innerStartAnimator.setInterpolator(new LinearInterpolator());

        // The inner arc opens to half a circle and closes again over 1050 ms, which is longer than
        // the 700 ms rotation.
        innerSweepAnimator = ObjectAnimator
                .ofInt(CircleView.this, innerSweepProperty, 0, 180, 0);
        innerSweepAnimator.setDuration(1050);
        innerSweepAnimator.setInterpolator(new LinearInterpolator());
        innerSweepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Makes the end dots transparent once the arc has closed, so no dots are left drawn on
            // an empty arc.
            @Override
            public void onAnimationEnd(Animator animation) {
                fillPaint.setAlpha(0);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                fillPaint.setAlpha(0);
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Grows the ring's half side from the getter's current value to 65dp over 300 ms, speeding
        // up as it goes; alpha rises with it.
        outerIncreaseAnimator = ObjectAnimator
                .ofInt(CircleView.this, outerIncreaseProperty, DeviceInfo.dpToPx(getContext(), 65f));
        outerIncreaseAnimator.setDuration(300);
        outerIncreaseAnimator.setInterpolator(new AccelerateInterpolator());
        outerIncreaseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Chains the unwind: the two 800 ms outer animators start only after the growth
            // reaches its end.
            @Override
            public void onAnimationEnd(Animator animation) {
                outerStartAnimator.start();
                outerSweepAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Together with the sweep going 360 to 0, the ring's start angle moves forward while the
        // drawn part shrinks, so the ring unwinds to nothing.
        outerStartAnimator = ObjectAnimator
                .ofInt(CircleView.this, outerStartProperty, -90, 360);
        outerStartAnimator.setDuration(800);
        outerStartAnimator.setInterpolator(new LinearInterpolator());

        outerSweepAnimator = ObjectAnimator
                .ofInt(CircleView.this, outerSweepProperty, 360, 0);
        outerSweepAnimator.setDuration(800);
        outerSweepAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The inner arc's box is inset 20dp on every side, which gives a radius of (width - 40dp)
        // / 2 on a square view.
        innerRect.left = DeviceInfo.dpToPx(getContext(), 20f);
        innerRect.top = DeviceInfo.dpToPx(getContext(), 20f);
        innerRect.bottom = getHeight() - DeviceInfo.dpToPx(getContext(), 20f);
        innerRect.right = getWidth() - DeviceInfo.dpToPx(getContext(), 20f);
        canvas.drawArc(innerRect, innerArcStart, innerArcSweep, false, arcPaint);
        // Dot at the arc's start point, radius (width - 40dp) / 2 around (width / 2, width / 2).
        // Both coordinates use getWidth(), so the dots sit on the arc only when the view is
        // square. Example: width 200px, 40dp = 80px, innerArcStart -90 gives the point (100 + 0,
        // 100 - 60) = (100, 40), the top of the arc.
        canvas.drawCircle((float) ((getWidth() - DeviceInfo.dpToPx(getContext(), 40f)) / 2 * Math.cos(innerArcStart * Math.PI / 180.0)) + getWidth() / 2,
                (float) ((getWidth() - DeviceInfo.dpToPx(getContext(), 40f)) / 2 * Math.sin(innerArcStart * Math.PI / 180.0)) + getWidth() / 2
                , DeviceInfo.dpToPx(getContext(), 2f), fillPaint);
        // Same formula at angle start + sweep, placing the second dot on the arc's other end.
        canvas.drawCircle((float) (getWidth() / 2 + (getWidth() - DeviceInfo.dpToPx(getContext(), 40f)) / 2 * Math.cos((innerArcStart + innerArcSweep) * Math.PI / 180.0)),
                (float) (getWidth() / 2 + (getWidth() - DeviceInfo.dpToPx(getContext(), 40f)) / 2 * Math.sin((innerArcStart + innerArcSweep) * Math.PI / 180.0))
                , DeviceInfo.dpToPx(getContext(), 2f), fillPaint);

        // Square box of half side outerIncrease around the view centre; at 0 the ring is a point.
        outerRect.left = getWidth() / 2 - outerIncrease;
        outerRect.right = getWidth() / 2 + outerIncrease;
        outerRect.top = getHeight() / 2 - outerIncrease;
        outerRect.bottom = getHeight() / 2 + outerIncrease;
        // The alpha is set just before drawing because ringPaint is shared, so the ring always
        // uses the latest outerAlpha.
        ringPaint.setAlpha(outerAlpha);
        canvas.drawArc(outerRect, outerArcStart, outerArcSweep, false, ringPaint);
    }

    public void setInnerStart(int start) {
        innerStart = start;
        // Canvas angles start at 3 o'clock, so subtracting 90 makes a value of 0 draw from 12
        // o'clock.
        this.innerArcStart = start - 90;
        invalidate();
    }

    public void setInnerSweep(int sweep) {
        innerSweep = sweep;
        this.innerArcSweep = sweep;
        invalidate();
    }

    public void setOuterStart(int start) {
        outerStart = start;
        this.outerArcStart = start;
        invalidate();
    }

    public void setOuterSweep(int sweep) {
        outerSweep = sweep;
        this.outerArcSweep = sweep;
        invalidate();
    }

    public int getInnerStart() {
        return innerStart;
    }

    public int getInnerSweep() {
        return innerSweep;
    }

    public int getOuterStart() {
        return outerStart;
    }

    public int getOuterSweep() {
        return outerSweep;
    }

    public void setOuterIncreate(int size) {
        outerIncrease = size;
        // Scales the alpha with the radius, reaching 255 at 65dp. Example: 65dp = 130px and size
        // 65 give 65 * 255 / 130 = 127 in integer arithmetic.
        outerAlpha = outerIncrease * 255 / DeviceInfo.dpToPx(getContext(), 65f);
        invalidate();
    }

    public int getOuterIncreate() {
        return outerIncrease;
    }

    @Override
    public void start() {
        // resetState cancels anything still running, then the inner rotation, inner sweep and ring
        // growth all start together.
        resetState();
        innerStartAnimator.start();
        innerSweepAnimator.start();
        outerIncreaseAnimator.start();
    }

    private void resetState() {
        stop();
        // Set after stop(), because cancelling innerSweepAnimator runs its listener, which sets
        // this alpha to 0.
        fillPaint.setAlpha(255);
        // A full 0 to 360 circle is drawn while the ring grows; the unwind animators overwrite
        // these values once they start.
        outerArcStart = 0;
        outerArcSweep = 360;
    }

    @Override
    public void stop() {
        // The unwind animators are cancelled after the growth, whose end callback starts them.
        innerStartAnimator.cancel();
        innerSweepAnimator.cancel();
        outerIncreaseAnimator.cancel();
        outerStartAnimator.cancel();
        outerSweepAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
