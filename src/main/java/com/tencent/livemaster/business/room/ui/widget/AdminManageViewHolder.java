/*
 * Binds one AdminItem to a row of the admin list: the avatar is loaded from its URL, with
 * default_head_img passed alongside it, and the nickname fills the text view. The views are looked
 * up once in the constructor and reused on every bind.
 */
package com.tencent.livemaster.business.room.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.room.model.AdminItem;

public class AdminManageViewHolder extends RecyclerView.ViewHolder {

    private NetworkBaseImageView headerImage;
    private TextView nameText;

    public AdminManageViewHolder(View itemView) {
        super(itemView);
        headerImage = itemView.findViewById(R.id.admin_manage_header_image);
        nameText = itemView.findViewById(R.id.admin_manage_name_text);
    }

    public void bind(AdminItem admin) {
        headerImage.loadImage(admin.getAvatarUrl(), R.drawable.default_head_img);
        nameText.setText(admin.getNickname());
    }
}
