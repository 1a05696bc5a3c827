/*
 * Builds the paging info and the first playlist for the short video player and launches it at the
 * requested video. In album mode with an album id, it opens only that single video instead.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerLauncher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打开小视频播放页：专辑模式下播放单个视频，否则按 video_ids 构造播放列表。
 */
public class ShortVideoListAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String vid = getString(params, "short_video_id");
        int scroll = getInt(params, "scroll");
        // 构造播放列表的通用信息
        BaseListTimeStampParams baseListTimeStampParams = new BaseListTimeStampParams();
        baseListTimeStampParams.setItemId(vid);
        baseListTimeStampParams.setFirstPage(true);
        long uid = AccountSessionImpl.getInstance().getUid();

        PreloadPageInfo pageInfo = new PreloadPageInfo((int) uid, scroll == 1 ? 5 : -1, baseListTimeStampParams);


        ArrayList<SVBaseModel> items = new ArrayList<>();
        // Only JSON params can supply a playlist. JSON null entries are skipped, so ["a", null,
        // "b"] yields two models.
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            JSONArray videoIds = jsonObject.optJSONArray("video_ids");
            if (null != videoIds && videoIds.length() > 0) {
                for (int i = 0; i < videoIds.length(); i++) {
                    if (!videoIds.isNull(i)) {
                        items.add(new SVBaseModel(videoIds.optString(i)));
                    }
                }
            }
        }

        // vPosition is the start index in items. If a model equal to the requested one, by
        // SVBaseModel.equals, is already listed, playback starts at its index. Otherwise the model
        // is inserted at the front and playback starts at 0.
        int vPosition = 0;
        SVBaseModel model = new SVBaseModel(vid);
        if (items.contains(model)) {
            vPosition = items.indexOf(model);
        } else {
            items.add(0, model);
        }

        boolean isAlbumMode = getBoolean(params, "is_album_mode");
        String albumId = getString(params, "album_id");
        // Album mode needs both the flag and a non-empty album_id. Otherwise the playlist built
        // above is used; that playlist is built in either case.
        if (isAlbumMode && !TextUtils.isEmpty(albumId)) {
            SVPlayerLauncher.launchSingleVideo(context, vid, "", albumId);
        } else {
            SVPlayerLauncher.launchPlayer(context, pageInfo, vPosition, items);
        }
        // Returns true on both paths.
        return true;
    }
}
