/*
 * A share sheet for a live room. Given room, sub-room and anchor ids plus a room title and anchor
 * name, it builds the share text, a cover image URL and a thumbnail, and requests the anchor's
 * share link, all before the base dialog is built. It is its own ShareHandler listener: on success
 * it notifies the share service, sends a success event and dismisses. All six inputs survive
 * recreation through the saved-state bundle, and the link request is cancelled by tag in
 * onDestroy.
 */
package com.tencent.livemaster.business.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.image.loader.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;

/**
 * This Dialog is implemented for share platform selection.
 */
public class SharePlatformDialog extends BaseShareDialog implements ShareHandler.ShareListener {
    private long roomId;
    private long subRoomId;
    private long anchorId;
    private String roomTitle;
    private String anchorName;

    /**
     * pageTag is set here, before the dialog is created, because the base reports pageTag +
     * "-SHARE" while building its items.
     */
    public static SharePlatformDialog newInstance(long roomId, long subRoomId, long anchorId, String roomTitle, String anchorName, String pageTag) {

        SharePlatformDialog fragment = new SharePlatformDialog();
        fragment.setRoomId(roomId);
        fragment.setSubRoomId(subRoomId);
        fragment.setAnchorId(anchorId);
        fragment.setRoomTitle(roomTitle);
        fragment.setAnchorName(anchorName);
        fragment.setPageTag(pageTag);
        return fragment;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSubRoomId(long subRoomId) {
        this.subRoomId = subRoomId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getLong("roomId");
            subRoomId = savedInstanceState.getLong("subRoomId");
            anchorId = savedInstanceState.getLong("anchorId");
            roomTitle = savedInstanceState.getString("roomTitle");
            anchorName = savedInstanceState.getString("anchorName");
            pageTag = savedInstanceState.getString("pageTag");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("roomId", roomId);
        outState.putLong("subRoomId", subRoomId);
        outState.putLong("anchorId", anchorId);
        outState.putString("roomTitle", roomTitle);
        outState.putString("anchorName", anchorName);
        outState.putString("pageTag", pageTag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs before super so that shareTitle, shareDesc and imageUrl exist when the rows are
        // built.
        loadShareContent();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels the link request tagged in loadShareContent before the base releases the sender.
        ServiceLocator.getShareService().cancelByTag(RequestTag.fromObject(SharePlatformDialog.this));
        super.onDestroy();
    }

    @Override
    public ShareHandler.ShareListener getShareListener() {
        return this;
    }

    protected void loadShareContent() {

        // The title always uses the anchor name; the description adds the room title only when it
        // is non-empty.
        shareTitle = String.format(LanguageHelper.getString(R.string.ID_SHARE_ROOM_TITLE_FMT), anchorName);
        if (TextUtils.isEmpty(roomTitle)) {
            shareDesc = String.format(LanguageHelper.getString(R.string.ID_SHARE_ROOM_DESC_FMT), anchorName);
        } else {
            shareDesc = String.format(LanguageHelper.getString(R.string.ID_SHARE_ROOM_DESC_WITH_TITLE_FMT), anchorName, roomTitle);
        }

        // The cover URL is built from roomId, 640 and this room's stored cover timestamp, which
        // defaults to 0 when none is stored. "_JPEG" is then appended.
        imageUrl = UrlTemplates.buildLiveUrl(roomId, 640, StoreManager.getLong("cover_time_stamp" + roomId, 0L));
        imageUrl = String.format("%s_JPEG", imageUrl);
        // The link arrives asynchronously. If onError fires, shareUrl stays empty and taps keep
        // showing the URL error toast.
        ServiceLocator.getShareService().requestUserLink(RequestTag.fromObject(SharePlatformDialog.this), anchorId, roomId, new ShareService.ShareUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                shareUrl = url;
            }

            @Override
            public void onError() {

            }
        });
        if (ViewUtils.isContextAlive(getActivity())) {
            // The 90x90 thumbnail is loaded only while the activity is alive.
            ImageLoader.loadBitmap(getActivity(), ViewUtils.parseUri(imageUrl), 90, 90, new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    shareBitmap = resource;
                }
            });
        }
    }

    @Override
    public void reportShareClick(int platform) {
        // Sends two events. The first is keyed pageTag + "-SHAREBTN" and carries the platform
        // label, for example "link" for type 101. The second is a room_share event carrying the
        // numeric type, sent at once.
        new AnalyticsEventBuilder()
                .setEventKey(pageTag + "-" + "SHAREBTN")
                .putAttribute("platform", platformName)
                .push();

        // shared event
        new AnalyticsEventBuilder()
                .setEventKey("room_share")
                .putAttribute("room_id", roomId)
                .putAttribute("sub_room_id", subRoomId)
                .putAttribute("anchor_id", anchorId)
                .putAttribute("platform", platform)
                .sendNow();
    }

    @Override
    public void onShareSuccess(int type) {
        // Notifies the share service with no request tag and no callback, so no result is read
        // here.
        ServiceLocator.getShareService().requestReplayShare(null, anchorId, roomId, subRoomId, null);
        new AnalyticsEventBuilder()
                .setEventKey("room_share_success")
                .putAttribute("room_id", roomId)
                .putAttribute("sub_room_id", subRoomId)
                .putAttribute("anchor_id", anchorId)
                .putAttribute("platform", type)
                .sendNow();
        // Dismisses only while attached to an activity and a fragment manager. Allowing state loss
        // avoids a failure if state was already saved.
        if (getActivity() != null && getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onShareFailure(int type) {

    }

    @Override
    public void onShareCancel(int type) {

    }
}
