package com.tencent.livemaster.business.profile;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.room.b.callback.GiftCountListener;
import com.tencent.ibg.voov.livecore.live.room.b.callback.ListenCountListener;

import java.util.List;

/**
 * The profile card's requests: gift and listen counts and the user's full info.
 */
public interface ProfileService extends TaggedCanceller {

    int requestGiftCount(RequestTag tag, long uin, GiftCountListener listener);

    int requestListenCount(RequestTag tag, long uin, ListenCountListener listener);

    /**
     * @param maskBit the server's mask of the info fields wanted
     */
    int requestUserInfo(RequestTag tag, FullUserListCallback callback, int maskBit, long uin);

    /**
     * Called once when the home screen starts.
     */
    void init();

    /**
     * The region the current user was born in; answers onGetBirthRegionSuccess.
     */
    int queryBirthRegion(RequestTag tag, BirthRegionCallback callback);

    /**
     * The regions the current user may choose; answers onQueryRegionListSuccess.
     */
    int queryRegionList(BirthRegionCallback callback);

    /**
     * Answers onSetBirthRegionSuccess.
     */
    int setBirthRegion(RequestTag tag, String region, BirthRegionCallback callback);

    /**
     * Answers of the birth region queries; failures come through the inherited listener methods.
     */
    interface BirthRegionCallback extends RequestListener2 {

        void onQueryRegionListSuccess(List<String> regions);

        void onGetBirthRegionSuccess(String regionCode);

        void onSetBirthRegionSuccess();
    }
}
