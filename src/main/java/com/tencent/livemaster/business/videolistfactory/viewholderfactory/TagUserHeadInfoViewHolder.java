/*
 * Fills the user block at the top of a tag page with avatar, nickname and tag description, and
 * hides the clickable user row when the uid is 0. Tapping the row opens that user's profile from
 * the entry stored by the last bind, so taps before any bind do nothing.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.tag.logic.UserTagDetailInfo;

/**
 *  标签人对应的信息
 */
public class TagUserHeadInfoViewHolder extends BaseViewHolder<UserTagDetailInfo> implements View.OnClickListener {

    private NetworkBaseImageView mHeaderImage;
    /**
     * 用户名称
     */
    private TextView mUserName;

    private TextView mTagDesc;

    private RelativeLayout mUserHeadLayout;

    /**
     * Last entry accepted by resetView; the click handler reads the uid from it.
     */
    private UserTagDetailInfo mTagHeadInfo;
    public TagUserHeadInfoViewHolder(Context context, final ViewGroup parentView) {
        this(context, parentView, R.layout.view_tag_user_head);
    }

    public TagUserHeadInfoViewHolder(Context context, final ViewGroup parentView, int layoutResId) {
        super(context, parentView, layoutResId);
        mHeaderImage = itemView.findViewById(R.id.tag_user_icon);
        mUserName = itemView.findViewById(R.id.tag_user_name);
        mTagDesc = itemView.findViewById(R.id.tag_desc);
        mUserHeadLayout = itemView.findViewById(R.id.tag_user_layout);
        mUserHeadLayout.setOnClickListener(this);
    }

    /**
     * Ignores null or other entry types and keeps the previous binding. A uid of 0 hides the user
     * row, which is the only view wired to open a profile.
     */
    public void resetView(PageKeyParams itemInfo) {
        if(itemInfo == null || !(itemInfo instanceof UserTagDetailInfo)) {
            return;
        }
        mTagHeadInfo  = (UserTagDetailInfo)itemInfo;
        if(mTagHeadInfo.getUserInfo().getUid() == 0) {
            mUserHeadLayout.setVisibility(View.GONE);
        } else {
            mUserHeadLayout.setVisibility(View.VISIBLE);
        }

        mHeaderImage.loadImage(UrlTemplates.buildHpUrl(mTagHeadInfo.getUserInfo().getHeadKey(), 80), R.drawable.default_head_img);
        // An empty nickname clears the name text, so a recycled cell does not keep the previous
        // user's name.
        if (mTagHeadInfo.getUserInfo() != null && !StringUtil.isEmpty(mTagHeadInfo.getUserInfo().getNickname())) {
            mUserName.setText(mTagHeadInfo.getUserInfo().getNickname());
        } else {
            mUserName.setText("");
        }

        // Visibility and text are decided by two checks on the same condition. An empty
        // description only hides the view, so its old text stays set but unseen.
        if (StringUtil.isEmpty(mTagHeadInfo.getDesc())) {
            mTagDesc.setVisibility(View.GONE);
        } else {
            mTagDesc.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(mTagHeadInfo.getDesc())) {
            mTagDesc.setText(mTagHeadInfo.getDesc());
        }
    }

    /**
     * Only the user row is registered as a listener, in the constructor. The profile is opened
     * with the uid alone, and only when an entry with user info is bound.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_user_layout:
                // 跳转到用户空间

                if (mTagHeadInfo != null && mTagHeadInfo.getUserInfo() != null) {
                    UserProfileActivity.jumpToActivity(itemView.getContext(), mTagHeadInfo.getUserInfo().getUid());
                }
                break;
        }
    }

    @Override
    public void bindTo(UserTagDetailInfo userTagInfo, final int position) {
        resetView(userTagInfo);
    }
}
