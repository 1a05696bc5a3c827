/*
 * Fills one gift chat row. The text is the sender's nickname, a space and a formatted gift
 * message. The icon is a preview image, found by the gift's sortOrder and loaded with Glide, or a
 * default gift drawable when no preview is found.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.ChatMessageBinder;

public class GiftMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {

    private TextView giftText;
    private ImageView giftIcon;

    public GiftMessageViewHolder(View itemView) {
        super(itemView);
        giftText = itemView.findViewById(R.id.game_live_floating_chat_gift_text);
        giftIcon = itemView.findViewById(R.id.game_live_floating_chat_gift_icon);
    }

    @Override
    public void bind(GiftHummerItem item) {
        // A null item leaves the row untouched, so a recycled view keeps whatever it last showed.
        if (item != null) {
            // The sender must be non-null. The row reads as the nickname, one space, then the
            // message string formatted with item.getType() as its argument.
            String name = item.getSender().getNickname();
            StringBuffer stringBuffer = new StringBuffer(name);
            SpannableStringBuilder builder = new SpannableStringBuilder(stringBuffer);
            String giftMsg = PluralStringResolver.formatPlural(R.string.ID_GIFT_MSG_GIFT_FMT, item.getType());
            builder.append(" ").append(giftMsg);
            giftText.setText(builder);

            GiftInfo giftInfo = item.getGift();
            if(giftInfo != null){
                Uri giftUri = null;
                // Value 104 takes the honor resource lookup, and 101 or 401 take the gift lookup.
                // Any other sortOrder, or a lookup that returns null, leaves giftUri null.
                if(giftInfo.sortOrder == 104){  //荣誉类型
                    HonorResourceModel honorModel = LiveServiceLocator.getGiftResourceLoader().getHonorResource(giftInfo.giftId);
                    if(honorModel!=null)  giftUri = honorModel.getPreviewUri();
                } else if(giftInfo.sortOrder == 101 || giftInfo.sortOrder == 401){    //通过sortOrder判断物品类型
                    GiftModel giftModel = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(giftInfo.giftId);
                    if(giftModel!=null)  giftUri = giftModel.getPreviewUri();
                }

                // The error drawable covers a URI that fails to load, while a null URI skips Glide
                // and sets the default drawable directly. Both paths also overwrite any image left
                // from a recycled row.
                if(giftUri != null){
                    Glide.with(itemView.getContext()).load(giftUri).apply(new RequestOptions().error(R.drawable.default_gift)).into(giftIcon);
                }else{
                    giftIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.default_gift));
                }
            }else{
                giftIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.default_gift));
            }
        }
    }
}
