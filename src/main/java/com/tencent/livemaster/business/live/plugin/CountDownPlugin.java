/*
 * Plays a full-screen "3, 2, 1" countdown overlay, then a spread animation, then tells a listener
 * it has finished. show inflates the overlay, prepares one PathView per digit and adds the overlay
 * to the container. playStep then chains the three steps through animator end callbacks, each step
 * starting the next, and after the third it starts the SpreadView. When the spread finishes, the
 * overlay is removed and the listener is called. dismiss and dismissWithoutCallback end the
 * countdown early, and the removed flag keeps removal to one time per show.
 */
package com.tencent.livemaster.business.live.plugin;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.widget.CircleView;
import com.tencent.livemaster.business.widget.CosineInterpolator;
import com.tencent.livemaster.business.widget.PathView;
import com.tencent.livemaster.business.widget.SpreadView;

public class CountDownPlugin {
    public final static String TAG = CountDownPlugin.class.getSimpleName();
    private ViewGroup container;
    /**
     * Raw SVG resources in play order: index i is drawn by the path view of step i, so pathView1
     * shows the first entry.
     */
    private int[] countDownRes = new int[] { R.raw.count_down_three, R.raw.count_down_two, R.raw.count_down_one };

    PathView pathView1;
    PathView pathView2;
    PathView pathView3;
    SpreadView spreadView;
    CircleView circleView;

    private CountDownListener listener;
    private View overlayView;
    /**
     * Set false by show and true by removeOverlay, so removing the view from the container happens
     * at most once per show even if several exit paths fire.
     */
    private boolean removed;

    public interface CountDownListener {
        public void OnCountDownFinished();
    }

    public CountDownPlugin(ViewGroup container) {
        this.container = container;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Must be called with a non-null container; the path views are prepared before the overlay is
     * attached, and the first step starts right after it is added.
     */
    public void show() {
        overlayView = LayoutInflater.from(CustomApplication.getInstance()).inflate(R.layout.windowmanager_count_down, null);

        spreadView = overlayView.findViewById(R.id.spreadView);
        circleView = overlayView.findViewById(R.id.circleView);
        pathView1 = overlayView.findViewById(R.id.pathview1);
        // All three digits share the same 3 dp white stroke; only the SVG resource differs between
        // them.
        pathView1.setPathWidth(DeviceInfo.dpToPx(AppContext.getContext(), 3.0F));
        pathView1.setPathColor(Color.WHITE);
        pathView1.setSvgResource(countDownRes[0]);
        pathView1.prepare();
        pathView2 = overlayView.findViewById(R.id.pathview2);
        pathView2.setPathWidth(DeviceInfo.dpToPx(AppContext.getContext(), 3.0F));
        pathView2.setPathColor(Color.WHITE);
        pathView2.setSvgResource(countDownRes[1]);
        pathView2.prepare();
        pathView3 = overlayView.findViewById(R.id.pathview3);
        pathView3.setPathWidth(DeviceInfo.dpToPx(AppContext.getContext(), 3.0F));
        pathView3.setPathColor(Color.WHITE);
        pathView3.setSvgResource(countDownRes[2]);
        pathView3.prepare();

        // Runs at the end of the whole sequence, after the third digit; it removes the overlay
        // first, so the listener sees the overlay already detached.
        spreadView.setFinishAnim(new SpreadView.OnFinishListener() {
            @Override
            public void onFinish() {
                removeOverlay();
                if (listener != null) {
                    listener.OnCountDownFinished();
                }
            }
        });

        // The overlay is placed at the top-left and sized to the device screen width and height,
        // so it covers the whole screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = DeviceInfo.getScreenWidth(AppContext.getContext());
        params.height = DeviceInfo.getScreenHeight(AppContext.getContext());
        // removeOverlay sets container to null, so setContainer has to be called again before a
        // second show.
        container.addView(overlayView, params);
        removed = false;
        playStep(0, pathView1);
    }

    /**
     * One countdown step: the path is animated for 300 ms, and its end callback starts a second
     * 300 ms pass with a 500 ms delay and a cosine curve. Only after that second pass does the
     * next step start. Step 0 leads to pathView2, step 1 to pathView3, and step 2 ends the digits.
     */
    public void playStep(final int step, final PathView pathView) {
        pathView.getPathAnimator()
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setOnEndListener(new PathView.PathAnimator.OnEndListener() {
                    @Override
                    public void onEnd() {
                        // The same animator is set up again from inside its own end callback, so
                        // the two passes of one digit run one after the other, never at once.
                        pathView.getPathAnimator()
                                .setDelay(500)
                                .setDuration(300)
                                .setInterpolator(new CosineInterpolator())
                                .setOnEndListener(new PathView.PathAnimator.OnEndListener() {
                                    @Override
                                    public void onEnd() {
                                        // Switching on step + 1 picks what follows: 1 and 2 play
                                        // the next digit, and any other value (3, after the last
                                        // digit) starts the spread.
                                        switch (step + 1) {
                                            case 1:
                                                playStep(step + 1, pathView2);
                                                break;
                                            case 2:
                                                playStep(step + 1, pathView3);
                                                break;
                                            default:
                                                // The spread is made visible and started 100 ms
                                                // after the last digit's second pass, posted on the
                                                // path view.
                                                pathView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        spreadView.setVisibility(View.VISIBLE);
                                                        spreadView.start();
                                                    }
                                                }, 100);
                                                break;
                                        }
                                    }
                                }).start();
                    }
                }).start();
        // Called once per step, so the circle animation is restarted three times over the
        // countdown.
        circleView.start();
    }

    /**
     * Clears the spread's finish callback before removing the overlay, so an animation still
     * running cannot later call the listener.
     */
    public void dismiss() {
        spreadView.setFinishAnim(null);
        removeOverlay();
    }

    /**
     * Drops the listener instead of the spread callback; if the spread still finishes, it only
     * tries removeOverlay again, which the removed flag turns into a no-op.
     */
    public void dismissWithoutCallback() {
        listener = null;
        removeOverlay();
    }

    /**
     * Nulls container after removal; together with removed this makes repeated calls harmless.
     */
    private void removeOverlay() {
        if (!removed && overlayView != null) {
            container.removeView(overlayView);
            removed = true;
            container = null;
        }
    }
}
