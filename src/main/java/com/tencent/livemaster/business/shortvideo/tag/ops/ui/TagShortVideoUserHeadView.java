/*
 * Header for a user tag page. It shows the creator's avatar, nickname and the tag description, and
 * opens the creator's profile when the user row is tapped. Each constructor inflates the same
 * layout and wires the click listener. bind then fills in the parts or hides them according to the
 * data.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.tag.logic.UserTagDetailInfo;

public class TagShortVideoUserHeadView extends RelativeLayout implements View.OnClickListener {

    private UserTagDetailInfo tagInfo;
    private NetworkBaseImageView avatarImage;
    private TextView nameText;
    private TextView descText;
    private RelativeLayout userLayout;

    public TagShortVideoUserHeadView(Context context) {
        super(context);
        initViews();
    }

    public TagShortVideoUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TagShortVideoUserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        // Inflated with this view as the parent, so the layout's children are attached directly to
        // this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tag_user_head, this);
        avatarImage = findViewById(R.id.tag_user_icon);
        nameText = findViewById(R.id.tag_user_name);
        descText = findViewById(R.id.tag_desc);
        userLayout = findViewById(R.id.tag_user_layout);
        userLayout.setOnClickListener(this);
    }

    public void bind(UserTagDetailInfo info) {
        tagInfo = info;
        // A uid of 0 means there is no creator to show, so the tappable user row is hidden.
        if (tagInfo.getUserInfo().getUid() == 0) {
            userLayout.setVisibility(View.GONE);
        } else {
            userLayout.setVisibility(View.VISIBLE);
        }

        // The avatar URL is built from the head key at size 80. The default head drawable is the
        // placeholder.
        avatarImage.loadImage(UrlTemplates.buildHpUrl(tagInfo.getUserInfo().getHeadKey(), 80), R.drawable.default_head_img);
        // An empty nickname leaves the earlier text in place. This matters when bind is called
        // again on the same view.
        if (tagInfo.getUserInfo() != null && !StringUtil.isEmpty(tagInfo.getUserInfo().getNickname())) {
            nameText.setText(tagInfo.getUserInfo().getNickname());
        }

        // An empty description hides its row and leaves the old text untouched.
        if (StringUtil.isEmpty(tagInfo.getDesc())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
        }

        if (!StringUtil.isEmpty(tagInfo.getDesc())) {
            descText.setText(tagInfo.getDesc());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_user_layout:
                // Before the first bind, tagInfo is null and a tap does nothing.
                if (tagInfo != null && tagInfo.getUserInfo() != null) {
                    UserProfileActivity.jumpToActivity(getContext(), tagInfo.getUserInfo().getUid());
                }
                break;
        }
    }
}
