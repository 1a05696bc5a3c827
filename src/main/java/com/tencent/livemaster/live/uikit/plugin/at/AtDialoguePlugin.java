/*
 * A bottom-sheet dialog fragment that lists at messages in a ChatListView. setupDialog builds the
 * dialog, list and optional blurred background, and is called here only from
 * onConfigurationChanged. onCreateDialog returns that stored dialog, so it relies on setupDialog
 * having run first. popupListener shows or dismisses the fragment according to the ChatEvent type.
 * hummerListener and atListener both feed handleHummerEvent, which adds only messages sent by or
 * naming the logged-in user. giftListener refreshes the room user list used for rankings and
 * sender status.
 */
package com.tencent.livemaster.live.uikit.plugin.at;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.BitmapBlur;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.model.UserProfile;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.image.glide.ImageLoader;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.view.chatlist.ChatListAdapter;
import com.tencent.livemaster.live.uikit.plugin.chat.view.chatlist.ChatListView;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;

import java.util.List;

public class AtDialoguePlugin extends DialogFragment {

    private ChatListView chatList;
    private ImageView blurBackground;

    private List<MemberInfo> roomUsers;

    private Context context;
    private Dialog dialog;
    private View contentView;
    /**
     * A nonzero value makes setupDialog load a blurred avatar background; nothing in this class
     * changes it from 1.
     */
    private int showBlur = 1;

    private ChatListAdapter chatAdapter;

    public AtDialoguePlugin() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // chatList and dialog are only assigned in setupDialog; if it has not run, chatList is
        // null and this call throws.
        chatList.scrollToBottom();
        return dialog;
    }

    private void setupDialog(Context context) {
        dialog = new Dialog(context, R.style.Actionsheet_Theme);
        // Android requires requestWindowFeature before content is added, so this must come before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView =  LayoutInflater.from(context).inflate(R.layout.layout_live_room_at_dialogue, null, false);
        dialog.setContentView(contentView);

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if(window != null) {
            // The transparent window background lets the layout draw its own backdrop; the sheet
            // is pinned to the bottom at full width and content height.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.PopupAnimation);
        }

        chatList = contentView.findViewById(R.id.at_dialogue_chat_list);
        chatList.addItemDecoration(new DividerBuilder(context)
                .setSize(LanguageHelper.getDimension(R.dimen.dimen_3a))
                .setColor(LanguageHelper.getColor(R.color.transparent))
                .build());
        // Attaches the adapter only when one has already been assigned.
        if (chatAdapter != null) {
            chatList.setAdapter(chatAdapter);
        }

        // When blur is on, the user's head image is fetched at size 80 and blurred with radius 20;
        // with no user info or an empty head key the background is left as inflated.
        if (showBlur != 0) {
            blurBackground = contentView.findViewById(R.id.me_blur_bg);
            if (LiveManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(LiveManager.getInstance().getUserInfo().getHeadKey())) {
                loadBlurBackground(UrlTemplates.buildHpUrl(LiveManager.getInstance().getUserInfo().getHeadKey(), 80), 20, context);
            }
        }
    }

    private void updateUsers(List<MemberInfo> users) {
        // Skips null lists and lists whose first three uins, joined in order, match the stored
        // ones. For example [11,22,33,44] after [11,22,33,55] gives the key "112233" both times
        // and is ignored.
        if (users == null || (roomUsers != null && buildUserKey(roomUsers).equals(buildUserKey(users)))) {
            return;
        }
        if (chatList != null) {
            chatList.updateRankings(users);
        }
        // Stored even when chatList is absent, so handleHummerEvent still marks senders against
        // the latest list.
        roomUsers = users;
    }

    private String buildUserKey(List<MemberInfo> memberInfoList) {
        // At most the first three members form the key; an empty list gives an empty key.
        int min = Math.min(memberInfoList.size(), 3);
        StringBuilder row = new StringBuilder("");
        for (int i = 0; i < min; i++) {
            row.append(memberInfoList.get(i).getUin());
        }
        return row.toString();
    }

    private void loadBlurBackground(String url, final int radius, Context context) {
        // Returns when the context is dead; the bitmap is requested at 80x80 and blurred with the
        // given radius.
        if (!ViewUtils.isContextAlive(context)) {
            return;
        }
        ImageLoader.loadBitmap(context, ViewUtils.parseUri(url), 80, 80, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Bitmap blurImg = BitmapBlur.blur(bitmap, radius, true);
                // blurBackground is only set in setupDialog when showBlur is nonzero, the same
                // condition that leads to this call.
                blurBackground.setImageBitmap(blurImg);
            }
        });
    }

    private void handleHummerEvent(ResultHolder eventObj) {
        GiftHummerItem giftHummerItem = (GiftHummerItem) eventObj.data;

        switch (eventObj.type) {
            // Types 4097 and 4099, the latter built by atListener, with index 0 or 1. An extra of
            // zero is dropped, and the rest are kept only when the logged-in user is the sender or
            // equals the extra.
            case 4097:
            case 4099:
                if (eventObj.index == 1 || eventObj.index == 0) {
                    if (giftHummerItem.getExtra() == 0) {
                        return;
                    }
                    if (giftHummerItem.getSender().uid == AccountSessionImpl.getInstance().getUid()
                            || giftHummerItem.getExtra() == AccountSessionImpl.getInstance().getUid()) {
                        if (roomUsers != null) {
                            // If the sender is one of the first three room users, the status
                            // becomes that position. For example, a sender matching
                            // roomUsers.get(1) gets status 1; other senders keep their status.
                            int min = Math.min(roomUsers.size(), 3);
                            for (int i = 0; i < min; i++) {
                                if (giftHummerItem.getSender().getUid() == roomUsers.get(i).getUin()) {
                                    giftHummerItem.setStatus(i);
                                }
                            }
                        }
                        if (chatList != null) {
                            chatList.addMessage(giftHummerItem, true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is built from the stored context field when it does not exist yet.
        if (dialog == null) {
            setupDialog(context);
        }
    }

    private EventListener<ChatEvent> popupListener = new EventListener<ChatEvent>() {
        @Override
        public void onEvent(ChatEvent eventObj) {
            // Events are ignored until setupDialog has built the dialog.
            if (dialog == null) {
                return;
            }

            if (eventObj.type == 0) {
                // Type 0 shows the fragment under the tag "at_dialogue" when it is not already
                // added; any other type dismisses it, allowing state loss, when it is added and
                // not hidden.
                if (ActivityUtils.isContextAlive(context) && !AtDialoguePlugin.this.isAdded()) {
                    AtDialoguePlugin.this.show(eventObj.fragmentManager, "at_dialogue");
                }
            } else {
                if (ActivityUtils.isContextAlive(context) && AtDialoguePlugin.this.isAdded() && !AtDialoguePlugin.this.isHidden()) {
                    AtDialoguePlugin.this.dismissAllowingStateLoss();
                }
            }
        }
    };

    private EventListener<ResultHolder> hummerListener = new EventListener<ResultHolder>() {
        @Override
        public void onEvent(ResultHolder eventObj) {
            handleHummerEvent(eventObj);
        }
    };

    EventListener<UserProfile> atListener = new EventListener<UserProfile>() {
        @Override
        public void onEvent(UserProfile newUserProfile) {
            if (newUserProfile == null) {
                return;
            }

            // Turns the profile into a type 4099, index 1 result so it passes the same filter in
            // handleHummerEvent. The nickname and uid become the sender, avatarUrl the text, and
            // level the extra that is compared with the logged-in uid.
            ResultHolder resultHolder = new ResultHolder();
            resultHolder.index = 1;
            resultHolder.type = 4099;

            GiftHummerItem item = new GiftHummerItem();
            UserFullInfo userFullInfo = new UserFullInfo();
            userFullInfo.setNickname(newUserProfile.nickname);
            userFullInfo.setUidLong(newUserProfile.uid);
            item.setSender(userFullInfo);
            item.setText(newUserProfile.avatarUrl);
            item.setExtra(newUserProfile.level);
            resultHolder.data = item;

            handleHummerEvent(resultHolder);
        }
    };

    private EventListener<LiveRoomService.RoomItemList> giftListener = new EventListener<LiveRoomService.RoomItemList>() {
        @Override
        public void onEvent(LiveRoomService.RoomItemList eventObj) {
            // The room item list's items are passed as the member list for ranking and sender
            // status.
            updateUsers(eventObj.items);
        }
    };

}
