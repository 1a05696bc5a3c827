/*
 * RecyclerView that shows chat messages through a ChatListAdapter, auto-scrolling to new messages
 * only while the user is at the bottom or the message is their own. A scroll listener keeps
 * isAtBottom current, addMessage throttles rapid rank-2 messages, updateRankings tags senders with
 * their place among the top three, and onMeasure caps the height at the styled maxHeight.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.view.chatlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.livemaster.live.uikit.R;

import java.util.List;

/**
 *
 * 当前展示 ChatList 的容器
 */
public class ChatListView extends RecyclerView {

    /**
     * Time in milliseconds of the last message added with notification; starts the 100 ms throttle
     * window in addMessage.
     */
    private long lastSendTime;
    /**
     * Height cap in pixels: Integer.MAX_VALUE when attrs are given without the attribute, and 0,
     * meaning no cap, when built from code.
     */
    private int maxHeight;
    private boolean isAtBottom = true;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
            maxHeight = ta.getDimensionPixelSize(R.styleable.ListViewMaxHeight_maxHeight, Integer.MAX_VALUE);
            ta.recycle();
        } else {
            maxHeight = 0;
        }

        initView();
    }

    private void initView() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Recomputed only when the scroll state changes; true once the list cannot scroll
                // further down.
                isAtBottom = !canScrollVertically(1);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 添加 IM 信息
     * @param item
     */
    public synchronized void addMessage(GiftHummerItem item, boolean isSelf) {
        ChatListAdapter adp = (ChatListAdapter)getAdapter();
        if (adp == null) {
            return;
        }

        // 无 Adapter 且空数据时跳过
        if (getAdapter() == null && StringUtil.isEmpty(item.getText()) && StringUtil.isEmpty(item.getSender().getNickname())) {
            return;
        }

        // A rank-2 message within 100 ms of the last notified add is appended silently, with no
        // scroll and no timestamp update. Example: a notified add at t=0, a rank-2 message at t=60
        // is silent, another at t=120 is notified because lastSendTime is still 0.
        if ((System.currentTimeMillis() - lastSendTime) < 100 && item.getRank() == 2) {
            adp.addItem(item, false);
        }else {
            adp.addItem(item, true);
            if (isAtBottom || isSelf) {
                smoothScrollToPosition(adp.items.size());
            }
            lastSendTime = System.currentTimeMillis();
        }
    }

    public void scrollToBottom(){
        ChatListAdapter adp = (ChatListAdapter)getAdapter();
        if (adp == null) {
            return;
        }
        smoothScrollToPosition(adp.items.size());
    }

    public void updateRankings(List<MemberInfo> rankings) {
        ChatListAdapter adp = (ChatListAdapter)getAdapter();
        // Only the first three rankings count; each item resets to status -1 and takes the index
        // of a matching ranked member, so a sender ranked second gets status 1. Every row is then
        // refreshed.
        int limit = Math.min(rankings.size(), 3);
        for (int i = 0; i < adp.items.size(); ++i) {
            GiftHummerItem item = (GiftHummerItem)adp.items.get(i);
            item.setStatus(-1);
            for (int j = 0; j < limit; ++j) {
                MemberInfo member = rankings.get(j);
                if (item.getSender().getUid() == member.getUin()) {
                    item.setStatus(j);
                }
            }
            adp.notifyItemChanged(i);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = MeasureSpec.getSize(heightSpec);
        // A cap of 0 disables the limit; otherwise the spec size is replaced by maxHeight with its
        // mode kept, e.g. AT_MOST 800 with maxHeight 500 becomes AT_MOST 500.
        if (maxHeight > 0 && maxHeight < height) {
            int mode = MeasureSpec.getMode(heightSpec);
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
