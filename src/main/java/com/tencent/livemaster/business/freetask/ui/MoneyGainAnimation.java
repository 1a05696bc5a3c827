/*
 * Shows a coin-gain message over a rotating background image. A coin constructor inflates the
 * layout, fills the text with a plural-aware message for the coin count, builds the rotation
 * animator and hides the view, and start() then shows the view and runs the animator. Animator
 * lifecycle events go to one optional Listener, with this view as the argument. The AttributeSet
 * constructors do not call initView.
 */
package com.tencent.livemaster.business.freetask.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.words.PluralStringResolver;

public class MoneyGainAnimation extends RelativeLayout {

    private ObjectAnimator animator;
    /**
     * Multiplies the base 1000 ms rotation time, so the default 1.5 gives 1500 ms and 0.5 gives
     * 500 ms.
     */
    private float durationScale = 1.5f;
    private Listener listener;

    public MoneyGainAnimation(Context context, int coin) {
        super(context);
        initView(coin);
    }

    public MoneyGainAnimation(Context context, int coin, float durationScale) {
        super(context);
        // the animator reads durationScale while it is built
        this.durationScale = durationScale;
        initView(coin);
    }

    public MoneyGainAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyGainAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * durationScale must be set before this runs, because the duration is computed once here. A
     * missing text or image child is skipped rather than causing a failure.
     */
    private void initView(int coin) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_animation_money_gain, this, true);
        TextView moneyGainTv = findViewById(R.id.view_money_gain_tv);
        if(moneyGainTv != null) {
            moneyGainTv.setText(PluralStringResolver.formatPlural(R.string.ID_TASK_POPUP_ANIMATION_COIN_GAIN_FMT, coin));
        }
        ImageView moneyGainBg = findViewById(R.id.view_money_gain_bg);
        if(moneyGainBg != null) {
            // Rotates the background from 0 to 135 degrees. The int cast truncates, so a scale of
            // 1.2345 yields 1234 ms.
            animator = ObjectAnimator.ofFloat(moneyGainBg, "rotation", 0f, 135f).setDuration((int)(1000 * durationScale));
            // The listener field is read each time a callback fires, so a listener set after
            // construction still gets events; when none is set, events are dropped.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(listener != null) {
                        listener.onGainStart(MoneyGainAnimation.this);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if(listener != null) {
                        listener.onGainEnd(MoneyGainAnimation.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if(listener != null) {
                        listener.onGainCancel(MoneyGainAnimation.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if(listener != null) {
                        listener.onGainRepeat(MoneyGainAnimation.this);
                    }
                }
            });
        }
        // The view stays hidden until start(), so adding it to a layout shows nothing before the
        // animation runs.
        setVisibility(GONE);
    }

    /**
     * animator is assigned only in initView, and only when the background image exists, so start()
     * needs a coin constructor and that image.
     */
    public void start() {
        setVisibility(VISIBLE);
        animator.start();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onGainStart(MoneyGainAnimation animation);
        void onGainEnd(MoneyGainAnimation animation);
        void onGainCancel(MoneyGainAnimation animation);
        void onGainRepeat(MoneyGainAnimation animation);
    }
}
