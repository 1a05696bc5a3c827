/*
 * Drives a live-room chat input bar that sends either a plain room chat message or a paid barrage
 * tied to a gift. attach binds the views and registers bus listeners, and it must run before show,
 * hide and sending. release unregisters those listeners, cancels pending gift requests and the
 * delayed show, reports a viewer's sent count, and drops the host and the edit text. show lazily
 * queries the gift list, and onSuccess turns the gifts that have barrage config into selectable
 * barrage items. sendMessage validates the text, then either checks the balance and sends a named
 * gift carrying the text, or sends a room chat, adding a mention user id when the text starts with
 * the remembered mention.
 */
package com.tencent.livemaster.live.uikit.plugin.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.uilibrary.switchbutton.SwitchButton;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.configcenter.barrage.BarrageGift;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.logic.GiftEventListener;
import com.tencent.ibg.voov.livecore.live.gift.logic.GiftManager2;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftResourceMapper;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.model.ScheduleInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorCenter;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginUtils;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageResourceLoader;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageItem;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageStyleSelectView;
import com.tencent.livemaster.live.uikit.plugin.chat.event.AtMessageEvent;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatMessageHolder;
import com.tencent.livemaster.live.uikit.plugin.helper.PluralWords;
import com.tencent.livemaster.live.uikit.plugin.helper.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The instance is itself the click, gift-result, send-callback and style-selection listener, and
 * it is also the source of the request tag that release cancels by.
 */
public class ChatInputPlugin implements
        View.OnClickListener, GiftEventListener, GiftManager2.SendCallback,
        ChatInputEvents, BarrageStyleSelectView.StyleSelectListener
{
    protected LinearLayout inputContainer;

    private View rootView;
    private EditText inputEditText;
    private SwitchButton barrageSwitch;
    private BarrageStyleSelectView styleSelectView;
    private RelativeLayout inputLayout;
    private NetworkBaseImageView barrageIcon;
    private TextView sendButton;

    private LivePluginHost pluginContext;
    private long anchorId;
    private long roomId;
    private long subRoomId;
    /**
     * Barrage choices built by convertGifts. This is null until a gift query succeeds, and it can
     * stay null or empty when no gift has barrage config. selectedBarrageIndex indexes into it.
     */
    private List<BarrageItem> barrages;
    /**
     * Receives the sent content after both send paths. It is not called when validation or the
     * balance check stops the send.
     */
    private MessageSentListener sendListener;
    /**
     * Notified once per send that passes validation: the barrage path calls onChatSend and the
     * room chat path calls onBarrageSend.
     */
    private InputActionListener listener;
    /**
     * Counts only room chat sends, not barrages, and is reported in release.
     */
    private int sentCount = 0;
    /**
     * Only the mention listener sets the name and id, so they persist across sends.
     * startsWithAtMention needs both a nonzero id and a non-empty name.
     */
    private String atUserName = "";
    private int atUserId;
    // 0 selects the light (JOOX) skin
    private int themeType = 1;

    /**
     * A null root stores and registers nothing, so the view fields stay null and show returns
     * early. pluginContext must be non-null, because initViews reads its live type for the view
     * tags.
     */
    public void attach(View rootView, LivePluginHost pluginContext, long roomId, long subRoomId, long anchorId) {
        if (rootView == null) {
            return;
        }
        this.pluginContext = pluginContext;
        this.roomId = roomId;
        this.subRoomId = subRoomId;
        this.anchorId = anchorId;
        initViews(rootView);
        registerEvents();
    }

    /**
     * Binds the views, wires the listeners and applies the theme. With themeType 0 it also
     * restyles the container, the switch and the send button.
     */
    private void initViews(View root) {
        rootView = root;
        inputContainer = root.findViewById(R.id.chat_input_view);
        inputEditText = root.findViewById(R.id.chat_input_et);
        // textWatcher is a field initialized at construction, so it is ready here even though it
        // is declared further down.
        inputEditText.addTextChangedListener(textWatcher);
        inputLayout = root.findViewById(R.id.chat_input_layout);
        barrageIcon = root.findViewById(R.id.barrage_icon_image);
        barrageIcon.setOnClickListener(this);
        styleSelectView = root.findViewById(R.id.barrage_style_select_view);
        // Picker selections come back through onStyleSelected.
        styleSelectView.setmListener(this);

        barrageSwitch = root.findViewById(R.id.chat_switch_btn);
        if (themeType == 0) {
            inputContainer.setBackgroundColor(LanguageHelper.getColor(R.color.chat_input_bg_color));
            inputLayout.setBackgroundResource(R.drawable.joox_chat_input_bg);
            barrageSwitch.setBackColorRes(R.color.text_color_black_t10);
            barrageSwitch.setThumbDrawableRes(R.drawable.p2p_barrage_btn_off);
            // setInputBackground casts inputLayout's background to GradientDrawable, so the layout
            // resource must supply one.
            setInputBackground(LanguageHelper.getColor(R.color.text_color_black_t10));
        } else {
            setInputBackground(LanguageHelper.getColor(R.color.text_color_white));
        }
        // Each toggle refocuses the edit text and raises the keyboard. Turning the switch on shows
        // the style picker and previews the current barrage; turning it off hides the picker and
        // icon and restores the plain chat hint and colors.
        barrageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MonitorCenter.reportClick(buttonView);
                if (themeType == 0) {
                    barrageSwitch.setThumbDrawableRes(isChecked ? R.drawable.p2p_barrage_btn_on : R.drawable.p2p_barrage_btn_off);
                } else {
                    barrageSwitch.setThumbDrawableRes(isChecked ? R.drawable.btn_room_barrage_sel : R.drawable.btn_room_barrage_nor);
                }
                //弹出键盘
                InputMethodManager inputManager =
                        (InputMethodManager) root.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputEditText.requestFocus();
                inputManager.showSoftInput(inputEditText, 0);
                if (isChecked) {
                    if (themeType == 0) {
                        barrageSwitch.setBackColorRes(R.color.common_btn_normal_green);
                    }
                    styleSelectView.setVisibility(View.VISIBLE);
                    // Modules are set only while the picker has none yet.
                    if (styleSelectView.getBarrageViewModuleList() == null || styleSelectView.getBarrageViewModuleList().size() == 0) {
                        styleSelectView.setModules(barrages);
                    }
                    // showBarrageAt indexes barrages directly, so a null or empty list is skipped
                    // here. selectedBarrageIndex keeps the last choice, starting at 0.
                    if (barrages != null && barrages.size() > 0) {
                        showBarrageAt(selectedBarrageIndex);
                    }
                } else {
                    styleSelectView.setVisibility(View.GONE);
                    barrageIcon.setVisibility(View.GONE);
                    inputEditText.setHint(LanguageHelper.getString(R.string.ID_ROOM_INPUT_PLACEHOLDER));
                    if (themeType == 0) {
                        barrageSwitch.setBackColorRes(R.color.text_color_black_t10);
                        setInputBackground(LanguageHelper.getColor(R.color.text_color_black_t10));
                        inputLayout.setBackgroundResource(R.drawable.joox_chat_input_bg);
                        inputEditText.setHintTextColor(LanguageHelper.getColor(R.color.text_color_66));
                    } else {
                        setInputBackground(LanguageHelper.getColor(R.color.text_color_white));
                        inputEditText.setHintTextColor(LanguageHelper.getColor(R.color.text_color_66));
                    }
                }
            }
        });
        sendButton = root.findViewById(R.id.chat_send_btn);
        if (themeType == 0) {
            sendButton.setBackgroundResource(R.drawable.joox_common_round_corner_green_btn_bg);
        }
        sendButton.setOnClickListener(this);
        // The button starts disabled; the text watcher enables it once the field is non-empty.
        sendButton.setEnabled(false);
        // Clicks on this layout also reach onClick and send.
        root.findViewById(R.id.chat_send_btn_layout).setOnClickListener(this);
        inputContainer.setTag(R.id.event_key_id, "CHATBTN");
        barrageSwitch.setTag(R.id.event_key_id, "DANMUBTN");
        inputContainer.setTag(R.id.event_page_id, pluginContext.getLiveType().getPageKey());
        barrageSwitch.setTag(R.id.event_page_id, pluginContext.getLiveType().getPageKey());
        GiftResourceMapper.setStyle(1);
    }

    /**
     * Paired with unregisterEvents, which release calls.
     */
    private void registerEvents() {
        EventBus.getInstance().register(ResultHolder.class, roomNoticeListener);
        EventBus.getInstance().register(AtMessageEvent.class, atEventListener);
    }

    /**
     * Unregistering comes first, so no bus event touches the plugin once its fields are cleared.
     * hide runs before pluginContext is cleared because it checks the host. After release, show
     * returns early since inputEditText is null.
     */
    public void release() {
        unregisterEvents();
        LiveServiceLocator.getGiftLogic().cancelByTag(RequestTag.fromObject(this));
        TaskExecutor.getInstance().cancel(showRunnable);
        // Reported only when the current user is not the anchor.
        if (AccountSessionImpl.getInstance().getUid() != anchorId) {
            MonitorEvent event = new MonitorEvent("vistor_chat_info");
            event.putAttr("total_count", sentCount).
                    putAttr("room_id", roomId).
                    putAttr("sub_room_id", subRoomId).
                    putAttr("anchor_id", anchorId).
                    putAttr("enter_room_time", LiveManager.getInstance().getStartTime()).
                    push();
        }

        hide();
        pluginContext = null;
        inputEditText = null;
    }

    private void unregisterEvents() {
        EventBus.getInstance().unregister(ResultHolder.class, roomNoticeListener);
        EventBus.getInstance().unregister(AtMessageEvent.class, atEventListener);
    }

    /**
     * Keeps, in the gift list's order, only gifts whose id has an entry in the barrage config. It
     * returns null for a null or empty gift list or config, and an empty list if nothing matches.
     * Example: gifts with ids 5 and 7, and config only for 7, give a single item for 7. A preview
     * color that Color.parseColor cannot parse throws and aborts the whole conversion.
     */
    private List<BarrageItem> convertGifts(List<GiftInfo> gifts) {
        if (gifts == null || gifts.size() == 0) {
            return null;
        }
        Map<Long, BarrageGift> config = LiveServiceLocator.getBarrageConfigProvider().getGifts();
        if (config == null || config.size() == 0) {
            return null;
        }
        List<BarrageItem> barrages = new ArrayList<>();
        for (GiftInfo g: gifts) {
            if (g == null) {
                continue;
            }
            BarrageGift barrageGift = config.get(g.giftId);
            if (barrageGift != null) {
                // The item's type is later treated as its price: sendMessage compares it with the
                // balance, and showBarrageAt uses it as the plural count in the hint.
                BarrageItem item = new BarrageItem(g.giftId, g.sortOrder, g.type, barrageGift.getGiftName());
                item.setLane(Color.parseColor(barrageGift.getPreviewColor()));
                String icon = barrageGift.getIcon();
                if (!TextUtils.isEmpty(icon)) {
                    item.setIconUri(BarrageResourceLoader.getResourceUri(icon));
                }
                String bg = barrageGift.getPreviewImg();
                if (!TextUtils.isEmpty(bg)) {
                    item.setBgUri(BarrageResourceLoader.getResourceUri(bg));
                }
                barrages.add(item);
            }
        }
        return barrages;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_send_btn || id == R.id.chat_send_btn_layout) {
            sendMessage();
        }
    }

    /**
     * Returns early until attach has bound the views. Every show made while barrages is still null
     * or empty re-issues the gift query, so a failed query is retried on the next show. The query
     * for themes other than 0 asks for type 201, the same type onSuccess reads back.
     */
    public void show() {
        if (inputContainer == null || inputEditText == null ||
                barrageSwitch == null || styleSelectView == null) {
            return;
        }
        if (barrages == null || barrages.size() <= 0) {
            if (themeType == 0) {
                LiveServiceLocator.getGiftLogic().queryPersonGiftList(RequestTag.fromObject(this), this, roomId, anchorId);
            } else {
                LiveServiceLocator.getGiftLogic().queryGiftsByType(RequestTag.fromObject(this), this, roomId, anchorId, 201);
            }
        }
        MonitorCenter.reportClick(inputContainer);
        inputContainer.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        if (LivePluginUtils.isHostAlive(pluginContext)) {
            InputMethodManager inputManager = (InputMethodManager) pluginContext.getHostContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(inputEditText, 0);
            // The style picker reappears only when the barrage switch was left on.
            if (barrageSwitch.isChecked()) {
                styleSelectView.setVisibility(View.VISIBLE);
            }
        }
        // Re-arms the over-length tip, so it can show once again after each opening.
        limitTipShown = true;
        EventBus.getInstance().post(new ShowInputEvent());
    }

    /**
     * Does nothing while the host is not alive, so the bar and keyboard remain as they were.
     */
    public void hide() {
        if (LivePluginUtils.isHostAlive(pluginContext)) {
            inputContainer.setVisibility(View.GONE);
            hideKeyboard();
        }
    }

    /**
     * Places the root's bottom edge at the screen height minus the visible bottom. For example, a
     * 2000 px screen with a visible bottom of 1200 sets the bottom to 800.
     */
    public void adjustBottom(Context context, Rect visibleRect) {
        int screenInchHeight = DeviceInfo.getScreenHeight(context);
        if (rootView != null) {
            rootView.setBottom(screenInchHeight - visibleRect.bottom);
        }
    }

    protected void hideKeyboard() {
        // Focus is cleared even when the host is gone and the keyboard call is skipped.
        inputEditText.clearFocus();
        if (LivePluginUtils.isHostAlive(pluginContext)) {
            InputMethodManager inputManager = (InputMethodManager) pluginContext.getHostContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * A color of 0 leaves the background unchanged. Otherwise the layout's GradientDrawable is
     * recolored in place; any other drawable type throws ClassCastException at the cast.
     */
    protected void setInputBackground(int color) {
        if (color == 0 ) {
            return;
        }
        Drawable background = inputLayout.getBackground();

        GradientDrawable gradientDrawable = (GradientDrawable) background;
        gradientDrawable.setColor(color);
    }

    /**
     * index must be within barrages, or get throws. The method loads the icon with Glide, tints
     * the input with the item's lane color, and pluralizes the hint by the item's type.
     */
    protected void showBarrageAt(int index) {
        BarrageItem selected = barrages.get(index);
        if (selected != null) {
            Glide.with(pluginContext.getHostContext()).load(selected.iconUri).into(barrageIcon);
            barrageIcon.setVisibility(View.VISIBLE);
            setInputBackground(selected.lane);
            inputEditText.setHint(PluralWords.pluralize(R.string.ID_ROOM_INPUT_BARRAGE_PLACEHOLDER_FMT, selected.type));
        }
    }

    /**
     * Checks run in order: released edit text, no network, empty text, then blank after trimming.
     * The text is trimmed and its inner newlines become spaces, so "hi\nthere" is sent as "hi
     * there" and " \n " is rejected as blank.
     */
    private void sendMessage() {
        if (inputEditText == null) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            LiveManager.getInstance().getRoomInfo().onStateChanged(R.string.ID_PLUGIN_COMMON_NO_NETWORK);
            return;
        }
        if (TextUtils.isEmpty(inputEditText.getText().toString())){
            LiveManager.getInstance().getRoomInfo().onStateChanged(R.string.ID_ROOM_MSG_MSG_EMPTY);
            return;
        }
        String text = inputEditText.getText().toString();
        String content = TextUtil.replaceNewlines(text.trim(), " ");
        if (TextUtils.isEmpty(content)) {
            LiveManager.getInstance().getRoomInfo().onStateChanged(R.string.ID_ROOM_MSG_MSG_BLANK);
            return;
        }
        // The barrage path needs both the switch on and a live host. Otherwise the text goes out
        // as plain room chat, even when the switch is on.
        if (barrageSwitch.isChecked() && LivePluginUtils.isHostAlive(pluginContext)) {
            if (listener != null) {
                listener.onChatSend();
            }
            BarrageItem selected = null;
            // If the index is out of range, selected stays null and the method returns without
            // sending, clearing the text or notifying sendListener.
            if (barrages != null && selectedBarrageIndex < barrages.size()) {
                selected = barrages.get(selectedBarrageIndex);
            }
            if (selected != null) {
                // For example, a balance of 3 against a type of 5 hides the bar and posts a cost
                // of 5. Nothing is sent and the text is kept.
                if (LiveServiceLocator.getGiftLogic().getBalance() < selected.type) {
                    hide();
                    InsufficientGiftEvent event = new InsufficientGiftEvent();
                    event.cost = selected.type;
                    EventBus.getInstance().post(event);
                    return;
                }

                if (startsWithAtMention(text)) {
                }

                // The holder is posted before the send request, so bus listeners get it whatever
                // the result. A failed send is reported through onGiftRemoved.
                ChatMessageHolder holder = new ChatMessageHolder();
                holder.liveInfo.startTime = LiveManager.getInstance().getUserInfo().getUid();
                holder.liveInfo.title = LiveManager.getInstance().getUserInfo().getNickname();
                holder.liveInfo.cover = LiveManager.getInstance().getUserInfo().getHeadKey();
                holder.liveInfo.giftCount = selected.giftId;
                holder.liveInfo.category = 1;
                holder.liveInfo.notice = selected.text;
                holder.liveInfo.status = selected.count;
                holder.liveInfo.url = content;
                EventBus.getInstance().post(holder);

                // The mention id is sent only while the text still begins with the remembered
                // "@name " prefix; otherwise 0 is sent.
                LiveServiceLocator.getGiftLogic().sendNamedGift(RequestTag.fromObject(this), anchorId, roomId, subRoomId,
                        selected != null ? selected.giftId : 0, content, startsWithAtMention(text) ? atUserId : 0, this);

            } else {
                return;
            }
        } else {
            if (listener != null) {
                listener.onBarrageSend();
            }
            if (startsWithAtMention(text)) {
                MonitorCenter.reportEvent(pluginContext.getLiveType().getPageKey() + "-SENDATMSG");
            }
            // sentCount grows per request made, not per confirmed delivery.
            LiveServiceLocator.getRoomChatSender().sendRoomChat(roomId, content, startsWithAtMention(text) ? atUserId : 0);
            sentCount ++;
        }
        if (sendListener != null) {
            sendListener.onMessageSent(content);
        }
        // Clearing the text re-runs the text watcher, which disables the send button again.
        inputEditText.setText(null);
        limitTipShown = true;
    }

    private boolean startsWithAtMention(String text){
        if (atUserId != 0 && !atUserName.isEmpty() && text.length() >= atUserName.length() + 2) {
            String atName = text.subSequence(0, atUserName.length() + 2).toString();
            if (atName.equals("@" + atUserName + " ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kept as a single instance, so release can cancel the delayed show posted by the mention
     * listener.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    /**
     * Index 2 shows the forbidden-message notice and 3 the send-error notice; any other index is
     * ignored.
     */
    private EventListener<ResultHolder> roomNoticeListener = new EventListener<ResultHolder>() {
        @Override
        public void onEvent(ResultHolder event) {
            if (event.index == 2) {
                LiveManager.getInstance().getRoomInfo().onMessage(LanguageHelper.getString(R.string.ID_ROOM_FORBID_MSG_NOTICE));
            } else if (event.index == 3) {
                LiveManager.getInstance().getRoomInfo().onMessage(LanguageHelper.getString(R.string.ID_ROOM_INPUT_SEND_ERROR));
            }
        }
    };

    private EventListener<AtMessageEvent> atEventListener = new EventListener<AtMessageEvent>() {
        @Override
        public void onEvent(AtMessageEvent event) {
            if (inputEditText != null) {
                inputEditText.setText("@" + event.text + " ");
                inputEditText.setSelection(event.text.length() + 2);
                atUserName = event.text;
                atUserId = event.senderId;
            }
            TaskExecutor.getInstance().postDelayed(showRunnable, 400L);
        }
    };

    @Override
    public void onStyleSelected(int position) {
        selectedBarrageIndex = position;
        showBarrageAt(position);
    }

    @Override
    public void onGiftAdded(ScheduleInfo scheduleInfo) {

    }

    @Override
    public void onGiftRemoved(ScheduleInfo scheduleInfo) {
        if (scheduleInfo.state == 9) {
            LiveManager.getInstance().getRoomInfo().onMessage(LanguageHelper.getString(R.string.ID_ROOM_FORBID_MSG_NOTICE));
        } else if (scheduleInfo.state == 10) { //ret=10 敏感词
            LiveManager.getInstance().getRoomInfo().onMessage(LanguageHelper.getString(R.string.ID_ROOM_MSG_MSG_SWEARWORD));
        } else if (scheduleInfo.state == 998 || scheduleInfo.state == 998) {
            LiveManager.getInstance().getRoomInfo().onMessage(LanguageHelper.getString(R.string.ID_ROOM_MSG_NETWORK_ERROR));
        } else {
            LiveManager.getInstance().getRoomInfo().onMessage(LanguageHelper.getString(R.string.ID_ROOM_INPUT_BARRAGE_ERROR));
        }
    }

    @Override
    public void onSuccess() {
        barrages = convertGifts(LiveServiceLocator.getGiftLogic().getGifts(201));
    }

    @Override
    public void onFailure() {

    }

    public interface MessageSentListener {
        void onMessageSent(String msg);
    }

    public interface InputActionListener {
        void onBarrageSend();
        void onChatSend();
    }

    /**
     * Starts at 0 and is kept across shows and hides.
     */
    private int selectedBarrageIndex = 0;
    /**
     * While true, the next over-length edit shows the limit tip once and clears the flag. show and
     * sendMessage set it back to true.
     */
    private boolean limitTipShown = true;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            sendButton.setEnabled(!TextUtils.isEmpty(s));
            int limit;
            if (startsWithAtMention(s.toString())) {
                limit = atUserName.length() + 60 + 2;
            } else {
                limit = 60;
            }
            if (s.length() > limit) {
                inputEditText.setText(s.subSequence(0, limit));
                inputEditText.setSelection(limit);
                if (limitTipShown) {
                    LiveManager.getInstance().getRoomInfo().onMessage(String.format(LanguageHelper.getString(R.string.ID_ROOM_INPUT_LIMIT_TIPS_FMT), 60));
                    limitTipShown = false;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
