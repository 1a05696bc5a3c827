/*
 * Runs a network speed test in a two-step dialog: the first step offers to start, and the second
 * shows connecting, live upload speed, reconnecting or failure. Starting asks the speed test
 * service for an RTMP URL; onUrlReady derives speed thresholds from the push config and gives that
 * URL to the MediaPusher. Pusher status and speed arrive as event bus messages, which feed the
 * State machine in setState that decides both the allowed transitions and the visible views.
 * Samples taken during TESTING and the network types seen are reported when the user stops the
 * test, and destroying the view unregisters listeners, stops pushing and moves to END.
 */
package com.tencent.livemaster.business.live.anchor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.ibg.voov.livecore.live.media.MediaPusher;
import com.tencent.ibg.voov.livecore.live.media.StatHolder;
import com.tencent.ibg.voov.livecore.live.media.ValueHolder;
import com.tencent.ibg.voov.livecore.qtx.channel.NetworkChangeEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedTestDialogFragment extends DialogFragment implements View.OnClickListener, SpeedTestService.SpeedTestCallback {
    private View rootView;
    private TextView speedText;
    private TextView speedLevelText;
    private TextView firstStepButton;
    private TextView secondStepButton;
    private View firstStepCloseButton;
    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    private RelativeLayout firstStepLayout;
    private RelativeLayout secondStepLayout;
    private TextView secondStepTitle;
    private TextView connectFailedText;
    /**
     * Speed cut-offs in StatHolder.count units, set only in setThresholds; they stay 0 until a URL
     * arrives, so until then every non-negative reading is graded high.
     */
    private int lowThreshold;
    private int highThreshold;
    /**
     * URL returned by the speed test service; it is also included in the final report.
     */
    private String rtmpUrl;
    private int currentSpeed;
    /**
     * Supplied through newInstance; it must be set before the dialog is created, because
     * unregisterEvents and the click handlers call it without a null check.
     */
    private MediaPusher liveSession;

    /**
     * Records whether the state was TESTING when the latest speed event arrived; on entering
     * TESTING, setState uses it to choose between showing results and keeping the progress bar.
     */
    private boolean testing = false;

    /**
     * Raw readings collected only while in TESTING and averaged in reportSpeedTest.
     */
    ArrayList<Integer> speedSamples = new ArrayList<>();
    /**
     * Holds the network generation at dialog creation, followed by each type reported by network
     * change events.
     */
    ArrayList<String> networkTypes = new ArrayList<String>();

    /**
     * Because the state starts as UN_STARTED, the onReset call in registerEvents returns early in
     * setState and changes no views.
     */
    private State state = State.UN_STARTED;

    private void onReconnecting() {
        setState(State.RECONNECTING);
    }

    /**
     * Stops pushing before the state change; FAILED_CONNECT_SERVER then blocks every transition
     * except END.
     */
    private void onConnectServerFailed() {
        liveSession.stopPush();
        setState(State.FAILED_CONNECT_SERVER);
    }

    private void onQueryUrlFailed() {
        setState(State.FAILED_QUERY_URL);
    }

    private void onTestingStarted() {
        setState(State.TESTING);
    }

    private void onReset() {
        setState(State.UN_STARTED);
    }

    /**
     * quitTest stops pushing first, while finishTest only moves to END, which dismisses the
     * dialog.
     */
    private void quitTest() {
        liveSession.stopPush();
        finishTest();
    }

    private void finishTest() {
        setState(State.END);
    }

    /**
     * CONNECTING is set after the request is sent; a failure or timeout callback from the service
     * later moves the dialog to FAILED_QUERY_URL.
     */
    private void startConnecting() {
        ServiceLocator.getSpeedTestService().requestRtmpUrl(SpeedTestDialogFragment.this);
        setState(State.CONNECTING);
    }

    public static SpeedTestDialogFragment newInstance(MediaPusher liveSession) {

        SpeedTestDialogFragment fragment = new SpeedTestDialogFragment();
        fragment.setLiveSession(liveSession);

        return fragment;
    }

    /**
     * Returns without showing anything when a fragment with the same tag is already added, so
     * repeated clicks don't stack dialogs.
     */
    public void showDialog(FragmentManager mgr) {
        Fragment prev = mgr.findFragmentByTag("speed_test_dialog");
        if (prev != null && prev.isAdded()) {
            return;
        }
        this.show(mgr, "speed_test_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DIMDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Views are built here rather than in onCreateView; initViews must run before
        // registerEvents, because the listeners and setState touch those views.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_anchor_speed_test, null, false);

        dialog.setContentView(rootView);

        initViews();

        registerEvents();

        return dialog;

    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops bus events from reaching views that are being torn down; it
        // also stops any active push and moves to END.
        unregisterEvents();
        super.onDestroyView();
    }

    private void registerEvents() {
        onReset();
        networkTypes.add(NetworkUtil.getNetworkGenerationName());
        // The three listeners stay registered until unregisterEvents, which onDestroyView calls.
        EventBus.getInstance().register(StatHolder.class, speedListener);
        EventBus.getInstance().register(ValueHolder.class, statusListener);
        EventBus.getInstance().register(NetworkChangeEvent.class, networkTypeListener);
    }

    public void unregisterEvents() {
        EventBus.getInstance().unregister(StatHolder.class, speedListener);
        EventBus.getInstance().unregister(ValueHolder.class, statusListener);
        EventBus.getInstance().unregister(NetworkChangeEvent.class, networkTypeListener);
        // Stops the pusher only if it is running; finishTest then dismisses the dialog if it is
        // still added.
        if (liveSession.isPushing())
        {
            liveSession.stopPush();
        }
        finishTest();
    }

    protected EventListener<NetworkChangeEvent> networkTypeListener = new EventListener<NetworkChangeEvent>() {
        @Override
        public void onEvent(NetworkChangeEvent event) {
            String s = NetworkUtil.getNetworkTypeName(event.currentType);
            // Appended in arrival order, so repeated changes produce repeated entries.
            networkTypes.add(s);
        }
    };


    private EventListener<StatHolder> speedListener = new EventListener<StatHolder>() {
        @Override
        public void onEvent(StatHolder event) {
            // Every reading refreshes the flag from the current state and redraws the speed text,
            // but is sampled only in TESTING; readings in other states still update the display.
            currentSpeed = event.count;
            setTestingFlag(state);
            updateSpeed(currentSpeed);
            if(state == State.TESTING)
                speedSamples.add(event.count);
        }
    };

    private EventListener<ValueHolder> statusListener = new EventListener<ValueHolder>() {
        @Override
        public void onEvent(ValueHolder event) {
            // Status values other than the three handled here are ignored.
            switch (event.value){
                // RECONNECTING
                case 4003:
                    onReconnecting();
                    break;
                // CONNECT_SERVER_FAILED
                case 4004:
                    onConnectServerFailed();
                    break;
                // testing started
                case 7002:
                    onTestingStarted();
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        speedText = rootView.findViewById(R.id.test_content_num);
        speedLevelText = rootView.findViewById(R.id.test_content_text);
        contentLayout = rootView.findViewById(R.id.test_content_layout);

        firstStepButton = rootView.findViewById(R.id.test_first_step_bottom_btn);
        secondStepButton = rootView.findViewById(R.id.test_second_step_bottom_btn);

        connectFailedText = rootView.findViewById(R.id.test_connect_failed_text);
        firstStepCloseButton = rootView.findViewById(R.id.test_first_step_close_btn);

        firstStepLayout = rootView.findViewById(R.id.test_first_step_layout);
        secondStepLayout = rootView.findViewById(R.id.test_second_step_layout);

        secondStepTitle = rootView.findViewById(R.id.test_second_step_title);
        progressBar = rootView.findViewById(R.id.test_progress_bar);

        // The progress animation starts at once; hideProgress clears it when results or a failure
        // appear.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.progress_speed_linear);
        progressBar.startAnimation(anim);

        firstStepButton.setOnClickListener(this);
        secondStepButton.setOnClickListener(this);
        firstStepCloseButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.test_first_step_bottom_btn:
                onFirstStepClicked();
                break;
            // The second-step button stops and reports in any second-step state, including after a
            // failure, and then dismisses through END.
            case R.id.test_second_step_bottom_btn:
                stopAndReport();
                break;
            case R.id.test_first_step_close_btn:
                finishTest();
                break;
        }
    }

    private void stopAndReport(){
        quitTest();
        reportSpeedTest();
    }

    private void onFirstStepClicked() {
        // If the pusher is already pushing, no URL is requested and the state stays UN_STARTED;
        // the begin event is logged either way.
        if(!liveSession.isPushing())
        {
           startConnecting();
        }
        AnalyticsUtil.reportEvent("STARTBROADPAGE-NETTESTBEGIN");
    }

    /**
     * Guards run in order: the same state is ignored, END is final, and the two failure states
     * allow only END. Each target then checks its allowed predecessor (CONNECTING from UN_STARTED,
     * TESTING from CONNECTING or RECONNECTING, RECONNECTING from TESTING) and returns without
     * recording the state otherwise. For example, a reconnect event while CONNECTING is dropped,
     * because RECONNECTING requires TESTING.
     */
    private void setState(State state) {
        if(this.state == state)
            return;
        if(this.state == State.END)
            return;
        if(this.state == State.FAILED_QUERY_URL && state != State.END)
            return;
        if(this.state == State.FAILED_CONNECT_SERVER && state != State.END)
            return;

        switch (state) {
            case UN_STARTED:
                if(firstStepLayout.getVisibility() != View.VISIBLE)
                    showFirstStep();
                break;
            case CONNECTING:
                if(this.state != State.UN_STARTED)
                    return;
                if(secondStepLayout.getVisibility() != View.VISIBLE)
                    showSecondStep();
                secondStepTitle.setText(LanguageHelper.getString(R.string.ID_NETWORK_TEST_CONNECTING));
                contentLayout.setVisibility(View.INVISIBLE);
                connectFailedText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case TESTING:
                if(this.state != State.CONNECTING && this.state != State.RECONNECTING)
                    return;
                if(secondStepLayout.getVisibility() != View.VISIBLE)
                    showSecondStep();
                // On entry from CONNECTING or RECONNECTING the flag is usually false, because the
                // last speed event came in that earlier state, so the progress bar stays until the
                // next speed event lets updateSpeed show results.
                if(testing) {
                    secondStepTitle.setText(LanguageHelper.getString(R.string.ID_NETWORK_TESTING_RESULT));
                    connectFailedText.setVisibility(View.INVISIBLE);
                    hideProgress();
                    contentLayout.setVisibility(View.VISIBLE);

                } else {
                    connectFailedText.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case RECONNECTING:
                if(this.state != State.TESTING)
                    return;
                if(secondStepLayout.getVisibility() != View.VISIBLE)
                    showSecondStep();
                secondStepTitle.setText(LanguageHelper.getString(R.string.ID_NETWORK_TEST_RECONNECTING));
                connectFailedText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                break;
            case FAILED_QUERY_URL:
                if(secondStepLayout.getVisibility() != View.VISIBLE)
                    showSecondStep();
                secondStepTitle.setText(LanguageHelper.getString(R.string.ID_NETWORK_TEST_CONNECT_FAILED));
                hideProgress();
                contentLayout.setVisibility(View.INVISIBLE);
                connectFailedText.setText(LanguageHelper.getString(R.string.ID_NETWORK_TEST_CONNECT_FAILED_URL));
                connectFailedText.setVisibility(View.VISIBLE);
                break;
            case FAILED_CONNECT_SERVER:
                if(secondStepLayout.getVisibility() != View.VISIBLE)
                    showSecondStep();
                secondStepTitle.setText(LanguageHelper.getString(R.string.ID_NETWORK_TEST_CONNECT_FAILED));
                hideProgress();
                contentLayout.setVisibility(View.INVISIBLE);
                connectFailedText.setText(LanguageHelper.getString(R.string.ID_NETWORK_TEST_CONNECT_FAILED_SERVER));
                connectFailedText.setVisibility(View.VISIBLE);
                break;
            // Dismisses only when the activity is alive and the fragment is added and not hidden;
            // the state is recorded as END either way, so later calls are ignored.
            case END:
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded() && !isHidden())
                    dismissAllowingStateLoss();
                break;
            default:
                break;
        }

        // Reached only for allowed transitions; the early returns above leave the previous state
        // in place.
        this.state = state;
    }

    /**
     * high is the midpoint from min to max and low is a quarter of the way, using integer
     * division: with the defaults 150 and 1800, (1650)/2+150 = 975 and 1650/4+150 = 562.
     */
    private void setThresholds(int min, int max)
    {
        highThreshold = (max - min) / 2 + min;
        lowThreshold = (max - min) / 4 + min;
    }

    /**
     * Fades out the first step over 500 ms, then swaps visibility and fades in the second over
     * 1000 ms; visibility changes only in the end action.
     */
    private void showSecondStep() {
        ViewCompat.animate(firstStepLayout).alpha(0).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                firstStepLayout.setVisibility(View.INVISIBLE);
                secondStepLayout.setVisibility(View.VISIBLE);
                ViewCompat.animate(secondStepLayout).alpha(1).setDuration(1000);
            }
        });
    }

    private void showFirstStep() {
        ViewCompat.animate(secondStepLayout).alpha(0).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                secondStepLayout.setVisibility(View.INVISIBLE);
                firstStepLayout.setVisibility(View.VISIBLE);
                ViewCompat.animate(firstStepLayout).alpha(1).setDuration(1000);
            }
        });
    }

    private void setTestingFlag(State state)
    {
        if(state == State.TESTING)
            testing = true;
        else
            testing = false;
    }

    /**
     * Chooses visibility by state: results in TESTING once the flag is set, progress while
     * connecting or reconnecting, and neither otherwise. The text always updates, even when
     * hidden.
     */
    private void updateSpeed(int speed) {
        if (state == State.TESTING && testing) {
            hideProgress();
            contentLayout.setVisibility(View.VISIBLE);
            secondStepTitle.setText(LanguageHelper.getString(R.string.ID_NETWORK_TESTING_RESULT));
        } else if (state == State.CONNECTING || state == State.RECONNECTING) {
            contentLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hideProgress();
            contentLayout.setVisibility(View.INVISIBLE);
        }

        // 更新文案
        speedText.setText(speed / 8 + " KB/s");
        // The comparisons are strict: with thresholds 562 and 975, a reading of 600 is normal and
        // 975 is high.
        if (speed < lowThreshold) {
            speedLevelText.setText(LanguageHelper.getString(R.string.ID_NETWORK_TESTING_LOW));
            speedText.setTextColor(LanguageHelper.getColor(R.color.network_speed_low));
        } else if (speed < highThreshold) {
            speedLevelText.setText(LanguageHelper.getString(R.string.ID_NETWORK_TESTING_NORMAL));
            speedText.setTextColor(LanguageHelper.getColor(R.color.network_speed_normal));
        } else {
            speedLevelText.setText(LanguageHelper.getString(R.string.ID_NETWORK_TESTING_HIGH));
            speedText.setTextColor(LanguageHelper.getColor(R.color.network_speed_high));
        }
    }

    private void hideProgress() {
        progressBar.clearAnimation();
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUrlReady(String url) {
        // A reply that arrives after END is ignored and never reaches the pusher.
        if (state == State.END)
            return;
        this.rtmpUrl = url;

        // Default bitrate bounds used when no push config exists; otherwise the configured video
        // bitrate range drives the thresholds.
        int max = 1800;
        int min = 150;

        PushStreamConfig config = ServiceLocator.getPushQualityService().getPushConfig();
        if (null != config){
            max = config.getVideoMaxBitrate();
            min = config.getVideoMinBitrate();
        }

        setThresholds(min, max);
        // After the URL is set, the dialog waits for the pusher's status events to move it into
        // TESTING.
        liveSession.setPushUrl(rtmpUrl);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        // Both failure and timeout land in FAILED_QUERY_URL, which then accepts only END.
        onQueryUrlFailed();
    }

    @Override
    public void onRequestTimeOut() {
        onQueryUrlFailed();
    }


    private void reportSpeedTest()
    {
        // The average uses integer division and is 0 with no samples: samples 500, 600 and 701
        // give 1801/3 = 600.
        int totalSpeed = 0;
        for(int i = 0; i < speedSamples.size(); i++){
            totalSpeed += speedSamples.get(i);
        }

        JSONObject params = new JSONObject();
        try {
            params.put("avg_speed", speedSamples.size() == 0 ? 0 : totalSpeed / speedSamples.size());
            params.put("rtmp_url", rtmpUrl);
            // The list is sent in its bracketed text form, for example "[4G, WIFI]".
            params.put("network_type", networkTypes.toString());
            params.put("device_id", DeviceInfo.getAndroidId(CustomApplication.getInstance()));
            params.put("device_module", DeviceInfo.getModel());
            params.put("app_version", DeviceInfo.getAppVersionName(CustomApplication.getInstance()));
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        AnalyticsUtil.reportEvent("live_speed_test_over", params);
    }

    private enum State {
        UN_STARTED,
        CONNECTING,
        TESTING,
        RECONNECTING,
        FAILED_QUERY_URL,
        FAILED_CONNECT_SERVER,
        END;
    }

    public void setLiveSession(MediaPusher liveSession) {
        this.liveSession = liveSession;
    }
}
