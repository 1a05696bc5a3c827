/*
 * Spins a round cover image and emits floating notes while a short video's music plays. The
 * constructor stacks a full-size AnimationLayout for the notes under a cover at the bottom end and
 * sets up an endless linear rotation. noteTask adds a note and reposts itself on the view's
 * handler. running separates a stop from a pause: pause and resume act only after startAnimation,
 * while stopAnimation clears the flag and puts the cover back upright.
 */
package com.tencent.livemaster.business.widget.music;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.livemaster.business.widget.baizer.libary.AnimationLayout;

/**
 * The spinning music disc of a playing short video: the cover turns once every four seconds and
 * a note floats up from it every 800 ms while the animation runs.
 */
public class MusicPlayAnimationPlugin extends FrameLayout {
    private static final long TURN_MILLIS = 4000;
    private static final long NOTE_MILLIS = 800;

    private final AnimationLayout notes;
    private final NetworkBaseImageView cover;
    private final ObjectAnimator rotation;
    private boolean running;
    private String videoId;
    private String musicId;
    private long anchorUin;

    /**
     * Keeps itself going by posting again after each note; only removeCallbacks ends the chain.
     */
    private final Runnable noteTask = new Runnable() {
        @Override
        public void run() {
            notes.addBubble();
            postDelayed(this, NOTE_MILLIS);
        }
    };

    public MusicPlayAnimationPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        notes = new AnimationLayout(context);
        addView(notes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cover = new NetworkBaseImageView(context);
        cover.setOval(true);
        // 40 dp converted to pixels with the screen density.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(cover, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        rotation = ObjectAnimator.ofFloat(cover, "rotation", 0f, 360f);
        rotation.setDuration(TURN_MILLIS);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    /** The video and music this disc belongs to. */
    public void bindMusic(String videoId, String musicId, long anchorUin) {
        this.videoId = videoId;
        this.musicId = musicId;
        this.anchorUin = anchorUin;
    }

    public void setmMusicCover(String url) {
        cover.setImageWithUrl(url);
    }

    public void startAnimation() {
        // Clears any earlier chain and rotation first, so starting twice never posts two note
        // chains.
        stopAnimation();
        running = true;
        rotation.start();
        post(noteTask);
    }

    public void pauseAnimation() {
        if (running) {
            // Keeps running true so resumeAnimation can continue from the paused angle.
            rotation.pause();
            removeCallbacks(noteTask);
        }
    }

    public void resumeAnimation() {
        if (running) {
            rotation.resume();
            // Removes any pending note before posting, so resuming while not paused does not
            // double the notes.
            removeCallbacks(noteTask);
            post(noteTask);
        }
    }

    public void stopAnimation() {
        running = false;
        rotation.cancel();
        // Cancel leaves the cover at its last angle, so the rotation is reset by hand.
        cover.setRotation(0f);
        removeCallbacks(noteTask);
    }

    public void release() {
        stopAnimation();
    }
}
