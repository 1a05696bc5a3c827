/*
 * Renders system notices in the chat list, such as mute notices, room joins, follows, shares and
 * the live title, as one styled line in a TextView. bind shows or hides the row, clears the text
 * and passes the item to bindContent. bindContent picks a message by the item's rank field and
 * builds most kinds through bindText. bindText can add a rank icon in front, then colors the
 * sender's name and makes it clickable, so a tap publishes the sender's mini profile unless
 * disableProfile is set.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.ChatMessageBinder;
import com.tencent.livemaster.live.uikit.plugin.chat.util.CjkTextWrapper;
import com.tencent.livemaster.live.uikit.plugin.chat.view.CenteredImageSpan;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;

public class JooxSystemViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {

    /**
     * Compared in bindText with the content view's text size to choose the rank icon bounds.
     */
    private static final int TEXT_SIZE_M          = LanguageHelper.getDimension(R.dimen.text_size_M);
    private static final int TEXT_SIZE_L          = LanguageHelper.getDimension(R.dimen.text_size_L);
    private              View rootView;
    private              TextView contentView;
    private boolean disableProfile;

    public JooxSystemViewHolder(View root, boolean disableProfile) {
        super(root);
        this.rootView = root;
        contentView = root.findViewById(R.id.tv_chat_content);
        this.disableProfile = disableProfile;
    }

    @Override
    public void bind(GiftHummerItem item) {
        // A null item hides the whole row; a non-null item must make it visible again because rows
        // are recycled.
        if (item == null) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        // Cleared first, so a kind that matches no case in bindContent's switch, which has no
        // default, shows an empty line rather than the previous row's text.
        contentView.setText("");
        bindContent(item);
    }

    private void bindContent(GiftHummerItem item) {
        // The status is set to -1 on the item before any text is built; bindText reads this status
        // when deciding whether to add a rank icon.
        item.setStatus(-1);
        // The nickname passes through CjkTextWrapper before it goes into the format strings, and
        // each case adds a trailing space after it.
        String name = CjkTextWrapper.wrapCjk(item.getSender().getNickname());
        switch (item.getRank()) {
            case 0:// 禁言
                bindText(String.format(LanguageHelper.getString(R.string.ID_ROOM_FORBID_USER_NOTICE_FMT), name + " "), item);
                break;
            case 1:// 禁人发言
                bindText(String.format(LanguageHelper.getString(R.string.ID_ROOM_FORBID_MSG_NOTICE_FMT), name + " "), item);
                break;
            // Kinds 4 and 8 show text from the item itself, with no clickable name and no rank
            // icon.
            case 4:
                contentView.setText(item.getText());
                break;
            case 5: {//加入房间
                bindText(name + " " + LanguageHelper.getString(R.string.ID_ROOM_MSG_JOINROOM), item);
                break;
            }
            case 6: //关注主播
                bindText(String.format(LanguageHelper.getString(R.string.ID_ROOM_SUBCREBE_ANCHOR_NOTICE_FMT), name + " "), item);
                break;
            case 7: {//分享直播间
                String shareName = name;

                if (!TextUtils.isEmpty(shareName)) {
                    // For a share notice with a non-empty name, the text is built here rather than
                    // through bindText; the clickable span and the text_color_cc color cover the
                    // first name.length() characters of the formatted string.
                    SpannableString string = new SpannableString(String.format(LanguageHelper.getString(R.string.ID_ROOM_SHARE_ANCHOR_NOTICE_FMT), shareName + " "));
                    string.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // The click is ignored once the context is not alive. The context is
                            // cast to Activity so the keyboard can be hidden with the focused
                            // view's window token; this is skipped when nothing has focus.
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
                                // A ChatEvent of type 1 is posted on the event bus before the mini
                                // profile is published.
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
                            // Removes the default link underline while keeping the span clickable.
                            ds.setUnderlineText(false);
                        }
                    }, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    string.setSpan(new ForegroundColorSpan(LanguageHelper.getColor(R.color.text_color_cc)), 0, name.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod is what sends taps on the ClickableSpan to onClick; long
                    // clicks on the text are turned off.
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    contentView.setLongClickable(false);
                    contentView.setText(string);
                } else {
                    // An empty name falls back to bindText with the same share format.
                    bindText(String.format(LanguageHelper.getString(R.string.ID_ROOM_SHARE_ANCHOR_NOTICE_FMT), name + " "), item);
                }
                break;
            }
            case 8: //房间标题
                contentView.setText(LanguageHelper.getString(R.string.ID_ROOM_MSG_LIVE_TITLE) + item.getText());
                break;

        }
    }

    /**
     * Builds the line from the already formatted text in method and expects the nickname at its
     * start. With a rank icon, the text becomes "1" + " " + method, a centered image span replaces
     * the '1' and the name starts at index 2. For example, name "Ann" with method "Ann joined"
     * gives "1 Ann joined", with the name spans over [2, 5). Without an icon the name spans are
     * [0, name.length()). The span length uses the sender's raw nickname.
     */
    private void bindText(String method, GiftHummerItem item) {
        SpannableStringBuilder builder;
        String name = item.getSender().getNickname();
        int startIndex = 0;
        Drawable drawable = getRankDrawable(item.getStatus());
        if (item.getStatus() != -1 && drawable != null) {
            // the leading "1" is covered by the rank icon
            method = " " + method;
            String prefix = "1" + method;
            builder = new SpannableStringBuilder(prefix);
            startIndex = 2;
            // Icon size follows the text size: dimen_8a when the view uses text_size_M, otherwise
            // dimen_10a. The float text size is cast to int before the comparison.
            if ((int) contentView.getTextSize() == TEXT_SIZE_M) {
                drawable.setBounds(0, 0, LanguageHelper.getDimension(R.dimen.dimen_8a),
                        LanguageHelper.getDimension(R.dimen.dimen_8a));
            } else {
                drawable.setBounds(0, 0, LanguageHelper.getDimension(R.dimen.dimen_10a),
                        LanguageHelper.getDimension(R.dimen.dimen_10a));
            }
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            builder = new SpannableStringBuilder(method);
        }

        //name部分可点击展示profile
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A sender uid of 0 makes the click do nothing; otherwise the keyboard is hidden
                // and the sender's profile is published, unless disableProfile is set.
                if (item.getSender().getUid() != 0) {
                    if (disableProfile) {
                        return;
                    }

                    InputMethodManager manager = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(itemView.getWindowToken(),
                                InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    }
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
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(LanguageHelper.getColor(R.color.joox_primary_color));
        builder.setSpan(foregroundColorSpan, startIndex, startIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The movement method lets the name span receive taps, and long clicks on the text are
        // disabled.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setLongClickable(false);
        contentView.setText(builder);
    }

    /**
     * Returns the chat rank icon for status 0, 1 or 2, and null for -1 or any other value;
     * bindText adds no icon when the result is null.
     */
    private Drawable getRankDrawable(int rank) {
        Drawable drawable = null;
        if (rank != -1) {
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
            }
        }
        return drawable;
    }
}
