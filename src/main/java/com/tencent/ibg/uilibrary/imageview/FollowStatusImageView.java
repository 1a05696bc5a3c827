/*
 * Drawable switcher for follow-status buttons. Each method swaps the image to a mutual, follow or
 * followed state, in either a normal or a larger size. Calling another method replaces the image
 * set by the previous call.
 */
package com.tencent.ibg.uilibrary.imageview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.tencent.livemaster.R;

public class FollowStatusImageView extends AppCompatImageView {
    public FollowStatusImageView(Context context) {
        super(context);
    }

    public FollowStatusImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowStatusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The three Normal methods and the three Bigger methods choose the same three states. They
     * differ only in which drawable set they use.
     */
    public void showMutualNormal() {
        setImageResource(R.drawable.btn_list_mutual_normal);
    }

    public void showFollowNormal() {
        setImageResource(R.drawable.btn_list_follow_normal);
    }

    public void showFollowedNormal() {
        setImageResource(R.drawable.btn_list_followed_normal);
    }

    public void showMutualBigger() {
        setImageResource(R.drawable.btn_list_mutual_bigger);
    }

    public void showFollowBigger() {
        setImageResource(R.drawable.btn_list_follow_bigger);
    }

    public void showFollowedBigger() {
        setImageResource(R.drawable.btn_list_followed_bigger);
    }
}
