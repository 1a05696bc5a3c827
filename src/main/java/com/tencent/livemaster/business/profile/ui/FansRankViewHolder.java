/*
 * Draws one row of a gift or fans ranking and lets the user follow from it. bind stores the item
 * and styles the row by its position: the top row gets larger icons, a thicker border and an
 * optional background, and rows two and three get a thinner border. Tapping the row opens the
 * user's profile. Tapping the follow button asks LoginManager2 to log in, then calls the follow
 * service with this holder as the FollowCallback, which updates the button or shows an error.
 * compactMode, set only by the second constructor, switches the button to its larger variants.
 */
package com.tencent.livemaster.business.profile.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.FollowStatusImageView;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.ibg.voov.livecore.live.model.anchor.AbstractRankUser;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.widget.AuthenticationIcon;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class FansRankViewHolder extends RecyclerView.ViewHolder implements FollowCallback {

    private TextView rankIndexText;
    private AuthenticationIcon headImage;
    private TextView nameText;
    private ImageView contributeIcon;
    private TextView contributeNumText;
    private ImageView genderIcon;
    private FollowStatusImageView followButton;
    private ImageView firstBgImage;

    /**
     * Holds the item last passed to bind. Both click handlers and onFollowSuccess read it, and
     * they do nothing while it is null.
     */
    private GiftRankItem rankItem;
    private boolean compactMode = false;

    public FansRankViewHolder(final View rootView) {
        super(rootView);
        rankIndexText = rootView.findViewById(R.id.fans_rank_index);
        headImage = rootView.findViewById(R.id.fans_rank_header);
        nameText = rootView.findViewById(R.id.tag_rank_name);
        contributeIcon = rootView.findViewById(R.id.fans_rank_contribute_image);
        contributeNumText = rootView.findViewById(R.id.fans_rank_contribute_num);
        genderIcon = rootView.findViewById(R.id.fans_rank_gender);
        followButton = rootView.findViewById(R.id.fans_rank_follow_button);
        firstBgImage = rootView.findViewById(R.id.fans_rank_first_bg);

        rootView.setTag(R.id.event_key_id, "USER");
        followButton.setTag(R.id.event_key_id, "FOLLOWBTN");

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.reportClick(view);
                if (rankItem != null) {
                    UserProfileActivity.jumpToActivity(rootView.getContext(), rankItem.getUin(), rankItem.getNickName());
                }
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.reportClick(view);
                if (rankItem != null && rankItem.isValid()) {
                    if (rankItem.isListened() || rankItem.isAuthenticated()) {
                        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                            @Override
                            public void onLoginSuccess() {
                                // rankItem is read when login succeeds, not at click time. Passing
                                // !isListened() turns a followed user into an unfollow request and
                                // the reverse, and this holder receives the result.
                                ServiceLocator.getFollowService().followUser(null,
                                        !rankItem.isListened(), rankItem.getUin(), FansRankViewHolder.this);
                            }
                        }).login(rootView.getContext());
                    } else {
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED)).show();
                    }
                }
            }
        });
    }

    public FansRankViewHolder(final View rootView, boolean compactMode) {
        this(rootView);
        this.compactMode = compactMode;
    }

    /**
     * The index shown is the adapter position plus one, not item.getRank(). getRank() only picks
     * the contribute icon, and for ranks other than 1, 2 or 3 the icon is left as the recycled
     * view had it.
     */
    public void bind(GiftRankItem item) {
        if (item != null) {
            this.rankItem = item;
            rankIndexText.setText(String.valueOf(getAdapterPosition() + 1));
            nameText.setText(String.valueOf(item.getNickName()));

            if (item.getRank() == 1) {
                contributeIcon.setImageResource(R.drawable.icon_list_gift_nor);
            } else if (item.getRank() == 2) {
                contributeIcon.setImageResource(R.drawable.icon_com_coin15px_nor);
            } else if (item.getRank() == 3) {
                contributeIcon.setImageResource(R.drawable.icon_list_fans_nor);
            }
            contributeNumText.setText(String.valueOf(item.getItemNum()));

            // icon
            NetworkBaseImageView headImageView = headImage.getHeadImageView();
            // At position 0 each choice below takes its larger form: icon_com_authentication_nor,
            // gender level 1 (the _nor icons), and a head URL built for size 156 instead of 80.
            headImage.setAuthenticationLegacy(item.getIndex(),
                    getAdapterPosition() == 0 ? R.drawable.icon_com_authentication_nor : R.drawable.icon_com_authentication_small,
                    getAdapterPosition() == 0);
            GenderUtils.setGenderIcon(genderIcon, item.getGender(), getAdapterPosition() == 0 ? 1 : 0);
            headImage.setHeadImage(UrlTemplates.buildHpUrl(item.getHeadUrl(),
                            getAdapterPosition() == 0 ? 156 : 80),
                    R.drawable.default_head_img);
            // Position 0 gets border width 2 and positions 1 and 2 get width 1. From position 3
            // on, no border is set here.
            if (getAdapterPosition() == 0) {
                headImageView.setBorderColor(LanguageHelper.getColor(R.color.text_color_white_t40));
                headImageView.setBorderWidth(R.dimen.me_header_border_width_2);
            } else if (getAdapterPosition() < 3) {
                headImageView.setBorderColor(LanguageHelper.getColor(R.color.text_color_white_t40));
                headImageView.setBorderWidth(R.dimen.me_header_border_width_1);
            }

            updateFollowButton(item);
            // The button is hidden on the logged-in user's own row and on invalid items; this runs
            // after updateFollowButton has already chosen its look.
            followButton.setVisibility(item.getUin() == ServiceLocator.getLoginService().getUid() || !item.isValid() ? View.GONE : View.VISIBLE);

            // 贡献榜第一需要背景图
            if (firstBgImage != null && getAdapterPosition() == 0) {
                // Only the top row of a layout that has a first_bg view reaches here. A valid item
                // gets the taller dimen_72a height and an invalid one gets dimen_60a, both full
                // width and with the same drawable.
                if (item.isValid()) {
                    firstBgImage.setImageResource(R.drawable.bg_ranking_first);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LanguageHelper.getDimension(R
                            .dimen.dimen_72a));
                    firstBgImage.setLayoutParams(layoutParams);
                } else {
                    firstBgImage.setImageResource(R.drawable.bg_ranking_first);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LanguageHelper.getDimension(R
                            .dimen.dimen_60a));
                    firstBgImage.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Two flags choose one of three states. Followed and a fan shows mutual, followed alone shows
     * followed, and not followed shows follow whatever isFan returns. compactMode picks the Bigger
     * or the Normal variant.
     */
    private void updateFollowButton(AbstractRankUser info) {
        if (compactMode) {
            if (info.isListened()) {
                if (info.isFan()) {
                    followButton.showMutualBigger();
                } else {
                    followButton.showFollowedBigger();
                }
            } else {
                followButton.showFollowBigger();
            }
        } else {
            if (info.isListened()) {
                if (info.isFan()) {
                    followButton.showMutualNormal();
                } else {
                    followButton.showFollowedNormal();
                }
            } else {
                followButton.showFollowNormal();
            }
        }
    }

    @Override
    public void onFollowSuccess(long uid, boolean follow, int followCount) {
        // The uid check ignores a result for a user this holder no longer shows. The button is
        // redrawn directly, not through the adapter.
        if (rankItem != null && uid == rankItem.getUin()) {
            rankItem.setListened(follow);
            updateFollowButton(rankItem);
        }
    }

    @Override
    public void queryFollowStatusSuccess(long uid, boolean follow) {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        switch (code) {
            case 4000:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_FANSLIST_TIPS_UNSUBSCRIBEFAILED)).show();
                break;
            case 4001:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_FANSLIST_TIPS_SUBSCRIBEFAILED)).show();
                break;
            case 4006:
                // The dialog appears only when the row's context is a BaseAppActivity whose
                // isAlive() is true. It cannot be dismissed by back or by an outside touch, only
                // with the OK button.
                if (itemView.getContext() instanceof BaseAppActivity && ((BaseAppActivity) itemView.getContext()).isAlive()) {
                    new MaterialDialog.Builder(itemView.getContext()).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                            .content(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED))
                            .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK)).cancelable(false).canceledOnTouchOutside(false).show();
                }
                break;
        }
    }

    @Override
    public void onRequestTimeOut() {

    }
}
