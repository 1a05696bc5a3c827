/*
 * Shows a bottom-anchored dialog for in-room watch tasks. In task mode it shows three reward
 * stages, two progress bars and a more-coins link; in info mode it shows only the link.
 * onCreateDialog, and any configuration change while showing, run inflateContent with the stored
 * mode, and both modes ask the room task controller from ServiceLocator to refresh. Public setters
 * let other code push progress, stage state, the gain text and a coin animation into whatever
 * views currently exist. A claimable stage spins a glow whose animator is kept as a view tag, so
 * cancelSpin can stop it when the stage changes, the content is rebuilt or the view is torn down.
 */
package com.tencent.livemaster.business.live.plugin.task;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBRoomTask;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseSystemBarDialogFragment;
import com.tencent.livemaster.business.freetask.ui.MoneyGainAnimation;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.hippy.HippyLauncher;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The fragment is its own click listener for the claim buttons and the more-coins link, which
 * onClick tells apart by view id.
 */
public class RoomTaskPopupWindow extends BaseSystemBarDialogFragment  implements View.OnClickListener {

    
    private final String TAG = RoomTaskPopupWindow.class.getSimpleName();

    private ViewGroup contentView = null;

    private TextView moreCoinsText = null;

    /**
     * Holds stage_one, stage_two and stage_three in that order, so index i shows the i-th reward
     * task; it stays null until task mode has been inflated.
     */
    private ArrayList<View> stageViews = null;
    private ProgressBar leftProgress = null;
    private ProgressBar rightProgress = null;

    /**
     * inflateContent handles only MODE_TASK and MODE_INFO; any other mode leaves the dialog
     * without content.
     */
    public static int MODE_TASK = 1;
    public static int MODE_INFO = 2;

    /**
     * Read in onCreateDialog and on configuration change, so setMode must run before the dialog is
     * created to pick the first layout.
     */
    private int mode = MODE_TASK;
    /**
     * The stage layouts are anchored BELOW this view's id.
     */
    private View tipsView = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Content is set first; the window is then made transparent, full width and pinned to the
        // bottom.
        inflateContent(mode, mDialog);

        Window window = mDialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.PopupAnimation);
        }

        return mDialog;
    }

    public void updateStages() {

        // Asks the controller to refresh before reading its reward list.
        ServiceLocator.getRoomTaskController().refreshPopup();
        Vector<PBRoomTask.RewardTask> rewardTaskVector = ServiceLocator.getRoomTaskController().getRewardTasks();

        // Returns when there are fewer than two stage views, as in info mode where the list is
        // never built.
        if (rewardTaskVector == null || stageViews == null || stageViews.size() <= 1) {
            return;
        }

        // Stage views are indexed by the reward's position, so reward i always lands in the i-th
        // stage slot.
        for (int i = 0; i < rewardTaskVector.size(); i++) {

            View stageLayout = stageViews.get(i);
            ImageView stageImage = stageLayout.findViewById(R.id.stage_image);
            TextView stageTime = stageLayout.findViewById(R.id.stage_time);
            TextView stageText = stageLayout.findViewById(R.id.stage_text);
            TextView stageCoin = stageLayout.findViewById(R.id.stage_coin);
            ImageView light = stageLayout.findViewById(R.id.light);


            PBRoomTask.RewardTask myStage = rewardTaskVector.get(i);
            // The task time is in seconds and is shown as whole minutes; for example, 150 becomes
            // 2.
            stageTime.setText(String.format(getResources().getString(R.string.ID_TASK_WATCH_TASK_TIME_UINT),
                    secondsToMinutes(myStage.time.get())));
            // Only status 2 wires up the claim click and the spinning glow; 1 and 3 disable the
            // click and stop the glow, and any other status leaves the stage unchanged.
            switch (myStage.status.get()) {
                case 1 :
                    stageImage.setImageResource(R.drawable.task_coin_not_receive);
                    RelativeLayout.LayoutParams unreceiveLp = (RelativeLayout.LayoutParams) stageLayout.getLayoutParams();
                    unreceiveLp.addRule(RelativeLayout.BELOW, tipsView.getId());
                    // Replaces the image params with a 15a square whose top margin is 7a plus
                    // 0.4a.
                    unreceiveLp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_15a),
                            (int) getResources().getDimension(R.dimen.dimen_15a));
                    unreceiveLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    unreceiveLp.setMargins(0, (int) getResources().getDimension(R.dimen.dimen_7a) + (int) getResources().getDimension(R.dimen.dimen_0_4a), 0,0);
                    stageImage.setLayoutParams(unreceiveLp);
                    stageCoin.setText(""+myStage.coins.get());
                    stageCoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_M));
                    unreceiveLp = (RelativeLayout.LayoutParams) stageCoin.getLayoutParams();
                    unreceiveLp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen_0_2a));
                    stageCoin.setLayoutParams(unreceiveLp);
                    stageText.setBackgroundResource(R.drawable.bg_solid_gray_single_status);
                    stageText.setTextColor(getResources().getColor(R.color.color_white));
                    stageText.setText(getResources().getString(R.string.ID_TASK_WATCH_TASK_UNFINISH));
                    stageText.setOnClickListener(null);
                    light.setVisibility(View.INVISIBLE);
                    light.clearAnimation();
                    cancelSpin(light);
                    break;
                case 2 :
                    stageImage.setImageResource(R.drawable.task_coin_receive);
                    // The claimable coin is larger (17a) with a smaller top margin (5a plus 0.6a),
                    // so it sits higher than in the other states.
                    unreceiveLp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_17a),
                            (int) getResources().getDimension(R.dimen.dimen_17a));
                    unreceiveLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    unreceiveLp.setMargins(0, (int) getResources().getDimension(R.dimen.dimen_5a) + (int) getResources().getDimension(R.dimen.dimen_0_6a), 0,0);
                    stageImage.setLayoutParams(unreceiveLp);

                    unreceiveLp = (RelativeLayout.LayoutParams) stageLayout.getLayoutParams();
                    unreceiveLp.addRule(RelativeLayout.BELOW, tipsView.getId());
                    stageCoin.setText(""+myStage.coins.get());
                    stageCoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_M));
                    unreceiveLp = (RelativeLayout.LayoutParams) stageCoin.getLayoutParams();
                    unreceiveLp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen_0_6a));
                    stageCoin.setLayoutParams(unreceiveLp);
                    stageText.setBackgroundResource(R.drawable.bg_solid_primary_two_status);
                    stageText.setTextColor(getResources().getColor(R.color.color_white));
                    stageText.setText(getResources().getString(R.string.ID_TASK_WATCH_TASK_FINISH));
                    // onClick casts this tag to String and parses it as an int, so the task id
                    // must be a numeric string.
                    stageText.setTag(myStage.task_id.get());
                    stageText.setOnClickListener(this);
                    light.setVisibility(View.VISIBLE);
                    // Endless spin of the glow behind a reward that can be claimed
                    cancelSpin(light);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(light, "rotation", 0, 359).setDuration(3000);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.start();
                    // Stored under the R.id.light key so that cancelSpin can find and cancel it
                    // later.
                    light.setTag(R.id.light, animator);
                    break;
                case 3 :
                    stageImage.setImageResource(R.drawable.task_coin_received);
                    unreceiveLp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_15a),
                            (int) getResources().getDimension(R.dimen.dimen_15a));
                    unreceiveLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    unreceiveLp.setMargins(0, (int) getResources().getDimension(R.dimen.dimen_7a) + (int) getResources().getDimension(R.dimen.dimen_0_4a), 0,0);
                    stageImage.setLayoutParams(unreceiveLp);
                    unreceiveLp = (RelativeLayout.LayoutParams) stageLayout.getLayoutParams();
                    unreceiveLp.addRule(RelativeLayout.BELOW, tipsView.getId());
                    // A claimed stage shows no coin amount.
                    stageCoin.setText("");
                    stageText.setBackgroundResource(R.drawable.bg_solid_gray_single_status);
                    stageText.setTextColor(getResources().getColor(R.color.text_color_light_gray));
                    stageText.setText(getResources().getString(R.string.ID_TASK_WATCH_TASK_AWARDED));
                    stageText.setGravity(Gravity.CENTER);
                    stageText.setOnClickListener(null);
                    light.setVisibility(View.INVISIBLE);
                    light.clearAnimation();
                    cancelSpin(light);
                    break;
            }
        }
    }

    /**
     * Both bars must exist, which is only after task-mode inflation; otherwise the values are only
     * logged.
     */
    public void setProgress(int left, int right) {
        Logger.debug(TAG, "left progress : " + left + "  right progress : " + right + " this.isVisible():" + ((getDialog() != null && getDialog().isShowing())));
        if (rightProgress != null && leftProgress != null) {
            leftProgress.setProgress(left);
            rightProgress.setProgress(right);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stage_text:

                trackClick(view, "TASKBOARD-AWAEDBTN");

                // The tag was set by updateStages for a status-2 stage, the only state in which
                // this listener is attached.
                int taskId = Integer.parseInt((String) view.getTag());
                ServiceLocator.getRoomTaskController().requestTaskAward(taskId);
                break;
            case R.id.more_coins:
                trackClick(view, "TASKBOARD-MOREBTN");
                // Opens the Hippy page "ViewTask" with the localized profile-task title.
                HippyLauncher.openHippyPage(getActivity(), "ViewTask", LanguageHelper.getString(R.string.ID_PROFILE_TASK));
                break;
            default:
                break;
        }
    }


    /**
     * Skipped until a layout holding the more-coins view has been inflated.
     */
    public void setGainMoreText(int gainNum) {
        if (moreCoinsText != null) {
            moreCoinsText.setText(String.format(getResources().getString(R.string.ID_TASK_POPUP_GAIN_MORE), gainNum));
        }
    }


    private int secondsToMinutes(int seconds) {
        // Integer division drops leftover seconds, so 59 gives 0.
        return seconds / 60;
    }

    /**
     * Clears the tag after cancelling, so a second call on the same view does nothing.
     */
    private void cancelSpin(View light) {
        Object spin = light.getTag(R.id.light);
        if (spin instanceof ObjectAnimator) {
            ((ObjectAnimator) spin).cancel();
            light.setTag(R.id.light, null);
        }
    }

    /**
     * Stops every stage glow in the current list; with no list yet, it returns at once.
     */
    private void cancelAllSpins() {
        if (stageViews == null) {
            return;
        }
        for (View stage : stageViews) {
            View light = stage.findViewById(R.id.light);
            if (light != null) {
                cancelSpin(light);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationBarColor(Color.BLACK);
        // Asks the controller for fresh progress each time the dialog comes to the foreground.
        ServiceLocator.getRoomTaskController().updateProgress();
    }

    private void trackClick(View view, String eventKey) {
        // Attaches the page and event keys to the view before it is passed to the click report.
        view.setTag(R.id.event_page_id, "AUDIENCEPAGE");
        view.setTag(R.id.event_key_id, eventKey);
        AnalyticsUtil.reportClick(view);
    }

    private void inflateContent(int mode, Dialog mDialog) {
        // Stops the glows of the old stage views before the fields are pointed at new views.
        cancelAllSpins();
        if (mode == MODE_TASK) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            contentView = (ViewGroup) inflater.inflate(R.layout.task_popupwindow_layout, null, false);

            tipsView = contentView.findViewById(R.id.task_tips);
            // The view is found by R.id.task_tips, so it already has that id.
            tipsView.setId(R.id.task_tips);
            moreCoinsText = contentView.findViewById(R.id.more_coins);
            moreCoinsText.setOnClickListener(this);

            leftProgress = contentView.findViewById(R.id.progress_left);

            // Consume touches so the progress bar can't be changed by the user
            leftProgress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            rightProgress = contentView.findViewById(R.id.progress_right);

            rightProgress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            TextView title = contentView.findViewById(R.id.title);

            title.setText(getResources().getString(R.string.ID_TASK_WATCH_TASK_TITLE));

            mDialog.setContentView(contentView);
            mDialog.setCanceledOnTouchOutside(true);

            // A new list on each inflation, so the views from a layout built before a
            // configuration change are not reused.
            stageViews = new ArrayList<View>();
            View stage_one = contentView.findViewById(R.id.stage_one);
            // Moves each stage above its siblings in the container's drawing order.
            stage_one.bringToFront();
            stageViews.add(contentView.findViewById(R.id.stage_one));
            View stage_two = contentView.findViewById(R.id.stage_two);
            stage_two.bringToFront();
            stageViews.add(contentView.findViewById(R.id.stage_two));
            View stage_three = contentView.findViewById(R.id.stage_three);
            stage_three.bringToFront();
            stageViews.add(contentView.findViewById(R.id.stage_three));

            // Runs only after the list holds all three stages, because updateStages needs at least
            // two.
            updateStages();

            // A tap on this area closes the dialog, in addition to the cancel-on-outside-touch
            // setting.
            contentView.findViewById(R.id.click_to_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (mode == MODE_INFO) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            contentView = (ViewGroup) inflater.inflate(R.layout.task_popupwindow_info, null, false);
            moreCoinsText = contentView.findViewById(R.id.more_coins);
            moreCoinsText.setOnClickListener(this);
            mDialog.setContentView(contentView);
            mDialog.setCanceledOnTouchOutside(true);

            // Info mode has no stages or bars, so it only asks the controller to refresh.
            ServiceLocator.getRoomTaskController().refreshPopup();
        }

    }


    /**
     * Takes effect at the next inflation, which is dialog creation or a configuration change while
     * showing.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops infinite animators that would otherwise keep running on detached views, then sets
        // the navigation bar back to transparent.
        cancelAllSpins();
        setNavigationBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Logger.debug(TAG, " [onConfigurationChanged] exec ");
        super.onConfigurationChanged(newConfig);

        // Rebuilds only while the dialog is showing; the new bars start empty, so progress is
        // requested again.
        if (getDialog() != null && getDialog().isShowing()) {
            inflateContent(mode, getDialog());
            ServiceLocator.getRoomTaskController().updateProgress();
        }
    }


    public void showMoneyGain(int money) {

        // Nothing is shown once the hosting activity is no longer alive.
        if (ActivityUtils.isActivityAlive(getContext())) {

            // The coin amount and 2.0f go into MoneyGainAnimation, which is centered in the
            // content container.
            final MoneyGainAnimation animation = new MoneyGainAnimation(getContext(), money, 2.0f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            animation.setLayoutParams(lp);

            animation.start();

            // The animation is started before the null check, so with no content it runs without
            // being attached.
            if (contentView != null) {
                contentView.addView(animation);
            }

            // Remove the animation view once it has played
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // contentView may have been replaced since the post; removeChildView then
                    // finds no match and changes nothing.
                    if (contentView != null) {
                        removeChildView(contentView, animation);
                    }
                }
            }, 2000);
        }


    }

    /**
     * Removes the target only if it is a direct child of parent; a null target or no match leaves
     * the parent unchanged.
     */
    private void removeChildView(ViewGroup parent, View target) {
        if (target == null) {
            return;
        }

        final int N = parent.getChildCount();

        for (int i=0; i<N; ++i) {
            View view = parent.getChildAt(i);
            if (view == target) {
                parent.removeView(target);
                return;
            }
        }
    }

}
