/*
 * End-of-live screen for the anchor. It shows the logged-in user's avatar and nickname, fills
 * viewer count, gift total and live duration from a harvest request for the room, and offers to
 * save a replay. startActivity packs the anchor uin, room ids and an optional supervision message
 * into the Intent that onCreate reads back. The harvest response also uses the replay-save config
 * to decide whether the save button or a minimum-length tip is shown, and it pushes an analytics
 * event. Tapping save disables the button and sends a replay-save request. The outcome then hides
 * the button, restores it for another try, or relabels it as failed.
 */
package com.tencent.livemaster.business.room.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibg.livemaster.pb.PBLiveHarvest;
import com.tencent.ibg.livemaster.pb.PBLiveReplaySave;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.qtx.network.CompletionCallback;
import com.tencent.ibg.voov.livecore.qtx.network.ErrorCallback;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.config.replaylive.ReplaySaveLiveConfig;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class AnchorRoomOverActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * The extra keys here must match the ones read in onCreate, where any missing long defaults to
     * 0.
     */
    public static void startActivity(Activity context, long anchorUin, long roomId,
                                     long subRoomId, String superviseErrMsg) {
        Intent intent = new Intent();
        intent.putExtra("anchor_uin", anchorUin);
        intent.putExtra("main_room_id", roomId);
        intent.putExtra("sub_room_id", subRoomId);

        // A null or empty message shows no toast in onCreate.
        intent.putExtra("supervise_errmsg", superviseErrMsg);

        intent.setClass(context, AnchorRoomOverActivity.class);
        context.startActivity(intent);
    }

    protected NetworkBaseImageView headerImage;
    protected TextView nameText;
    protected TextView durationText;

    protected TextView watchNumText;
    protected TextView giftNumText;
    protected Button closeButton;
    protected Button saveReplayButton;
    protected TextView tipsText;

    private long roomId, subRoomId, anchorUin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_room_over);

        Intent data = getIntent();
        anchorUin = data.getLongExtra("anchor_uin", 0);
        roomId = data.getLongExtra("main_room_id", 0);
        subRoomId = data.getLongExtra("sub_room_id", 0);
        String superviseErrMsg = data.getStringExtra("supervise_errmsg");
        if (!TextUtils.isEmpty(superviseErrMsg)) {
            Toast.makeText(this, superviseErrMsg, Toast.LENGTH_LONG).show();
        }

        headerImage = findViewById(R.id.header_image);
        nameText = findViewById(R.id.name_tv);
        durationText = findViewById(R.id.duration_tv);
        // Duration and both counts start as zero placeholders and are overwritten only when the
        // harvest response carries retcode 0.
        durationText.setText(LanguageHelper.getString(R.string.ID_END_LIVE_TIME_TITLE) +
                                     String.format("%02d:%02d:%02d", 0, 0, 0));
        watchNumText = findViewById(R.id.watch_num_tv);
        watchNumText.setText("0");
        giftNumText = findViewById(R.id.gift_num_tv);
        giftNumText.setText("0");
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        saveReplayButton = findViewById(R.id.save_replay_live_btn);
        saveReplayButton.setOnClickListener(this);
        tipsText = findViewById(R.id.tips_not_save_replay_live);
        UserFullInfo info;
        info = ServiceLocator.getLoginService().getUserFullInfo();
        headerImage.loadImage(UrlTemplates.buildHpUrl(info.getHeadKey(), 80), R.drawable.default_head_img);
        nameText.setText(info.getNickname());

        requestHarvest();

        setEventKeys();
    }

    /**
     * Asks for the room's harvest stats, with roomId narrowed to int to fit the request field.
     */
    private void requestHarvest() {

        PBLiveHarvest.iLive_Harvest_Req req = new PBLiveHarvest.iLive_Harvest_Req();

        req.roomid.set((int) roomId);
        req.subcmd.set(1);
        req.need_anchor_info.set(0);

        new RequestBuilder()
                .setCommand(16389)
                .setSubCommand(1)
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        // A parse failure shows a toast, logs and returns before the analytics
                        // event, so no event is pushed for an unreadable response.
                        PBLiveHarvest.iLive_Harvest_Rsp rep = null;
                        try {
                            rep = new PBLiveHarvest.iLive_Harvest_Rsp();
                            rep.mergeFrom(data);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Logger.log("AnchorRoomOverActivity", "ProtocalLiveHarvest ParseFrom failed!");
                            ToastBuilder.errorRes(R.string.ID_END_LIVE_FETCHERROR_TIPS).show();
                            return;
                        }
                        // totalSeconds stays 0 unless retcode is 0, so the event reports 0 seconds
                        // for a failed fetch.
                        int totalSeconds = 0;
                        if (rep != null && rep.retcode.get() == 0) {
                            watchNumText.setText(String.format("%d", rep.total_people.get()));
                            giftNumText.setText(String.format("%d", rep.total_money.get()));

                            // total_time is split into hours, minutes and seconds. For example,
                            // 3725 gives 3725/3600 = 1, (3725 % 3600)/60 = 2 and 3725 % 60 = 5,
                            // shown as 01:02:05.
                            long seconds = rep.total_time.get() / 3600;
                            long minute = (rep.total_time.get() % 3600) / 60;
                            long second = rep.total_time.get() % 60;
                            durationText.setText(LanguageHelper.getString(R.string.ID_END_LIVE_TIME_TITLE) + String.format("%02d:%02d:%02d", seconds, minute, second));

                            totalSeconds = rep.total_time.get();


                            ReplaySaveLiveConfig config = ServiceLocator.getReplaySaveLiveConfigProvider().getSaveReplayLiveConfig();
                            // With no config, or with saving disabled, the button and tip keep
                            // whatever visibility the layout gives them.
                            if (config != null && config.getReplaySaveEnable()) {
                                // The minimum replay length in seconds is rounded up to whole
                                // minutes for the tip. For example, 150 gives 150/60 = 2, plus 1
                                // for the 30-second remainder, so 3, while 120 gives exactly 2.
                                int minCanSaveOut = (int) (config.getReplayMinTime() / 60);
                                int minCanSaveIn = (int) (config.getReplayMinTime() % 60);
                                minCanSaveOut += minCanSaveIn > 0 ? 1 : 0;
                                // A live shorter than the minimum cannot be saved, so the button
                                // hides and the tip shows. Otherwise the button shows unless
                                // auto-save is on.
                                if (rep.total_time.get() < config.getReplayMinTime()) {
                                    saveReplayButton.setVisibility(View.GONE);
                                    tipsText.setText(PluralStringResolver.formatPlural(R.string.ID_END_LIVE_TIPS_CANNOT_SAVE_LIVE_FMT, minCanSaveOut));
                                    tipsText.setVisibility(View.VISIBLE);
                                } else {
                                    saveReplayButton.setVisibility(config.getReplayAutoSave() ? View.GONE : View.VISIBLE);
                                    tipsText.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastBuilder.errorRes(R.string.ID_END_LIVE_FETCHERROR_TIPS).show();
                        }

                        // The event is pushed after both a zero and a non-zero retcode.
                        // save_replay_btn_show reads the button's visibility after the config
                        // rules above have been applied.
                        new AnalyticsEventBuilder()
                                .setEventKey("finish_live_room")
                                .putAttribute("room_id", roomId)
                                .putAttribute("sub_room_id", subRoomId)
                                .putAttribute("anchor_id", anchorUin)
                                .putAttribute("seconds", totalSeconds)
                                .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
                                .putAttribute("save_replay_btn_show", saveReplayButton.getVisibility() == View.VISIBLE ? 1 : 0)
                                .push();
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int retCode) {
                        ToastBuilder.errorRes(R.string.ID_END_LIVE_FETCHERROR_TIPS).show();


                    }
                })
                .setCompletion(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        ToastBuilder.errorRes(R.string.ID_END_LIVE_FETCHERROR_TIPS).show();
                    }
                }).sendMessage(req);
    }


    /**
     * Requests a replay save for roomId. showSaving has already disabled the button, so each
     * outcome decides whether it becomes usable again.
     */
    private void saveReplay() {
        // Without a network no request is sent, and the button is re-enabled at once.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastBuilder.errorRes(R.string.ID_COMMON_NO_NETWORK).show();
            saveReplayButton.setEnabled(true);
            return;
        }

        PBLiveReplaySave.LiveReplaySaveReq req = new PBLiveReplaySave.LiveReplaySaveReq();
        req.roomid.set((int) roomId);

        new RequestBuilder()
                .setCommand(16407)
                .setSubCommand(1)
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        try {
                            // When activityAlive is false or the activity is finishing, the
                            // response is ignored and no view is touched.
                            if (!activityAlive || isFinishing()) {
                                return;
                            }
                            PBLiveReplaySave.LiveReplaySaveRsp rsp = new PBLiveReplaySave.LiveReplaySaveRsp();
                            rsp.mergeFrom(data);
                            int result = rsp.result.get();
                            // Result 0 hides the button for good, and 1 restores it so the anchor
                            // can retry. Any other value only relabels the button as failed and
                            // leaves it disabled, as showSaving left it.
                            if (result == 0) {
                                ToastBuilder.successRes(R.string.ID_END_LIVE_TIPS_SAVE_LIVE_SUCCESS).show();
                                saveReplayButton.setVisibility(View.GONE);
                            } else if (result == 1) {
                                ToastBuilder.errorRes(R.string.ID_END_LIVE_TIPS_SAVE_LIVE_FAILED).show();
                                showSaveReady();
                            } else {
                                saveReplayButton.setText(LanguageHelper.getString(R.string.ID_COMMON_SAVE_FAILED));
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            // An unreadable response is handled the same way as result 1.
                            ToastBuilder.errorRes(R.string.ID_END_LIVE_TIPS_SAVE_LIVE_FAILED).show();
                            showSaveReady();
                        }
                    }
                })
                .setCompletion(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        ToastBuilder.errorRes(R.string.ID_END_LIVE_TIPS_SAVE_LIVE_FAILED).show();
                        showSaveReady();
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int retCode) {
                        ToastBuilder.errorRes(R.string.ID_END_LIVE_TIPS_SAVE_LIVE_FAILED).show();
                        showSaveReady();
                    }
                }).sendMessage(req);

    }

    /**
     * Attaches analytics event key strings to both buttons under R.id.event_key_id.
     */
    private void setEventKeys() {
        closeButton.setTag(R.id.event_key_id,"ENDBROADPAG-HOME");
        saveReplayButton.setTag(R.id.event_key_id,"ENDBROADPAG-SAVEREPLAYBTN");
    }

    /**
     * Every finish, including the close-button path, uses this exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_popup_out);
    }

    @Override
    public void onClick(View v) {
        // Each click is passed to analytics reporting before it is handled.
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.save_replay_live_btn:
                // showSaving runs first so the button is disabled before the request goes out,
                // which keeps a second tap from sending another save.
                showSaving();
                saveReplay();
                break;
            case R.id.close_btn:
                finish();
                break;
        }
    }


    /**
     * Loading state: loading label, gray text, its own background, and no clicks until an outcome
     * restores the button.
     */
    private void showSaving() {
        saveReplayButton.setText(LanguageHelper.getString(R.string.ID_END_LIVE_SAVE_LIVE_LOADING));
        saveReplayButton.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
        saveReplayButton.setEnabled(false);
        saveReplayButton.setBackground(LanguageHelper.getDrawable(R.drawable.bg_solid_primary_three_status));

    }

    /**
     * Reverses showSaving: save label, white text, the ready background, and clicks enabled again.
     */
    private void showSaveReady() {
        saveReplayButton.setText(LanguageHelper.getString(R.string.ID_END_LIVE_SAVE_LIVE));
        saveReplayButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        saveReplayButton.setEnabled(true);
        saveReplayButton.setBackground(LanguageHelper.getDrawable(R.drawable.bg_solid_primary_two_status));
    }
}
