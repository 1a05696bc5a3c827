/*
 * Renders a plain chat message in one TextView: a bold "nickname: " prefix, an optional rank badge
 * in front of it, then the message text and face images. bind builds the prefix through
 * appendStyledText, which adds the clickable name span and then calls appendTypeIcon. bind then
 * appends the body elements one by one. Tapping another user's name posts a type 1 ChatEvent and
 * publishes their mini profile. Tapping the row posts a ChatEvent plus an AtMessageEvent with the
 * sender's nickname and uid. updateBackground gives the current user's own messages a different
 * background and text color and makes their row unclickable. Rows with no message or no sender
 * nickname are hidden.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.tencent.livemaster.live.uikit.plugin.chat.event.AtMessageEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.util.MentionMovementMethod;
import com.tencent.livemaster.live.uikit.plugin.chat.view.CenteredImageSpan;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;
import com.tencent.qt.framework.util.CollectionUtils;

public class TextMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,ChatMessageBinder {

    private LinearLayout containerView;
    private TextView contentView;
    /**
     * Last message shown. onClick reads it to fill the AtMessageEvent. It is not cleared when a
     * row is hidden, so a hidden holder keeps its previous message.
     */
    private GiftHummerItem message;

    public TextMessageViewHolder(View itemView) {
        super(itemView);

        contentView = itemView.findViewById(R.id.msg_content_tv);
        containerView = itemView.findViewById(R.id.container);
        // Only the container listens for row taps, and updateBackground switches its clickability
        // per message.
        containerView.setOnClickListener(this);
    }

    @Override
    public void bind(final GiftHummerItem msg) {
        // The row needs both a message and a sender nickname; otherwise the whole container is
        // hidden.
        if (msg != null && msg.getSender().getNickname() != null) {
            // 纯文本消息
            this.message = msg;
            containerView.setVisibility(View.VISIBLE);
            // Runs before the text is built, so the body text color matches own versus other
            // messages.
            updateBackground(msg);
            String nickname = msg.getSender().getNickname();
            // Example: the nickname Ann gives the prefix "Ann: ". Its length of 5 bounds the bold,
            // color and click spans.
            StringBuffer buf = new StringBuffer(nickname);
            buf.append(": ");
            SpannableStringBuilder builder = new SpannableStringBuilder(buf);

            // The returned builder may have two leading spaces for a rank icon. It becomes the
            // prefix that the body elements are appended after.
            SpannableStringBuilder space = appendStyledText(builder, buf, msg);
            contentView.setText(space);
            // clickable spans are handled by our MentionMovementMethod
            contentView.setMovementMethod(MentionMovementMethod.getInstance());
            // contentView itself takes no clicks
            contentView.setFocusable(false);
            // This runs after setMovementMethod, which makes the view focusable and clickable.
            // With these turned off, a touch outside a name span falls through to the container's
            // listener.
            contentView.setClickable(false);
            contentView.setLongClickable(false);

            // Structured elements take priority. getText() is shown only when there are none.
            if (msg.getElement() != null && !CollectionUtils.isEmpty(msg.getElement().getElements())) {
                for (HummerElement hummerElement : msg.getElement().getElements()) {
                    if (hummerElement instanceof TextElement) {
                        TextElement textElement = (TextElement) hummerElement;
                        contentView.append(textElement.toString());
                    } else if (hummerElement instanceof FaceElement) {
                        // A space is placed before each face, separating it from the text before
                        // it.
                        contentView.append(" ");
                        FaceElement faceElement = (FaceElement) hummerElement;
                        // -1 means no drawable is mapped, and the face then shows as its own
                        // string.
                        int faceResId = GiftResourceMapper.getDrawableRes(faceElement.getFaceId());
                        String str = faceElement.toString();
                        SpannableString spanStr = new SpannableString(str);
                        if (faceResId != -1) {
                            Drawable d = LanguageHelper.getDrawable(faceResId);
                            if (d != null) {
                                // Each face image is drawn as a 20dp square.
                                int imageSize = DeviceInfo.dpToPx(itemView.getContext(), 20.0f);
                                d.setBounds(0, 0, imageSize, imageSize);
                                ImageSpan imgspan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                                // The image span covers the face's whole string, so the image
                                // replaces that text on screen. A null drawable leaves the plain
                                // string.
                                spanStr.setSpan(imgspan, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            contentView.append(spanStr);
                        } else {
                            contentView.append(spanStr);
                        }
                    }
                }
            } else if (msg.getText() != null) {
                contentView.append(msg.getText());
            }
        } else {
            // other message, do not show them.
            containerView.setVisibility(View.GONE);
        }
    }

    /**
     * For status 0, 1 or 2, inserts two spaces at the front and draws the matching rank icon, a
     * dimen_8a square, over the first space. Status -1 and any other value leave the builder
     * unchanged. Example: "Ann: " with status 1 becomes "  Ann: " with the second-place icon at
     * index 0.
     */
    private SpannableStringBuilder appendTypeIcon(SpannableStringBuilder builder, StringBuffer buf, int ret) {
        CenteredImageSpan imgSpan = null;
        if (ret != -1) {
            Drawable d = null;
            switch (ret) {
                case 0:
                    builder.insert(0, "  ");
                    d = LanguageHelper.getDrawable(R.drawable.icon_room_chat_first);
                    // The bounds give the drawable its size inside the span.
                    d.setBounds(0, 0, LanguageHelper.getDimension(R.dimen.dimen_8a), LanguageHelper.getDimension(R.dimen.dimen_8a));
                    imgSpan = new CenteredImageSpan(d);
                    break;
                case 1:
                    builder.insert(0, "  ");
                    d = LanguageHelper.getDrawable(R.drawable.icon_room_chat_second);
                    d.setBounds(0, 0, LanguageHelper.getDimension(R.dimen.dimen_8a), LanguageHelper.getDimension(R.dimen.dimen_8a));
                    imgSpan = new CenteredImageSpan(d);
                    break;
                case 2:
                    builder.insert(0, "  ");
                    d = LanguageHelper.getDrawable(R.drawable.icon_room_chat_third);
                    d.setBounds(0, 0, LanguageHelper.getDimension(R.dimen.dimen_8a), LanguageHelper.getDimension(R.dimen.dimen_8a));
                    imgSpan = new CenteredImageSpan(d);
                    break;
                default:
                    break;
            }
            if (imgSpan != null) {
                // The icon covers only index 0, so the second inserted space stays as a gap before
                // the name.
                builder.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * A message is the user's own when the sender uid equals the session uid. It gets the 5a
     * background, white text and a non-clickable row, so onClick never fires for it. Other users'
     * messages get the yellow background, dark text and a clickable row.
     */
    private void updateBackground(final GiftHummerItem msg) {
        if (msg.getSender().getUid() == AccountSessionImpl.getInstance().getUid()) {
            containerView.setBackgroundResource(R.drawable.chat_msg_bg_5a);
            contentView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            containerView.setClickable(false);
        } else {
            containerView.setBackgroundResource(R.drawable.corner_yellow_5a_bg);
            contentView.setTextColor(LanguageHelper.getColor(R.color.text_color_33));
            containerView.setClickable(true);
        }
    }

    /**
     * Bold, white color and the click span all cover 0 to buf.length, which is exactly the
     * "nickname: " prefix. The method then hands the builder to appendTypeIcon with the message
     * status.
     */
    private SpannableStringBuilder appendStyledText(SpannableStringBuilder builder, StringBuffer buf, final GiftHummerItem msg) {
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, buf.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(LanguageHelper.getColor(R.color.text_color_white)), 0, buf.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // set clickspan for sender
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A click that arrives after the activity is gone does nothing.
                if (!ActivityUtils.isContextAlive(itemView.getContext())) {
                    return;
                }
                // Tapping one's own name does nothing. Any other sender closes the keyboard, posts
                // the event and opens the profile.
                if (msg.getSender().uid != AccountSessionImpl.getInstance().getUid()) {
                    InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(itemView.getWindowToken(), 0);
                    }
                    // The type 1 ChatEvent is the same one a row tap posts, and it is sent before
                    // the profile is published.
                    ChatEvent event = new ChatEvent();
                    event.type = 1;
                    EventBus.getInstance().post(event);
                    MiniProfileInfo miniProfileInfo = new MiniProfileInfo(msg.getSender().getUid(), msg.getSender().getHeadKey(),
                            msg.getSender().getNickname(), msg.getSender().getSignature(), msg.getSender().getGender());
                    MiniProfileManager.getInstance().publish(miniProfileInfo);
                }

            }

            // no underline; the color depends on whether the sender is the current user
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                if (msg.getSender().getUid() == AccountSessionImpl.getInstance().getUid()) {
                    ds.setColor(LanguageHelper.getColor(R.color.text_color_white));
                } else {
                    ds.setColor(LanguageHelper.getColor(R.color.text_color_33));
                }
            }
        }, 0, buf.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return appendTypeIcon(builder, buf, msg.getStatus());
    }

    @Override
    public void onClick(View v) {
        // The id check keeps this handler to the container, the only view it is attached to.
        if (v.getId() == R.id.container) {
            ChatEvent event = new ChatEvent();
            event.type = 1;
            EventBus.getInstance().post(event);
            // The ChatEvent and the analytics event are sent even when no message is bound. The
            // AtMessageEvent needs a sender.
            if (message != null && message.getSender() != null) {
                AtMessageEvent atEvent = new AtMessageEvent();
                atEvent.text = message.getSender().getNickname();
                atEvent.senderId = message.getSender().getUid();
                EventBus.getInstance().post(atEvent);
            }
            MobileAnalytics.trackEventWithEmptyValue(AppContext.getContext(), "AUDIENCEPAGE-ATCHATBOARD-ATMSG");
        }
    }
}
