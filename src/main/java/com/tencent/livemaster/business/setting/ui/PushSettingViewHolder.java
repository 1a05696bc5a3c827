/*
 * Shows one followed user in the push-setting list and lets its switch turn that user's
 * subscription on or off. bind stores the user in presenterItem and fills the name, avatar, gender
 * icon and switch state. Flipping the switch then sends a subscribeAnchor request for that user's
 * uin, with this holder as the callback. A failed subscribe sets the switch back, and a failed
 * request shows the server message as a toast.
 */
package com.tencent.livemaster.business.setting.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.uilibrary.switchbutton.SwitchButton;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.SubscribeCallback;
import com.tencent.ibg.voov.livecore.live.model.anchor.FollowedUser;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.profile.ui.GenderUtils;

/**
 * push开关设置ViewHolder
 */
public class PushSettingViewHolder extends RecyclerView.ViewHolder implements SubscribeCallback {
    private TextView nameText;
    private NetworkBaseImageView headerImage;
    private ImageView sexImage;
    private SwitchButton subscribeButton;

    /**
     * Set only by bind when given a non-null user. The switch listener reads its uin, so the
     * switch must not be flipped before a first successful bind.
     */
    private FollowedUser presenterItem;

    public PushSettingViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.name_tv);
        headerImage = itemView.findViewById(R.id.header_image);
        sexImage = itemView.findViewById(R.id.sex_image);
        subscribeButton = itemView.findViewById(R.id.subscribe_btn);
        // The listener is attached once per holder and reads presenterItem at click time, so a
        // recycled holder sends the request for the user it was last bound to. The request tag is
        // built from the anonymous listener object, not from the holder.
        subscribeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 点击切换开关状态的时候需要将对应的关注id和关注状态构造出来去请求服务器
                ServiceLocator.getFollowService().subscribeAnchor(RequestTag.fromObject(this),
                        0, isChecked,
                        presenterItem.getUin(), PushSettingViewHolder.this);
            }
        });
    }

    /**
     * 需要绑定的数据填充
     */
    public void bind(FollowedUser followedUser) {
        if(followedUser != null) {
            this.presenterItem = followedUser;
            nameText.setText(followedUser.getNickName());
            // A head URL that already starts with http is loaded as is; any other value is passed
            // to UrlTemplates.buildHpUrl with 80 to form the address. getHeadUrl is expected to be
            // non-null here.
            if (followedUser.getHeadUrl().startsWith("http")) {
                this.headerImage.loadImage(followedUser.getHeadUrl(), R.drawable.default_head_img);
            } else {
                this.headerImage.loadImage(UrlTemplates.buildHpUrl(followedUser.getHeadUrl(), 80), R.drawable.default_head_img);
            }
            GenderUtils.setGenderIcon(this.sexImage, followedUser.getGender(), 0); // 设置头像的性别
            subscribeButton.setCheckedImmediatelyNoEvent(!followedUser.isNotSubscribed());// 主播是否关注了
        }
    }

    @Override
    public void onSubscribeSuccess(long uid, boolean subscribe) {

    }

    /**
     * subscribe is the state that was requested, so the switch goes back to its opposite.
     */
    @Override
    public void onSubscribeFailed(long uid, boolean subscribe, String errorMsg) {
        // 失败时还原开关状态
        subscribeButton.setCheckedImmediatelyNoEvent(!subscribe);
    }

    /**
     * Shows the raw server message as a short toast; the switch state is left as it is here,
     * unlike in onSubscribeFailed.
     */
    @Override
    public void onRequestFailed(int code, String msg) {
        // 提示错误信息
        Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestTimeOut() {

    }
}
