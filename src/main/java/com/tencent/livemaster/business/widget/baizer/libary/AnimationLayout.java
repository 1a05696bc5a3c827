/*
 * Spawns short-lived image bubbles that rise from the bottom-right corner of this layout along a
 * random three-point Bezier curve while fading, growing and tilting, then removes each one when
 * its animation ends. addBubble adds an ImageView using the shared item layout params, builds a
 * combined animator for it, and attaches a listener that removes the view at the end. The path
 * endpoints come from layoutWidth and layoutHeight, which onMeasure refreshes, so bubbles should
 * be added after the layout has been measured. BezierEvaluator computes the curve from the point
 * list built here.
 */
package com.tencent.livemaster.business.widget.baizer.libary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.livemaster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 大概流程,首先设置LayoutParam，对应子view将要添加的LayoutParam。
 * 然后通过addBubble（）方法，往布局里添加一个子View，这里设置了一些图像的样式，随机设置，然后通过createAnimator（）创建动画，
 * 给这个view。然后给组合动画设置差值器，最后添加动画的监听，在结束的时候将子view移除
 */
public class AnimationLayout extends RelativeLayout {
    /**
     * Bubble size is one third of the intrinsic size of the second image, set in init. It is used
     * both for the child layout params and to keep the path inside the layout.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * One LayoutParams instance is shared by every bubble and pins it to the bottom-right corner;
     * the animators then move each view with setX/setY.
     */
    private RelativeLayout.LayoutParams itemParams;

    /**
     * Four slots hold the two images alternately, so a random index from 0 to 3 picks each image
     * with equal odds.
     */
    private SparseArray<Drawable> drawables = new SparseArray<>();
    /**
     * Only slot 0 exists, so random.nextInt(1) in createAnimator always yields this linear
     * interpolator.
     */
    private SparseArray<Interpolator> interpolators = new SparseArray<Interpolator>();
    private Random random = new Random();
    /**
     * Last measured size of this layout; it stays zero until onMeasure has run.
     */
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Every createPathAnimator call rewrites these, so they hold only the latest bubble's
     * endpoints.
     */
    private PointF endPoint;
    private PointF startPoint;


    /**=================一系列的构造函数====================*/
    public AnimationLayout(Context context) {
        super(context);
        init();
    }

    public AnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化数据，主要是加载图片资源以及 布局数据和差值器类
     * */
    private void init() {
        drawables.append(0, getResources().getDrawable(R.mipmap.sil_video_music_nor_one));
        drawables.append(1, getResources().getDrawable(R.mipmap.sil_video_music_nor_two));
        drawables.append(2, getResources().getDrawable(R.mipmap.sil_video_music_nor_one));
        drawables.append(3, getResources().getDrawable(R.mipmap.sil_video_music_nor_two));

        // Example: an image with intrinsic size 90 by 60 gives itemWidth 30 and itemHeight 20;
        // integer division drops any remainder.
        itemHeight = getResources().getDrawable(R.mipmap.sil_video_music_nor_two).getIntrinsicHeight() / 3;
        itemWidth = getResources().getDrawable(R.mipmap.sil_video_music_nor_two).getIntrinsicWidth() / 3;

        itemParams = new LayoutParams(itemWidth, itemHeight);
        // -1 is RelativeLayout.TRUE, so the rule is switched on rather than anchored to a sibling.
        itemParams.addRule(ALIGN_PARENT_RIGHT, -1);
        itemParams.addRule(ALIGN_PARENT_BOTTOM, -1);

        interpolators.append(0, new LinearInterpolator());
    }


    //--------------------------------------------------------------------------------------------------------
    /**
     * step1. add bubble
     */
    public void addBubble() {
        final ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(drawables.get(random.nextInt(4)));
        iv.setLayoutParams(itemParams);
        addView(iv);

        final Animator animator = createAnimator(iv);

        // The set ends with its longest child, the 3000 ms path animation, so the view is removed
        // only once its alpha has reached 0.
        animator.addListener(new RemoveOnEndListener(iv));
        animator.start();
    }

    /**
     * step2. measure entire layout size
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for createPathAnimator, which uses them as the bounds of the bubble path.
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();
    }

    /**
     * step3. update pointF for evaluator
     */
    private static class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        PositionUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The evaluator returns a PointF in layout coordinates; setX/setY place the view
            // there, overriding the corner position from its layout params.
            final PointF position = (PointF) animation.getAnimatedValue();
            target.setX(position.x);
            target.setY(position.y);
            // Alpha falls with the animated fraction: for example 0.75 a quarter of the way
            // through, and 0 at the end, just before the view is removed.
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    //--------------------------------------------------------------------------------------------------------

    /**
     * remove complete view
     */
    private class RemoveOnEndListener extends AnimatorListenerAdapter {
        private View view;

        RemoveOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Detaches the finished bubble so that children don't pile up as more bubbles are
            // added.
            removeView(view);
        }
    }

    /**--------------------------------------动画相关--------------------------------------------------------*/

    private Animator createAnimator(ImageView iv) {
        final AnimatorSet scaleSet = createFadeScaleAnimator(iv);

        final AnimatorSet set = new AnimatorSet();
        // Scale/rotation (2000 ms) and path (3000 ms) start together. The outer set has no
        // duration of its own, so each child keeps its own duration, and the scale holds at 1.3
        // for the last second.
        set.playTogether(scaleSet, createPathAnimator(iv));
        // The interpolator is also pushed down to the children, replacing the scale set's own
        // interpolator, which is linear as well.
        set.setInterpolator(interpolators.get(random.nextInt(1)));
        set.setTarget(iv);
        return set;
    }

    /**
     * 设置贝塞尔曲线的 起点 连接点和终点
     * */
    private ValueAnimator createPathAnimator(ImageView iv) {

        // Three points make a quadratic curve: the start is the bubble's corner slot, the control
        // point sits near the left edge at mid-height, and the end lies on the top edge near a
        // quarter of the width.
        List<PointF> bezierPointList = new ArrayList<>();


        //add bezier point
        startPoint = new PointF((layoutWidth - itemWidth), (layoutHeight - itemHeight));

        //add point1
        bezierPointList.add(startPoint);

        // The control point's x lies in [0, itemWidth); Random.nextInt throws
        // IllegalArgumentException if itemWidth is not positive.
        PointF pointF1 = new PointF(random.nextInt(itemWidth) + 0, (layoutHeight / 2));
        bezierPointList.add(pointF1);

        //add point3
        endPoint = new PointF(layoutWidth / 4 - itemWidth + random.nextInt(itemWidth), 0);
        // Example: layoutWidth 400 and itemWidth 30 put the end x in [70, 100), at y 0, the top
        // edge.
        bezierPointList.add(endPoint);

        // BezierEvaluator works only from the list and ignores the start and end values passed
        // here; they only give the animator its value type.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(bezierPointList),
                startPoint, endPoint);

        valueAnimator.addUpdateListener(new PositionUpdateListener(iv));
        valueAnimator.setTarget(iv);
        // This is the longest child, so 3000 ms is the bubble's whole lifetime.
        valueAnimator.setDuration(3000);
        return valueAnimator;
    }

    /**
     * 写一些渐隐换呀等等
     * */

    private AnimatorSet createFadeScaleAnimator(ImageView iv) {
        // Scale grows from 0.3 to 1.3 of the item size over the set's 2000 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv, View.SCALE_X, new float[]{0.3f, 1.3f});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv, View.SCALE_Y, new float[]{0.3f, 1.3f});
        // Rotation runs between two random angles, each from 0 to 29 degrees, so a bubble may tilt
        // either way or not at all.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(iv, View.ROTATION, new float[]{random.nextInt(30), random.nextInt(30)});

        AnimatorSet set = new AnimatorSet();
        // AnimatorSet.setDuration overrides the duration of each child.
        set.setDuration(2000);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(scaleXAnimator, scaleYAnimator, rotation);
        set.setTarget(iv);
        return set;
    }
}
