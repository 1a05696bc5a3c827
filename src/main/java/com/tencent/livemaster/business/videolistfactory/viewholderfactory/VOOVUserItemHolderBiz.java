/*
 * Shows a followed anchor as an avatar and a name. Binding loads the avatar from the anchor's head
 * image value through UrlTemplates at size 80 and sets the name. Tapping either view hands the
 * adapter's model list and this cell's layout position to RoomSwitchHelper.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.model.LiveAnchorEntranceInfo;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;

/**
 * 关注主播Item
 */
public class VOOVUserItemHolderBiz extends BaseViewHolder<LiveAnchorEntranceInfo> implements View.OnClickListener {


    private LiveAnchorEntranceInfo mLiveUserInfo;
    private NetworkBaseImageView mUserHeader;
    private TextView mUserName;

    public VOOVUserItemHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_follow_live_item);
    }

    /**
     * The two-argument constructor supplies the follow-live item layout; other layouts must
     * contain the same two view ids.
     */
    public VOOVUserItemHolderBiz(Context context, ViewGroup parent, int resourceId) {
        super(context, parent, resourceId);
        mUserHeader = itemView.findViewById(R.id.live_user_icon);
        mUserName = itemView.findViewById(R.id.live_user_name);

        // Avatar and name share this holder as listener and lead to the same destination.
        mUserHeader.setOnClickListener(this);
        mUserName.setOnClickListener(this);
    }

    public void resetView(PageKeyParams itemInfo) {
        // Input that is null or not a LiveAnchorEntranceInfo leaves the previously bound anchor in
        // place.
        if (itemInfo != null && itemInfo instanceof LiveAnchorEntranceInfo) {
            mLiveUserInfo = (LiveAnchorEntranceInfo) itemInfo;
            mUserHeader.loadImage(UrlTemplates.buildHpUrl(mLiveUserInfo.getHeadImgUrl(), 80), R.drawable.default_head_img);
            mUserName.setText(mLiveUserInfo.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_user_icon:
            case R.id.live_user_name:
                // Uses the holder's layout position at click time, not the position passed to
                // bindTo, so it reflects any moves since binding.
                RoomSwitchHelper.jumpToRoomSwitch(itemView.getContext(), mLiveUserInfo, getBaseRecyclerAdapter().viewModels, getLayoutPosition());
                break;
        }
    }

    @Override
    public void bindTo(LiveAnchorEntranceInfo viewModel, int position) {
        resetView(viewModel);
    }

}
