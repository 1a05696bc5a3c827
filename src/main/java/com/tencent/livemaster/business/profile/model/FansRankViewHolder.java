/*
 * Shows one ranked or followed user in a RecyclerView row and lets the viewer open that user's
 * profile or toggle following them. bind copies the user into the views and stores it in rankItem,
 * which both click listeners and the FollowCallback methods read later, so nothing reacts before
 * the first bind. A follow tap goes through the login manager and then the follow service, which
 * reports back to this holder as the callback. Success redraws the button from the updated model,
 * and failure codes map to a toast or a blocking dialog.
 */
package com.tencent.livemaster.business.profile.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.FollowStatusImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.ibg.voov.livecore.live.model.anchor.AbstractRankUser;
import com.tencent.ibg.voov.livecore.live.model.anchor.FollowedUser;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.profile.ui.GenderUtils;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.widget.AuthenticationIcon;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

/**
 * As the follow callback, each holder receives the results of the requests it started itself,
 * since it passes this to followUser.
 */
public class FansRankViewHolder extends RecyclerView.ViewHolder implements FollowCallback {
    private TextView indexText;
    private TextView sendText;
    private TextView nameText;
    private AuthenticationIcon headerImage;
    private ImageView sexImage;
    private TextView levelText;
    private FollowStatusImageView followButton;
    private ImageView redDot;

    /**
     * Set on each bind and replaced when the holder is recycled for another row; null until the
     * first bind.
     */
    private AbstractRankUser rankItem;
    public FansRankViewHolder(View itemView) {
        super(itemView);
        indexText = itemView.findViewById(R.id.fans_rank_index_text);
        sendText = itemView.findViewById(R.id.fans_rank_send_text);
        nameText = itemView.findViewById(R.id.fans_rank_name_text);
        headerImage = itemView.findViewById(R.id.fans_rank_header_image);
        sexImage = itemView.findViewById(R.id.fans_rank_sex_image);
        levelText = itemView.findViewById(R.id.fans_rank_level_text);
        followButton = itemView.findViewById(R.id.fans_rank_follow_button);
        redDot = itemView.findViewById(R.id.red_dot_fans);

        // The key tags set here stay fixed, while bind adds the matching page tags under
        // event_page_id for each row.
        itemView.setTag(R.id.event_key_id, "USER");
        followButton.setTag(R.id.event_key_id, "FOLLOWBTN");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.reportClick(view);
                if (rankItem != null){
                    UserProfileActivity.jumpToActivity(view.getContext(), rankItem.getUin(), rankItem.getHeadUrl());
                    // Only FollowedUser carries the listed flag; clearing it in the model as well
                    // as hiding the dot keeps the dot from coming back when the row is bound
                    // again.
                    if (rankItem instanceof FollowedUser){
                        ((FollowedUser) rankItem).setListed(false);
                        redDot.setVisibility(View.GONE);
                    }

                }
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.reportClick(view);
                if (rankItem != null){
                    if (rankItem.isListened() || rankItem.isAuthenticated()){
                        // The follow request is sent from onLoginSuccess, so it runs only once the
                        // login flow reports success.
                        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                            @Override
                            public void onLoginSuccess() {
                                // Passing the negation of isListened toggles the state: a followed
                                // user gets an unfollow request, and an unfollowed one gets a
                                // follow request.
                                ServiceLocator.getFollowService().followUser(null, !rankItem.isListened(), rankItem.getUin(), FansRankViewHolder.this);
                                if (rankItem instanceof FollowedUser) {
                                    ((FollowedUser) rankItem).setListed(false);
                                    redDot.setVisibility(View.GONE);
                                }

                            }
                        }).login(itemView.getContext());
                    } else {
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED)).show();
                    }
                }
            }
        });

        // Level text is hidden once here, and bind never shows it again.
        levelText.setVisibility(View.GONE);
    }

    public void bind(AbstractRankUser abstractRankUser){
        if (abstractRankUser == null){
            return;
        }
        itemView.setTag(R.id.event_page_id, abstractRankUser.getPageKey());
        followButton.setTag(R.id.event_page_id, abstractRankUser.getPageKey());

        rankItem = abstractRankUser;
        // The rank number is the adapter position plus one, so the first row shows 1; it is
        // visible only for anchors.
        indexText.setText(String.valueOf(getAdapterPosition() + 1));
        indexText.setVisibility(abstractRankUser.isAnchor() ? View.VISIBLE : View.GONE);

        // The viewer's own row never gets a follow button; other rows show it only when the user
        // is valid.
        if (abstractRankUser.getUin() == ServiceLocator.getLoginService().getUid()){
            followButton.setVisibility(View.GONE);
        } else{
            followButton.setVisibility(abstractRankUser.isValid() ? View.VISIBLE : View.GONE);
        }
        updateFollowButton(abstractRankUser);
        nameText.setText(abstractRankUser.getNickName());
        // A head value that already starts with http is used as the image URL; anything else is
        // treated as a key and expanded by buildHpUrl at size 80.
        if (abstractRankUser.getHeadUrl().startsWith("http")) {
            headerImage.setHeadImage(abstractRankUser.getHeadUrl(), R.drawable.default_head_img);
        } else {
            headerImage.setHeadImage(UrlTemplates.buildHpUrl(abstractRankUser.getHeadUrl(), 80), R.drawable.default_head_img);
        }
        headerImage.setAuthenticationLegacy(abstractRankUser.getAuthenType(), R.drawable.icon_com_authentication_small, false);
        GenderUtils.setGenderIcon(sexImage, abstractRankUser.getGender(), 0);
        // A null or empty signature hides the line instead of showing blank text.
        if (!TextUtils.isEmpty(abstractRankUser.getSignName())){
            sendText.setText(abstractRankUser.getSignName());
            sendText.setVisibility(View.VISIBLE);
        } else{
            sendText.setVisibility(View.GONE);
        }

        // Both branches set visibility because the holder is recycled, and a dot left visible from
        // an earlier row would otherwise stay.
        if (abstractRankUser instanceof FollowedUser && ((FollowedUser) abstractRankUser).isListed()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three button states: followed and a fan shows mutual, followed only shows
     * followed, and not followed shows follow.
     */
    private void updateFollowButton(AbstractRankUser item){
        if (item.isListened()) {
            if (item.isFan()) {
                followButton.showMutualNormal();
            } else {
                followButton.showFollowedNormal();
            }
        } else {
            followButton.showFollowNormal();
        }
    }

    @Override
    public void onFollowSuccess(long otherUin, boolean isFollow, int followCount) {
        // The uin check drops results for a user this holder no longer shows, which can happen if
        // it was rebound while the request was pending. followCount is not used.
        if (rankItem != null && otherUin == rankItem.getUin()){
            rankItem.setListened(isFollow);
            updateFollowButton(rankItem);
        }
    }

    @Override
    public void queryFollowStatusSuccess(long otherUin, boolean isFollow) {

    }

    @Override
    public void onRequestFailed(int code, String errMsg) {
        // 4000 and 4001 show the unsubscribe and subscribe failure toasts; codes other than these
        // and 4006 show nothing.
        switch (code){
            case 4000:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_FANSLIST_TIPS_UNSUBSCRIBEFAILED)).show();
                break;
            case 4001:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_FANSLIST_TIPS_SUBSCRIBEFAILED)).show();
                break;
            case 4006:
                // The dialog is built only when the context is a BaseAppActivity that reports
                // itself alive, so it is never attached to a finished activity.
                if (itemView.getContext() instanceof BaseAppActivity && ((BaseAppActivity)itemView.getContext()).isAlive()){
                    new MaterialDialog.Builder(itemView.getContext())
                            .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                            .content(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED))
                            .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onRequestTimeOut() {

    }
}
