/*
 * Sends the home recommend-list, discovery-page and filter-config requests through the inherited
 * sendRequest and turns each protobuf reply into a flat list of PageKeyParams rows or into the
 * held gender and location filters. Each request builds its proto and hands a ResponseCallback to
 * sendRequest; that callback routes data to a private parse method and routes errors or timeouts
 * to the caller's callback or to the fallback filters. The three refresh timestamps are shared
 * state: a first-page recommend request stamps them, refresh() zeroes them, and the shouldRefresh
 * checks compare them with HomePageConfig intervals and restamp when due.
 */
package com.tencent.livemaster.business.home.tabs.recommendpage.forced;

import android.os.Build;
import android.support.annotation.NonNull;

import com.tencent.ibg.livemaster.pb.PBClientConfig;
import com.tencent.ibg.livemaster.pb.PBHomeDiscoveryPage;
import com.tencent.ibg.livemaster.pb.PBHomeElement;
import com.tencent.ibg.livemaster.pb.PBHomeRecommend;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.PagingState;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.discovery.model.CategoryItem;
import com.tencent.livemaster.business.discovery.model.RecommendedAnchor;
import com.tencent.livemaster.business.discovery.model.SectionTab;
import com.tencent.livemaster.business.discovery.model.ShortVideoCategory;
import com.tencent.livemaster.business.discovery.model.VideoCategory;
import com.tencent.livemaster.business.discovery.model.VideoRecord;
import com.tencent.livemaster.business.home.model.ActivityInfo;
import com.tencent.livemaster.business.home.model.BannerInfo;
import com.tencent.livemaster.business.home.model.BannerListItem;
import com.tencent.livemaster.business.home.model.ConfigItem;
import com.tencent.livemaster.business.home.model.HomeChannelInfo;
import com.tencent.livemaster.business.home.model.OPSGroupInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItem;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.homepageconfig.HomePageConfig;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.util.location.LocationPrefs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance holds the filter lists and refresh timers across calls, and the response callbacks
 * update them when replies arrive.
 */
public class HomeRecommendPageManager extends TaggedRequestManager implements HomeRecommendPageApi
{
    /**
     * Gender options for the filter; after initGenderFilters they hold three entries, or whatever
     * a three-entry server list supplied.
     */
    private ArrayList<ConfigItem> filterGenders = new ArrayList<>();
    /**
     * Location options from the last server reply or, failing that, from the StoreManager cache;
     * the list stays empty when neither has data.
     */
    private ArrayList<ConfigItem> filterLocations = new ArrayList<>();
    /**
     * Times in milliseconds since the epoch. A value of 0 makes the next shouldRefresh check due,
     * because the elapsed time then equals the whole current clock value.
     */
    private long recommendRefreshTime = 0L;
    private long discoveryRefreshTime = 0L;
    private long tagRefreshTime = 0L;
    private boolean forceRefresh = false;

    /**
     * Requests one page of 20 recommend items beginning at start and returns the result of
     * sendRequest. Only a first page (start 0) restarts the refresh timers.
     */
    @Override
    public int requestRecommendList(@NonNull RequestTag tag, int start, String gender, String location, final RecommendCallback callback)
    {
        Logger.info("CSMGR_MODULE", "requestRecommendList(0x5100,0x01) for debug!");
        // The recommend list uses service 0x5100 with method 0xA1; the discovery page shares the
        // service with method 0x06.
        final int serviceId = 0x5100;
        final int methodId = 0xA1;
        PBHomeRecommend.RecommendPageReq req = new PBHomeRecommend.RecommendPageReq();
        // last_update is sent as 0 on every request, and the gender and location strings are
        // passed through unchanged.
        req.uint32_last_update.set(0);
        req.string_filter_gender.set(gender);
        req.string_filter_location.set(location);
        req.uint32_start.set(start);
        req.uint32_num.set(20);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            String reqStr = new String(req.toByteArray(), StandardCharsets.UTF_8);
        }

        // Stamping happens before the send, so a first-page load restarts the recommend, discovery
        // and tag intervals even if the request later fails.
        if (start == 0)
        {
            markRefreshTime();
        }
        // The anonymous callback reads start, which Java allows because the parameter is never
        // reassigned. Data is parsed on the callback; failures are reported only when a callback
        // was given.
        return sendRequest(req, serviceId, methodId, tag, new ResponseCallback()
        {
            @Override
            public void onData(byte[] bytes)
            {
                parseRecommendResponse(bytes, start, callback);
            }

            @Override
            public void onError(int errorCode)
            {
                if (callback != null)
                {
                    // The transport errorCode is not passed on: on this path callers always get
                    // 5001 with an empty message, distinct from the 1001 used for parse failures.
                    callback.onRequestFailed(5001, "");
                }
            }

            @Override
            public void onTimeout()
            {
                if (callback != null)
                {
                    callback.onRequestTimeOut();
                }
            }
        });
    }

    @Override
    public void requestFilterConfig()
    {
        PBClientConfig.GetConfigReq req = new PBClientConfig.GetConfigReq();
        // The locale tag and the last default location travel with the request, and the reply's
        // selectedLocation is then saved by parseFilterConfig.
        req.lang.set(LocaleUtil.getLocaleTag());
        String lastLocation = LocationPrefs.getDefaultLocation();
        req.lastSelectedLocation.set(lastLocation);

        // Sent with no RequestTag and its int result ignored; error and timeout both fill empty
        // lists from the cache or the defaults.
        sendRequest(req, 0xff02, 0x01, new ResponseCallback()
        {
            @Override
            public void onData(byte[] data)
            {
                parseFilterConfig(data);
            }

            @Override
            public void onError(int errorCode)
            {
                applyFallbackFilters();
                Logger.debug("HomePageFilter",
                        String.format("on error : error code = %d", errorCode));
            }

            @Override
            public void onTimeout()
            {
                Logger.debug("HomePageFilter",
                        String.format("on timeout"));
                applyFallbackFilters();
            }
        });
    }

    /**
     * Replaces the genders with three fixed entries in the order all, female, male, keyed "0", "2"
     * and "1". Labels come from localized strings, so they follow the language in effect at call
     * time.
     */
    private void initGenderFilters()
    {
        filterGenders.clear();
        ConfigItem all = new ConfigItem("0",
                LanguageHelper.getString(R.string.ID_HOMEPAGE_FILTER_GENDER_ALL));
        filterGenders.add(all);
        ConfigItem f = new ConfigItem("2",
                LanguageHelper.getString(R.string.ID_HOMEPAGE_FILTER_GENDER_FEMALE));
        filterGenders.add(f);
        ConfigItem m = new ConfigItem("1",
                LanguageHelper.getString(R.string.ID_HOMEPAGE_FILTER_GENDER_MALE));
        filterGenders.add(m);
    }

    /**
     * Rebuilds locations from the two comma-joined strings that parseFilterConfig stores, pairing
     * keys and values by index. Example: keys "a,b," and values "x,y," each split into two
     * entries, because Java's split drops the trailing empty string, giving the pairs a→x and b→y.
     */
    private void loadLocationFilters()
    {
        // Cleared first, so a missing or empty cache leaves no locations at all.
        filterLocations.clear();
        String localKeyListStr = StoreManager.getString("location_key_list", "");
        String localValListStr = StoreManager.getString("location_value_list", "");
        if (!StringUtil.isEmpty(localKeyListStr) && !StringUtil.isEmpty(localValListStr))
        {
            String[] keyList = localKeyListStr.split(",");
            String[] valList = localValListStr.split(",");
            // When the counts differ the lists can't be paired by index, so both cached strings
            // are wiped and the list stays empty.
            if (keyList.length > 0 && valList.length > 0 && keyList.length == valList.length)
            {
                for (int i = 0; i < keyList.length; i++)
                {
                    // Pairs with an empty key or value are skipped, so the result can be shorter
                    // than the cached lists.
                    if (!StringUtil.isEmpty(keyList[i]) && !StringUtil.isEmpty(valList[i]))
                    {
                        ConfigItem filterItem = new ConfigItem(keyList[i], valList[i]);
                        filterLocations.add(filterItem);
                    }
                }
            }
            else
            {
                StoreManager.putString("location_key_list", "");
                StoreManager.putString("location_value_list", "");
            }
        }
    }

    /**
     * All three timers get the current time. Each one comes from a separate currentTimeMillis
     * call, so they can differ slightly.
     */
    private void markRefreshTime()
    {
        recommendRefreshTime = System.currentTimeMillis();
        discoveryRefreshTime = System.currentTimeMillis();
        tagRefreshTime = System.currentTimeMillis();
        com.tencent.ibg.tcutils.util.Logger.d("HomeRecommendPageManager", " setRefreshTime mHomeFeaturedPreRefreshTime="+recommendRefreshTime);
    }

    @Override
    public boolean shouldRefreshRecommend()
    {
        boolean ret = false;
        long curTime = System.currentTimeMillis();
        // Despite its name, this difference is in milliseconds, which is why the configured
        // seconds are multiplied by 1000. Example: an interval of 300 gives 300000 ms. 301000 ms
        // after the last stamp the check returns true and restamps, so a call a moment later
        // returns false.
        long deltaSecond = curTime - recommendRefreshTime;
        HomePageConfig pageConfig = ServiceLocator.getHomePageConfigService().getHomePageConfig();
        // Without a page config the answer is false and the timer is left unchanged, so a due
        // refresh stays pending until a config is available.
        if (pageConfig == null)
        {
            return ret;
        }

        // Casting to long before multiplying keeps a large interval from overflowing int
        // arithmetic.
        if (deltaSecond > ((long) pageConfig.getRefreshInterval(1001)) * 1000L)
        {
            ret = true;
            recommendRefreshTime = curTime;
        }
        return ret;
    }

    @Override
    public boolean shouldRefreshDiscovery()
    {
        boolean ret = false;
        long curTime = System.currentTimeMillis();
        // Same rule as shouldRefreshRecommend, but measured against discoveryRefreshTime and the
        // interval looked up with 1003.
        long deltaSecond = curTime - discoveryRefreshTime;
        HomePageConfig pageConfig = ServiceLocator.getHomePageConfigService().getHomePageConfig();
        if (pageConfig == null)
        {
            return ret;
        }
        if (deltaSecond > ((long) pageConfig.getRefreshInterval(1003)) * 1000L)
        {
            ret = true;
            discoveryRefreshTime = curTime;
        }
        return ret;
    }

    @Override
    public void refresh()
    {
        // With the timers zeroed, the elapsed time becomes the whole current clock value, so the
        // next check for each page exceeds its interval and returns true, provided a page config
        // exists.
        recommendRefreshTime = 0L;
        discoveryRefreshTime = 0L;
        tagRefreshTime = 0L;
    }

    @Override
    public boolean setForceRefresh(boolean forceRefresh)
    {
        this.forceRefresh = forceRefresh;
        // Returns the stored value, which is just the argument.
        return this.forceRefresh;
    }

    @Override
    public int requestDiscoveryPage(RequestTag tag, String regionFilter, int operation, String tabId, int itemTs, final DiscoveryCallback callback)
    {
        final int serviceId = 0x5100;
        final int methodId = 0x06;
        PBHomeDiscoveryPage.HomeDiscoveryPageReq req = new PBHomeDiscoveryPage.HomeDiscoveryPageReq();
        req.region_filter.set(regionFilter);

        PBList.ListOperationParam param = new PBList.ListOperationParam();
        param.operation.set(operation);
        // Each discovery request asks for five items. Any operation other than 1 sends no
        // last_page_info.
        param.num.set(5);
        // 1 为加载更多，需带上上一页的信息
        if (operation == 1)
        {
            PBList.ListPageInfo page_info = new PBList.ListPageInfo();
            page_info.item_id.set(tabId);
            page_info.item_ts.set(itemTs);
            param.last_page_info.set(page_info);
        }
        req.page_param.set(param);
        // The parser receives operation so that onDiscoveryLoaded can tell the caller which kind
        // of page was loaded.
        return sendRequest(req, serviceId, methodId, tag, new ResponseCallback()
        {
            @Override
            public void onData(byte[] bytes)
            {
                parseDiscoveryResponse(bytes, operation, callback);
            }

            @Override
            public void onError(int errorCode)
            {
                if (callback != null)
                {
                    // As with the recommend request, errorCode is dropped and onFailed gets an
                    // empty message.
                    callback.onFailed("");
                }
            }

            @Override
            public void onTimeout()
            {
                if (callback != null)
                {
                    callback.onTimeout();
                }
            }
        });
    }

    /**
     * Decodes one recommend page and maps each item by uint32_type into rows in server order;
     * unknown types are skipped. pageParam stays null unless a type-102 item carries page_info. A
     * parse failure reports 1001. Otherwise, when a callback exists, err_code 0 delivers the rows
     * and paging state, and any other code goes to onRequestFailed with err_info.
     */
    private void parseRecommendResponse(byte[] data, final int start, final RecommendCallback callback)
    {
        PBHomeRecommend.RecommendPageRsp rsp = new PBHomeRecommend.RecommendPageRsp();
        ArrayList<PageKeyParams> items = new ArrayList<>();
        boolean reportBigReplayShow = false;
        BaseListTimeStampParams pageParam=null;
        try
        {
            rsp.mergeFrom(data);
            String pageKey;
            for (final PBHomeRecommend.RecommendItem item : rsp.rpt_msg_rcmd.get())
            {
                switch (item.uint32_type.get())
                {
                    case 0:
                    {
                        final PBLiveInfo.RcmdAnchor pb = item.msg_anchor.get();
                        String id = pb.string_id.get();
                        // The id string is parsed as a long so it can be compared with the session
                        // uid.
                        if (AccountSessionImpl.getInstance().getUid() == Long.valueOf(id))
                            break;
                        //如果是自己，跳过
                        RoomAnchor recommedanchor = new RoomAnchor(pb);
                        recommedanchor.setPageKey("DISCOVERYLIVEPAGE");
                        items.add(recommedanchor);
                        break;
                    }
                    case 100:
                        // One BannerListItem collects every banner of the element, and it is added
                        // even when rpt_banner_item is empty.
                        if(item.voov_banner.has()){
                            PBHomeElement.VOOVBanner banner = item.voov_banner.get();
                            BannerListItem bannerListItem = new BannerListItem();
                            for (final PBHomeElement.VOOVBannerItem banner_item : banner.rpt_banner_item.get()) {
                                BannerInfo info = new BannerInfo(banner_item.get());
                                pageKey = "DISCOVERYLIVEPAGE";
                                info.setPageKey(pageKey);
                                bannerListItem.addBanner(info);
                                bannerListItem.setPageKey(pageKey);
                            }
                            items.add(bannerListItem);
                        }
                        break;
                    case 101:
                        if ( item.voov_activity.has()) {
                            PBHomeElement.VOOVActivity  item_activity = item.voov_activity.get();
                            ActivityInfo ai = new ActivityInfo(item_activity);
                            pageKey = "DISCOVERYLIVEPAGE";
                            ai.setPageKey(pageKey);
                            items.add(ai);
                        }
                        break;
                    case 102:
                        if (item.voov_videorecords.has()) {
                            final PBHomeElement.VOOVVideoRecordList item_videoRecordList = item.voov_videorecords.get();
                            List<PBVideoRecordElement.VideoRecordInfo> videoRecordList = item_videoRecordList.video_list.get();
                            pageKey = "DISCOVERYLIVEPAGE";

                            // page_info marks the paged video list. Its page info becomes
                            // pageParam, and a later such item overwrites it. Its title row
                            // appears only when videos exist, and its rows take the SELECTED key.
                            if (item_videoRecordList.page_info.has() && item_videoRecordList.page_info.get() != null) {//是推荐页列表
                                pageParam = new BaseListTimeStampParams(item_videoRecordList.page_info.get());
                                if (!CollectionUtil.isNullOrEmpty(videoRecordList)) {
                                    items.add(new OPSGroupInfo(LanguageHelper.getString(R.string.ID_HOMEPAGE_VIDEO_RECORD_LIST_TITLE)));
                                }
                                pageKey = "DISCOVERYLIVEPAGE-SELECTED";
                            } else {//是运营数据
                                // Operation groups always get a title row, even when their video
                                // list is empty.
                                items.add(new OPSGroupInfo(LanguageHelper.getString(R.string.ID_HOMEPAGE_VIDEORECORD_OPERATION_TITLE)));
                            }

                            for (PBVideoRecordElement.VideoRecordInfo item_videoRecord : videoRecordList) {
                                VideoRecordInfoItemV2  videoRecordInfoItem = new VideoRecordInfoItemV2(item_videoRecord);
                                videoRecordInfoItem.setPageKey(pageKey);
                                items.add(videoRecordInfoItem);
                            }
                        }
                        break;
                    case 103:
                        if (item.voov_channel.has()) {
                            PBHomeElement.VOOVChannel channelPB = item.voov_channel.get();
                            if (channelPB != null) {
                                HomeChannelInfo info = new HomeChannelInfo(channelPB);
                                // Channels are hidden on this page, while the discovery parser
                                // sets the same element visible.
                                info.setHidden(true);
                                pageKey = "DISCOVERYLIVEPAGE";
                                info.setPageKey(pageKey);
                                items.add(info);
                            }
                        }
                        break;
                    case 104:
                        // The flag is set for every type-104 item, even one without
                        // voov_replay_info, so big_replay_show is pushed for such items as well.
                        reportBigReplayShow = true;
                        if (item.voov_replay_info.has()) {
                            PBVideoRecordElement.VideoRecordInfo info = item.voov_replay_info.get();
                            if (info != null)
                            {
                                VideoRecordInfoItem bigReplayInfo = new VideoRecordInfoItem(info);
                                pageKey = "DISCOVERYLIVEPAGE";
                                bigReplayInfo.setPageKey(pageKey);
                                bigReplayInfo.setPlaybackPosition(3);
                                items.add(bigReplayInfo);
                            }
                            reportBigReplayShow = true;
                        }
                        break;
                    case 105:
                    {
                        // Two has() checks apply: the element must be present, and its content
                        // must be set, before a ShortVideoCategory is built.
                        if (!item.voov_short_video_info.has())
                        {
                            break;
                        }

                        PBHomeElement.VOOVShortVideo pbShortVideoInfo = item.voov_short_video_info.get();
                        if (!pbShortVideoInfo.has())
                        {
                            break;
                        }

                        ShortVideoCategory shortVideoCategory = new ShortVideoCategory(pbShortVideoInfo,
                                LanguageHelper.getString(R.string.ID_HOMEPAGE_RECOMMEND_SHORTVIDEO_TITLE),
                                "DISCOVERYLIVEPAGE-OPERATION");
                        pageKey = "DISCOVERYLIVEPAGE";
                        shortVideoCategory.setPageKey(pageKey);
                        shortVideoCategory.setIndex(2);
                        shortVideoCategory.setStyle(LoadOptions.createCachedShowLabel());

                        // A header row with the category's title is placed directly before the
                        // category row.
                        SectionTab sectionTab = new SectionTab(shortVideoCategory.getTitle());
                        items.add(sectionTab);
                        items.add(shortVideoCategory);
                    }
                    // Type 105 runs on into this branch, which only ends the switch.
                    default:
                        break;
                }
            }

        }
        catch (InvalidProtocolBufferMicroException e)
        {
            // Rows built before the failure are discarded, and no analytics event is sent.
            if (callback != null)
            {
                callback.onRequestFailed(1001, e.getMessage());
            }
            e.printStackTrace();
            return;
        }

        // The event is pushed before err_code is checked and whether or not a callback exists.
        if (reportBigReplayShow)
        {
            AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
            builder.setEventKey("big_replay_show").push();
        }

        if (callback != null)
        {
            int ret = rsp.retInfo.err_code.get();
            String info = rsp.retInfo.err_info.get();
            if (ret == 0)
            {
                // end is taken from the reply's uint32_start, and hasMore is true when
                // uint32_end_flag is 0. Example: start 0, reply start 20 and end flag 0 give
                // PagingState(0, 20, true).
                int end = rsp.uint32_start.get();
                boolean hasMore = rsp.uint32_end_flag.get() == 0;
                callback.onRecommendLoaded(items, new PagingState(start, end, hasMore),pageParam);
            }
            else
            {
                callback.onRequestFailed(ret, info);
            }
        }
    }

    /**
     * Applies a filter-config reply: replaces and caches locations when any arrive, saves the
     * selected location, and sets the genders from the reply or from the defaults.
     */
    private void parseFilterConfig(byte[] data)
    {
        PBClientConfig.GetConfigRsp rsp = new PBClientConfig.GetConfigRsp();
        try
        {
            rsp.mergeFrom(data);
            PBClientConfig.HomepageFilter homepageFilter = rsp.homepageFilter.get();

            StringBuilder localKeyList = new StringBuilder();
            StringBuilder localValList = new StringBuilder();
            // An empty location list leaves the held locations as they were, and the cache strings
            // written below are then empty.
            if (homepageFilter.locationFilter.size() > 0)
            {
                filterLocations.clear();
                for (PBClientConfig.KeyValue locaItem : homepageFilter.locationFilter.get())
                {
                    ConfigItem filterItem = new ConfigItem(locaItem);
                    filterLocations.add(filterItem);
                    // Every key and value is followed by a comma, so two items give "k1,k2,",
                    // which loadLocationFilters splits back into two.
                    localKeyList.append(locaItem.key.get()).append(",");
                    localValList.append(locaItem.value.get()).append(",");
                }
            }
            Logger.debug("HomePageFilter", String.format(Locale.US,
                    "location filter list size = %d, gender filter list size = %d",
                    homepageFilter.locationFilter.size(), homepageFilter.genderFilter.size()));

            StoreManager.putString("location_key_list", localKeyList.toString());
            StoreManager.putString("location_value_list", localValList.toString());
            String locaId = homepageFilter.selectedLocation.get();
            // Either way the saved selection is overwritten, with "" when the reply has none.
            if (!StringUtil.isEmpty(locaId))
            {
                LocationPrefs.saveSelectedLocation(locaId);
            }
            else
            {
                LocationPrefs.saveSelectedLocation("");
            }

            // Genders are replaced only by a list of exactly three. Otherwise the defaults are
            // installed only when no locations are held; when locations are present, the previous
            // gender list stays as it was.
            if (homepageFilter.genderFilter.size() == 3)
            {
                filterGenders.clear();
                for (PBClientConfig.KeyValue genderItem : homepageFilter.genderFilter.get())
                {
                    ConfigItem filterItem = new ConfigItem(genderItem);
                    filterGenders.add(filterItem);
                }
            }
            else if (filterLocations.size() <= 0)
            {
                initGenderFilters();
            }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
            Logger.debug("HomePageFilter", "data merge fail");
            // A reply that fails to decode changes no held list and only fills the empty ones.
            applyFallbackFilters();
        }
    }

    /**
     * Fills only empty lists: locations from the StoreManager cache and genders from the three
     * defaults. Values already received from the server therefore survive a later error or
     * timeout.
     */
    private void applyFallbackFilters()
    {
        if (filterLocations.size() == 0)
        {
            loadLocationFilters();
        }

        if (filterGenders.size() == 0)
        {
            initGenderFilters();
        }
    }

    /**
     * Decodes one discovery page into rows keyed "DISCOVERYTAGPAGE", mapping item types 1 to 4 and
     * skipping all others. A parse failure goes to onFailed with the exception message. Otherwise,
     * with a non-null callback, err_code 0 delivers the rows, the operation and the reply's page
     * info, and any other code calls onFailed with err_info.
     */
    private void parseDiscoveryResponse(final byte[] data, final int operation, final DiscoveryCallback callback)
    {
        PBHomeDiscoveryPage.HomeDiscoveryPageRsp rsp = new PBHomeDiscoveryPage.HomeDiscoveryPageRsp();
        ArrayList<PageKeyParams> items = new ArrayList<>();
        try
        {
            rsp.mergeFrom(data);
            for (final PBHomeDiscoveryPage.DiscoveryItem item : rsp.discovery_item.get())
            {
                int type = item.type.get();
                switch (type)
                {
                    case 1:
                        if (item.voov_category_video.has())
                        {
                            final PBHomeElement.VOOVCategoryVideo item_voov_category_video = item.voov_category_video.get();
                            if (item_voov_category_video.has())
                            {
                                VideoCategory category = new VideoCategory(item_voov_category_video);

                                // Anchors and replays are counted together, and a null list counts
                                // as zero.
                                int size = 0;
                                if(category.getAnchors() != null) {
                                    size += category.getAnchors().size();
                                }
                                if(category.getReplays() != null) {
                                    size += category.getReplays().size();
                                }
                                if (size == 0) { // 如果直播回放、直播列表都为空的情况，就不显示这个section
                                    break;
                                }

                                String pageKey = null;
                                // Rows for a category come in this order: header, anchors,
                                // replays, then an optional more button.
                                items.add(new SectionTab(category.getTitle()));
                                if (category.getAnchors() != null && category.getAnchors().size() > 0)
                                {
                                    pageKey = "DISCOVERYTAGPAGE";
                                    List<RecommendedAnchor> anchors = category.getAnchors();
                                    for (int i = 0; i < anchors.size(); i++)
                                    {
                                        RecommendedAnchor anchor = anchors.get(i);
                                        anchor.setPageKey(pageKey);
                                        items.add(anchor);
                                    }
                                }

                                if (category.getReplays() != null && category.getReplays().size() > 0)
                                {
                                    pageKey = "DISCOVERYTAGPAGE";
                                    List<VideoRecord> replays = category.getReplays();
                                    for (int i = 0; i < replays.size(); i++)
                                    {
                                        VideoRecord replay = replays.get(i);
                                        replay.setPageKey(pageKey);
                                        items.add(replay);
                                    }
                                }

                                if (category.isShowMore())
                                {
                                    // The more label fills the localized pattern with the category
                                    // title, and the button carries the category and its action.
                                    CategoryItem moreItem = new CategoryItem(String.format(LanguageHelper.getString(R.string.ID_DISCOVERY_CATEGORY_MORE_BUTTON), category.getTitle()), category.getAction());
                                    moreItem.setCategory(category);
                                    moreItem.setPageKey("DISCOVERYTAGPAGE");
                                    items.add(moreItem);
                                }
                            }
                        }
                        break;
                    case 2:
                        if (item.voov_banner.has())
                        {
                            PBHomeElement.VOOVBanner banner = item.voov_banner.get();
                            BannerListItem bannerListItem = new BannerListItem();
                            String pageKey;
                            for (final PBHomeElement.VOOVBannerItem banner_item : banner.rpt_banner_item.get())
                            {
                                BannerInfo info = new BannerInfo(banner_item.get());
                                pageKey = "DISCOVERYTAGPAGE";
                                info.setPageKey(pageKey);
                                bannerListItem.addBanner(info);
                                bannerListItem.setPageKey(pageKey);
                            }
                            items.add(bannerListItem);
                        }
                        break;
                    case 3:
                        if (item.voov_channel.has())
                        {
                            PBHomeElement.VOOVChannel channelPB = item.voov_channel.get();
                            if (channelPB != null)
                            {
                                HomeChannelInfo info = new HomeChannelInfo(channelPB);
                                info.setHidden(false);
                                info.setPageKey("DISCOVERYTAGPAGE");
                                // A channel element is dropped when its channel list is null or
                                // empty.
                                if (info.getChannelList() != null && info.getChannelList().size() != 0)
                                {
                                    items.add(info);
                                }
                            }
                        }
                        break;
                    case 4:
                    {
                        if (!item.voov_category_short_video.has())
                        {
                            break;
                        }

                        PBHomeElement.VOOVCategoryShortVideo pbShortVideoInfo = item.voov_category_short_video.get();
                        if (!pbShortVideoInfo.has())
                        {
                            break;
                        }
                        ShortVideoCategory shortVideoCategory = new ShortVideoCategory(pbShortVideoInfo);

                        SectionTab sectionTab = new SectionTab(shortVideoCategory.getTitle());
                        items.add(sectionTab);
                        // The raw List is cast entry by entry, so every entrance must be a
                        // VOOVShortVideoEntranceInfo that is also a PageKeyParams, or a
                        // ClassCastException is thrown.
                        List shortEntries = shortVideoCategory.getEntrances();
                        for (int i = 0; i < shortEntries.size(); i++)
                        {
                            ((VOOVShortVideoEntranceInfo)shortEntries.get(i)).setPosition2(4);
                            ((VOOVShortVideoEntranceInfo)shortEntries.get(i)).setPageKey("DISCOVERYTAGPAGE");
                            items.add((PageKeyParams)shortEntries.get(i));
                        }

                        if (shortVideoCategory.isShowMore())
                        {
                            CategoryItem moreItem = new CategoryItem(String.format(LanguageHelper.getString(R.string.ID_DISCOVERY_CATEGORY_MORE_BUTTON), shortVideoCategory.getTitle()), shortVideoCategory.getAction());
                            moreItem.setSection(shortVideoCategory);
                            moreItem.setPageKey("DISCOVERYTAGPAGE");
                            items.add(moreItem);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // Returning here when no callback was given lets the code after the try call it
            // without a null check.
            if (callback == null)
            {
                return;
            }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
            if (callback != null)
            {
                callback.onFailed(e.getMessage());
            }
            e.printStackTrace();
            return;
        }

        // err_code 0 counts as success, and any other value sends err_info unchanged to onFailed.
        int ret = rsp.retInfo.err_code.get();
        String info = rsp.retInfo.err_info.get();
        if (ret == 0)
        {
            callback.onDiscoveryLoaded(items, operation,
                    new BaseListTimeStampParams(rsp.page_info.get()));
        }
        else
        {
            callback.onFailed(info);
        }
    }
}
