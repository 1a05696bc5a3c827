/*
 * Draws one gift cell and reports taps on it. Each cell is a quarter of the screen width in
 * portrait, or of the screen height in landscape. bind shows the price or owned count, the mark
 * icon and the name. For a selected item it swaps the static icon for a frame animation from
 * GiftAnimationLoader, and falls back to the icon loaded by Glide when no animation comes back or
 * loading throws. The item bound last is kept so the click listener can report it.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.giftassets.download.GiftAnimationLoader;
import com.tencent.livemaster.R;

public class GiftSelectViewHolder extends RecyclerView.ViewHolder {

    /**
     * Last non-null item passed to bind; the click handler reports it, so a tap before any bind
     * reports null.
     */
    private GiftItem item;

    public GiftSelectViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        // Example: a screen 1080 px wide in portrait gives cells 1080 / 4 = 270 px wide.
        int width = itemView.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? DeviceInfo.getScreenHeight(itemView.getContext()) : DeviceInfo.getScreenWidth(itemView.getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(GiftSelectViewHolder.this.item);
                }
            }
        });
    }

    public void bind(GiftItem item) {
        if (item == null) {
            return;
        }
        this.item = item;
        // A giftId of -1 marks a filler added by PropSelectView.toPageOrder; INVISIBLE keeps its
        // grid slot, so the page layout stays aligned.
        if (item.getGiftId() == -1) {
            itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // A recycled holder may last have shown a filler, so visibility is reset for every real
        // item.
        itemView.setVisibility(View.VISIBLE);

        //设置价格
        TextView price = itemView.findViewById(R.id.gift_price_tv);
        // Type holds the sortOrder, so 401 props show the owned count such as "x3" with no coin,
        // and others show the price with a coin icon sized dimen_4a square.
        if (item.getType() == 401) {
            price.setText("x" + String.valueOf(item.getCount()));
            // Drawables are cleared because a recycled view may still hold the coin icon.
            price.setCompoundDrawables(null, null, null, null);
        } else {
            price.setText(String.valueOf(item.getPrice()));
            Drawable dr = itemView.getContext().getResources().getDrawable(R.drawable.icon_com_coin12px_nor);
            dr.setBounds(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a), LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a));
            price.setCompoundDrawablePadding(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_1a));
            price.setCompoundDrawables(dr, null, null, null);
        }

        //设置名称
        TextView name = itemView.findViewById(R.id.gift_name_tv);
        String strName = item.getName();

        //设置标签
        ImageView flag = itemView.findViewById(R.id.gift_flag_image);
        if (item.getFlagUri() != null) {
            Glide.with(itemView.getContext()).load(item.getFlagUri())
                    .apply(new RequestOptions().priority(Priority.HIGH)).into(flag);
            flag.setVisibility(View.VISIBLE);
        } else {
            // Hidden when there is no mark URI, so a recycled cell does not show another gift's
            // mark.
            flag.setVisibility(View.GONE);
        }

        name.setText(strName);

        //设置图片
        NetworkBaseImageView iconView = itemView.findViewById(R.id.gift_icon_image);
        // Selected items get the bold white stroke background and the animated icon; unselected
        // items get a transparent background and the static icon.
        if (item.isSelected()) {

            Logger.debug("devlog", "gift item selected - gift name " + strName);
            itemView.setBackground(LanguageHelper.getDrawable(R.drawable.bg_stroke_white_bold_single_status));
            // Exceptions here are printed and the static icon is shown; the selected background already set stays.
            try {
                AnimationDrawable frameAnimation = GiftAnimationLoader.getAnimation(
                        1,
                        item.getGiftId(),
                        item.getType(),
                        "gift_select");
                // With no animation returned, the gift resource is released and the static preview
                // icon is loaded instead.
                if (frameAnimation == null) {
                    LiveServiceLocator.getGiftResourceLoader().releaseGift(item.getGiftId());
                    iconView.setBackground(null);
                    Glide.with(itemView.getContext()).load(item.getIconUri())
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()).into(iconView);
                } else {
                    // The background is replaced only when it differs; stopping and then starting
                    // restarts the animation from its first frame even if it was already running.
                    if (iconView.getBackground() != frameAnimation) {
                        iconView.setBackground(frameAnimation);
                    }
                    frameAnimation.stop();
                    frameAnimation.start();
                    // The image is cleared so a previously loaded static icon does not cover the
                    // animation drawn as background.
                    iconView.setImageDrawable(null);
                    LiveServiceLocator.getGiftResourceLoader().clearGift(item.giftId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A partly started animation is stopped before the fallback icon replaces it.
                if (iconView.getBackground() instanceof AnimationDrawable) {
                    ((AnimationDrawable) iconView.getBackground()).stop();
                }
                iconView.setBackground(null);
                Glide.with(itemView.getContext()).load(item.getIconUri())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()).into(iconView);
            }

        } else {
            itemView.setBackgroundColor(LanguageHelper.getColor(com.tencent.livemaster.R.color.transparent));
            // A recycled view may still run the animation from an earlier selected bind, so it is
            // stopped before being detached.
            if (iconView.getBackground() != null && iconView.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable)iconView.getBackground()).stop();
            }
            iconView.setBackground(null);
            Glide.with(itemView.getContext()).load(item.getIconUri())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()).into(iconView);
        }

    }
}
