package com.tencent.livemaster.business.profile;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.room.b.callback.GiftCountListener;
import com.tencent.ibg.voov.livecore.live.room.b.callback.ListenCountListener;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;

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
     * Changes the current user's gender; a failure reports code 3101.
     */
    int modifyGender(Gender gender, GenderModifyCallback callback);

    /**
     * Changes the current user's nick; a failure reports code 3102.
     */
    int modifyNick(String nick, NickModifyCallback callback);

    /**
     * Changes the current user's signature; a failure reports code 3103.
     */
    int modifySign(String sign, SignModifyCallback callback);

    /**
     * Uploads the picture at path as the current user's head image; a failure reports code 3104.
     */
    void modifyHeader(String path, HeaderModifyCallback callback);

    /**
     * Answers of the birth region queries; failures come through the inherited listener methods.
     */
    interface BirthRegionCallback extends RequestListener2 {

        void onQueryRegionListSuccess(List<String> regions);

        void onGetBirthRegionSuccess(String regionCode);

        void onSetBirthRegionSuccess();
    }
}
