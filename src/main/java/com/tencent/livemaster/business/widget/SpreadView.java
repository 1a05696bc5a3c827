/*
 * A burst effect that draws 18 short white radial lines around the view's centre and animates them
 * outward while they shrink. Two 700 ms linear ObjectAnimators drive the start and length values
 * through Property objects. setStart turns start into the ring's extra radius and setLength turns
 * length into the remaining line length, and both invalidate so onDraw repaints. start and stop
 * run both animators together, and the end of the length animation reports to the listener set
 * with setFinishAnim.
 */
package com.tencent.livemaster.business.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;

public class SpreadView extends View implements Animatable {

    public static final String TAG = SpreadView.class.getSimpleName();

    /**
     * Base ring radius in pixels, 80dp, computed once when the class loads, from the application
     * context.
     */
    public static final int DEFAULT_SIZE = DeviceInfo.dpToPx(AppContext.getContext(), 80f);

    private Paint          paint;
    /**
     * Extra radius added to DEFAULT_SIZE; the integer part of start.
     */
    private int            innerRadius;
    /**
     * Drawn line length in pixels; 0 until setLength first runs.
     */
    private int            lineLength;
    private ObjectAnimator startAnimator;
    private ObjectAnimator lengthAnimator;

    private float start;

    private float length;

    private OnFinishListener finishListener;

    public void setFinishAnim(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public SpreadView(Context context) {
        super(context);
        init();

    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init(){
        this.paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DeviceInfo.dpToPx(getContext(), 1f));
        paint.setAntiAlias(true);
        initAnimators();
    }

    @Override
    protected void onDraw(Canvas canvas){
        // The view width supplies both centre coordinates, so the drawing is centred only when the
        // view is square.
        int x = getWidth();
        // 18 lines spaced 20 degrees apart, with angle 0 pointing straight up because y subtracts
        // the cosine; e.g. i = 9 is 180 degrees, a line straight below the centre from radius
        // DEFAULT_SIZE + innerRadius outward by lineLength.
        for(int i=0;i<360/20;i++){
            canvas.drawLine(x/2 + (int) ((DEFAULT_SIZE + innerRadius) * Math.sin(i * 20 * Math.PI / 180)),
                                x/2 - (int) ((DEFAULT_SIZE + innerRadius) * Math.cos(i * 20 * Math.PI / 180)),
                                x/2 + (int) ((DEFAULT_SIZE + innerRadius + lineLength) * Math.sin(i * 20 * Math.PI / 180)),
                                x/2 - (int) ((DEFAULT_SIZE + innerRadius + lineLength) * Math.cos(i * 20 * Math.PI / 180)), paint);
        }
    }

    public void initAnimators(){
        // A single target value makes the animator start from the current getter value and move to
        // 30dp.
        startAnimator = ObjectAnimator.ofFloat(this,startProperty,DeviceInfo.dpToPx(AppContext.getContext(), 30f));
        startAnimator.setDuration(700);
        startAnimator.setInterpolator(new LinearInterpolator());
        // length animates to 4dp while setLength draws 4dp minus it, so the lines shrink from 4dp
        // to 0 as the ring grows; e.g. at density 3, a value of 6 gives 12 - 6 = 6px.
        lengthAnimator = ObjectAnimator.ofFloat(this,lengthProperty,DeviceInfo.dpToPx(AppContext.getContext(), 4f));
        lengthAnimator.setDuration(700);
        lengthAnimator.setInterpolator(new LinearInterpolator());
        lengthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // ObjectAnimator also calls onAnimationEnd after cancelling a running animation, so
            // stop() fires the finish listener too.
            @Override
            public void onAnimationEnd(Animator animation) {
                if(finishListener != null){
                    finishListener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Field initializers run before any constructor body, so these exist when init calls
     * initAnimators.
     */
    Property<SpreadView, Float> startProperty = new Property<SpreadView, Float>(Float.class, "start") {
        @Override
        public Float get(SpreadView object) {
            return object.getCurrentStart();
        }

        @Override
        public void set(SpreadView object, Float value) {
            object.setStart(value);
        }
    };

    Property<SpreadView, Float> lengthProperty = new Property<SpreadView, Float>(Float.class, "length") {
        @Override
        public Float get(SpreadView object) {
            return object.getCurrentLength();
        }

        @Override
        public void set(SpreadView object, Float value) {
            object.setLength(value);
        }
    };

    /**
     * Called by the animator on each frame; the float is kept for the getter and its integer part
     * is used for drawing.
     */
    public void setStart(Float value) {
        this.start = value;
        innerRadius = value.intValue();
        invalidate();
    }

    public void setLength(Float value) {
        this.length = value;
        // dpToPx gives whole pixels, so the subtraction is done in ints.
        lineLength = DeviceInfo.dpToPx(AppContext.getContext(), 4f) - value.intValue();
        invalidate();
    }

    public interface OnFinishListener{
        void onFinish();
    }


    public float getCurrentStart(){
        return start;
    }

    public float getCurrentLength(){
        return length;
    }

    /**
     * The two animators share duration and interpolator, so they run in step.
     */
    @Override
    public void start() {
        startAnimator.start();
        lengthAnimator.start();
    }

    @Override
    public void stop() {
        startAnimator.cancel();
        lengthAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
