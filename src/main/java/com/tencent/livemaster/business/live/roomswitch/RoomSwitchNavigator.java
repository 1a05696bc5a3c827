/*
 * Opens RoomSwitchActivity on a list of rooms, going through LoginManager2 first. Each entry point
 * registers a login listener whose onLoginSuccess calls startRoomSwitchActivity, then calls
 * launchLogin. launchLogin's second argument is false only when the list holds an entry of type 0
 * or 1 and ChannelManager reports a login. startRoomSwitchActivity makes sure the target room is
 * in the list, records its index, and passes the list and flags as Intent extras.
 */
package com.tencent.livemaster.business.live.roomswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.protocol.ChannelManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.videolistfactory.model.PreloadInfo;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

public class RoomSwitchNavigator {
    /**
     * Opens a single room with autoPlay false, which becomes "enable_switch" false.
     */
    public static void open(Context originActivity, RoomSwitchInfo info) {
        open(originActivity, info, false);
    }

    /**
     * The autoPlay argument ends up in the "enable_switch" extra, not in "auto_play"; "auto_play"
     * comes from PreloadInfo.preloaded.
     */
    public static void open(Context originActivity, RoomSwitchInfo info, boolean autoPlay) {
        ArrayList<RoomSwitchInfo> roomList = new ArrayList<>();
        roomList.add(info);
        loadAndOpen(originActivity, info.getRoomId(), roomList, autoPlay);
    }

    /**
     * roomId does not need to be in roomList; if it is missing, startRoomSwitchActivity appends
     * it.
     */
    public static void openList(Context originActivity, String roomId, ArrayList<RoomSwitchInfo> roomList) {
        loadAndOpen(originActivity, roomId, roomList, true);
    }

    private static void startRoomSwitchActivity(Context originActivity, ArrayList<RoomSwitchInfo> list, PreloadInfo info,
                                                boolean autoPlay) {
        // The switch screen is refused with an error toast while the user is broadcasting.
        if (CustomApplication.getInstance().isSelfLiving()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_ROOM_ANCHOR_JUMP_TIPS)).show();
            return;
        }
        if (TextUtils.isEmpty(info.key)) {
            Logger.wtf("VISITOR_MODULE", "roomID is 0!!");
            return;
        }

        Intent intent = new Intent(originActivity, RoomSwitchActivity.class);

        if (list == null) {
            list = new ArrayList<RoomSwitchInfo>();
        }

        // An id-only entry is enough for indexOf because RoomSwitchInfo.equals compares room ids
        // only. For example, with list [A, B] and key B, room_index is 1; with key C, C is
        // appended and room_index is 2.
        RoomSwitchInfo currentInfo = new RoomSwitchInfo(info.key);
        int index = list.indexOf(currentInfo);
        if (index < 0) {
            list.add(currentInfo);
            intent.putExtra("room_index", list.size() - 1);
        } else {
            intent.putExtra("room_index", index);
        }

        // index is -1 here when the room was appended, even though room_index holds the new
        // position.
        Logger.debug("jdoe", "跳转编号：" + index);

        // NEW_TASK lets a non-Activity context, such as an application context, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("room_id", info.key);
        intent.putExtra("room_list", list);
        intent.putExtra("auto_play", info.preloaded);
        intent.putExtra("enable_switch", autoPlay);
        intent.putExtra("jump_from", info.tag);
        if (info.source != null) {
            intent.putExtra("preload_source", info.source);
        }
        // A shared-element transition is used only when PreloadInfo carries a view and the context
        // is an Activity; otherwise the activity starts plainly and "enable_transition" is false.
        if (info.view != null && originActivity instanceof Activity) {
            intent.putExtra("enable_transition", true);
            originActivity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) originActivity,
                    info.view, LanguageHelper.getString(R.string.SHORT_VIDEO_GRADUAL_ANIMATION)).toBundle());
        } else {
            intent.putExtra("enable_transition", false);
            originActivity.startActivity(intent);
        }
    }

    private static void loadAndOpen(Context originActivity, String roomId, ArrayList<RoomSwitchInfo> roomList,
                                    boolean autoPlay) {
        // Only the key is filled, so preloaded, tag, source and view keep whatever values a new
        // PreloadInfo has.
        PreloadInfo info = new PreloadInfo();
        info.key = roomId;
        final Context context = originActivity;
        final ArrayList<RoomSwitchInfo> list = roomList;
        final PreloadInfo tmpInfo = info;
        final boolean isAutoPlay = autoPlay;
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                startRoomSwitchActivity(context, list, tmpInfo, isAutoPlay);
            }
        }).launchLogin(originActivity, !containsLiveRoom(roomList) || !ChannelManager.getInstance().isLoggedIn());
    }

    /**
     * Counts types 0 and 1 ("live" and "replay" in getRoomTypeName); short videos of type 2 do not
     * count. roomList must be non-null.
     */
    private static boolean containsLiveRoom(@NonNull ArrayList<RoomSwitchInfo> roomList) {
        for (RoomSwitchInfo roomSwitchInfo : roomList) {
            if (roomSwitchInfo.getRoomType() == 0
                    || roomSwitchInfo.getRoomType() == 1) {
                return true;
            }
        }
        return false;
    }

    // 登录成功后，打开直播间
    public static void openAfterLogin(Context originActivity, ArrayList<RoomSwitchInfo> roomList, PreloadInfo info) {
        // Unlike loadAndOpen, this uses the caller's PreloadInfo as given, so its view, source,
        // tag and preloaded values reach the Intent, and "enable_switch" is always true.
        final Context context = originActivity;
        final ArrayList<RoomSwitchInfo> list = roomList;
        final PreloadInfo tmpInfo = info;
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                startRoomSwitchActivity(context, list, tmpInfo, true);
            }
        }).launchLogin(originActivity, !containsLiveRoom(roomList) || !ChannelManager.getInstance().isLoggedIn());
    }
}
