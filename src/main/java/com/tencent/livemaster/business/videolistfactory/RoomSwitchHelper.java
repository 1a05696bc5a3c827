/*
 * Turns a tapped list row into a room playlist and opens it. jumpToRoomSwitch chooses one of three
 * builders by the tapped model's page key. Each builder converts list models into RoomSwitchInfo
 * entries carrying switch id, cover, anchor, room type, page key and sometimes play data. The list
 * is then paired with a PreloadInfo for the tapped row and passed to
 * RoomSwitchNavigator.openAfterLogin. The builders are static, share no state, and return a new
 * list in input order, skipping models that don't fit.
 */
package com.tencent.livemaster.business.videolistfactory;

import android.content.Context;
import android.view.View;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.shortvideo.model.ShortVideoMediaSource;
import com.tencent.livemaster.business.discovery.model.HasCategory;
import com.tencent.livemaster.business.discovery.model.HasSection;
import com.tencent.livemaster.business.discovery.model.ShortVideoCategory;
import com.tencent.livemaster.business.discovery.model.VideoCategory;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VideoRecordEntranceModel;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItem;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchPreloadSource;
import com.tencent.livemaster.business.videolistfactory.model.PreloadInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomSwitchHelper {

    /**
     * Used for every page key except the discovery ones. Every short-video entrance and every
     * RoomDescriptor in the list is added, whatever the tapped model is; viewModel plays no part
     * in the result. The entrance check comes first, so an entrance is read through its own
     * getters and always gets play info. Null elements fail both instanceof checks and are
     * skipped.
     */
    public static ArrayList<RoomSwitchInfo> buildRoomSwitchList(PageKeyHolder viewModel, List<PageKeyHolder> viewModels) {
        ArrayList<RoomSwitchInfo> roomSwitchInfos = new ArrayList<>();
        for (PageKeyHolder checkTaskModel : viewModels) {
            if (checkTaskModel instanceof VOOVShortVideoEntranceInfo) {
                RoomSwitchInfo roomSwitchInfo = new RoomSwitchInfo(((VOOVShortVideoEntranceInfo) checkTaskModel).getRoomSwitchId(), ((VOOVShortVideoEntranceInfo) checkTaskModel).getCoverUrl());
                roomSwitchInfo.setAnchorId(((VOOVShortVideoEntranceInfo) checkTaskModel).getRoomAnchorId());
                roomSwitchInfo.setRoomType(((VOOVShortVideoEntranceInfo) checkTaskModel).getRoomType());
                roomSwitchInfo.setPlayInfo((VOOVShortVideoEntranceInfo) checkTaskModel);
                roomSwitchInfo.setActivityId(checkTaskModel.getPageKey());
                roomSwitchInfos.add(roomSwitchInfo);
            } else if (checkTaskModel instanceof RoomDescriptor) {
                RoomSwitchInfo roomSwitchInfo = new RoomSwitchInfo(((RoomDescriptor) checkTaskModel).getRoomSwitchId(), ((RoomDescriptor) checkTaskModel).getCoverUrl());
                roomSwitchInfo.setAnchorId(((RoomDescriptor) checkTaskModel).getRoomAnchorId());
                roomSwitchInfo.setRoomType(((RoomDescriptor) checkTaskModel).getRoomType());
                roomSwitchInfo.setActivityId(checkTaskModel.getPageKey());
                // Only descriptors that are also ShortVideoMediaSource get play info; the others
                // are added without it.
                if (checkTaskModel instanceof ShortVideoMediaSource) {
                    roomSwitchInfo.setPlayInfo((ShortVideoMediaSource) checkTaskModel);
                }
                roomSwitchInfos.add(roomSwitchInfo);
            }

        }
        return roomSwitchInfos;
    }

    /**
     * Keeps only rows of the same group as the tapped model. The groups are RoomAnchor with
     * VideoRecordInfoItem, VideoRecordInfoItemV2 with VideoRecordEntranceModel, and
     * VOOVShortVideoEntranceInfo alone. Every kept row must also be a RoomDescriptor, and any
     * other tapped type gives an empty list. For example, tapping a RoomAnchor in [RoomAnchor a,
     * VideoRecordInfoItemV2 b, VideoRecordInfoItem c] keeps a and c when both are RoomDescriptors.
     */
    public static ArrayList<RoomSwitchInfo> buildFilteredRoomSwitchList(PageKeyHolder viewModel, List<PageKeyHolder> viewModels) {
        ArrayList<RoomSwitchInfo> roomSwitchInfos = new ArrayList<>();
        if (viewModel instanceof com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor
                || viewModel instanceof VideoRecordInfoItem) {
            for (PageKeyHolder checkTaskModel : viewModels) {
                if (checkTaskModel instanceof RoomDescriptor
                        && checkTaskModel instanceof PageKeyHolder
                        && (checkTaskModel instanceof RoomAnchor
                        || checkTaskModel instanceof VideoRecordInfoItem)) {
                    RoomSwitchInfo roomSwitchInfo = new RoomSwitchInfo(((RoomDescriptor) checkTaskModel).getRoomSwitchId(), ((RoomDescriptor) checkTaskModel).getCoverUrl());
                    roomSwitchInfo.setAnchorId(((RoomDescriptor) checkTaskModel).getRoomAnchorId());
                    roomSwitchInfo.setRoomType(((RoomDescriptor) checkTaskModel).getRoomType());
                    roomSwitchInfo.setActivityId(checkTaskModel.getPageKey());
                    roomSwitchInfos.add(roomSwitchInfo);
                }
            }
        } else if (viewModel instanceof VideoRecordInfoItemV2
                || viewModel instanceof VideoRecordEntranceModel) {
            for (PageKeyHolder checkTaskModel : viewModels) {
                if (checkTaskModel instanceof RoomDescriptor
                        && checkTaskModel instanceof PageKeyHolder
                        && (checkTaskModel instanceof VideoRecordInfoItemV2
                        || checkTaskModel instanceof VideoRecordEntranceModel)) {
                    RoomSwitchInfo roomSwitchInfo = new RoomSwitchInfo(((RoomDescriptor) checkTaskModel).getRoomSwitchId(), ((RoomDescriptor) checkTaskModel).getCoverUrl());
                    roomSwitchInfo.setAnchorId(((RoomDescriptor) checkTaskModel).getRoomAnchorId());
                    roomSwitchInfo.setRoomType(((RoomDescriptor) checkTaskModel).getRoomType());
                    roomSwitchInfo.setActivityId(checkTaskModel.getPageKey());
                    roomSwitchInfos.add(roomSwitchInfo);
                }
            }
        } else if (viewModel instanceof VOOVShortVideoEntranceInfo) {
            // Only this group also gets play info and a play URL.
            for (PageKeyHolder checkTaskModel : viewModels) {
                if (checkTaskModel instanceof RoomDescriptor
                        && checkTaskModel instanceof PageKeyHolder
                        && (checkTaskModel instanceof VOOVShortVideoEntranceInfo)) {
                    RoomSwitchInfo roomSwitchInfo = new RoomSwitchInfo(((RoomDescriptor) checkTaskModel).getRoomSwitchId(), ((RoomDescriptor) checkTaskModel).getCoverUrl());
                    roomSwitchInfo.setAnchorId(((RoomDescriptor) checkTaskModel).getRoomAnchorId());
                    roomSwitchInfo.setRoomType(((RoomDescriptor) checkTaskModel).getRoomType());
                    roomSwitchInfo.setPlayInfo((VOOVShortVideoEntranceInfo) checkTaskModel);
                    roomSwitchInfo.setPlayUrl(((VOOVShortVideoEntranceInfo) checkTaskModel).getPlayUrl(540));
                    roomSwitchInfo.setActivityId(checkTaskModel.getPageKey());
                    roomSwitchInfos.add(roomSwitchInfo);
                }
            }
        }
        return roomSwitchInfos;
    }

    /**
     * A row is used only if it is both a RoomDescriptor and PageKeyParams and belongs to the same
     * category or section object as the tapped model. The match uses ==, so an equal but separate
     * category object does not count, and a null category on either side matches nothing. A row
     * that has a category is never tested for a section, because that branch comes first.
     */
    public static ArrayList<RoomSwitchInfo> buildDiscoveryRoomSwitchList(PageKeyParams viewModel, List<PageKeyHolder> viewModels) {
        ArrayList<RoomSwitchInfo> roomSwitchInfos = new ArrayList<>();
        for (PageKeyHolder checkTaskModel : viewModels) {
            if (checkTaskModel instanceof RoomDescriptor
                    && checkTaskModel instanceof PageKeyParams) {
                if (checkTaskModel instanceof HasCategory) {
                    VideoCategory vc = ((HasCategory) checkTaskModel).getCategory();
                    if (vc != null) {
                        if (viewModel != null && viewModel instanceof HasCategory) {
                            VideoCategory vcTab = ((HasCategory) viewModel).getCategory();
                            if (vcTab != null && vcTab == vc) {
                                RoomSwitchInfo roomSwitchInfo = new RoomSwitchInfo(
                                        ((RoomDescriptor) checkTaskModel).getRoomSwitchId(),
                                        ((RoomDescriptor) checkTaskModel).getCoverUrl());
                                roomSwitchInfo.setAnchorId(((RoomDescriptor) checkTaskModel).getRoomAnchorId());
                                roomSwitchInfo.setRoomType(((RoomDescriptor) checkTaskModel).getRoomType());
                                roomSwitchInfo.setActivityId(checkTaskModel.getPageKey());
                                roomSwitchInfos.add(roomSwitchInfo);
                            }
                        }
                    }
                } else if (checkTaskModel instanceof HasSection) {
                    // A matching section row adds every entrance in its section, not itself; each
                    // entrance gets the row's page key as activity id.
                    ShortVideoCategory section = ((HasSection) checkTaskModel).getSection();
                    if (section != null) {
                        if (viewModel != null && viewModel instanceof HasSection) {
                            ShortVideoCategory sectionTab = ((HasSection) viewModel).getSection();
                            if (sectionTab != null && sectionTab == section) {
                                List<VOOVShortVideoEntranceInfo> videoList = section.getEntrances();
                                for (VOOVShortVideoEntranceInfo voovShortVideoData : videoList) {
                                    RoomSwitchInfo roomSwitchInfo = new RoomSwitchInfo(
                                            voovShortVideoData.getRoomSwitchId(),
                                            voovShortVideoData.getCoverUrl());
                                    roomSwitchInfo.setAnchorId(voovShortVideoData.getRoomAnchorId());
                                    roomSwitchInfo.setRoomType(voovShortVideoData.getRoomType());
                                    roomSwitchInfo.setPlayInfo(voovShortVideoData);
                                    // The argument to getPlayUrl differs from the one in
                                    // buildFilteredRoomSwitchList; what it selects is decided
                                    // inside VOOVShortVideoEntranceInfo.
                                    roomSwitchInfo.setPlayUrl(voovShortVideoData.getPlayUrl(0));
                                    roomSwitchInfo.setActivityId(checkTaskModel.getPageKey());
                                    roomSwitchInfos.add(roomSwitchInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        return roomSwitchInfos;
    }

    /**
     * Shortcut with no media view and no preload: the navigator gets a null view and preloaded set
     * to false.
     */
    public static void jumpToRoomSwitch(Context context, PageKeyHolder mRefViewModelTag, List<PageKeyHolder> mViewModels, int position) {
        jumpToRoomSwitch(context, null, mRefViewModelTag, mViewModels, position, false);
    }

    public static void jumpToRoomSwitch(Context context, View mediaView, PageKeyHolder mRefViewModel, List<PageKeyHolder> mViewModels, int position, boolean mNeedPreload) {
        // A null context returns without logging; null models are logged below before returning.
        if (context == null) {
            return;
        }
        if (mRefViewModel == null || mViewModels == null) {
            Logger.e("VoovPlayListCreator", "jumpToRoomSwitch viewModel is null "
                    + " or mViewModels is null" + ", the postion =" + position);
            return;
        }

        // Only a short-video entrance supplies a preload source; for any other tapped model the
        // source stays null.
        RoomSwitchPreloadSource source = null;
        if (mRefViewModel instanceof VOOVShortVideoEntranceInfo) {
            source = ((VOOVShortVideoEntranceInfo) mRefViewModel).getPreloadSource();
        }
        ArrayList<RoomSwitchInfo> roomSwitchInfos = new ArrayList<>();
        // The tapped model's page key chooses the builder. On the two discovery page keys, a model
        // that is not PageKeyParams leaves the list empty, and the code still goes on to open it.
        if ("DISCOVERYLIVEPAGE".equals(mRefViewModel.getPageKey())) {
            roomSwitchInfos = buildFilteredRoomSwitchList(mRefViewModel, mViewModels);
        } else if ("DISCOVERYPAGE".equals(mRefViewModel.getPageKey())
                || "DISCOVERYPAGE-CATEGORY".equals(mRefViewModel.getPageKey())) {
            if (mRefViewModel instanceof PageKeyParams) {
                roomSwitchInfos = buildDiscoveryRoomSwitchList((PageKeyParams) mRefViewModel, mViewModels);
            }
        } else {
            roomSwitchInfos = buildRoomSwitchList(mRefViewModel, mViewModels);
        }
        // The tapped row is read again from mViewModels at position, not taken from mRefViewModel,
        // and its switch id becomes preloadInfo.key. The built list can lack that row, for
        // instance when the discovery builder drops it because its category is null.
        if (mViewModels.size() > position) {
            PageKeyHolder item = mViewModels.get(position);
            if (item instanceof RoomDescriptor) {
                String refRoomSwitchId = ((RoomDescriptor) item).getRoomSwitchId();
                PreloadInfo preloadInfo = new PreloadInfo();
                // The preload flag, source, view and page key travel with the list to
                // openAfterLogin, which the navigator receives unchanged from here.
                preloadInfo.preloaded = mNeedPreload;
                preloadInfo.source = source;
                preloadInfo.view = mediaView;
                preloadInfo.key = refRoomSwitchId;
                preloadInfo.tag = item.getPageKey();
                RoomSwitchNavigator.openAfterLogin(context, roomSwitchInfos, preloadInfo);
            } else {
                // A row that is not a RoomDescriptor opens nothing; the log names its class, or
                // says it is null.
                if (mViewModels.get(position) != null) {
                    Logger.e("VoovPlayListCreator", "jumpToRoomSwitch viewModel postion is not IRoomSwitchInfoProvider. the class is ="
                            + mViewModels.get(position).getClass().getSimpleName());

                } else {
                    Logger.e("VoovPlayListCreator", "jumpToRoomSwitch viewModel postion is  null");
                }
            }
        } else {
            // Reached when position is at or past the end, e.g. a list of 3 with position 3;
            // nothing opens.
            Logger.e("VoovPlayListCreator", "jumpToRoomSwitch viewModel size <  postion");
        }
    }
}
