/*
 * Binds a gift chat message to a RecyclerView row: the sender's nickname, a pluralized gift text,
 * an optional rank badge and a gift icon. The constructor finds the row's views and puts a click
 * listener on the sender name. bind stores the message in the item field, which that listener
 * reads later to open the sender's mini profile. On every bind the icon is reset to the default
 * gift drawable, then replaced by a Glide load when the gift's sortOrder leads to a preview uri.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.tencent.livemaster.live.uikit.plugin.chat.holder.ChatMessageBinder;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.helper.PluralWords;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;

public class JooxGiftViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {

    private View rootView;

    private TextView senderView;
    private ImageView rankIcon;
    private RoundedImageView giftIcon;
    private TextView contentView;
    /**
     * Last message passed to bind; it is null until the first bind, and the sender click does
     * nothing while it stays null.
     */
    private GiftHummerItem item;

    /**
     * disableProfile is captured by the click listener, so when it is true the sender name still
     * takes clicks but never opens a profile.
     */
    public JooxGiftViewHolder(View root, boolean disableProfile) {
        super(root);
        rootView = root;
        rankIcon = root.findViewById(R.id.chat_pay_gift_msg_rank_icon);
        senderView = root.findViewById(R.id.chat_pay_gift_msg_sender);
        contentView = root.findViewById(R.id.chat_pay_gift_msg_content);
        giftIcon = root.findViewById(R.id.chat_pay_gift_msg_gift_icon);

        senderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (item != null) {
                    if (disableProfile) {
                        return;
                    }

                    // Hides the soft keyboard through the root view's window token before the
                    // profile is shown; a null manager skips this step.
                    InputMethodManager manager = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(root.getWindowToken(),
                                InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    }
                    // The profile info is read from the item bound at click time, not at
                    // construction, so a recycled row opens the profile of its current message.
                    MiniProfileInfo info = new MiniProfileInfo(item.getSender().getUid(),
                            item.getSender().getHeadKey(),
                            item.getSender().getNickname(),
                            item.getSender().getSignature(),
                            item.getSender().getGender());
                    MiniProfileManager.getInstance().publish(info);
                }
            }
        });
    }

    @Override
    public void bind(GiftHummerItem hummerItem) {
        // A null item returns early and leaves the row showing what the previous bind set,
        // including the old item used by the click listener.
        if (hummerItem == null) {
            return;
        } else {
            item = hummerItem;
        }

        //全员消息 展示rank
        updateRank(hummerItem.getStatus());
        //name
        String name = hummerItem.getSender().getNickname();
        StringBuffer senderName = new StringBuffer(name == null ? "" : name);
        ForegroundColorSpan forcesColorSpan = new ForegroundColorSpan(LanguageHelper.getColor(R.color.joox_primary_color));
        SpannableString span = new SpannableString(senderName);
        span.setSpan(forcesColorSpan, 0, senderName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A non-empty name is set with a trailing space that separates it from the content
        // view. Otherwise the text is cleared.
        if (name != null && name.length() > 0) {
            senderView.setText(name + " ");
        } else {
            senderView.setText("");
        }

        //content
        StringBuffer giftName = new StringBuffer(PluralWords.pluralize(R.string.ID_GIFT_MSG_GIFT_FMT, hummerItem.getType()));
        SpannableString giftNameSpan = new SpannableString(giftName);
        contentView.setText(giftNameSpan);

        // Any pending Glide request on the icon is cleared before the default drawable is set, so
        // a load started for an earlier message on this recycled row cannot replace the new icon;
        // the clear is skipped when the context is not alive.
        if (ActivityUtils.isContextAlive(rootView.getContext())) {
            Glide.with(rootView.getContext()).clear(giftIcon);
        }
        giftIcon.setImageResource(R.drawable.default_gift);
        GiftInfo giftInfo = hummerItem.getGift();
        if (giftInfo != null) {
            if (ActivityUtils.isContextAlive(rootView.getContext())) {
                Uri uri = null;
                // The sortOrder picks the lookup: 104 reads the honor resource, 101 and 401 read
                // the gift model, which may be null, and any other value leaves the uri null.
                if (giftInfo.sortOrder == 104) {
                    uri = LiveServiceLocator.getGiftResourceLoader().getHonorResource(giftInfo.giftId).getPreviewUri();
                } else if (giftInfo.sortOrder == 101 || giftInfo.sortOrder == 401) {
                    GiftModel model = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(giftInfo.giftId);
                    if (model != null) {
                        uri = model.getPreviewUri();
                    }
                }

                // With no uri, the icon view keeps the default gift drawable set above.
                if (uri != null) {
                    // The default gift drawable is both placeholder and error image, so a slow or
                    // failed load shows the same icon as a gift with no preview.
                    Glide.with(rootView.getContext())
                            .load(uri)
                            .apply(new RequestOptions().placeholder(R.drawable.default_gift).error(R.drawable.default_gift))
                            .into(giftIcon);
                }
            }
        }
    }

    /**
     * Maps the item status to a rank badge: 0, 1 and 2 show the first, second and third drawables,
     * and -1 or any other value hides it. Every path sets the visibility, so a recycled row never
     * keeps an older badge.
     */
    private void updateRank(int rank) {
        if (rank == -1) {
            rankIcon.setVisibility(View.GONE);
        } else {
            switch (rank) {
                case 0:
                    rankIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.joox_chat_list_rank_first));
                    rankIcon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rankIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.joox_chat_list_rank_second));
                    rankIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rankIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.joox_chat_list_rank_third));
                    rankIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    rankIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
