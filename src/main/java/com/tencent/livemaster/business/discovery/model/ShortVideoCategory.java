/*
 * Groups short-video entrances parsed from home-page protobuf messages into a titled section; one
 * constructor also collects tag activities. Each constructor fills the entrance list with
 * VOOVHScrollShortVideoEntranceInfo objects that point back to this section and carry a
 * room-switch preload source. The overloads differ in where the title comes from, whether a page
 * key is applied, and how the preload source is chosen. Every constructor creates both lists, and
 * the getters hand them out directly, so callers see and can change the live lists.
 */
package com.tencent.livemaster.business.discovery.model;

import com.tencent.ibg.livemaster.pb.PBHomeElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.business.home.model.TagActivityInfo;
import com.tencent.livemaster.business.home.model.VOOVHScrollShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchPreloadSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShortVideoCategory extends PageKeyParams {

    private String title;

    private boolean showMore;

    private String action;
    /**
     * Every instance starts with the standard LoadOptions until setStyle replaces it.
     */
    private LoadOptions style = LoadOptions.createStandard();

    private List<VOOVShortVideoEntranceInfo> entrances;

    private List<TagActivityInfo> tags;
    private boolean ready = true;
    private int index = 0;

    /**
     * Leaves title and action null and both lists empty; showMore is false.
     */
    public ShortVideoCategory() {
        entrances = new ArrayList<>();
        tags = new ArrayList<>();
    }

    public ShortVideoCategory(PBHomeElement.VOOVCategoryShortVideo video) {
        entrances = new ArrayList<>();
        tags = new ArrayList<>();
        this.title = video.title.get();

        // Only the exact value 1 enables show-more, e.g. 2 gives false here while VideoCategory
        // would treat 2 as true.
        this.showMore = video.show_more.get() == 1;

        this.action = video.action.get();
        // Reads the nested actionparam object from the action JSON; when it is absent or lacks a
        // tag key, the preload source is null.
        JSONObject actionObj = JsonUtil.getJsonObject(JsonUtil.parseJsonObject(action), "actionparam");
        RoomSwitchPreloadSource preloadSource;
        if (actionObj != null && actionObj.has("tag")) {
            String tag = actionObj.optString("tag", "");
            // One source instance is built and shared by every entrance in this section.
            preloadSource = RoomSwitchPreloadSource.makeTagSource(3, tag);
        } else {
            preloadSource = null;
        }

        List<PBShortVideoElement.ShortVideoEntranceInfo> shortVideoInfo = video.short_video_info.get();
        for (int i = 0; i < shortVideoInfo.size(); ++i) {
            VOOVHScrollShortVideoEntranceInfo info = new VOOVHScrollShortVideoEntranceInfo(shortVideoInfo.get(i));
            // The back-reference lets each entrance reach its section.
            info.setDiscoveryInfo(this);
            info.setPreloadSource(preloadSource);
            entrances.add(info);
        }
    }

    /**
     * Same parsing as the single-argument constructor, plus the page key set on the section and on
     * each entrance.
     */
    public ShortVideoCategory(PBHomeElement.VOOVCategoryShortVideo video, String pageKey) {
        entrances = new ArrayList<>();
        tags = new ArrayList<>();
        this.title = video.title.get();

        this.showMore = video.show_more.get() == 1;

        this.action = video.action.get();
        JSONObject actionObj = JsonUtil.getJsonObject(JsonUtil.parseJsonObject(action), "actionparam");
        RoomSwitchPreloadSource preloadSource;
        if (actionObj != null && actionObj.has("tag")) {
            String tag = actionObj.optString("tag", "");
            preloadSource = RoomSwitchPreloadSource.makeTagSource(3, tag);
        } else {
            preloadSource = null;
        }

        List<PBShortVideoElement.ShortVideoEntranceInfo> shortVideoInfo = video.short_video_info.get();
        setPageKey(pageKey);
        for (int i = 0; i < shortVideoInfo.size(); ++i) {
            VOOVHScrollShortVideoEntranceInfo info = new VOOVHScrollShortVideoEntranceInfo(shortVideoInfo.get(i));
            info.setDiscoveryInfo(this);
            info.setPreloadSource(preloadSource);
            info.setPageKey(pageKey);
            entrances.add(info);
        }
    }

    public ShortVideoCategory(PBHomeElement.VOOVShortVideo video, String discoverTitle, String pageKey) {
        entrances = new ArrayList<>();
        tags = new ArrayList<>();
        // The title comes from the caller rather than the message, and the action is stored
        // without being parsed for a tag.
        this.title = discoverTitle;

        this.showMore = video.show_more.get() == 1;

        this.action = video.action.get();
        List<PBShortVideoElement.ShortVideoEntranceInfo> shortVideoInfo = video.short_video_info.get();
        for (int i = 0; i < shortVideoInfo.size(); ++i) {
            VOOVHScrollShortVideoEntranceInfo info = new VOOVHScrollShortVideoEntranceInfo(shortVideoInfo.get(i));
            info.setDiscoveryInfo(this);
            info.setPageKey(pageKey);
            // Each entrance gets its own default source from makeSource(0) instead of a tag-based
            // one.
            info.setPreloadSource(RoomSwitchPreloadSource.makeSource(0));
            entrances.add(info);
        }

        // Only this overload reads list items, wrapping each tag_activity as a TagActivityInfo
        // with the same page key.
        List<PBShortVideoElement.ShortVideoListItem> shortVideoList = video.short_video_list_item.get();
        for (PBShortVideoElement.ShortVideoListItem item : shortVideoList) {
            TagActivityInfo tagActivityInfo = new TagActivityInfo(item.tag_activity);
            tagActivityInfo.setPageKey(pageKey);
            tags.add(tagActivityInfo);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowMore() {
        return this.showMore;
    }

    public String getAction() {
        return this.action;
    }

    public List<VOOVShortVideoEntranceInfo> getEntrances() {
        return this.entrances;
    }

    public boolean isReady() {
        return ready;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<TagActivityInfo> getTags() {
        return tags;
    }

    public LoadOptions getStyle() {
        return style;
    }

    public void setStyle(LoadOptions style) {
        this.style = style;
    }
}
