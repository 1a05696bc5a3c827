/*
 * Room task button view: once bound, it inflates its own layout, attaches itself to the shared
 * room task controller and shows a countdown, a finished animation or a default label through its
 * display methods. A tap opens the task popup as a fragment, at most once per 300 ms. bindPlugin
 * must run before the display methods and setWindow before the first tap, since they use the
 * views, fragment manager and popup set there. pauseTask, resumeTask and release forward to the
 * controller.
 */
package com.tencent.livemaster.business.live.plugin;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.live.timer.TaskScheduler;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskPopupWindow;
import com.tencent.livemaster.business.account.ServiceLocator;

public class RoomTaskPlugin extends FrameLayout implements View.OnClickListener {

    private static final String TAG = RoomTaskPlugin.class.getSimpleName();

    private ImageView taskImage = null;
    /**
     * Set only by showTaskFinished; stopped before the static image is restored.
     */
    private AnimationDrawable taskAnimation = null;
    private FragmentManager fragmentManager = null;

    private RoomTaskPopupWindow popupWindow = null;
    private TextView timeText = null;
    private long lastClickTime = 0;
    /**
     * While true, setmTime ignores countdown updates so the finish tip stays shown.
     */
    private boolean canReward = false;

    public RoomTaskPlugin(@NonNull Context context) {
        super(context);
    }

    public RoomTaskPlugin(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomTaskPlugin(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this frame and makes the whole frame the click target.
     */
    public void bindPlugin(FragmentManager fm, TaskScheduler taskScheduler) {
        fragmentManager = fm;
        ServiceLocator.getRoomTaskController().attach(this, taskScheduler);
        View view = inflate(getContext(), R.layout.view_room_task_plugin , this);
        taskImage = view.findViewById(R.id.room_task_ani);
        timeText = view.findViewById(R.id.time);
        setOnClickListener(this);
    }

    public void showTaskFinished() {
        taskImage.setImageResource(R.drawable.room_task_ani);
        // The cast requires room_task_ani to be an animation-list drawable; the finish tip is
        // shown in yellow.
        taskAnimation = (AnimationDrawable) taskImage.getDrawable();
        taskAnimation.start();
        timeText.setTextColor(getResources().getColor(R.color.text_color_yellow));
        timeText.setText(getResources().getString(R.string.ID_TASK_WATCH_TASK_FINISH_TIPS));
    }

    public void hideTask() {
        // Stops only a running animation, then restores the static image and asks the controller
        // to refresh the time display.
        if(taskAnimation != null && taskAnimation.isRunning()) {
            taskAnimation.stop();
        }
        taskImage.setImageResource(R.drawable.room_task_1);

        ServiceLocator.getRoomTaskController().refreshTimeDisplay();
    }

    public void setmTime(String time) {
        // Ignored while a reward is claimable or before bindPlugin has found the text view;
        // otherwise shows the time in white, replacing the yellow of showTaskFinished.
        if(canReward || timeText == null) {
            return;
        }
        timeText.setTextColor(getResources().getColor(R.color.color_white));
        timeText.setText(time);
    }

    public void showDefaultState() {
        if(taskAnimation != null && taskAnimation.isRunning()) {
            taskAnimation.stop();
        }
        taskImage.setImageResource(R.drawable.room_task_1);
        // Unlike setmTime, this leaves the text color as it was.
        timeText.setText(getResources().getString(R.string.ID_HOMEPAGE_MORE_TITLE));
    }

    public void setWindow(RoomTaskPopupWindow window) {
        popupWindow = window;
    }

    @Override
    public void onClick(View v) {
        // Every tap is reported, including ones the throttle drops.
        setEventTags(v);
        long currentTime = System.currentTimeMillis();
        // Taps within 300 ms of the last accepted one are ignored: after an accepted tap at 1000
        // ms, one at 1200 is dropped and one at 1301 goes through.
        if (currentTime - lastClickTime > 300) {
            lastClickTime = currentTime;
            // Added only when not already added, and committed allowing state loss so the popup
            // can open after state has been saved.
            if(!popupWindow.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(popupWindow, "room_task_popup_dialog");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    public void setCanReward(boolean canReward) {
        this.canReward = canReward;
    }

    public void release() {
        // Destroys the controller and drops the fragment manager.
        ServiceLocator.getRoomTaskController().destroy();
        fragmentManager = null;
    }

    public void pauseTask() {
        ServiceLocator.getRoomTaskController().pause();
    }

    public void resumeTask() {
        ServiceLocator.getRoomTaskController().resume();
    }

    private void setEventTags(View v) {
        // Page and key tags are set on the view before the report so the click report carries
        // them.
        v.setTag(R.id.event_page_id, "AUDIENCEPAGE");
        v.setTag(R.id.event_key_id, "TASKBTN");
        AnalyticsUtil.reportClick(v);
    }
}
