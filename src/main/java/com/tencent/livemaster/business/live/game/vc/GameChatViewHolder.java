/*
 * Binds one chat row in the game live view. The row shows the sender's nickname followed by the
 * message body in a single TextView. When the message has element parts, TextElements are appended
 * as plain text. FaceElements are appended as their name, with an ImageSpan over it when a
 * drawable is mapped. Messages without elements fall back to their plain text.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.FaceElement;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftResourceMapper;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.HummerElement;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.TextElement;
import com.tencent.livemaster.R;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.ChatMessageBinder;
import com.tencent.livemaster.live.uikit.plugin.chat.util.MentionMovementMethod;
import com.tencent.qt.framework.util.CollectionUtils;

public class GameChatViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    private TextView chatText;
    private LinearLayout containerLayout;

    public GameChatViewHolder(View itemViewIn) {
        super(itemViewIn);
        chatText = itemViewIn.findViewById(R.id.game_live_chat_tv);
        containerLayout = itemViewIn.findViewById(R.id.container);
    }

    @Override
    public void bind(GiftHummerItem hummerData) {
        // A null item or nickname hides the whole row. The TextView keeps its old content but is
        // not visible.
        if (hummerData == null || hummerData.getSender().getNickname() == null) {
            containerLayout.setVisibility(View.GONE);
            return;
        }

        containerLayout.setVisibility(View.VISIBLE);

        String nickname = hummerData.getSender().getNickname();
        StringBuffer buffer = new StringBuffer(nickname).append(": ");
        SpannableStringBuilder nicknameBuilder = new SpannableStringBuilder(buffer);

        // setText replaces whatever a recycled holder showed before. Every later step appends, so
        // without this, messages would pile up across binds.
        chatText.setText(nicknameBuilder);
        // Mention handling is kept, while focus and clicks are turned off so the row does not take
        // touch focus.
        chatText.setMovementMethod(MentionMovementMethod.getInstance());
        chatText.setFocusable(false);
        chatText.setClickable(false);
        chatText.setLongClickable(false);

        // With no element list, the raw text is used instead. For example, "Ann" with text "hi"
        // renders "Ann: hi".
        if (hummerData.getElement() == null || CollectionUtils.isEmpty(hummerData.getElement().getElements())) {
            if (hummerData.getText() != null)
                chatText.append(hummerData.getText());
            return;
        }

        for (HummerElement element : hummerData.getElement().getElements()) {
            if (element instanceof TextElement) {
                TextElement textElement = (TextElement) element;
                chatText.append(textElement.toString());
            } else if (element instanceof FaceElement) {
                // Each face gets a leading space to separate it from the text before it.
                chatText.append(" ");
                FaceElement faceElement = (FaceElement) element;
                int resId = GiftResourceMapper.getDrawableRes(faceElement.getFaceId());
                String faceName = faceElement.toString();
                SpannableString spannableString = new SpannableString(faceName);
                // A resource id of -1 means no drawable is mapped. The face name then shows as
                // plain text.
                if (resId != -1) {
                    Drawable drawable = LanguageHelper.getDrawable(resId);
                    if (drawable != null) {
                        // Face images are drawn as 20 dp squares converted to pixels for this
                        // device.
                        int size = DeviceInfo.dpToPx(itemView.getContext(), 20f);
                        drawable.setBounds(0, 0, size, size);
                        // The span covers the entire face name, so the image is drawn in place of
                        // those characters.
                        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, faceName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                chatText.append(spannableString);
            }
        }
    }
}
