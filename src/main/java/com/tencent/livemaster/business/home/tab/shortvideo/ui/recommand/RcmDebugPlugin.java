/*
 * Drives an on-screen recommendation debug panel: a toggle button, a scrolling log text view and
 * four tool buttons, all found in the given root view. The toggle and the panel are shown only
 * while RcmDebugUtils reports debugging on. updateLog caches the latest recommend info and writes
 * a header plus either its operator or developer debug text, chosen by logType. The dev and ops
 * buttons switch logType and redraw from the cache, and the copy button copies the shown text. The
 * clear button asks for confirmation before requesting a reset of the user's recommender data.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.share.sharing.ClipboardHelper;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RcmDebugPlugin {
    /**
     * Selects which debug string updateLog shows: VideoInfo reads operator_debug_info and Debug
     * reads debug_info.
     */
    enum LOG_TYPE {
        Debug, VideoInfo
    }

    ;

    private View logToggleButton;
    private LinearLayout logViewLayout;
    private RcmLogView logView;
    private LinearLayout logButtonLayout;
    private Button clearButton;
    private Button devButton;
    private Button opsButton;
    private Button copyButton;
    private Context context;
    /**
     * Starts on VideoInfo, the operator view.
     */
    private LOG_TYPE logType = LOG_TYPE.VideoInfo;
    /**
     * The user's show or hide choice; updateLog shows the panel only when this flag and the debug
     * switch are both true.
     */
    private boolean logVisible = true;
    /**
     * Last non-null info passed to updateLog, reused when the mode changes or the panel is
     * reopened.
     */
    private PBShortVideoElement.ShortVideoRecommendInfo recommendInfo;


    public RcmDebugPlugin(Context context, View rootView) {
        this.context = context;

        initViews(rootView);
    }


    private void initViews(View rootView) {
        logToggleButton = rootView.findViewById(R.id.btn_rcm_log);
        logViewLayout = rootView.findViewById(R.id.rcm_log_view_layout);
        logView = rootView.findViewById(R.id.rcm_log_view);
        logButtonLayout = rootView.findViewById(R.id.rcm_log_btn_layout);

        logView.setMovementMethod(new ScrollingMovementMethod());
        logView.setVerticalScrollBarEnabled(true);

        clearButton = rootView.findViewById(R.id.rcm_tools_clear);
        devButton = rootView.findViewById(R.id.rcm_tools_dev);
        opsButton = rootView.findViewById(R.id.rcm_tools_ops);
        copyButton = rootView.findViewById(R.id.rcm_tools_copy);

        clearButton.setOnClickListener(clickListener);
        devButton.setOnClickListener(clickListener);
        opsButton.setOnClickListener(clickListener);
        copyButton.setOnClickListener(clickListener);

        // The panel starts hidden even though logVisible starts true; the first updateLog call
        // with debugging on reveals it.
        logViewLayout.setVisibility(View.GONE);
        logView.setVisibility(View.GONE);
        logButtonLayout.setVisibility(View.GONE);

        setupLogToggle();
    }

    private void setupLogToggle() {
        if (RcmDebugUtils.isDebugEnabled()) {
            logToggleButton.setVisibility(View.VISIBLE);
        } else {
            logToggleButton.setVisibility(View.GONE);
        }

        // Decides by the log view's actual visibility rather than by logVisible; reopening the
        // panel redraws it from the cached info.
        logToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (logView.getVisibility() == View.VISIBLE) {
                    logVisible = false;
                    setLogViewVisible(false);
                } else {
                    logVisible = true;
                    setLogViewVisible(true);
                    updateLog(recommendInfo);
                }
            }
        });
    }

    public void updateLog(PBShortVideoElement.ShortVideoRecommendInfo recommendInfo) {
        boolean isDebugEnabled = RcmDebugUtils.isDebugEnabled();
        // Example: with debugging on and logVisible false, the toggle button shows but the panel
        // stays hidden; with debugging off, both are hidden.
        setLogViewVisible(isDebugEnabled && logVisible);
        setLogButtonVisible(isDebugEnabled);

        String infoLog = "";
        // The timestamp uses the device's default locale and time zone, as SimpleDateFormat does
        // when none is given.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String debugStep = "Info Show Time: " + df.format(new Date()) + "\n========================= \n";
        String text = "Mode(模式):" + logType.name() + "   (VideoInfo-运营 / Debug-开发)\n";

        // A null argument keeps the previously cached info and shows a reset placeholder in place
        // of the debug text.
        if (recommendInfo != null) {
            this.recommendInfo = recommendInfo;
            switch (logType) {
                case VideoInfo:
                    infoLog = recommendInfo.base_info.operator_debug_info.get();
                    break;
                case Debug:
                    infoLog = recommendInfo.base_info.debug_info.get();
                    break;
            }

            logView.setPadding(0, 0, 0, 0);
            logView.setText(text + debugStep + infoLog);
        } else {
            logView.setText(text + debugStep + " reset info....");
        }
    }

    /**
     * Controls only the toggle button; the tool buttons follow setLogViewVisible instead.
     */
    private void setLogButtonVisible(boolean visible) {
        if (visible) {
            logToggleButton.setVisibility(View.VISIBLE);
        } else {
            logToggleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the log, its container, the button row and all four tool buttons together.
     */
    private void setLogViewVisible(boolean visible) {
        if (visible) {
            logView.setVisibility(View.VISIBLE);
            logViewLayout.setVisibility(View.VISIBLE);
            logButtonLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            devButton.setVisibility(View.VISIBLE);
            opsButton.setVisibility(View.VISIBLE);
            copyButton.setVisibility(View.VISIBLE);
        } else {
            logView.setVisibility(View.GONE);
            logViewLayout.setVisibility(View.GONE);
            logButtonLayout.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            devButton.setVisibility(View.GONE);
            opsButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rcm_tools_clear:
                    // Clearing needs confirmation; only the positive button sends the reset
                    // request, tagged from the context.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                            .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                            .content("Your user data in recommender system will be reset,including view history and user profile")
                            .positiveText("OK")
                            .negativeText("Cancel")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    ServiceLocator.getShortVideoReportService().cleanUserBehaviorData(RequestTag.fromObject(context), 1);
                                }
                            });
                    builder.show();
                    break;
                case R.id.rcm_tools_dev:
                    // The mode buttons change logType and redraw from the cached info.
                    logType = LOG_TYPE.Debug;
                    updateLog(recommendInfo);
                    break;
                case R.id.rcm_tools_ops:
                    logType = LOG_TYPE.VideoInfo;
                    updateLog(recommendInfo);
                    break;
                case R.id.rcm_tools_copy:
                    // Copies exactly the text on screen, header lines included.
                    String txt = logView.getText().toString();
                    ClipboardHelper.copyToClipboard(context, txt);
                    ToastBuilder.successRes(R.string.ID_COMMON_COPY_SUCCESS).show();
                    break;
            }
        }
    };
}
