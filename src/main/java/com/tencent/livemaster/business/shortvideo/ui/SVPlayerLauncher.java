package com.tencent.livemaster.business.shortvideo.ui;

import android.content.Context;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.shortvideo.ui.subtab.ShortVideoListUtils;

import java.util.ArrayList;

/**
 * Entry points for opening SVPlayerActivity.
 */
public class SVPlayerLauncher {

    public static void launchSingleVideo(Context context, String videoId, String seq, String ownerId) {
        SVPlayerActivity.startForVideo(context, videoId, seq, ownerId);
    }

    /**
     * Returns without launching when conversion yields no models. Lists over 30 are cut to a
     * window around position.
     */
    public static <T extends SVBaseModel> void launchFromPosition(Context context, int position, ArrayList<PageKeyParams> shortVideoModelList) {
        ArrayList<VOOVShortVideoEntranceInfo> models = ShortVideoListUtils.toEntranceInfoList(shortVideoModelList);
        ArrayList playerModels = new ArrayList<>();

        int originSize = models.size();
        int originPosition = position;
        if (originSize == 0) {
            return;
        }
        else if (originSize > 30) {
            // keep at most 30 models on each side of the position
            int startPos = Math.max(0, position - 30);
            // endPos is exclusive, so the window holds up to 30 items before position and 29
            // after. E.g. size 100, position 50 gives items 20 to 79, and position becomes 30.
            int endPos = Math.min(originSize, position + 30);
            playerModels.addAll(models.subList(startPos, endPos));

            position -= startPos;
        } else {
            playerModels.addAll(models);
        }

        // request params come from the last model
        VOOVShortVideoEntranceInfo lastModel = (VOOVShortVideoEntranceInfo) playerModels.get(playerModels.size() - 1);
        PreloadPageInfo requestParams = ShortVideoListUtils.toPreloadPageInfo(lastModel);

        // determine the starting position, by counting the offset
        int offset = ShortVideoListUtils.toEntranceInfoList(shortVideoModelList.subList(0, originPosition)).size()
                - (originPosition - position);
        // The index passed simplifies to offset, the number of entries before position that
        // convert to entrance infos, counted from the window start. E.g. position 5 with one
        // entry dropped gives 4.
        launchPlayer(context, requestParams, position - (position - offset), playerModels);
    }

    public static <T extends SVBaseModel> void launchPlayer(Context context, PreloadPageInfo requestParams, int position, ArrayList<T> models) {
        // Nothing starts for a null or empty list. The source page comes from
        // requestParams.getPageIndex(), so it must be a key the factory knows.
        if (models != null && models.size() != 0) {
            SVPlayerActivity.startWithListAndSource(context, models, requestParams, position, requestParams.getPageIndex());
        }
    }
}
