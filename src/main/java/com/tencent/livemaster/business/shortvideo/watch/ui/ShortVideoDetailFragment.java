/*
 * Shows and plays one short video inside a room-switch page. A model is built from a bundle (the
 * fragment arguments on first creation, the switch extras on onSwitchRoom), stored as currentModel
 * and pushed into a ShortVideoViewHolder that owns playback, while the lifecycle callbacks resume,
 * pause, stop and destroy that holder. Playback starts at once unless the room UI service asks for
 * a mobile-data warning, in which case a dialog gates it. When the bound model is incomplete, the
 * presenter is asked for details by ID; a later success replaces the model, and a failure ends in
 * a toast or in a dialog that finishes the activity.
 */
package com.tencent.livemaster.business.shortvideo.watch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.shortvideo.presenter.ShortVideoPresenter;
import com.tencent.ibg.voov.livecore.shortvideo.presenter.ShortVideoListPresenter;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVSummaryModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchBaseFragment;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.shortvideo.detail.ShortVideoLikePlugin;
import com.tencent.livemaster.business.shortvideo.ui.ShortVideoManagerFactory;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.player.ShortVideoViewHolder;

import java.util.ArrayList;

/**
 * One short-video page inside the room-switch pager. It plays a video built from its arguments or
 * from onSwitchRoom, and receives the presenter's query results through the list callback.
 */
public class ShortVideoDetailFragment extends RoomSwitchBaseFragment implements ShortVideoListPresenter.ListCallback<SVBaseModel> {
    private static final String TAG = "SV_DETAIL";
    private static final String ARG_VIDEO_ID = "video_id";
    private static final String ARG_COVER_URL = "cover_url";
    private static final String ARG_EXTRA_BUNDLE = "extra_bundle";
    private static final String ARG_AUTO_PLAY = "auto_play";
    private static final String ARG_JUMP_FROM = "jump_from";
    /**
     * Used as a value, not a key: it is stored under ARG_JUMP_FROM and compared against it in
     * buildModel.
     */
    private static final String ARG_FROM_MEPAGE = "MEPAGE-OPUS";

    /**
     * Rewritten by every buildModel call; it is false whenever the jump-from entry is absent,
     * because the default "" never matches the marker.
     */
    private boolean fromMePage;

    /**
     * Passed into the view holder and also receives frame clicks directly through onFrameClick.
     */
    private ShortVideoLikePlugin dataHolder;
    /**
     * Created in onCreateView; the lifecycle and room callbacks call it without a null check, so
     * they rely on the view having been created.
     */
    private ShortVideoViewHolder pluginController;
    private View rootView;
    /**
     * Created in onActivityCreated only when the arguments yield a model; bindModel calls onStatus
     * on it for incomplete models.
     */
    private ShortVideoPresenter svInfoRequester;
    /**
     * The model most recently bound or loaded; the non-Wi-Fi dialog binds it again after
     * confirmation.
     */
    private SVBaseModel currentModel;
    /**
     * Overwritten by each buildModel call from the "room_switch_info" entry, and null when that
     * entry is absent.
     */
    private RoomSwitchInfo roomSwitchInfo;

    /**
     * Same arguments as newInstance plus the jump-from marker, so buildModel sets fromMePage to
     * true for this instance.
     */
    public static ShortVideoDetailFragment newMePageInstance(String videoId, String coverUrl, Bundle bundle, int autoPlay) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_VIDEO_ID, videoId);
        args.putString(ARG_COVER_URL, coverUrl);
        args.putBundle(ARG_EXTRA_BUNDLE, bundle);
        args.putInt(ARG_AUTO_PLAY, autoPlay);
        args.putString(ARG_JUMP_FROM, ARG_FROM_MEPAGE);
        ShortVideoDetailFragment fragment = new ShortVideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves out the jump-from entry, so fromMePage ends up false.
     */
    public static ShortVideoDetailFragment newInstance(String videoId, String coverUrl, Bundle bundle, int autoPlay) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_VIDEO_ID, videoId);
        args.putString(ARG_COVER_URL, coverUrl);
        args.putBundle(ARG_EXTRA_BUNDLE, bundle);
        args.putInt(ARG_AUTO_PLAY, autoPlay);

        ShortVideoDetailFragment fragment = new ShortVideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; all
     * state comes from the arguments bundle.
     */
    public ShortVideoDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to the host activity's window, so the pan mode and hidden keyboard hold for
        // everything else shown in that activity too.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the attach flag has no effect, so the inflated view is returned
        // unattached and the container adds it.
        rootView = inflater.inflate(R.layout.sv_base_single_video_view, null, true);

        dataHolder = new ShortVideoLikePlugin();
        // A new like plugin and view holder are made per view, so a re-created view starts with
        // fresh playback state.
        pluginController = new ShortVideoViewHolder(rootView, dataHolder);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRoomSwitchActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // buildModel returns null only when there are no arguments; in that case no presenter is
        // made and nothing is bound or played.
        SVBaseModel oldInfo = buildModel(getArguments());
        if (oldInfo != null) {
            svInfoRequester = new ShortVideoListPresenter<SVBaseModel>(this);
            svInfoRequester.setListManager(ShortVideoManagerFactory.createManager(-1));

            // Bound after the presenter exists, because bindModel may call onStatus on it straight
            // away.
            bindModel(oldInfo);
        }
    }

    /**
     * Stores the model first so that the non-Wi-Fi dialog can bind it again. Example: tip needed
     * and on mobile data, so refresh runs and the dialog opens without start; OK clears the tip
     * flag and binds again, and the second pass starts playback. With no network at all, the check
     * skips the dialog and start runs at once.
     */
    private void bindModel(SVBaseModel info) {
        currentModel = info;
        if(pluginController != null) {
            pluginController.refresh(info);
            // The dialog is shown only when the tip is wanted and a network is up but it is not
            // Wi-Fi; every other case starts playback directly.
            if(ServiceLocator.getRoomUiService().needNonWifiTip() && NetworkUtil.isNetworkConnected()) {
                if(!NetworkUtil.isWifiConnected()) {
                    // 弹窗
                    showNonWifiDialog(true);
                } else {
                    // 直接播放
                    pluginController.start();
                }
            } else {
                // 开始播放
                pluginController.start();
            }

            // The detail query runs whether playback started or is still waiting on the dialog, so
            // a rebind sends it again while the model stays incomplete.
            if(!info.isComplete()) {
                Logger.debug(TAG, "start querySVInfo with id : " + info.getId());
                svInfoRequester.onStatus(info.getId(), null, -1);
            }
        }
    }

    /**
     * Besides returning the model, it sets fromMePage and roomSwitchInfo as side effects, so
     * calling it for any bundle changes those fields.
     */
    public SVBaseModel buildModel(Bundle bundle) {
        if(bundle == null) {
            return null;
        }
        // Example: jump_from "MEPAGE-OPUS" gives true; a missing entry reads as "" and gives
        // false.
        fromMePage = bundle.getString(ARG_JUMP_FROM, "").equals(ARG_FROM_MEPAGE);

        String videoId = bundle.getString(ARG_VIDEO_ID);
        String coverUrl = bundle.getString(ARG_COVER_URL);
        Bundle extraBundle = bundle.getBundle(ARG_EXTRA_BUNDLE);
        int autoPlay = bundle.getInt(ARG_AUTO_PLAY);

        SVSummaryModel summaryModel = new SVSummaryModel();
        summaryModel.setVideoId(videoId);
        summaryModel.setCoverUrl(coverUrl);
        // The extra bundle wins only if it holds play_url; then the URL and size all come from it.
        // If it holds just video_width, the width is ignored and all three values come from the
        // top-level keys, defaulting to "" and 0.
        if(extraBundle != null && extraBundle.containsKey("play_url")) {
            summaryModel.setVideoUrl(extraBundle.getString("play_url",""));
            summaryModel.setVideoWidth(extraBundle.getInt("video_width", 0));
            summaryModel.setVideoHeight(extraBundle.getInt("video_height", 0));
        } else {
            summaryModel.setVideoUrl(bundle.getString("play_url",""));
            summaryModel.setVideoWidth(bundle.getInt("video_width", 0));
            summaryModel.setVideoHeight(bundle.getInt("video_height", 0));
        }
        roomSwitchInfo = bundle.getParcelable("room_switch_info");
        // The summary is wrapped in a base model; its id is left for onSwitchRoom to set.
        return new SVBaseModel(summaryModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume, pause and destroy are forwarded to the view holder so playback follows the
        // fragment lifecycle.
        pluginController.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pluginController.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy, not in onDestroyView, so the holder stays alive while only the
        // view is torn down.
        pluginController.destroy();
    }

    @Override
    public void onFrameClick() {
        // Frame taps go to the like plugin, not to the player.
        dataHolder.handleClick();
    }

    @Override
    public ViewGroup getSlideContainer() {
        // Looked up on each call; the cast requires plugin_layout in the layout to be a
        // RelativeLayout.
        return (RelativeLayout) rootView.findViewById(R.id.plugin_layout);
    }

    @Override
    public ImageView getCoverImageView() {
        return (ImageView) rootView.findViewById(R.id.room_bkg);
    }

    @Override
    public void onLeaveRoom(String roomId) {
        // Leaving a room only stops the player; the holder is released later, in onDestroy.
        pluginController.stop();
    }

    @Override
    public void onSwitchRoom(String roomId, long anchorUid, Bundle extraBundle, RoomSwitchInfo roomSwitchInfo) {
        Logger.debug(TAG, " startWatch  : " + roomId);
        // The room-switch parameter is not stored; the roomSwitchInfo field is read from the
        // bundle's "room_switch_info" entry inside buildModel.
        SVBaseModel model = buildModel(extraBundle);
        // The room ID replaces the id on the model, and it is this id that the detail query in
        // bindModel sends.
        model.setId(roomId);
        bindModel(model);
    }

    @Override
    public void loadSVList(ArrayList<SVBaseModel> data, int total) {

    }

    @Override
    public void loadSingleSV(SVBaseModel sv) {
        // Drops results that arrive after the host activity is destroyed or finishing.
        if (!isContextAlive(getContext())) {
            return;
        }
        Logger.debug(TAG, " loadSingleSV success : " + sv.getId());
        // Replacing currentModel means a later dialog rebind uses the loaded model, and reload is
        // used here rather than the refresh done in bindModel.
        currentModel = sv;
        pluginController.reload(sv);
    }

    @Override
    public void loadSvInfoFailed(String svId, int rspCode, String info) {
        // 420104: 短视频已被删除
        if(rspCode == 420104) {
            // This branch shows only a toast, with no liveness check, and leaves the page open.
            showDeletedToast();
        } else {
            if (!isContextAlive(getContext())) {
                return;
            }
            // Any other code shows a dialog that cannot be dismissed; its only button finishes the
            // host activity.
            new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(R.string.ID_COMMON_DIALOG_WORNING)
                    .setMessage(R.string.ID_VIDEO_QUERY_INFO_FAILED)
                    .setPositiveButton(R.string.ID_COMMON_DIALOG_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getRoomSwitchActivity().finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }


    private void showDeletedToast() {
        ToastBuilder.errorRes(R.string.ID_SHORTVIDEO_DELETE).show();
    }

    /**
     * Below API 17 Activity.isDestroyed does not exist, so any non-null context counts as alive;
     * from API 17 on, an Activity must be neither destroyed nor finishing.
     */
    private static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        } else {
            if (context instanceof Activity) {
                Activity activityContext = (Activity) context;
                return !activityContext.isDestroyed() && !activityContext.isFinishing();
            }
        }
        // 非 Activity 的 context 视为可用
        return true;
    }

    /**
     * 是否显示手机网络提示
     *
     * @param rebind 确认后是否重新绑定当前视频
     */
    public void showNonWifiDialog(boolean rebind) {
        // The dialog ignores back presses and outside taps, so the user must pick a button; OK
        // turns the tip off through the room UI service for later binds, and Cancel leaves the
        // screen.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.ID_COMMON_DIALOG_WORNING)
                    .content(R.string.ID_ROOM_VISITOR_NON_WIFI)
                    .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                    .positiveText(R.string.ID_COMMON_DIALOG_OK)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // 不再提示非Wifi网络
                            ServiceLocator.getRoomUiService().setNeedNonWifiTip(false);
                            // With rebind false, confirming only switches off the tip and starts
                            // nothing.
                            if (rebind) {
                                bindModel(currentModel);
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().supportFinishAfterTransition();
                        }
                    })
                    .show();
        }
    }
}
