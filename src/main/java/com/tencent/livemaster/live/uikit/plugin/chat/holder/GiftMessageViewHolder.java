/*
 * Renders a gift message row: a rank badge, the sender's nickname, a pluralized gift text and a
 * gift icon loaded through Glide. The constructor attaches the sender click listener once. bind
 * stores each message in a field, so a tap always opens the mini profile of the message currently
 * shown, and never does when the holder was built for the host. Because RecyclerView reuses
 * holders, bind resets each view on every call. Before any new image load, it clears the icon's
 * pending Glide request and shows the default drawable.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.helper.PluralWords;

public class GiftMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    private ImageView rankIcon;
    private TextView senderView;
    private TextView contentView;
    private RoundedImageView giftIcon;
    private View rootView;
    /**
     * Last message passed to bind. It stays null until the first non-null bind, and the sender
     * click does nothing while it is null.
     */
    private GiftHummerItem message;

    /**
     * isHost is captured by the click listener. When it is true, tapping the sender never opens a
     * profile.
     */
    public GiftMessageViewHolder(final View itemView, final boolean isHost) {
        super(itemView);
        this.rootView = itemView;
        rankIcon = rootView.findViewById(R.id.chat_pay_gift_msg_rank_icon);
        senderView = rootView.findViewById(R.id.chat_pay_gift_msg_sender);
        contentView = rootView.findViewById(R.id.chat_pay_gift_msg_content);
        giftIcon = rootView.findViewById(R.id.chat_pay_gift_msg_gift_icon);

        senderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message == null || isHost) {
                    return;
                }
                // Hides the soft keyboard before the profile is published, if the input method
                // service is available.
                InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(itemView.getWindowToken(), 0);
                }
                // message is read at click time, so the profile belongs to the sender bound last,
                // not to the one bound when the listener was created.
                MiniProfileInfo miniProfileInfo = new MiniProfileInfo(message.getSender().getUid(), message.getSender().getHeadKey(), message.getSender().getNickname(),
                        message.getSender().getSignature(), message.getSender().getGender());
                MiniProfileManager.getInstance().publish(miniProfileInfo);
            }
        });
    }

    @Override
    public void bind(GiftHummerItem message) {
        // A null message changes nothing, so the row keeps whatever it showed before.
        if (message != null) {
            this.message = message;
            setRankIcon(message.getStatus());

            CharSequence senderName = message.getSender().getNickname();
            // A null or empty nickname clears senderView.
            if (senderName != null && senderName.length() > 0) {
                senderView.setText(senderName + " ");
            } else {
                senderView.setText("");
            }
            // Status -1 means there is no rank badge, since setRankIcon hides it. The sender then
            // gets the wider dimen_3a left padding, while ranked rows use dimen_2a.
            if (message.getStatus() == -1) {
                senderView.setPadding(LanguageHelper.getDimension(R.dimen.dimen_3a), 0, 0, 0);
            } else {
                senderView.setPadding(LanguageHelper.getDimension(R.dimen.dimen_2a), 0, 0, 0);
            }

            // Picks the plural form of the gift format string, with message.getType() as the
            // count.
            StringBuffer buf = new StringBuffer(
                    PluralWords.pluralize(R.string.ID_GIFT_MSG_GIFT_FMT, message.getType()));
            SpannableString spanStr = new SpannableString(buf);
            contentView.setText(spanStr);

            // Cancels any Glide load from an earlier bind, so a late result cannot land on this
            // reused view. It is skipped once the context is no longer alive.
            if (ActivityUtils.isContextAlive(rootView.getContext())) {
                Glide.with(rootView.getContext()).clear(giftIcon);
            }
            // The default icon stays when there is no gift, no alive context, an unlisted sort
            // order or no preview uri.
            giftIcon.setImageResource(R.drawable.default_gift);
            GiftInfo giftInfo = message.getGift();
            if (giftInfo != null && ActivityUtils.isContextAlive(rootView.getContext())) {
                Uri iconUrl = null;
                // Sort order 104 takes its preview from the honor resource. Orders 101 and 401
                // look the gift up in the catalog, where a missing entry keeps the default icon.
                // Any other order also keeps the default.
                if (giftInfo.sortOrder == 104) {
                    iconUrl = LiveServiceLocator.getGiftResourceLoader().getHonorResource(giftInfo.giftId).getPreviewUri();
                } else if (giftInfo.sortOrder == 101 || giftInfo.sortOrder == 401) {
                    GiftModel gift = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(giftInfo.giftId);
                    if (gift != null) {
                        iconUrl = gift.getPreviewUri();
                    }
                }
                if (iconUrl != null) {
                    // The placeholder and the error image are both the default drawable, so a
                    // failed load looks the same as no load.
                    Glide.with(rootView.getContext()).load(iconUrl)
                            .apply(new RequestOptions().placeholder(R.drawable.default_gift).error(R.drawable.default_gift))
                            .into(giftIcon);
                }
            }
        }
    }

    /**
     * Maps status to a badge: 0, 1 and 2 show the first, second and third icons, while -1 and any
     * other value hide it. Every path sets visibility, so a reused holder never keeps a stale
     * badge.
     */
    private void setRankIcon(int ret) {
        if (ret == -1) {
            rankIcon.setVisibility(View.GONE);
        } else {
            switch (ret) {
                case 0:
                    rankIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_room_chat_first));
                    rankIcon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rankIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_room_chat_second));
                    rankIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rankIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_room_chat_third));
                    rankIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    rankIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
