/*
 * Shows a bottom-sheet chat list of live messages that involve the logged-in user, tagging senders
 * who hold one of the first three ranking places. show(host, roomId, startIndex, count) must be
 * called first: it stores the host context, builds the adapter and dialog, requests the member
 * ranking, and registers four event-bus listeners. ChatEvent type 0 shows the fragment, and any
 * other type dismisses it. Live ResultHolder messages and UserProfile entries, the latter
 * rewrapped as type 4099, all pass through handleLiveEvent. RoomItemList events refresh the
 * ranking. hide() dismisses the fragment, unregisters all four listeners and cancels requests
 * tagged with this fragment.
 */
package com.tencent.livemaster.business.live.plugin;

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
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.model.UserProfile;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.image.loader.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.view.chatlist.ChatListAdapter;
import com.tencent.livemaster.live.uikit.plugin.chat.view.chatlist.ChatListView;

import java.util.List;

public class AtDialoguePlugin extends DialogFragment {
    /**
     * Built by buildDialog and null until show(host, ...) runs. The board listener and
     * onCreateDialog both check it.
     */
    private Dialog dialog;
    private View contentView;
    private ChatListView chatList;
    private ChatListAdapter chatAdapter;
    /**
     * The last list passed to chatList.updateRankings. handleLiveEvent reads its first three
     * entries to tag senders.
     */
    private List<MemberInfo> currentAtUsers;
    private Context hostContext;
    private ImageView blurBackground;

    private EventListener<ChatEvent> boardEventSubscriber = new EventListener<ChatEvent>() {
        @Override
        public void onEvent(ChatEvent event) {
            // Board events that arrive before show(host, ...) has built the dialog are ignored.
            // Type 0 shows the fragment only when it is not already added. Any other type
            // dismisses it only when it is added and not hidden, so repeated events neither add it
            // twice nor dismiss an absent fragment.
            if (dialog != null) {
                if (event.type == 0) {
                    if (ActivityUtils.isActivityAlive(hostContext) && !isAdded()) {
                        show(event.fragmentManager, "at_dialogue");
                    }
                } else {
                    if (ActivityUtils.isActivityAlive(hostContext) && isAdded()
                            && !isHidden()) {
                        dismissAllowingStateLoss();
                    }
                }
            }
        }
    };

    private EventListener<ResultHolder> liveEventSubscriber = new EventListener<ResultHolder>() {
        @Override
        public void onEvent(ResultHolder object) {
            handleLiveEvent(object);
        }
    };

    EventListener<UserProfile> userEnterSubscriber = new EventListener<UserProfile>() {
        @Override
        public void onEvent(UserProfile object) {
            if (object != null) {
                // Rewraps a user entry as a type 4099, index 1 message so it follows the same
                // filter as chat. Nickname and uid go into the sender, avatarUrl into the text and
                // level into the extra. The entry is therefore shown only when level is non-zero
                // and either uid or level equals the login uid.
                ResultHolder item = new ResultHolder();
                item.index = 1;
                item.type = 4099;
                GiftHummerItem hummerItem = new GiftHummerItem();
                UserFullInfo userFullInfo = new UserFullInfo();
                userFullInfo.setNickname(object.nickname);
                userFullInfo.setUidLong(object.uid);
                hummerItem.setSender(userFullInfo);
                hummerItem.setText(object.avatarUrl);
                hummerItem.setExtra(object.level);
                item.data = hummerItem;
                handleLiveEvent(item);
            }
        }
    };

    private EventListener<LiveRoomService.RoomItemList> roomStateSubscriber = new EventListener<LiveRoomService.RoomItemList>() {

        @Override
        public void onEvent(LiveRoomService.RoomItemList roomItemList) {
            updateAtUsers(roomItemList.items);
        }
    };

    public void show(LivePluginHost pluginHost, long roomId, int startIndex, int count) {
        // Order matters here. The context and adapter are set before buildDialog so that its
        // adapter check attaches this adapter. The listeners are registered last, after chatList
        // exists, because their handlers call it. The rank request is tagged with this fragment so
        // that hide can cancel it.
        hostContext = pluginHost.getHostContext();
        chatAdapter = new ChatListAdapter(pluginHost.getHostContext());
        buildDialog(pluginHost.getHostContext());
        ServiceLocator.getLiveRoomService()
                .fetchMembersRank(RequestTag.fromObject(this), roomId, startIndex, count,
                        null);

        EventBus.getInstance().register(ResultHolder.class, liveEventSubscriber);
        EventBus.getInstance().register(ChatEvent.class, boardEventSubscriber);
        EventBus.getInstance().register(LiveRoomService.RoomItemList.class, roomStateSubscriber);
        EventBus.getInstance().register(UserProfile.class, userEnterSubscriber);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the dialog built in show(host, ...), or a plain one when restored without that
        // call; chatList is null before that call.
        if (dialog == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // Each creation of the dialog opens at the newest message.
        chatList.scrollToBottom();
        return dialog;
    }

    /**
     * Each call builds a new Dialog and replaces dialog, contentView, chatList and blurBackground.
     * The adapter object is reused. The window gets a transparent background and is placed at the
     * bottom, full width and as tall as its content.
     */
    private void buildDialog(Context context) {
        dialog = new Dialog(context, R.style.Actionsheet_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_live_room_at_dialogue, null, false);

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.PopupAnimation);
        }

        chatList = contentView.findViewById(R.id.at_dialogue_chat_list);

        // A transparent divider acts only as spacing of dimen_3a between rows.
        chatList.addItemDecoration(new DividerBuilder(context)
                .size(LanguageHelper.getDimension(R.dimen.dimen_3a))
                .color(LanguageHelper.getColor(R.color.transparent))
                .build());

        if (chatAdapter != null) {
            chatList.setAdapter(chatAdapter);
        }

        blurBackground = contentView.findViewById(R.id.me_blur_bg);
        // The blurred header is loaded only when the logged-in user has a non-empty head key.
        // Otherwise blurBackground keeps whatever the layout gives it.
        if (ServiceLocator.getLoginService().getUserFullInfo() != null
                && !TextUtils.isEmpty(ServiceLocator.getLoginService().getUserFullInfo().getHeadKey())) {
            loadBlurBackground(UrlTemplates.buildHpUrl((ServiceLocator.getLoginService().getUserFullInfo().getHeadKey())
                , 80), 20, context);
        }
    }

    public void hide() {
        // Dismissal happens only when the fragment is shown. The unregistering and the request
        // cancel run every time, so no event reaches the handlers again until show(host, ...)
        // registers them.
        if (isAdded() && !isHidden()) {
            dismissAllowingStateLoss();
        }
        EventBus.getInstance().unregister(ResultHolder.class, liveEventSubscriber);
        EventBus.getInstance().unregister(ChatEvent.class, boardEventSubscriber);
        EventBus.getInstance().unregister(LiveRoomService.RoomItemList.class, roomStateSubscriber);
        EventBus.getInstance().unregister(UserProfile.class, userEnterSubscriber);
        ServiceLocator.getLiveRoomService().cancelByTag(RequestTag.fromObject(this));
    }

    private void updateAtUsers(List<MemberInfo> users) {
        // A null list is ignored. Rankings are redrawn for the first list, or when the top-three
        // key changes. For example, current uins 11,22,33,44 and new uins 11,22,33,55 both give
        // "11,22,33,", so nothing updates and currentAtUsers keeps the old list.
        if (users == null) {
            return;
        }

        if (currentAtUsers != null) {
            if (!buildUsersKey(currentAtUsers).equals(buildUsersKey(users))) {
                chatList.updateRankings(users);
                currentAtUsers = users;
            }
        } else {
            chatList.updateRankings(users);
            currentAtUsers = users;
        }
    }

    // Key built from the uins of the first three users
    private String buildUsersKey(List<MemberInfo> users) {
        // For uins 11, 22, 33, 44 the key is "11,22,33,". A two-user list gives "11,22," and an
        // empty list gives "".
        int size = Math.min(users.size(), 3);
        StringBuilder key = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            key.append(users.get(i).getUin()).append(',');
        }
        return key.toString();
    }

    private void loadBlurBackground(String headUrl, final int radius, final Context context) {
        // Loads an 80x80 bitmap, blurs it with the given radius (20 from buildDialog) and sets it
        // on blurBackground. The field is read when the callback fires, so the result lands in the
        // newest view.
        if (ViewUtils.isContextAlive(context)) {
            ImageLoader.loadBitmap(context, ViewUtils.parseUri(headUrl), 80, 80, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> bitmapBitmap) {
                    Bitmap bitmap = BitmapBlur.blur(resource, radius, true);
                    blurBackground.setImageBitmap(bitmap);
                }
            });
        }
    }

    private void handleLiveEvent(ResultHolder object) {
        // The cast happens only for types 4097 and 4099. Other types keep null and fall through
        // the switch.
        GiftHummerItem giftHummerItem = object.type == 4097 || object.type == 4099 ? (GiftHummerItem) object.data : null;
        switch (object.type) {
            case 4097:
            case 4099:
                // Only messages sent by or aimed at the current user are shown
                if (object.index == 1 || object.index == 0) {
                    // An extra of 0 always drops the message. Otherwise the sender or the extra
                    // must equal the login uid. With a login uid of 500: sender 7 with extra 500
                    // is shown, sender 500 with extra 9 is shown, and sender 500 with extra 0 is
                    // dropped.
                    if (giftHummerItem.getExtra() != 0 && (giftHummerItem.getSender().uid ==
                            ServiceLocator.getLoginService().getUid()
                            || giftHummerItem.getExtra() == ServiceLocator.getLoginService().getUid())) {
                        if (currentAtUsers != null) {
                            // The status becomes the sender's position among the first three
                            // ranked users. For example, a sender matching the uin at index 1 gets
                            // status 1. A sender with no match keeps its status unchanged.
                            int arraySize = Math.min(currentAtUsers.size(), 3);
                            for (int i = 0; i < arraySize; i++) {
                                if (giftHummerItem.getSender().getUid() ==
                                        currentAtUsers.get(i).getUin()) {
                                    giftHummerItem.setStatus(i);
                                }
                            }
                        }

                        chatList.addMessage(giftHummerItem, true);
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the dialog, list and blur for the new configuration when the dialog is not
        // showing, reusing the existing adapter. currentAtUsers is kept.
        if (dialog != null && !dialog.isShowing()) {
            // Uses the context from the last show(host, ...) call.
            buildDialog(hostContext);
        }
    }
}
