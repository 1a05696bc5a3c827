package com.tencent.livemaster.business.home.tab.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.messagepage.item.PrivateMessage;
import com.tencent.livemaster.business.messagepage.item.ChatListItem;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService;
import com.tencent.livemaster.business.messagepage.ui.MessageListView;
import com.tencent.livemaster.business.messagepage.ui.PrivateListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 消息-私聊 */
public class SubPrivateMsgChatFragment extends BaseLazyLoadFragment
    implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, PrivateMessageService.ResultCallback,
    PrivateMessageService.DeleteCallback, PrivateMessageService.ChatListCallback, MessageListView {
  protected VOOVSwipeRefreshLayout swipeRefreshLayout;
  protected EmptyRecyclerView recyclerView;
  protected PrivateListAdapter adapter;
  protected EmptyResultView emptyView;
  private String nextCursor = "";
  /**
   * The first page is requested with cursor "" and offset 0. An offset of 0 afterwards means there
   * is no next page.
   */
  private int nextOffset = 0;
  private boolean userVisible = false;
  /**
   * Keyed by peer uid. Holds at most one message per peer, which is merged over server results in
   * mergePendingMessages.
   */
  private Map<Integer, PrivateMessage> pendingMessages = new HashMap<>();

  public static SubPrivateMsgChatFragment newInstance() {
    Bundle args = new Bundle();

    SubPrivateMsgChatFragment fragment = new SubPrivateMsgChatFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setPendingInflate(true);
    super.onCreateView(inflater, container, savedInstanceState);
    return rootView;
  }

  protected RecyclerView.LayoutManager createLayoutManager() {
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    return layoutManager;
  }

  @Override
  protected void setupViews(View view) {
    swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    emptyView = view.findViewById(R.id.empty_view);
    recyclerView = view.findViewById(R.id.pull_recycler_view);
    recyclerView.setLayoutManager(createLayoutManager());
    adapter = new PrivateListAdapter(swipeRefreshLayout, getActivity());
    adapter.setDeleteCallback(this);
    recyclerView.setAdapter(new PullRefreshAdapter(adapter));
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setOnLoadMoreListener(this);
    // The observer is on the wrapping PullRefreshAdapter, but updateEmptyView checks the inner
    // adapter's items.
    recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        super.onChanged();
        updateEmptyView();
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        updateEmptyView();
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        updateEmptyView();
      }
    });
    recyclerView.addItemDecoration(new DividerBuilder(getActivity())
            .setHeight(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
            .withDefaults()
            .setMargin(LanguageHelper.getDimension(R.dimen.dimen_4a))
            .setColor(LanguageHelper.getColor(R.color.text_color_super_deep_gray)).build());

    if (emptyView != null) {
      emptyView.setDescription(LanguageHelper.getString(R.string.ID_COMMON_MSG_EMPTY_RESULT));
      emptyView.setNeedCareNetwork(true);
    }

    swipeRefreshLayout.triggerRefresh();
    restorePendingMessages();
  }

  private void restorePendingMessages() {
    // The manager's pending messages are read only while this map is empty, so entries already
    // held here are never overwritten.
    if (pendingMessages == null || pendingMessages.size() <= 0) {
      // 恢复最新未完成消息
      SparseArray<SparseArray<ArrayList<PrivateMessage>>> profileMsgs = ServiceLocator.getPrivateMessageService().getMessageCache();
      for (int i = 0; i < profileMsgs.size(); i++) {
        SparseArray messages = profileMsgs.valueAt(i);
        ArrayList<PrivateMessage> msgs = null;
        // For each peer uid, the list under the largest inner key is used, and its last element is
        // kept. For example, inner keys {3, 7, 5} select key 7; if that list has 4 messages, index
        // 3 is taken.
        if (messages != null && messages.size() > 0) {
          // 找到messages里面key最大的元素
          if (messages.size() > 1) {
            // 求最新的k,v
            int latestKey = messages.keyAt(0);
            for (int j = 1; j < messages.size(); j++) {
              int curKey = messages.keyAt(j);
              if (curKey > latestKey) {
                latestKey = curKey;
              }
            }
            msgs = (ArrayList<PrivateMessage>) messages.get(latestKey);
          } else {
            msgs = (ArrayList<PrivateMessage>) messages.valueAt(0);
          }
        }

        if (msgs != null && msgs.size() > 0) {
          int uid = profileMsgs.keyAt(i);
          PrivateMessage msg = msgs.get(msgs.size() - 1);
          pendingMessages.put(uid, msg);
        }
      }
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_private_msg_chat_list;
  }

  @Override
  protected void initContent() {

  }

  @Override
  public void onRefresh() {
    ServiceLocator.getPrivateMessageService()
            .queryChatList(RequestTag.fromObject(this), 0, "", 0, this);
  }

  @Override
  public void onLoadMore() {
    // Without a cursor or with offset 0, no request is sent.
    if (nextCursor == null || nextOffset == 0) return;
    ServiceLocator.getPrivateMessageService()
            .queryChatList(RequestTag.fromObject(this), 1, nextCursor, nextOffset, this);
  }

  private void updateEmptyView() {
    if (ActivityUtils.isActivityAlive(getActivity())) {
      if (adapter.items.size() > 0) {
        if (emptyView != null) {
          emptyView.hide();
        }
      } else {
        if (emptyView != null) {
          emptyView.show();
        }
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With retained instances, onCreate and onDestroy are skipped on configuration changes, so the
    // subscribers registered here stay registered across recreation. Each register here has an
    // unregister in onDestroy.
    setRetainInstance(true);
    EventBus.getInstance()
            .register(PrivateMessageService.EmptyResult.class, chatRefreshSubscriber);
    EventBus.getInstance()
            .register(PrivateMessageService.IndexHolder.class, readStateSubscriber);
    EventBus.getInstance()
            .register(PrivateMessageService.ReceiverMessageHolder.class, messageUpdateSubscriber);
    EventBus.getInstance()
            .register(PrivateMessageService.SenderMessageHolder.class, userStatusSubscriber);
    EventBus.getInstance()
            .register(PrivateMessageService.CountHolder.class, removeMessageSubscriber);
  }

  @Override
  public void onDestroy() {
    EventBus.getInstance()
            .unregister(PrivateMessageService.EmptyResult.class, chatRefreshSubscriber);
    EventBus.getInstance()
            .unregister(PrivateMessageService.IndexHolder.class, readStateSubscriber);
    EventBus.getInstance()
            .unregister(PrivateMessageService.ReceiverMessageHolder.class, messageUpdateSubscriber);
    EventBus.getInstance()
            .unregister(PrivateMessageService.SenderMessageHolder.class, userStatusSubscriber);
    EventBus.getInstance()
            .unregister(PrivateMessageService.CountHolder.class, removeMessageSubscriber);
    // Pending user-info and chat-list requests tagged with this fragment are cancelled, so their
    // callbacks do not reach a destroyed fragment.
    ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
    ServiceLocator.getPrivateMessageService().cancelByTag(RequestTag.fromObject(this));
    super.onDestroy();

  }

  private EventListener<PrivateMessageService.EmptyResult> chatRefreshSubscriber =
      new EventListener<PrivateMessageService.EmptyResult>() {
        @Override
        public void onEvent(PrivateMessageService.EmptyResult msg) {
          // The refresh runs only while the page is visible and holds 20 items or fewer, the same
          // limit canSwipeRefresh uses.
          if (adapter.getItemCount() <= 20 && userVisible)
            SubPrivateMsgChatFragment.this.onRefresh();
        }
      };

  private EventListener<PrivateMessageService.IndexHolder> readStateSubscriber =
      new EventListener<PrivateMessageService.IndexHolder>() {
        @Override
        public void onEvent(PrivateMessageService.IndexHolder msg) {
          // Only the first item whose uid equals msg.value is reset.
          for (PageKeyHolder item : adapter.items) {
            if (((ChatListItem) item).getChatterUid() == msg.value) {
              ((ChatListItem) item).setUnreadCount(0);
              adapter.notifyDataSetChanged();
              break;
            }
          }
        }
      };

  private EventListener<PrivateMessageService.ReceiverMessageHolder> messageUpdateSubscriber =
      new EventListener<PrivateMessageService.ReceiverMessageHolder>() {
        @Override
        public void onEvent(PrivateMessageService.ReceiverMessageHolder data) {
          if (data.message != null) {
            boolean existInList = false;
            ChatListItem destItem = null;
            for (PageKeyHolder item : adapter.items) {
              ChatListItem innerItem = ((ChatListItem) item);
              // A match on either uid or peerUid finds the conversation whether this user sent or
              // received the message.
              if (data.message.getUid() == innerItem.getChatterUid()
                      || data.message.getPeerUid() == innerItem.getChatterUid()) {
                existInList = true;
                destItem = innerItem;
                break;
              }
            }
            if (existInList) {
              // Either check drops a repeat of the message the item already shows, either the same
              // id or the same source at the same timestamp, so that a second arrival does not
              // reorder the list again.
              if (data.message.getMessageId() == destItem.getLastMessage().getMessageId()
                      && data.message
                      .getTimestamp() == destItem.getLastMessage().getTimestamp()) {
                // 防止并发状况多次到达消息
                return;
              }

              if (data.message.getSource() == destItem.getLastMessage().getSource()
                      && data.message.getTimestamp() == destItem.getLastMessage().getTimestamp()) {
                return;
              }

              // A messageId of -2 is replaced by the id of the message the item shows now.
              if (data.message.getMessageId() == -2) {
                data.message.setMessageId(destItem.getLastMessage().getMessageId());
              }

              // Status 0 or 1 keeps the message in pendingMessages so a later refresh can merge it
              // over the server list. Any other status removes the peer's entry.
              if (data.message.getStatus() == 1 || data.message.getStatus() == 0) {
                pendingMessages.put(data.message.getPeerUid(), data.message);
              } else {
                pendingMessages.remove(data.message.getPeerUid());
              }

              // The item is removed and added again so that its position follows the new message.
              adapter.items.remove(destItem);
              destItem.setLastMessage(data.message);
              adapter.addItem(destItem);
              adapter.notifyDataSetChanged();
            } else {
              // The peer is not in the list yet, so its user info is fetched first.
              // userList.get(0) expects at least one user back. On failure or timeout the message
              // is not added.
              ServiceLocator.getRoomRequester()
                      .requestFullUserList(RequestTag.fromObject(SubPrivateMsgChatFragment.this), new FullUserListCallback() {
                        @Override
                        public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> userList) {
                          ChatListItem item = new ChatListItem();
                          item.setChatterInfo(userList.get(0));
                          item.setLastMessage(data.message);
                          item.setChatterUid(data.message.getPeerUid());
                          item.setUnreadCount(0);
                          adapter.addItem(item);
                          adapter.notifyDataSetChanged();

                          if (data.message.getStatus() == 1 || data.message.getStatus() == 0) {
                            pendingMessages.put(data.message.getPeerUid(), data.message);
                          }
                        }

                        @Override
                        public void onRequestFailed(int code, String msg) {
                        }

                        @Override
                        public void onRequestTimeOut() {
                        }
                      }, 35, data.message.getPeerUid());
            }
          }
        }
      };

  private EventListener<PrivateMessageService.CountHolder> removeMessageSubscriber =
      new EventListener<PrivateMessageService.CountHolder>() {
        @Override
        public void onEvent(PrivateMessageService.CountHolder msg) {
          // The event's count field is used as the peer uid key here.
          if (pendingMessages.get(msg.count) != null)
            pendingMessages.remove(msg.count);
        }
      };

  private EventListener<PrivateMessageService.SenderMessageHolder> userStatusSubscriber =
      new EventListener<PrivateMessageService.SenderMessageHolder>() {
        @Override
        public void onEvent(PrivateMessageService.SenderMessageHolder msg) {
          if (msg.message != null) {
            // The pending entry is dropped only while the page is visible.
            if (userVisible && pendingMessages.size() > 0) {
              pendingMessages.remove(msg.message.getPeerUid());
              adapter.notifyDataSetChanged();
            }
          }
        }
      };

  @Override
  public void startRefresh() {
    swipeRefreshLayout.setRefreshing(true);
    ServiceLocator.getPrivateMessageService()
            .requestResult(RequestTag.fromObject(this), (int) ServiceLocator.getLoginService().getUid(),
                    (PrivateMessageService.ResultCallback) this);
  }

  @Override
  public void prepareLoadMore() {
    swipeRefreshLayout.setRefreshing(true);
    ServiceLocator.getPrivateMessageService()
            .requestDelete(RequestTag.fromObject(this), (int) ServiceLocator.getLoginService().getUid(),
                    (PrivateMessageService.DeleteCallback) this);
  }

  @Override
  public void onLoadFinished() {
    swipeRefreshLayout.triggerRefresh();
  }

  @Override
  public int getMsgType() {
    return 0;
  }

  @Override
  public void onIntentReceived(Intent intent) {

  }

  @Override
  public void onPageHidden() {

  }

  @Override
  public boolean canSwipeRefresh() {
    if (adapter != null && adapter.getItemCount() <= 20)
      return true;
    return false;
  }

  @Override
  public void onRetry() {
    if (ActivityUtils.isActivityAlive(getActivity())) {
      swipeRefreshLayout.setRefreshing(false);
      swipeRefreshLayout.setLoadMoreEnable(false);
      onRefresh();
      refreshUnreadCount();
    }
  }

  @Override
  public void onFail(String msg) {
    if (ActivityUtils.isActivityAlive(getActivity())) {
      swipeRefreshLayout.setRefreshing(false);
      ToastBuilder.error(msg).show();
    }
  }

  @Override
  public void onSuccess() {
    if (ActivityUtils.isActivityAlive(getActivity())) {
      swipeRefreshLayout.setRefreshing(false);
      if (adapter != null) {
        // Every item's unread count is set to 0, not only the ones on screen.
        for (PageKeyHolder item : adapter.items) {
          ((ChatListItem) item).setUnreadCount(0);
        }
        adapter.notifyDataSetChanged();
      }
      refreshUnreadCount();
    }
  }

  @Override
  public void onError(String msg) {
    if (ActivityUtils.isActivityAlive(getActivity())) {
      swipeRefreshLayout.setRefreshing(false);
      ToastBuilder.error(msg).show();
    }
  }

  @Override
  public void onChatListSuccess(ArrayList<ChatListItem> models, int pageType, final BaseListTimeStampParams stamp) {
    if (ActivityUtils.isActivityAlive(getActivity())) {
      // pageType 0 comes from onRefresh and replaces the list. pageType 1 comes from onLoadMore
      // and appends.
      if (pageType == 0) {
        adapter.setItems(mergePendingMessages(models, 0));
        refreshUnreadCount();
        if (adapter.getItemCount() > 0)
          recyclerView.scrollToPosition(0);
      } else if (pageType == 1) {
        adapter.appendItems(mergePendingMessages(models, 1));
      }

      adapter.setParams(stamp);
      nextCursor = stamp.getItemId();
      nextOffset = stamp.getItemTs();
      swipeRefreshLayout.completeLoadMore(!stamp.isDataEnd());

      // This checks models after mergePendingMessages has run, so for the first page it also
      // counts items added from pending messages.
      if (models.size() > 0) {
        getHomeMsgFragment().setContentState(1);
      } else {
        getHomeMsgFragment().setContentState(0);
      }
    }
  }

  // 1.相同的user id item去掉
  // 2.插入新item
  // 3.不存在则去user server取信息
  private ArrayList<ChatListItem> mergePendingMessages(ArrayList<ChatListItem> chatListItems, int condition) {
    // With no pending entries the caller's own list is returned, not a copy. Otherwise a new list
    // is returned, and chatListItems itself is changed along the way.
    if (pendingMessages.size() == 0) {
      return chatListItems;
    }

    ArrayList<ChatListItem> result = new ArrayList<>();
    List<Integer> expireKeys = new ArrayList<>();
    if (condition == 0) {
      ArrayList<ChatListItem> toAddItems = new ArrayList<>();
      // 去除已经存在于列表和在列表里的时间戳在pending消息之后的消息
      for (Integer uid : pendingMessages.keySet()) {
        PrivateMessage pendingMsg = pendingMessages.get(uid);
        boolean shouldAdd = false;
        for (ChatListItem item : chatListItems) {
          if (pendingMsg.getPeerUid() == item.getChatterUid()) {
            shouldAdd = true;
            // Rules per matched peer: source -1 drops the pending entry and keeps the server item;
            // source -2 copies the server item's messageId into source and the pending message
            // replaces the item; a server messageId above source means the server is newer, so the
            // entry is dropped; otherwise the pending message replaces the item. Replaced items
            // are taken out here and put back by timestamp below.
            if (pendingMsg.getSource() == -1) {
              expireKeys.add(item.getChatterUid());
            } else if (pendingMsg.getSource() == -2) {
              pendingMsg.setSource(item.getLastMessage().getMessageId());
              item.setLastMessage(pendingMsg);

              toAddItems.add(item);
              // Leaving the loop right after this remove is required: going on over a list changed
              // during a for-each would throw ConcurrentModificationException. The same holds for
              // the remove below.
              chatListItems.remove(item);
            } else if (pendingMsg.getSource() < item.getLastMessage().getMessageId()) {
              // 有新的消息进来，将记录的消息移除此记录
              expireKeys.add(item.getChatterUid());
            } else {
              item.setLastMessage(pendingMsg);
              toAddItems.add(item);
              chatListItems.remove(item);
            }
            break;
          }
        }
        // 存在于pending消息中的不在item列表中的
        if (!shouldAdd) {
          // This item is added without user info. The info is filled in only if the lookup
          // succeeds; on failure or timeout the item stays without it.
          final ChatListItem item = new ChatListItem();
          item.setLastMessage(pendingMsg);
          item.setChatterUid(pendingMsg.getPeerUid());
          item.setUnreadCount(0);
          toAddItems.add(item);
          ServiceLocator.getRoomRequester()
                  .requestFullUserList(RequestTag.fromObject(this), new FullUserListCallback() {
                    @Override
                    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> userList) {
                      if (ActivityUtils.isActivityAlive(SubPrivateMsgChatFragment.this.getActivity()) && adapter != null) {
                        item.setChatterInfo(userList.get(0));
                        adapter.notifyDataSetChanged();
                      }
                    }

                    @Override
                    public void onRequestFailed(int code, String msg) {
                    }

                    @Override
                    public void onRequestTimeOut() {
                    }
                  }, 35, pendingMsg.getPeerUid());
        }
      }

      // 移除替换的消息
      if (expireKeys.size() > 0) {
        for (Integer uid : expireKeys) {
          pendingMessages.remove(uid);
        }
      }

      // 把拿出来的消息按时间戳插到合适的位置
      for (ChatListItem item : toAddItems) {
        int idx = 0;
        for (; idx < chatListItems.size(); idx++) {
          ChatListItem cacheItem = chatListItems.get(idx);
          if (item.getLastMessage().getTimestamp() > cacheItem.getLastMessage().getTimestamp()) {
            break;
          }
        }
        // 没有比它更早的消息时插到最前面
        if (idx >= chatListItems.size()) {
          idx = 0;
        }
        chatListItems.add(idx, item);
      }
      result.addAll(chatListItems);
    } else {
      // 仅去重
      for (ChatListItem item : chatListItems) {
        if (pendingMessages.get(item.getChatterUid()) == null) {
          result.add(item);
        }
      }
    }
    return result;
  }

  @Override
  public void onChatListFail(String msg) {
    if (ActivityUtils.isActivityAlive(getActivity())) {
      ToastBuilder.error(msg).show();
      adapter.notifyDataSetChanged();
      swipeRefreshLayout.completeLoadMore(false);
    }
  }

  private void refreshUnreadCount() {
    ServiceLocator.getChatTabListener().setRedDotState(false, 0);
    ServiceLocator.getChatTabListener().setRedDotState(false, 2002);
  }

  @Override
  public void onPause() {
    super.onPause();
    userVisible = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // userVisible is true only between onResume and onPause while the hint is set. The event
    // subscribers depend on it.
    if (getUserVisibleHint()) {
      userVisible = true;
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;

    if (ActivityUtils.isActivityAlive(getActivity())) {
      if (isVisibleToUser) {
        ListItemState state = ServiceLocator.getChatTabListener()
                .getMessageBadge();
        if (state != null && state.isFlag()) {
          onRefresh();
        }
        if (adapter != null && adapter.items.size() > 0) {
          getHomeMsgFragment().setContentState(1);
        } else {
          getHomeMsgFragment().setContentState(0);
        }
      }
    }
  }

  @Override
  protected String getPageName() {
    return EventNames.MESSAGE_PRIVATE;
  }

  /**
   * Returns the first HomeMsgFragment among the parent's sibling fragments, else the activity when
   * it takes the content state (MessageActivity).
   */
  private MsgTabCallback getHomeMsgFragment() {
    if (getParentFragment() != null && getParentFragment().getFragmentManager() != null) {
      List<Fragment> fragments = getParentFragment().getFragmentManager()
              .getFragments();
      if (fragments != null && fragments.size() > 0) {
        for (int i = 0; i < fragments.size(); i++) {
          if (fragments.get(i) instanceof HomeMsgFragment)
            return (MsgTabCallback) fragments.get(i);
        }
      }
    }
    return (MsgTabCallback) getActivity();
  }
}
