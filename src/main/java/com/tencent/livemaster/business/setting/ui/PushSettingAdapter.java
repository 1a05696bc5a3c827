/*
 * Feeds the push-setting list by inflating each row from item_view_push_setting_layout into a
 * PushSettingViewHolder. Binding casts the item at each position to FollowedUser, so every entry
 * in items must be a FollowedUser.
 */
package com.tencent.livemaster.business.setting.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.live.model.anchor.FollowedUser;
import com.tencent.livemaster.R;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

/**
 * push开关配置适配器
 */
public class PushSettingAdapter extends BaseLiveAdapter {
    public PushSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PushSettingViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_view_push_setting_layout, parent, false));
    }

    /**
     * Holders are reused across positions, and bind replaces the holder's presenterItem, so the
     * switch listener set in the holder's constructor acts on the user now shown.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((PushSettingViewHolder) viewHolder).bind((FollowedUser) items.get(position));
    }
}
