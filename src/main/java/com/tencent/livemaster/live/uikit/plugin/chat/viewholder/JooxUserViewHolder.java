/*
 * Renders a user chat message as one line: an optional rank icon, then the sender's name followed
 * by ": " as a colored clickable span, then the message body. bind stores the item, shows the row
 * and calls bindContent. The body comes from the item's element list, appended in order with faces
 * drawn as images, or else from its plain text, where a mention of the current user is tinted.
 * Tapping the name publishes the sender's mini profile unless disableProfile is set, and
 * long-pressing the row posts an AtMessageEvent with the sender's name and uid.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.FaceElement;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftResourceMapper;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.HummerElement;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.TextElement;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.chat.event.AtMessageEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.ChatMessageBinder;
import com.tencent.livemaster.live.uikit.plugin.chat.util.MentionMovementMethod;
import com.tencent.livemaster.live.uikit.plugin.chat.view.CenteredImageSpan;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.helper.TextUtil;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;
import com.tencent.qt.framework.util.CollectionUtils;

public class JooxUserViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {

    private View                rootView;
    private TextView            contentView;
    private boolean disableProfile;

    private static final int TEXT_SIZE_M = LanguageHelper.getDimension(R.dimen.text_size_M);
    private static final int TEXT_SIZE_L = LanguageHelper.getDimension(R.dimen.text_size_L);

    /**
     * Set by bind and read by the long-click listener installed in the constructor.
     */
    private GiftHummerItem item;

    public JooxUserViewHolder(View root, final LivePluginHost pluginHost, boolean disableProfile) {
        super(root);
        this.rootView = root;
        contentView = root.findViewById(R.id.tv_chat_content);

        this.disableProfile = disableProfile;

        // The listener returns false, so the long click is not consumed; when the sender's uid
        // equals the account session's uid, nothing is posted.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (item.getSender().getUid() !=
                        AccountSessionImpl.getInstance().getUid()) {
                    AtMessageEvent messageEvent = new AtMessageEvent();
                    messageEvent.text = item.getSender().getNickname();
                    messageEvent.senderId = item.getSender().getUid();
                    EventBus.getInstance().post(messageEvent);
                }
                return false;
            }
        });

    }

    @Override
    public void bind(GiftHummerItem item) {
        if (item == null) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            rootView.setVisibility(View.VISIBLE);
            this.item = item;
        }

        // Text color is reset to white on every bind, so each bound message starts from the same
        // base color.
        contentView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));

        contentView.setText("");
        bindContent(item);
    }

    /**
     * With a rank icon the buffer is "1", two spaces, the name, then ": ", and the color and click
     * spans run from index 2 to the end. That range covers the second space, the name and ": ".
     * For name "Ann" this gives "1  Ann: " with spans over [2, 8). Without an icon the buffer is
     * "Ann: " with spans over [0, 5).
     */
    private void bindContent(final GiftHummerItem item) {
        StringBuffer buffer;
        SpannableString spannable;
        String name = item.getSender().getNickname();
        String method = ": ";
        int startIndex = 0;
        Drawable drawable = getRankDrawable(item.getStatus());
        if (item.getStatus() != -1 && drawable != null) {
            // the leading "1" is covered by the rank icon
            buffer = new StringBuffer("1  " + name);
            buffer.append(method);
            spannable = new SpannableString(buffer);
            startIndex = 2;
            // The icon uses fixed dimen_7a bounds whatever the text size, and the centered image
            // span replaces the leading '1'.
            drawable.setBounds(0, 0, LanguageHelper.getDimension(R.dimen.dimen_7a),
                    LanguageHelper.getDimension(R.dimen.dimen_7a));
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            buffer = new StringBuffer(name);
            buffer.append(method);
            spannable = new SpannableString(buffer);
        }

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(LanguageHelper.getColor(R.color.joox_primary_color));
        spannable.setSpan(foregroundColorSpan, startIndex, buffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //name部分可点击展示profile
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ActivityUtils.isContextAlive(itemView.getContext())) {
                    if (disableProfile) {
                        return;
                    }

                    InputMethodManager manager = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    Activity activity = (Activity) itemView.getContext();
                    if (manager != null && activity.getCurrentFocus() != null) {
                        manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    }

                    ChatEvent chatEvent = new ChatEvent();
                    chatEvent.type = 1;
                    EventBus.getInstance().post(chatEvent);

                    MiniProfileInfo info = new MiniProfileInfo(item.getSender().getUid(),
                            item.getSender().getHeadKey(),
                            item.getSender().getNickname(),
                            item.getSender().getSignature(),
                            item.getSender().getGender());
                    MiniProfileManager.getInstance().publish(info);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets the drawn color to joox_primary_color with no underline, so the clickable
                // name matches the foreground span.
                ds.setUnderlineText(false);
                ds.setColor(LanguageHelper.getColor(R.color.joox_primary_color));
            }
        }, startIndex, buffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        contentView.setText(spannable);

        // MentionMovementMethod handles taps on the spans; the TextView itself is made
        // non-focusable, non-clickable and non-long-clickable.
        contentView.setMovementMethod(MentionMovementMethod.getInstance());
        contentView.setFocusable(false);
        contentView.setClickable(false);
        contentView.setLongClickable(false);

        // Elements win over plain text: a non-empty element list is used and the item's text is
        // ignored. Otherwise non-null text is used, and a message with neither shows only the name
        // prefix.
        if (item.getElement() != null && !CollectionUtils.isEmpty(item.getElement().getElements())) {
            // text and face elements are appended in order
            for (HummerElement text : item.getElement().getElements()) {
                if (text instanceof TextElement) {
                    TextElement hummerText = (TextElement) text;
                    contentView.append(hummerText.toString());
                } else if (text instanceof FaceElement) {
                    // Each face adds a space and its description, with newlines turned into
                    // spaces. When the face id maps to a resource other than -1 and the drawable
                    // loads, a 20dp square image span covers the whole description so the picture
                    // shows in its place; otherwise the description shows as text.
                    contentView.append(" ");
                    FaceElement faceTxt = (FaceElement) text;
                    int focusExpressionId = GiftResourceMapper.getDrawableRes(faceTxt.getFaceId());
                    String faceDesc = TextUtil.replaceNewlines(faceTxt.toString(), " ");
                    SpannableString str = new SpannableString(faceDesc);
                    if (focusExpressionId != -1) {
                        Drawable focusDrawable = LanguageHelper.getDrawable(focusExpressionId);
                        if (focusDrawable != null) {
                            int size = DeviceInfo.dpToPx(itemView.getContext(), 20.0F);
                            focusDrawable.setBounds(0, 0, size, size);
                            ImageSpan focusSpan = new ImageSpan(focusDrawable, ImageSpan.ALIGN_BOTTOM);
                            str.setSpan(focusSpan, 0, faceDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    contentView.append(str);
                }
            }
        } else if (item.getText() != null) {
            String content = item.getText();
            // Newlines are replaced with spaces before the text is appended.
            content = TextUtil.replaceNewlines(content, " ");
            // When the item's extra equals the logged-in uid, the first min(own nickname length,
            // content length) characters are tinted joox_at_sb. For example, nickname "Bob" with
            // content "Bob, hi" colors "Bob", and content "hi" colors both characters.
            if (item.getExtra() == AccountSessionImpl.getInstance().getUid()) {
                // highlight the mention of the current user
                int enumSize = Math.min(LiveManager.getInstance().getUserInfo().getNickname().length(),
                        content.length());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(LanguageHelper.getColor(R.color.joox_at_sb));
                SpannableString spanContent = new SpannableString(content);
                spanContent.setSpan(colorSpan, 0, enumSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                contentView.append(spanContent);
            } else {
                contentView.append(content);
            }
        }
    }

    /**
     * Maps status 0, 1 and 2 to the first, second and third list rank drawables and returns null
     * otherwise; bindContent then builds the name without an icon.
     */
    private Drawable getRankDrawable(int rank) {
        Drawable drawable = null;
        if (rank != -1) {
            switch (rank) {
                case 0:
                    drawable = LanguageHelper.getDrawable(R.drawable.joox_chat_list_rank_first);
                    break;
                case 1:
                    drawable = LanguageHelper.getDrawable(R.drawable.joox_chat_list_rank_second);
                    break;
                case 2:
                    drawable = LanguageHelper.getDrawable(R.drawable.joox_chat_list_rank_third);
                    break;
                default:
            }
        }
        return drawable;
    }
}
