/*
 * Renders one user chat message row: a nickname prefix, then either the message text or a mix of
 * text and emoji images. bind stores the item in the message field and styles the row by whether
 * the item's extra value equals the signed-in account's uid. It then builds the prefix, with an
 * optional rank icon from getRankDrawable, and appends the body. The prefix is a ClickableSpan
 * that opens the sender's mini profile. The row container, clickable only in the matching-uid
 * case, posts an AtMessageEvent with the sender's nickname and uid. Neither action runs when the
 * holder was created for the host.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.FaceElement;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftResourceMapper;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.HummerElement;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.TextElement;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.chat.event.AtMessageEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.util.MentionMovementMethod;
import com.tencent.livemaster.live.uikit.plugin.chat.view.CenteredImageSpan;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.helper.TextUtil;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;
import com.tencent.qt.framework.util.CollectionUtils;

import java.util.List;

public class UserMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {

    private View rootView;
    private TextView contentView;
    private LinearLayout container;

    /**
     * Set in bind and read by the container click listener, so the listener relies on bind having
     * run with a non-null item.
     */
    private GiftHummerItem message;

    private boolean isHost;

    /**
     * Compared with the TextView's text size to choose the rank icon size.
     */
    private static final int textSizeM = LanguageHelper.getDimensionPixelSize(R.dimen.text_size_M);
    private static final int textSizeL = LanguageHelper.getDimensionPixelSize(R.dimen.text_size_L);


    public UserMessageViewHolder(View itemView, final LivePluginHost host, final boolean isHost) {
        super(itemView);

        this.rootView = itemView;
        this.contentView = itemView.findViewById(R.id.chat_user_msg_content);
        this.container = itemView.findViewById(R.id.chat_user_msg_container);

        this.isHost = isHost;

        // The listener is attached once per holder and reads the current message at tap time, so
        // it follows each rebinding.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isHost) {
                    AtMessageEvent event = new AtMessageEvent();
                    event.text = message.getSender().getNickname();
                    event.senderId = message.getSender().getUid();
                    EventBus.getInstance().post(event);

                    // Only the audience and host live types are tracked; other types post the
                    // event without analytics.
                    if(host.getLiveType() == LiveType.TYPE_AUDIENCE_LIVE) {
                        MobileAnalytics.trackEventWithEmptyValue(AppContext.getContext(), "AUDIENCEPAGE-CHATBOARD-ATMSG");
                    }else if(host.getLiveType() == LiveType.TYPE_HOST_LIVE) {
                        MobileAnalytics.trackEventWithEmptyValue(AppContext.getContext(), "ANCHORPAGE-CHATBOARD-ATMSG");
                    }
                }
            }
        });
    }


    @Override
    public void bind(final GiftHummerItem item) {
        if (item == null) {
            rootView.setVisibility(View.GONE);
        } else {
            message = item;
            rootView.setVisibility(View.VISIBLE);

            // Matching rows get a yellow background, dark text and a clickable container. All
            // other rows get the default background, white text and a non-clickable container, so
            // the @ action is only reachable on matching rows.
            if (item.getExtra() == AccountSessionImpl.getInstance().getUid()) {
                container.setBackgroundResource(R.drawable.corner_yellow_5a_bg);
                contentView.setTextColor(LanguageHelper.getColor(R.color.text_color_black_t90));
                container.setClickable(true);
            } else {
                container.setBackgroundResource(R.drawable.chat_msg_bg_5a);
                contentView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
                container.setClickable(false);
            }

            contentView.setText("");

            String nickName = item.getSender().getNickname();

            Drawable rankDrawable = getRankDrawable(item.getStatus());

            int startPos = 0;
            StringBuffer buffer;

            SpannableString spannable;

            // A status other than 0, 1 or 2 yields no drawable, so only those three statuses get
            // an icon.
            if (item.getStatus() == -1 || rankDrawable == null) {
                contentView.setPadding(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_3a), 0, 0, 0);

                // Example without an icon: "Ann" becomes "Ann: ", length 5, and every span below
                // covers 0 to 5, including the colon and the space.
                buffer = new StringBuffer(nickName);
                buffer.append(": ");

                spannable = new SpannableString(buffer);
            } else {
                // the rank icon replaces the leading "1", followed by a space
                startPos = 2;
                contentView.setPadding(0, 0, 0, 0);

                // Example with an icon: "1 Ann: ", length 7. Index 0 is drawn as the icon, and the
                // spans cover 2 to 7.
                nickName = "1 " + nickName;
                buffer = new StringBuffer(nickName);
                buffer.append(": ");

                spannable = new SpannableString(buffer);

                // getTextSize is a float; the int M size is widened for the comparison, so only an
                // exact match picks the smaller bounds.
                if (contentView.getTextSize() == textSizeM) {
                    rankDrawable.setBounds(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_8a), LanguageHelper.getDimensionPixelSize(R.dimen.dimen_8a));
                } else {
                    rankDrawable.setBounds(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_10a), LanguageHelper.getDimensionPixelSize(R.dimen.dimen_10a));
                }
                spannable.setSpan(new CenteredImageSpan(rankDrawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Bold and white over the whole prefix; the ClickableSpan's draw state below sets its
            // own color using the same uid test as bind.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startPos, buffer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // 加粗
            spannable.setSpan(new ForegroundColorSpan(LanguageHelper.getColor(R.color.text_color_white)), startPos, buffer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Runs only when the context is still alive and the holder is not the host's.
                    // The context is cast to Activity to find the focused view, whose window token
                    // is used to hide the keyboard. A ChatEvent of type 1 is posted before the
                    // mini profile is published.
                    if (ActivityUtils.isContextAlive(itemView.getContext()) && !isHost) {
                        InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        Activity activity = (Activity) itemView.getContext();

                        if (imm != null && activity.getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        }

                        ChatEvent event = new ChatEvent();
                        event.type = 1;
                        EventBus.getInstance().post(event);

                        final MiniProfileInfo miniProfileInfo = new MiniProfileInfo(item.getSender().getUid(), item.getSender().getHeadKey(), item.getSender().getNickname(),
                                item.getSender().getSignature(),
                                item.getSender().getGender());
                        MiniProfileManager.getInstance().publish(miniProfileInfo);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);

                    // Dark text on the yellow matching rows and white elsewhere, mirroring the row
                    // colors set at the top of bind.
                    if (item.getExtra() == AccountSessionImpl.getInstance().getUid()) {
                        ds.setColor(LanguageHelper.getColor(R.color.text_color_33));
                    } else {
                        ds.setColor(LanguageHelper.getColor(R.color.text_color_white));
                    }
                }
            }, startPos, buffer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);   // 可点击的昵称

            contentView.setText(spannable);
            // Setting a movement method makes a TextView focusable, clickable and long-clickable,
            // so the three calls below must follow it to undo that.
            contentView.setMovementMethod(MentionMovementMethod.getInstance());

            contentView.setFocusable(false);
            contentView.setClickable(false);
            contentView.setLongClickable(false);


            // 优先支持表情消息
            if (item.getElement() == null || CollectionUtils.isEmpty(item.getElement().getElements())) {
                if (item.getText() != null) {
                    contentView.append(TextUtil.replaceNewlines(item.getText(), " "));
                }
            } else {
                List<HummerElement> elements = item.getElement().getElements();
                // Elements are appended in order; types other than TextElement and FaceElement are
                // skipped.
                for (HummerElement element : elements) {
                    if (element instanceof TextElement) {
                        TextElement textElement = (TextElement) element;
                        contentView.append(textElement.toString());
                    } else if (element instanceof FaceElement) {
                        // Each face is preceded by a space.
                        contentView.append(" ");

                        final FaceElement ele = (FaceElement) element;
                        final int resId = GiftResourceMapper.getDrawableRes(ele.getFaceId());

                        String emoFace = TextUtil.replaceNewlines(ele.toString(), " ");
                        SpannableString ss = new SpannableString(emoFace);
                        // A resource id of -1 or a null drawable leaves the face's text shown as
                        // plain characters. Otherwise a bottom-aligned 20 dp square image span
                        // covers the whole text.
                        if (resId != -1) {
                            final Drawable drawable = LanguageHelper.getDrawable(resId);
                            if (drawable != null) {
                                int size = DeviceInfo.dpToPx(itemView.getContext(), 20.0F);
                                drawable.setBounds(0, 0, size, size);
                                ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, emoFace.length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }

                        contentView.append(ss);
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the system row: status 0, 1 and 2 give three icon resources, and any other
     * value gives null.
     */
    private Drawable getRankDrawable(int rank) {
        Drawable drawable = null;

        switch (rank) {
            case 0:
                drawable = LanguageHelper.getDrawable(R.drawable.icon_room_chat_first);
                break;

            case 1:
                drawable = LanguageHelper.getDrawable(R.drawable.icon_room_chat_second);
                break;

            case 2:
                drawable = LanguageHelper.getDrawable(R.drawable.icon_room_chat_third);
                break;

            default:
                break;
        }

        return drawable;
    }
}
