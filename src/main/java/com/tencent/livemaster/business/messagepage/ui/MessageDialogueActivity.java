/*
 * Runs a one-to-one private message conversation with one peer, whose uid, name and head key come
 * from the intent. On creation it asks the services for the follow state, the peer's full profile
 * and the per-message price, then loads history pages and merges in messages the service still
 * holds locally, keyed by -2, -1 or the id of the message they follow. A send builds the message,
 * appends it to the list and the service, then either submits it at once or, when isPayRequired is
 * false, passes it through a pay reminder, a balance check and a recharge dialog. Each message
 * moves between status 0 (in flight), 1 (not sent) and 2 (confirmed or loaded). Event bus
 * listeners reload on EmptyResult, offer resend or delete on MessageEvent and re-read the balance
 * on RequestResult, and onDestroy removes all three.
 */
package com.tencent.livemaster.business.messagepage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.model.RequestResult;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.messagepage.item.PrivateMessage;
import com.tencent.livemaster.business.messagepage.privatemsg.MessageEvent;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService.ContentListCallback;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService.EmptyResult;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService.NewChatListCallback;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService.PayAmountCallback;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService.SendMessageCallback;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.RecentContactsStore;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.hippy.HippyLauncher;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements every service callback interface itself, so each request passes this activity as both
 * tag and callback; the tag is what lets onDestroy cancel whatever is still outstanding.
 */
public class MessageDialogueActivity extends BasePullListViewActivity implements
        View.OnClickListener,
        FollowCallback,
        FullUserListCallback,
        NewChatListCallback,
        ContentListCallback,
        PayAmountCallback,
        SendMessageCallback {
    public static final int REQUEST_MSG_LIST = 1000;
    public static final int RESULT_OK_MSG_DIALOG = 101;
    /**
     * Starts as an empty placeholder; initIntentData replaces it from the intent extras, and
     * onRequestFullUserListSuccess replaces it again with the server's record for the same uid.
     */
    private UserFullInfo peerInfo = new UserFullInfo();
    /**
     * Replaced in onCreate with the login service's record; used as sender on each outgoing
     * message and attached to every listed item by refreshMessageInfo.
     */
    private UserFullInfo myInfo = new UserFullInfo();
    /**
     * Set from the last history page's data-end flag; once the list has items, pull-to-refresh
     * stays enabled only while this is true.
     */
    private boolean hasMoreHistory;
    /**
     * True after a history page succeeds and false after a failure; lastPrivateMsgId falls back to
     * -1 when true and -2 when false.
     */
    private boolean historyLoaded;
    private TextView sendButton;
    private EditText inputEdit;
    //是否已关注
    private boolean followed = true;
    /**
     * Refreshed from the gift manager on a successful RequestResult and from the send-success
     * callback; compared against payAmount before paid sends.
     */
    private int balance;
    private TextView followTipView;
    /**
     * Per-message price; 0 until the pay amount query or a send result sets it, so
     * hasEnoughBalance passes before then.
     */
    private int payAmount;
    /**
     * Paging cursor taken from the last history page's item id and timestamp; onRefresh asks for a
     * first page while either is unset and an older page otherwise.
     */
    private String pagingKey;
    private int pagingOffset;
    private RelativeLayout containerLayout;
    /**
     * Kept so the keyboard detector added in initViews can be removed again in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Runs the delayed MessageActionTask; onDestroy drops every pending callback on it so no sheet
     * is shown after destruction.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventListener<MessageEvent> messageEventListener = new EventListener<MessageEvent>() {
        @Override
        public void onEvent(MessageEvent event) {
            // Waits 400 ms on the main thread before showing the resend/delete sheet for the
            // event's message.
            mainHandler.postDelayed(new MessageActionTask(event.message), 400);
        }
    };

    /**
     * The three extras use the keys initIntentData reads back; the peer is stored as a recent
     * contact before the screen starts.
     */
    public static void jumpToActivity(Context context, int id, String headKey, String nickname) {
        Intent intent = new Intent(context, MessageDialogueActivity.class);
        intent.putExtra("uin", id);
        intent.putExtra("headKey", headKey);
        intent.putExtra("name", nickname);
        RecentContactsStore.addRecentContact(CustomApplication.getInstance(), id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and finishes each instance of this activity still referenced
        // by the application's activity list.
        finishExistingDialogs();
        super.onCreate(savedInstanceState);
        // All three subscriptions are removed in onDestroy with these same listener objects.
        EventBus.getInstance().register(EmptyResult.class, historyEventListener);
        EventBus.getInstance().register(MessageEvent.class, messageEventListener);
        // 余额发生变化
        EventBus.getInstance().register(RequestResult.class, balanceEventListener);

        myInfo = ServiceLocator.getLoginService().getUserFullInfo();

        // followTipView must already be bound here; with followed still true the tip starts
        // hidden, and the follow, profile and price answers each call updateTipVisibility again.
        updateTipVisibility(isPayRequired(), payAmount);

        // These requests use peerInfo as filled from the intent and are tagged with this activity
        // so onDestroy can cancel them.
        ServiceLocator.getFollowService().queryFollowStatusWithUin(RequestTag.fromObject(MessageDialogueActivity.this), peerInfo.getUid(), myInfo.getUid(), MessageDialogueActivity.this);
        ServiceLocator.getRoomRequester().requestFullUserList(RequestTag.fromObject(MessageDialogueActivity.this), MessageDialogueActivity.this, 35, peerInfo.getUid());
        ServiceLocator.getPrivateMessageService().queryPayAmount(RequestTag.fromObject(MessageDialogueActivity.this), myInfo.getUid(), MessageDialogueActivity.this);
    }

    /**
     * On an EmptyResult event, fetches what is missing: messages newer than the latest confirmed
     * one, or the first history page if nothing is confirmed.
     */
    private EventListener<EmptyResult> historyEventListener = new EventListener<EmptyResult>() {
        @Override
        public void onEvent(EmptyResult event) {
            if (adapter == null || adapter.items.size() <= 0) {
            } else {
                // Walks from the newest item backwards; for items [id 50 status 2, id 51 status 2,
                // pending status 0] the first hit is id 51, and only messages after it are
                // requested with type 1.
                for (int i = 0; i < adapter.items.size(); i++) {
                    PrivateMessage privateMessage = (PrivateMessage) adapter.items.get(adapter.items.size() - 1 - i);
                    if (privateMessage.getStatus() == 2) {
                        ServiceLocator.getPrivateMessageService().queryNewChatMsgList(RequestTag.fromObject(MessageDialogueActivity.this), peerInfo.getUid(), 1, String.valueOf(privateMessage.getMessageId()), privateMessage.getTimestamp(), MessageDialogueActivity.this);
                        return;
                    }
                }
            }
            // Reached when the list is empty or holds no status-2 message; reloads the first
            // history page, which replaceMessages then swaps in.
            ServiceLocator.getPrivateMessageService().queryPrivateMsgContentList(RequestTag.fromObject(MessageDialogueActivity.this), peerInfo.getUid(), 0, pagingKey, pagingOffset, MessageDialogueActivity.this);
        }
    };

    private EventListener<RequestResult> balanceEventListener = new EventListener<RequestResult>() {
        @Override
        public void onEvent(RequestResult event) {
            // Any successful RequestResult triggers a re-read, not only answers to the balance
            // query.
            if (event.result == 0) {
                balance = ServiceLocator.getGiftManager().getBalance();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a fresh balance each time the screen returns to the foreground.
        ServiceLocator.getGiftManager().queryBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard detector added in initViews; containerLayout must already be bound.
        attachKeyboardListener(containerLayout);
        mainHandler.removeCallbacksAndMessages(null);
        EventBus.getInstance().unregister(EmptyResult.class, historyEventListener);
        EventBus.getInstance().unregister(MessageEvent.class, messageEventListener);
        EventBus.getInstance().unregister(RequestResult.class, balanceEventListener);

        // Clears the list and cancels every request tagged with this activity so late callbacks
        // have nothing of this screen left to update.
        adapter.items.clear();
        ServiceLocator.getFollowService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getPrivateMessageService().cancelByTag(RequestTag.fromObject(this));

    }

    @Override
    public void initIntentData() {
        if (this.getIntent() != null) {
            // Missing extras give uid 0 and a null nickname and head key.
            peerInfo = new UserFullInfo(getIntent().getIntExtra("uin", 0));
            peerInfo.setNickname(getIntent().getStringExtra("name"));
            peerInfo.setHeadKey(getIntent().getStringExtra("headKey"));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(peerInfo.getNickname());
        // A touch-down anywhere on the list takes focus from the input and hides the soft
        // keyboard; returning false lets the list still scroll and handle clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        //取出输入框的焦点
                        inputEdit.clearFocus();
                        // The focus change above still happens on a dying activity; only the
                        // keyboard call is skipped.
                        if (!activityAlive || isFinishing()) {
                            break;
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(MessageDialogueActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                        break;
                    }

                    default:
                        break;
                }
                return false;
            }
        });

        recyclerView.setEmptyView(null);
        inputEdit = findViewById(R.id.input_et);
        sendButton = findViewById(R.id.input_send_btn);
        followTipView = findViewById(R.id.msg_dialog_tip_follow);

        // The send button starts disabled and only the text watcher enables it.
        bindInputWatcher(inputEdit, sendButton);

        // 初始化
        refreshLayout.init();

        containerLayout = findViewById(R.id.container_layout);

        // Must follow the containerLayout lookup, since the detector listens on that view.
        registerKeyboardListener(containerLayout);

        // Toolbar back goes through navigationClickListener rather than finishing directly.
        toolbar.setNavigationOnClickListener(navigationClickListener);
    }

    /**
     * Driven by the layout listener from registerKeyboardListener on every global layout pass.
     */
    private KeyboardListener keyboardListener = new KeyboardListener() {
        @Override
        public void onKeyboardShown() {
            if (recyclerView != null) {
                if (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)) {//如果可以滚动，勾上stackFromEnd属性
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).setStackFromEnd(true);
                }
                // Puts the last item at offset 0 so the newest message stays in view above the
                // keyboard.
                if (adapter.items.size() > 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.items.size() - 1, 0);
                }
            }
        }

        @Override
        public void onKeyboardHidden() {
            if (recyclerView != null) {
                // Stacking from the end is dropped only when the content fits without scrolling,
                // so a short conversation starts at the top again.
                if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).setStackFromEnd(false);
                }
            }
        }
    };

    /**
     * Marks the last message read, then finishes at once unless the keyboard is up; otherwise it
     * hides the keyboard first and finishes only once a layout pass shows it gone.
     */
    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            markLastRead();
            if (!activityAlive || isFinishing()) {
                finish();
                return;
            }
            InputMethodManager  imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm == null || !imm.isActive(inputEdit)) {
                finish();
                return;
            }
            if(MessageDialogueActivity.this.inputEdit != null) {
                MessageDialogueActivity.this.inputEdit.clearFocus();
            }
            final Rect visibleFrame = new Rect();
            final int screenHeight = DeviceInfo.getScreenHeight(MessageDialogueActivity.this);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                        // Finishes when the hidden part of the screen is at most a quarter of its
                        // height; e.g. screen 1920 with frame top 0 and bottom 1900 gives 20,
                        // under 480, so it finishes, while bottom 1100 gives 820 and it keeps
                        // waiting.
                        int heightDifference = screenHeight
                                - visibleFrame.bottom
                                + visibleFrame.top;
                        if (heightDifference <= screenHeight / 4) {
                            finish();
                            // The listener removes itself only when it finishes, so it runs on
                            // every layout until the keyboard is gone.
                            containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        }
    };

    private void bindInputWatcher(final EditText input, final TextView sendView) {
        sendView.setEnabled(false);
        sendView.setOnClickListener(this);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input trims to empty and keeps the button disabled, e.g. "   "
                // disables it while " hi " enables it.
                String msg = s.toString().trim();
                sendView.setEnabled(!TextUtils.isEmpty(msg));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 发送消息到服务器
     */
    private void dispatchMessage(PrivateMessage message) {
        // When isPayRequired returns true the message is sent straight away; false routes it
        // through the reminder, balance and recharge checks.
        if (!isPayRequired()) {
            //既没有关注用户，粉丝也没有vip，需要收费
            handleUnfollowedMessage(message);
        } else {
            //发送私信
            submitMessage(message);
            // Status 0 marks the message in flight until onSendPrivateMsgSuccess sets 2 or
            // onSendPrivateMsgFail sets 1.
            setMessageStatus(message, 0);
            //刷新正在发送的消息
            adapter.notifyItemChanged(adapter.items.indexOf(message));
        }
    }

    private void sendCurrentMessage() {
        // Order matters: the text is read before the input is cleared, and the message is appended
        // before dispatch so the indexOf lookups in dispatchMessage find it.
        PrivateMessage message = buildOutgoingMessage();
        inputEdit.setText("");
        appendMessage(message);
        dispatchMessage(message);
    }

    /**
     * Builds a self-sent message stamped with the current time in seconds, the current price and
     * the id from lastPrivateMsgId.
     */
    private PrivateMessage buildOutgoingMessage() {
        String content = inputEdit.getText().toString();
        PrivateMessage message =
                new PrivateMessage(myInfo.getUid(), peerInfo.getUid(), content,
                        myInfo.getHeadKey(), lastPrivateMsgId());
        message.setSenderInfo(myInfo);
        message.setReceiverInfo(peerInfo);
        message.setSelf(true);
        message.setTimestamp((int) (System.currentTimeMillis() / 1000));
        PrivateMessage lastPrivateMessage = lastMessage();
        // Flagged when it is the first item or more than 300 seconds after the current last item;
        // last at 1000 and now 1301 gives 301, so it is flagged, while 1300 is not.
        message.setRead(lastPrivateMessage == null || Math.abs(message.getTimestamp() - lastPrivateMessage.getTimestamp()) > 300);
        message.setPayAmount(payAmount);
        return message;
    }

    private void handleUnfollowedMessage(PrivateMessage message) {
        // The reminder preference is stored per logged-in uid and defaults to true, so the
        // reminder appears until the user confirms it with the box checked.
        boolean needTip = StoreManager.getBoolean("key_pri_msg_unfollowed_tip_enable" + ServiceLocator.getLoginService().getUid(), true);
        if (needTip) {
            // The message shows status 1 while the reminder is open; only the confirm button can
            // send it.
            showPayRemindDialog(message);
            setMessageStatus(message, 1);
            adapter.notifyItemChanged(adapter.items.indexOf(message));
        } else if (hasEnoughBalance()) {
            submitMessage(message);
            setMessageStatus(message, 0);
            adapter.notifyItemChanged(adapter.items.indexOf(message));
        } else {
            showRechargeDialog();

            setMessageStatus(message, 1);
            adapter.notifyItemChanged(adapter.items.indexOf(message));
        }
    }

    private void appendMessage(PrivateMessage message) {
        adapter.items.add(message);
        if (adapter.items.size() > 0) {
            // Scrolls to the new last item; the message is also handed to the service under the
            // peer's uid.
            recyclerView.smoothScrollToPosition(adapter.items.size() - 1);
        }
        ServiceLocator.getPrivateMessageService().addMessage(peerInfo.getUid(), message);
    }

    /**
     * 显示付费提示
     */
    private void showPayRemindDialog(PrivateMessage message) {
        // Skipped once the activity is no longer alive, leaving the message at the status its
        // caller sets.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // Neither back nor an outside touch closes it, so only the cancel and confirm buttons in
        // the custom view do.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.layout_pri_msg_dialog, false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();

        bindPayRemindDialog(materialDialog, message);
        materialDialog.show();
        AnalyticsUtil.reportEvent("private_msg_pay_remind_popup");
    }

    private void bindPayRemindDialog(final MaterialDialog dialog, final PrivateMessage pending) {
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.radio_btn);
        // Checked by default; confirm stores the inverse, so keeping it checked turns the reminder
        // off for later sends.
        checkBox.setChecked(true);

        TextView contentText = (TextView) dialog.findViewById(R.id.content);

        // Uses payAmount as it is when the dialog is bound.
        contentText.setText(PluralStringResolver
                .formatPlural(R.string.ID_PRIVATE_MESSAGE_CHARGE_TIPS_FMT,
                        payAmount));

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the message stays unsent at status 1.
                dialog.dismiss();
                AnalyticsUtil.reportEvent("PRIVATEMSGCHATPAGE-PAYREMIND-CANCEL");
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下次不再提示，保存到Store中
                StoreManager.putBoolean("key_pri_msg_unfollowed_tip_enable" + ServiceLocator.getLoginService().getUid(), !checkBox.isChecked());
                dialog.dismiss();
                AnalyticsUtil.reportEvent("PRIVATEMSGCHATPAGE-PAYREMIND-SEND");

                // Same balance check as the no-reminder branch of handleUnfollowedMessage, using
                // balance and payAmount as they are when confirm is pressed.
                if (hasEnoughBalance()) {
                    submitMessage(pending);
                    setMessageStatus(pending, 0);
                    adapter.notifyItemChanged(adapter.items.indexOf(pending));
                } else {
                    showRechargeDialog();
                    setMessageStatus(pending, 1);
                    adapter.notifyItemChanged(adapter.items.indexOf(pending));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_dialog_layout;
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        return new ChatMsgAdapter(this);
    }

    @Override
    public void onRefresh() {
        // Type 0 loads the newest page and replaces the list; type 1 loads the page before the
        // saved cursor and prepends it. The first page is requested when the list is empty or the
        // cursor is unset.
        if (adapter.items.size() == 0) {
            ServiceLocator.getPrivateMessageService().queryPrivateMsgContentList(RequestTag.fromObject(MessageDialogueActivity.this), peerInfo.getUid(), 0, pagingKey, pagingOffset, MessageDialogueActivity.this);
        } else if (pagingKey == null || pagingOffset == 0) {
            ServiceLocator.getPrivateMessageService().queryPrivateMsgContentList(RequestTag.fromObject(MessageDialogueActivity.this), peerInfo.getUid(), 0, pagingKey, pagingOffset, MessageDialogueActivity.this);
        } else {
            ServiceLocator.getPrivateMessageService().queryPrivateMsgContentList(RequestTag.fromObject(MessageDialogueActivity.this), peerInfo.getUid(), 1, pagingKey, pagingOffset, MessageDialogueActivity.this);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onQueryPrivateMsgContentListSuccess(ArrayList<PrivateMessage> privateMessageList, int type, BaseListTimeStampParams result) {
        // 遍历所有从服务器的拉取下来的消息
        for (int i = 0; i < privateMessageList.size(); i++) {
            // Every fetched message is marked status 2, which lastPrivateMsgId and
            // historyEventListener treat as confirmed.
            privateMessageList.get(i).setStatus(2);
        }

        if (type == 0) {
            replaceMessages(privateMessageList);
        } else {
            prependMessages(privateMessageList);
        }

        // With an empty list refresh stays enabled so the user can retry; otherwise it follows
        // hasMoreHistory.
        hasMoreHistory = !result.isDataEnd();
        if (adapter.items.size() == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(hasMoreHistory);
        }
        refreshLayout.setRefreshing(false);
        // The cursor moves to the returned page's values after every successful load, type 0
        // included.
        pagingKey = result.getItemId();
        pagingOffset = result.getItemTs();
        historyLoaded = true;
    }

    /**
     * Replaces the list with a first page plus held messages, rebinds their info, scrolls to the
     * newest item and then queries message status.
     */
    private void replaceMessages(ArrayList<PrivateMessage> privateMessageList) {
        if (privateMessageList == null) {
            return;
        }

        if (privateMessageList.size() > 0) {
            // Rebuckets messages held under -2 to the newest fetched id, so the merge below places
            // them right after that message.
            applyPriceToPending(privateMessageList.get(privateMessageList.size() - 1).getMessageId());
        }

        ArrayList<PrivateMessage> contentList = mergePendingMessages(privateMessageList);

        //清空列表，刷新数据
        adapter.items.clear();
        if (contentList != null) {
            adapter.items.addAll(contentList);
        }

        //刷新私信的信息
        refreshMessageInfo();
        adapter.notifyDataSetChanged();
        if (adapter.items.size() > 0) {
            //列表定位到最新消息的位置
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.items.size() - 1, 0);
        }

        // Passes no callback, so no result of this query comes back to this activity.
        queryMessageStatus();
    }

    /**
     * Sets the source of each message held under key -2 to the given value and moves them to the
     * bucket with that key; callers pass the id of the newest fetched or sent message. Does
     * nothing when the service has no map for this peer or no -2 bucket.
     */
    private void applyPriceToPending(int payAmount) {
        SparseArray<ArrayList<PrivateMessage>> sparseArray = ServiceLocator.getPrivateMessageService().getMessageList(peerInfo.getUid());
        if(sparseArray == null) {
            return;
        }
        ArrayList<PrivateMessage> list = sparseArray.get(-2);
        if(list != null) {
            for(int i=0; i<list.size(); i++) {
                list.get(i).setSource(payAmount);
            }
            // Removed before re-adding so the same list is not kept under both keys.
            ServiceLocator.getPrivateMessageService().removeMessage(peerInfo.getUid(), -2);
            ServiceLocator.getPrivateMessageService().putMessages(peerInfo.getUid(), payAmount, list);
        }
    }

    private void queryMessageStatus() {
        //查询私信状态
        ServiceLocator.getPrivateMessageService().queryStatus(RequestTag.fromObject(MessageDialogueActivity.this), peerInfo.getUid(), null);
    }

    /**
     * Puts an older page, with held messages merged in, in front of the current items and scrolls
     * so the last inserted item sits at the top, keeping the previously first message just below
     * it.
     */
    private void prependMessages(ArrayList<PrivateMessage> privateMessageList) {
        ArrayList<PrivateMessage> contentList = mergePendingMessages(privateMessageList);
        if (contentList != null) {
            adapter.items.addAll(0, contentList);
        }
        refreshMessageInfo();
        adapter.notifyDataSetChanged();
        if (contentList != null && contentList.size() > 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(contentList.size() - 1, 0);
        }
    }

    /**
     * 将正在发送的消息插入到消息列表中
     */
    private ArrayList<PrivateMessage> mergePendingMessages(ArrayList<PrivateMessage> privateMessageList) {
        // Merges in place: the given list is modified and returned. Without a map for this peer it
        // comes back unchanged.
        SparseArray<ArrayList<PrivateMessage>> sparseArray = ServiceLocator.getPrivateMessageService().getMessageList(peerInfo.getUid());
        if (sparseArray == null) {
            return privateMessageList;
        }

        // SparseArray keeps its keys in ascending order, so the -2 bucket is visited first, then
        // -1, then real message ids. Every bucket is merged in the same pass.
        for (int i = 0; i < sparseArray.size(); i++) {
            if (sparseArray.keyAt(i) == -2) {
                // append到消息列表的末尾
                privateMessageList.addAll(privateMessageList.size(), sparseArray.get(sparseArray.keyAt(i)));
                continue;
            } else if (sparseArray.keyAt(i) == -1) {
                // 插入到消息列表的头部
                privateMessageList.addAll(0, sparseArray.get(sparseArray.keyAt(i)));
                continue;
            } else {
                // 插入到消息列表的中间
                for (PrivateMessage privateMessage : privateMessageList) {
                    if (privateMessage.getMessageId() == sparseArray.keyAt(i)) {
                        privateMessageList.addAll(privateMessageList.indexOf(privateMessage) + 1, sparseArray.get(sparseArray.keyAt(i)));
                        break;
                    }
                }
            }
        }

        return privateMessageList;
    }

    @Override
    public void onQueryPrivateMsgContentListFail(String errMsg) {
        // Refresh stays enabled with an empty list so the user can pull again.
        if (adapter.items.size() == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(hasMoreHistory);
        }
        //显示获取信息失败，请重试
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();

        // A failed load resets historyLoaded, so a message sent with no confirmed item in the list
        // gets -2 from lastPrivateMsgId.
        historyLoaded = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(int errCode, String errMsg) {
    }

    @Override
    public void onRequestTimeOut() {
    }

    @Override
    public void onFollowSuccess(long uid, boolean follow, int currentCount) {

    }

    @Override
    public void queryFollowStatusSuccess(long uid, boolean follow) {
        // Follow state feeds isPayRequired, which decides both the tip and how the next send is
        // routed.
        followed = follow;
        updateTipVisibility(isPayRequired(), payAmount);
    }

    @Override
    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> fullInfoList) {
        // Only the entry with the peer's uid is used; it replaces peerInfo, the toolbar title and
        // the info attached to every listed message.
        for (UserFullInfo info : fullInfoList) {
            if (info.getUid() == peerInfo.getUid()) {
                peerInfo = info;
                updateTipVisibility(isPayRequired(), payAmount);
                toolbarTitle.setText(peerInfo.getNickname());
                // 根据最新的用户信息，刷新消息头像
                refreshMessageInfo();
                adapter.notifyDataSetChanged();
            }
        }
    }

    //刷新私信的信息
    private void refreshMessageInfo() {
        // Sender and receiver info are reset on every item, and the time flag is only ever set
        // here, never cleared.
        for (int i = 0; i < adapter.items.size(); i++) {
            PrivateMessage privateMessage = (PrivateMessage) adapter.items.get(i);
            privateMessage.setSenderInfo(myInfo);
            privateMessage.setReceiverInfo(peerInfo);

            //设置时间戳
            if (i > 0) {
                PrivateMessage last = (PrivateMessage) adapter.items.get(i - 1);
                // Previous at 1000 and this at 1400 gives 400, above 300, so it is flagged; at
                // 1300 the gap is exactly 300 and the flag is left as it was.
                if (Math.abs(privateMessage.getTimestamp() - last.getTimestamp()) > 300) {
                    privateMessage.setRead(true);
                }
            } else {
                //刷新界面发现是首条私信
                privateMessage.setRead(true);
            }
        }
    }

    @Override
    public void onQueryPrivateMsgPayAmountSuccess(int amount) {
        // Kept for later sends and balance checks and shown in the tip text.
        payAmount = amount;
        updateTipVisibility(isPayRequired(), amount);
    }

    @Override
    public void onQueryPrivateMsgPayAmountFail(String errMsg) {

    }

    @Override
    public void onClick(View v) {
        // Only the send button is routed here, wired in bindInputWatcher.
        switch (v.getId()) {
            case R.id.input_send_btn: {
                sendCurrentMessage();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onSendPrivateMsgSuccess(PrivateMessage privateMessage, int balance, boolean followed) {
        // The sent message's id becomes the anchor for any messages held under -2.
        applyPriceToPending(privateMessage.getMessageId());
        // The server's follow state and balance replace the local ones, so the next send's routing
        // and balance check use them.
        this.followed = followed;
        this.balance = balance;
        payAmount = privateMessage.getPayAmount();
        updateTipVisibility(isPayRequired(), privateMessage.getPayAmount());
        // Removing and re-adding moves the message to the end, after anything that arrived while
        // it was in flight.
        adapter.items.remove(privateMessage);
        adapter.items.add(privateMessage);
        // Recomputed against the new previous item; previousMessage needs the message in the list
        // and not first, which the append gives once two or more items exist.
        privateMessage.setRead(needsTimestamp(privateMessage));
        setMessageStatus(privateMessage, 2);
        //刷新私信列表
        adapter.notifyDataSetChanged();
        // Same refresh rule as after a history load.
        if (adapter.items.size() == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(hasMoreHistory);
        }
        // is_free is 1 when the message was sent at price 0.
        new AnalyticsEventBuilder()
                .setEventKey("private_msg_send_success")
                .putAttribute("is_free", privateMessage.getPayAmount() == 0 ? 1 : 0)
                .push();
    }



    @Nullable
    private PrivateMessage previousMessage(PrivateMessage currentMessage) {
        PrivateMessage previousMessage = null;
        if (adapter.items.size() > 1) {
            int index = adapter.items.indexOf(currentMessage);
            previousMessage = (PrivateMessage) adapter.items.get(index - 1);
        }

        return previousMessage;
    }

    @Nullable
    private PrivateMessage lastMessage() {
        PrivateMessage lastMessage = null;
        if (adapter.items.size() > 0) {
            lastMessage = (PrivateMessage) adapter.items.get(adapter.items.size() - 1);
        }

        return lastMessage;
    }

    //获取当前私信列表中最后一条成功的私信ID
    private int lastPrivateMsgId() {
        // Returns the newest status-2 id, e.g. statuses [2 with id 50, 0] give 50; with none
        // confirmed it returns -1 or -2 by historyLoaded.
        if (adapter.items.size() > 0) {
            for (int i = adapter.items.size() - 1; i > -1; i--) {
                PrivateMessage privateMessage = (PrivateMessage) adapter.items.get(i);
                if (privateMessage.getStatus() == 2) {
                    return privateMessage.getMessageId();
                }
            }
        }

        return historyLoaded ? -1 : -2;
    }

    /**
     * True for a first message or when more than 300 seconds separate it from the one before.
     */
    private boolean needsTimestamp(PrivateMessage msg) {
        PrivateMessage lastMsg = previousMessage(msg);
        return lastMsg == null || Math.abs(msg.getTimestamp() - lastMsg.getTimestamp()) > 300;
    }

    @Override
    public void onSendPrivateMsgFail(final PrivateMessage privateMessage, final int errCode, final String errMsg) {
        new AnalyticsEventBuilder()
                .setEventKey("private_msg_send_failed")
                .putAttribute("error_code", errCode)
                .push();

        // Every failure leaves the message at status 1; error code 1101 additionally opens the
        // recharge dialog.
        if (errCode == 1101) {
            showRechargeDialog();
        }
        setMessageStatus(privateMessage, 1);
        //刷新私信列表
        adapter.notifyItemChanged(adapter.items.indexOf(privateMessage));
    }

    //关注提示文字
    private void updateTipVisibility(boolean isPayRequired, int payAmount) {
        // Hidden when isPayRequired is true; the text is set with the given price either way.
        followTipView.setVisibility(isPayRequired ? View.GONE : View.VISIBLE);
        followTipView.setText(PluralStringResolver
                .formatPlural(R.string.ID_PRIVATE_MESSAGE_CHARGE_TIPS_FMT,
                        payAmount));
    }

    @Override
    public void onQueryNewChatMsgListSuccess(ArrayList<PrivateMessage> msgList, int type, BaseListTimeStampParams result) {
        // Unlike a history load, these newer messages are appended without merging held messages.
        if (msgList == null) {
            return;
        } else if (msgList.size() > 0) {
            applyPriceToPending(msgList.get(msgList.size() - 1).getMessageId());
        }
        for (int i = 0; i < msgList.size(); i++) {
            msgList.get(i).setStatus(2);
        }

        // An empty answer leaves the list untouched.
        if (msgList.size() != 0) {
            // 查询私信状态
            ServiceLocator.getPrivateMessageService().queryStatus(RequestTag.fromObject(MessageDialogueActivity.this), peerInfo.getUid(), null);

            adapter.items.addAll(msgList);
            refreshMessageInfo();
            adapter.notifyDataSetChanged();
            if (adapter.items.size() > 0) {
                //列表定位到最新消息的位置
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.items.size() - 1, 0);
            }
        }
    }

    @Override
    public void onQueryNewChatMsgListFail(String errMsg) {
    }

    @Override
    public void onBackPressed() {
        // Records the newest item with the service before leaving, as toolbar navigation does.
        markLastRead();
        super.onBackPressed();
    }

    private void markLastRead() {
        if (adapter.items.size() > 0) {
            ServiceLocator.getPrivateMessageService().updateMessage((PrivateMessage) adapter.items.get(adapter.items.size() - 1));
        }
    }

    /**
     * Callbacks for registerKeyboardListener's height check; keyboardListener is the one
     * implementation in this class.
     */
    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private void registerKeyboardListener(final View containerView) {
        final View activityRoot = containerView;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (keyboardListener != null) {
                    Rect r = new Rect();
                    //r will be populated with the coordinates of your view that area still visible.
                    activityRoot.getWindowVisibleDisplayFrame(r);
                    // Root 1920 with a visible bottom of 1100 gives 820, above 640, so the
                    // keyboard counts as shown.
                    int heightDiff = activityRoot.getRootView().getHeight() - r.bottom;
                    if (heightDiff > activityRoot.getRootView().getHeight() / 3) { // if more than 1/3 of the screen, its probably a keyboard
                        keyboardListener.onKeyboardShown();
                    } else {
                        keyboardListener.onKeyboardHidden();
                    }
                }
            }
        };

        // Stored in layoutListener so attachKeyboardListener can remove this exact instance.
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    /**
     * Removes the listener stored by registerKeyboardListener from the given view's observer;
     * called from onDestroy.
     */
    private void attachKeyboardListener(final View containerView) {
        containerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Shows a two-item sheet for one message: position 0 resends it through dispatchMessage,
     * position 1 removes it from the list and passes it to the service's replaceMessage for this
     * peer.
     */
    private class MessageActionTask implements Runnable {
        private PrivateMessage message;

        public MessageActionTask(PrivateMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            final CustomActionSheet sheet = CustomActionSheet.newInstance(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_RESEND), LanguageHelper.getString(R.string.ID_COMMON_DELETE));
            sheet.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0: {
                            dispatchMessage(message);
                            sheet.dismissDialog(getSupportFragmentManager());
                            break;
                        }

                        case 1: {
                            if (adapter != null) {
                                adapter.removeItem(message);
                                ServiceLocator.getPrivateMessageService().replaceMessage(peerInfo.getUid(), message);
                            }
                            sheet.dismissDialog(getSupportFragmentManager());
                            break;
                        }

                        default:
                            break;
                    }
                }
            });
            // Skipped if the activity died during the 400 ms delay or the sheet is already added.
            if (ActivityUtils.isActivityAlive(MessageDialogueActivity.this) && !sheet.isAdded()) {
                sheet.showDialog(getSupportFragmentManager());
            }
        }
    }

    private void finishExistingDialogs() {
        // Entries are weak references, so cleared ones come back null and are skipped.
        for (WeakReference<Activity> activityRef : CustomApplication.getInstance().getActivityList()) {
            final Activity activity = activityRef.get();
            if (activity != null && activity instanceof MessageDialogueActivity) {
                activity.finish();
            }
        }
    }

    /**
     * Does nothing once the activity is gone; otherwise shows a non-cancelable dialog whose
     * positive button opens the account page through HippyLauncher.
     */
    private void showRechargeDialog() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        new MaterialDialog
                .Builder(MessageDialogueActivity.this)
                .content(LanguageHelper.getString(R.string.ID_PAY_NOBALANCE_PLEASE_RECHARGE))
                .positiveText(R.string.ID_PAY)
                .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        HippyLauncher.openHippyPage(MessageDialogueActivity.this, "LiveMaster", LanguageHelper.getString(R.string.ID_PROFILE_ACCOUNT));
                        AnalyticsUtil.reportEvent("PRIVATEMSGCHATPAGE-CHARGEREMIND-RECHARGE");
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AnalyticsUtil.reportEvent("PRIVATEMSGCHATPAGE-CHARGEREMIND-CANCEL");
                    }
                })
                .show();
        AnalyticsUtil.reportEvent("private_msg_recharge_remind_popup");
    }

    private void submitMessage(final PrivateMessage pending) {
        // Tagged with this activity so onDestroy cancels it; the answer arrives in
        // onSendPrivateMsgSuccess or onSendPrivateMsgFail.
        ServiceLocator.getPrivateMessageService().sendMessage(RequestTag.fromObject(this), peerInfo.getUid(), pending, this);
    }

    /**
     * Values used here: 0 in flight, 1 not sent, 2 confirmed by a send or loaded from the server.
     */
    private void setMessageStatus(PrivateMessage pending, int status) {
        pending.setStatus(status);
    }

    private boolean hasEnoughBalance() {
        // Equal amounts pass, so balance 10 and price 10 give true; both are 0 until their queries
        // answer.
        return balance >= payAmount;
    }


    /**
     * 是否可以免费发送私信
     */
    private boolean isPayRequired() {

        // True when this user follows the peer or either user's authen type is 2; callers send
        // directly on true and apply the charge checks on false.
        return followed || (myInfo.getAuthen() != null && myInfo.getAuthen().authenType == 2) || (peerInfo.getAuthen() != null && peerInfo.getAuthen().authenType == 2);
    }
}
