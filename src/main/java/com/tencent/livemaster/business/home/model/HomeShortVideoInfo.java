/*
 * A short-video section of the home page, built from one protobuf element. The constructor wraps
 * each video entrance, links it back to this section and tags it with the page key and the section
 * index. It also wraps the tag activity of each list item with a fixed page key and the tag index.
 * The section keeps UI state that callers toggle: whether it is expanded (true at start), whether
 * to scroll to the top next time, and a display mode.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBHomeElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchPreloadSource;

import java.util.ArrayList;
import java.util.List;

public class HomeShortVideoInfo extends PageKeyParams {
    private String sectionKey;
    // 所在分组的标题
    private String title;
    private List<VOOVOPSShortVideoEntranceInfo> entranceInfos = new ArrayList<>();
    private List<TagActivityInfo> tagActivities = new ArrayList<>();
    private boolean expanded = true;
    private boolean showTitle = true;
    private LoadOptions displayMode = LoadOptions.createStandard();
    private int showMore;
    // 下次展示时是否回到列表顶部
    private boolean needScrollTop;
    private String action;

    public HomeShortVideoInfo(PBHomeElement.VOOVShortVideo shortVideoInfo, String pageKey, int index, int tagIndex) {

        List<PBShortVideoElement.ShortVideoEntranceInfo> shortVideoEntranceInfos = shortVideoInfo.short_video_info.get();

        // Entrances keep the protobuf order. Each one gets a hot preload source and a none load
        // option in place of the standard default. Its position is set to the section index rather
        // than to j, so every entry of a section shares one position.
        for (int j = 0; j < shortVideoEntranceInfos.size(); ++j) {
            VOOVOPSShortVideoEntranceInfo entryInfo = new VOOVOPSShortVideoEntranceInfo(shortVideoEntranceInfos.get(j));
            entryInfo.setPreloadSource(RoomSwitchPreloadSource.makeHotSource());
            entryInfo.setSectionInfo(this);
            entryInfo.setPageKey(pageKey);
            entryInfo.setPosition2(index);
            entryInfo.setExtraInfo(LoadOptions.createNone());
            entranceInfos.add(entryInfo);
        }

        for(PBShortVideoElement.ShortVideoListItem item : shortVideoInfo.short_video_list_item.get())
        {
            TagActivityInfo info = new TagActivityInfo(item.tag_activity);
            // Tag activities always get this fixed page key instead of the pageKey argument, and
            // each one gets the same tagIndex as its position.
            info.setPageKey("DISCOVERYLIVEPAGE");
            info.setPosition(tagIndex);

            tagActivities.add(info);
        }

        // Kept as the raw number. A group treats exactly 1 as having a more entry.
        showMore = shortVideoInfo.show_more.get();
        this.action = shortVideoInfo.action.get();

        setPageKey(pageKey);

    }

    public int getShowMore(){return showMore;}


    public String getAction() {
        return this.action;
    }

    public List<VOOVOPSShortVideoEntranceInfo> getEntranceInfos() {
        return entranceInfos;
    }

    public String getSectionKey() {
        return sectionKey;
    }



    public List<TagActivityInfo> getTagActivities() {
        return tagActivities;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }



    public void setDisplayMode(LoadOptions displayMode) {
        this.displayMode = displayMode;
    }

    public boolean isNeedScrollTop() {
        return needScrollTop;
    }

    public void setNeedScrollTop(boolean needScrollTop) {
        this.needScrollTop = needScrollTop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
