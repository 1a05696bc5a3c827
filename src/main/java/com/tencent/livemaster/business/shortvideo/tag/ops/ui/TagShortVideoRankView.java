/*
 * Shows a tag's short-video ranking block: up to three top-user avatars, a rank entrance, an
 * optional title and a short description with a details button. onFinishInflate resolves the child
 * views and wires click listeners. bind stores the info and switches the visible blocks on its
 * rank status, and only the new-rank status fills content through populate. onClick reads the
 * stored rankInfo to report analytics events and to open the rank list, a description dialog or an
 * action JSON. So clicks depend on bind having received a non-null info first.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.home.ui.tag.TagDescDialogFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.model.ShortVideoTagRankInfo;
import com.tencent.livemaster.business.tag.ui.TagRankListActivity;
import com.tencent.livemaster.business.widget.AuthenticationIcon;

import java.util.List;

public class TagShortVideoRankView extends RelativeLayout implements View.OnClickListener{
    private TextView descButton;
    private TextView rankTitle;
    private TextView summaryText;
    private TextView entranceTitle;
    private AuthenticationIcon headerOne;
    private AuthenticationIcon headerTwo;
    private AuthenticationIcon headerThree;
    private RelativeLayout entranceLayout;
    private RelativeLayout firstHeaderLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout newRankLayout;
    private RelativeLayout endRankLayout;
    private RelativeLayout oldRankListLayout;
    private View rankLayout;
    private View detailLayout;
    /**
     * Last non-null info passed to bind; every click branch reads its name, actions and
     * descriptions.
     */
    private ShortVideoTagRankInfo rankInfo;

    public TagShortVideoRankView(Context context) {
        super(context);
    }

    public TagShortVideoRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TagShortVideoRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerOne = findViewById(R.id.fans_rank_header_one);
        headerTwo = findViewById(R.id.fans_rank_header_two);
        headerThree = findViewById(R.id.fans_rank_header_three);
        rankTitle = findViewById(R.id.tag_rank_title);
        entranceTitle = findViewById(R.id.short_video_rank_entrance_title);
        // setOnClickListener also marks a view clickable, so populate's later setClickable calls
        // decide whether taps on the entrance views reach onClick at all.
        entranceTitle.setOnClickListener(this);
        summaryText = findViewById(R.id.tag_detail_head_desc_summary_text);
        descButton = findViewById(R.id.tag_detail_head_desc_btn);
        entranceLayout = findViewById(R.id.short_video_rank_entrance);
        entranceLayout.setOnClickListener(this);
        firstHeaderLayout = findViewById(R.id.fans_rank_first_header_layout);
        firstHeaderLayout.setOnClickListener(this);
        titleLayout = findViewById(R.id.tag_rang_title_layout);
        newRankLayout = findViewById(R.id.new_rank_layout);
        endRankLayout = findViewById(R.id.end_rank_layout);
        endRankLayout = findViewById(R.id.end_rank_layout);
        oldRankListLayout = findViewById(R.id.tag_shortvideo_old_ranklist);
        rankLayout = findViewById(R.id.tag_rank_layout_rank);
        detailLayout = findViewById(R.id.tag_rank_layout_detail);
        oldRankListLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
    }

    public void bind(ShortVideoTagRankInfo shortVideoTagRankInfo){
        // A null info leaves both the view and rankInfo unchanged.
        if (shortVideoTagRankInfo == null){
            return;
        }
        rankInfo = shortVideoTagRankInfo;
        ShortVideoTagRankInfo.UiRankStatus status = shortVideoTagRankInfo.getRankStatus();
        // EMPTY hides both rank blocks, and END_RANK_CELL shows only the ended block without
        // touching the avatars or text set by an earlier populate.
        switch (status){
            case EMPTY ://没有数据
                newRankLayout.setVisibility(GONE);
                endRankLayout.setVisibility(GONE);
                break;
            case NEW_RANK_CELL ://新的头部用户信息
                newRankLayout.setVisibility(VISIBLE);
                endRankLayout.setVisibility(GONE);
                populate(shortVideoTagRankInfo);
                break;
            case END_RANK_CELL ://已刷新，现无头部用户数据
                newRankLayout.setVisibility(GONE);
                endRankLayout.setVisibility(VISIBLE);
                break;
        }
    }

    private void populate(ShortVideoTagRankInfo shortVideoTagRankInfo){
        List<UserFullInfo> userFullInfoList = shortVideoTagRankInfo.getRankUserInfoList();
        if (userFullInfoList != null && userFullInfoList.size()>0) {
            // Only indexes 0 to 2 map to an avatar and later entries fall through the switch. With
            // fewer than three users, the unused avatars keep whatever they showed before.
            for (int i = 0; i < userFullInfoList.size(); i++) {
                switch (i) {
                    case 0:
                        // A head key that already starts with "http" is used as the URL, and any
                        // other key is turned into one by buildHpUrl. getHeadKey must not return
                        // null here.
                        if (userFullInfoList.get(i).getHeadKey().startsWith("http")) {
                            headerOne.setHeadImage(userFullInfoList.get(i).getHeadKey(), R.drawable.default_head_img);
                        } else {
                            headerOne.setHeadImage(UrlTemplates.buildHpUrl(userFullInfoList.get(i).getHeadKey(), 80), R.drawable.default_head_img);
                        }
                        break;
                    case 1:
                        if (userFullInfoList.get(i).getHeadKey().startsWith("http")) {
                            headerTwo.setHeadImage(userFullInfoList.get(i).getHeadKey(), R.drawable.default_head_img);
                        } else {
                            headerTwo.setHeadImage(UrlTemplates.buildHpUrl(userFullInfoList.get(i).getHeadKey(), 80), R.drawable.default_head_img);
                        }
                        break;
                    case 2:
                        if (userFullInfoList.get(i).getHeadKey().startsWith("http")) {
                            headerThree.setHeadImage(userFullInfoList.get(i).getHeadKey(), R.drawable.default_head_img);
                        } else {
                            headerThree.setHeadImage(UrlTemplates.buildHpUrl(userFullInfoList.get(i).getHeadKey(), 80), R.drawable.default_head_img);
                        }
                        break;
                }
            }
            // The entrance is enabled only for exactly three users. With one, two or more than
            // three it shows the no-rank title, and the entrance, its title and the first avatar
            // block stop taking clicks.
            if (userFullInfoList.size() == 3){
                entranceTitle.setText(LanguageHelper.getString(R.string.ID_TAG_RANK_BUTTON_TITLE));
                entranceTitle.setClickable(true);
                firstHeaderLayout.setClickable(true);
                entranceLayout.setClickable(true);
                entranceTitle.setClickable(true);
            }
            else {
                entranceTitle.setText(LanguageHelper.getString(R.string.ID_TAG_NO_RANK_TITLE));
                entranceTitle.setClickable(false);
                firstHeaderLayout.setClickable(false);
                entranceLayout.setClickable(false);
                entranceTitle.setClickable(false);
            }
        }
        else {
            entranceTitle.setText(LanguageHelper.getString(R.string.ID_TAG_NO_RANK_TITLE));
            entranceTitle.setClickable(false);
            firstHeaderLayout.setClickable(false);
            entranceLayout.setClickable(false);
            entranceTitle.setClickable(false);
        }

        // Title row visibility is keyed on the short description rather than on the title, so a
        // title without a short description stays hidden.
        if(StringUtil.isEmpty(shortVideoTagRankInfo.getShortDesc())){
            titleLayout.setVisibility(GONE);
        }else {
            titleLayout.setVisibility(VISIBLE);
            rankTitle.setText(shortVideoTagRankInfo.getTitle());
        }

        // 设置简述
        if (!TextUtils.isEmpty(rankInfo.getShortDesc())) {
            summaryText.setText(rankInfo.getShortDesc());
            descButton.setText(getResources().getString(R.string.ID_TAG_ACTIVITY_BUTTON_TITLE) + " >");
            descButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            descButton.setOnClickListener(this);
            if (StringUtil.isEmpty(rankInfo.getDetailDesc()) && StringUtil.isEmpty(rankInfo.getDetailAction())) {
                descButton.setVisibility(GONE);
            } else {
                descButton.setVisibility(VISIBLE);
            }
        }else {
            descButton.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v){
        switch (v.getId()){
            // All four rank entry views report TAG_RANK_CURRENT tagged with the rank name. They
            // then open the rank list activity unless the info carries its own action JSON.
            case R.id.fans_rank_first_header_layout:
            case R.id.tag_rank_layout_rank:
            case R.id.short_video_rank_entrance:
            case R.id.short_video_rank_entrance_title:
                EventReporter.create("click_event").setEventKey(EventNames.TAG_RANK_CURRENT).setTag(rankInfo.getName()).report();
                if (StringUtil.isEmpty(rankInfo.getAction())) {
                    TagRankListActivity.jumpActivity(getContext(), rankInfo.getName(), "");
                }else {
                    ActionProcessor.executeFromJson(getContext(),rankInfo.getAction());
                }
                break;
            case R.id.tag_rank_layout_detail:
            case R.id.tag_detail_head_desc_btn:
                // The dialog needs an Activity's fragment manager, so taps from other contexts do
                // nothing.
                if (getContext() instanceof Activity) {
                    // Without a detail action the dialog shows the detail description; a detail
                    // action takes precedence over it.
                    if (TextUtils.isEmpty(rankInfo.getDetailAction())) {
                        TagDescDialogFragment tagDescDialogFragment = TagDescDialogFragment.newInstance(rankInfo.getDetailDesc());
                        tagDescDialogFragment.show(((Activity) getContext()).getFragmentManager(), "tag_desc_dialog");
                    } else {
                        ActionProcessor.executeFromJson(getContext(), rankInfo.getDetailAction());
                    }
                }
                break;
            case R.id.tag_shortvideo_old_ranklist:
                // The history entry reports its own event and always opens the rank list, even
                // when the info has an action.
                EventReporter.create("click_event").setEventKey(EventNames.TAG_RANK_HISTORY).setTag(rankInfo.getName()).report();
                TagRankListActivity.jumpActivity(getContext(), rankInfo.getName(), "");
                break;
            default:break;
        }
    }
}
