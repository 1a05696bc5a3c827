/*
 * Converts list items used by the short-video screens into the types other components need: a
 * filtered list of entrance infos and a preload request descriptor.
 */
package com.tencent.livemaster.business.shortvideo.ui.subtab;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.shortvideo.tag.ops.model.SVTagModel;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListUtils {

    /**
     * 列表内容转换成，短视频信息model
     */
    public static ArrayList<VOOVShortVideoEntranceInfo> toEntranceInfoList(List<PageKeyParams> pageInfos){
        ArrayList<VOOVShortVideoEntranceInfo> entranceInfos = new ArrayList<>();
        // Items of any other type, and null entries, fail the instanceof test and are dropped, so
        // the result may be shorter than the input or even empty.
        for (PageKeyParams info: pageInfos
        ) {
            if(info instanceof VOOVShortVideoEntranceInfo){
                entranceInfos.add((VOOVShortVideoEntranceInfo) info);
            }
        }
        return entranceInfos;
    }

    /**
     * 信息转成预加载请求参数
     */
    public static PreloadPageInfo toPreloadPageInfo(VOOVShortVideoEntranceInfo pageInfo){
        PreloadPageInfo info = null;
        // Tag models are keyed by tag title and tag index, and every other entrance info by its
        // page key; both branches keep the position and timestamp params.
        if(pageInfo instanceof SVTagModel){
            info = new PreloadPageInfo(
                    ((SVTagModel) pageInfo).tagTitle,
                    pageInfo.getPosition(),
                    ((SVTagModel) pageInfo).tagIndex,
                    pageInfo.getTimeStampParams()
            );
        }else {
            info = new PreloadPageInfo(
                    pageInfo.getPageKey(),
                    pageInfo.getPosition(),
                    pageInfo.getTimeStampParams()
            );
        }
        return info;
    }

}
