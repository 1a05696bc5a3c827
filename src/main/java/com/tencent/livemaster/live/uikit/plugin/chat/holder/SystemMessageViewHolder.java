/*
 * Renders one system notice row of the chat list from a GiftHummerItem. bind shows or hides the
 * row and hands non-null items to bindContent, which picks the text by the item's rank value. Some
 * cases set plain or title-prefixed text directly; the others build a sentence around the sender's
 * nickname and pass it to bindSpannedText. bindSpannedText can put a rank icon from
 * getRankDrawable in front, then makes the nickname white, bold and clickable so a tap opens the
 * sender's mini profile. Text and padding are set again on every bind because the holder is reused
 * for different items.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.chat.view.CenteredImageSpan;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;

public class SystemMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {

    private View rootView;
    private TextView contentView;

    /**
     * When true, taps on the nickname do nothing; fixed for the holder's lifetime by the
     * constructor.
     */
    private boolean isHost;

    /**
     * Resolved once when the class loads; bindSpannedText compares the view's current text size
     * with it to pick the icon size.
     */
    private static final int textSizeM = LanguageHelper.getDimensionPixelSize(R.dimen.text_size_M);
    private static final int textSizeL = LanguageHelper.getDimensionPixelSize(R.dimen.text_size_L);

    public SystemMessageViewHolder(View itemView, boolean isHost) {
        super(itemView);

        this.rootView = itemView;
        this.contentView = itemView.findViewById(R.id.chat_system_msg_content);

        this.isHost = isHost;
    }


    @Override
    public void bind(final GiftHummerItem item) {
        if (item == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            // Clears text left by an earlier item, so a rank value not handled in bindContent
            // leaves the row visible but empty.
            contentView.setText("");
            bindContent(item);
        }
    }

    private void bindContent(final GiftHummerItem item) {
        String nickName = item.getSender().getNickname();

        // The switch reads the item's rank, not its status; the status is read separately in
        // bindSpannedText to choose an icon. Values other than 0, 1, 4, 5, 6, 7 and 8 set no text.
        switch (item.getRank()) {
            case 0:
                // The nickname with a trailing space is the format argument; bindSpannedText
                // styles the first nickName.length() characters after any icon, so the styling
                // lines up with the nickname only when the formatted text begins with it.
                bindSpannedText(String.format(LanguageHelper.getString(R.string.ID_ROOM_FORBID_USER_NOTICE_FMT), nickName + " "), item);
                break;

            case 1:
                bindSpannedText(String.format(LanguageHelper.getString(R.string.ID_ROOM_FORBID_MSG_NOTICE_FMT), nickName + " "), item);
                break;

            case 4:
                // Shown as-is with no spans; padding is set explicitly because a reused view may
                // still carry the zero padding of an icon row.
                contentView.setText(item.getText());
                contentView.setPadding(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_3a), 0, 0, 0);
                break;

            case 5:
                // Built by concatenation, so the nickname always starts the content, as
                // bindSpannedText expects.
                bindSpannedText(nickName + " " + LanguageHelper.getString(R.string.ID_ROOM_MSG_JOINROOM), item);
                break;

            case 6:
                bindSpannedText(String.format(LanguageHelper.getString(R.string.ID_ROOM_SUBCREBE_ANCHOR_NOTICE_FMT), nickName + " "), item);
                break;

            case 7:
                bindSpannedText(String.format(LanguageHelper.getString(R.string.ID_ROOM_SHARE_ANCHOR_NOTICE_FMT), nickName + " "), item);

                break;

            case 8: {
                final int whiteColor = LanguageHelper.getColor(R.color.text_color_white);
                // The title resource and the item text are joined; only the title's length range
                // gets the white color and bold style, so the item text keeps the TextView's own
                // color.
                SpannableStringBuilder spb = new SpannableStringBuilder(LanguageHelper.getString(R.string.ID_ROOM_MSG_LIVE_TITLE) + item.getText());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(whiteColor);
                spb.setSpan(colorSpan, 0, LanguageHelper.getString(R.string.ID_ROOM_MSG_LIVE_TITLE).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spb.setSpan(styleSpan, 0, LanguageHelper.getString(R.string.ID_ROOM_MSG_LIVE_TITLE).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // 加粗

                contentView.setText(spb);
                contentView.setPadding(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_3a), 0, 0, 0);

                break;
            }
            default:
                break;
        }
    }

    private void bindSpannedText(String content, final GiftHummerItem item) {
        String nickName = item.getSender().getNickname();

        // Only status 0, 1 or 2 yields a drawable, so -1 and any other status take the plain
        // branch below.
        Drawable rankDrawable = getRankDrawable(item.getStatus());

        int startPos = 0;
        SpannableStringBuilder builder;

        if (item.getStatus() == -1 || rankDrawable == null) {
            builder = new SpannableStringBuilder(content);

            // With no icon the text is indented instead.
            contentView.setPadding(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_3a), 0, 0, 0);
        } else {
            // the rank icon replaces the leading "1", followed by a space
            startPos = 2;

            contentView.setPadding(0, 0, 0, 0);
            content = " " + content;
            // Example: content "Ann joined" becomes "1 Ann joined"; the "1" at index 0 is covered
            // by the icon span, the space at index 1 separates it, and startPos 2 marks where
            // "Ann" begins.
            builder = new SpannableStringBuilder("1" + content);

            // getTextSize returns pixels as a float; it is truncated and compared to the M size to
            // choose the smaller icon bounds, and any other size gets the larger bounds. Bounds
            // must be set before the span can draw the drawable.
            int textSize = (int) contentView.getTextSize();
            if (textSize == textSizeM) {
                rankDrawable.setBounds(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_8a), LanguageHelper.getDimensionPixelSize(R.dimen.dimen_8a));
            } else {
                rankDrawable.setBounds(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_10a), LanguageHelper.getDimensionPixelSize(R.dimen.dimen_10a));
            }

            builder.setSpan(new CenteredImageSpan(rankDrawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The span covers startPos to startPos + nickName.length(), for example 2 to 5 for "Ann"
        // with an icon.
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // A sender uid of 0 or a host holder makes the tap a no-op. Otherwise the keyboard
                // is hidden before the mini profile is published.
                if (item.getSender().getUid() != 0 && !isHost) {
                    InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(itemView.getWindowToken(), 0);

                    }

                    final MiniProfileInfo miniProfileInfo = new MiniProfileInfo(item.getSender().getUid(), item.getSender().getHeadKey(), item.getSender().getNickname(),
                            item.getSender().getSignature(),
                            item.getSender().getGender());
                    MiniProfileManager.getInstance().publish(miniProfileInfo);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the nickname in the paint's link color with no underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, startPos, startPos + nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);   // 可点击的昵称

        final int whiteColor = LanguageHelper.getColor(R.color.text_color_white);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(whiteColor);
        builder.setSpan(colorSpan, startPos, startPos + nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan, startPos, startPos + nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // 加粗

        // set click
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Comes after setMovementMethod because setting a movement method makes a TextView
        // long-clickable again; the LinkMovementMethod is what lets the ClickableSpan receive
        // taps.
        contentView.setLongClickable(false);

        contentView.setText(builder);
    }

    /**
     * Maps status 0, 1 and 2 to three icon resources; any other value returns null.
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
