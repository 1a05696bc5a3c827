/*
 * A horizontal RecyclerView of room member avatars, with ranking badges on the top three ranked
 * entries. For a nonzero anchorId, init sets the adapter, asks LiveRoomService for the member list
 * with this view as RoomUserListener, and subscribes to join, exit and rank events. onRoomUserList
 * seeds joinedUsers, requests the member rank and starts refreshRunnable, which every 500 ms
 * merges rankedUsers and joinedUsers into mergedUsers and redraws the adapter. Join and exit
 * events edit joinedUsers through TaskExecutor, while rank events and onMembersRank replace
 * rankedUsers, so the screen catches up on the next refresh. release unsubscribes, stops the loop
 * and cancels requests tagged with this view.
 */
package com.tencent.livemaster.live.uikit.plugin.roomuserlist;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RoomUsersPlugin extends RecyclerView implements LiveRoomService.RoomUserListener
{
    private static class UserChange
    {
        public UserFullInfo user;
        public int changeType;

    }

    private UserAdapter adapter;

    private long roomId;
    // 每格出现的样式
    private int rankStyle = 1;
    private long anchorId = 0;
    private long extraId;

    private int offset = 0;
    private int pendingCount = 0;

    // At 0, reloadUsers is allowed to fetch. release sets it to -1, after which reloadUsers skips
    // fetchRoomUserList.
    private int loadState = 0;

    // Holds members from the initial list and from join events. Because it is a HashSet, duplicate
    // checks and removal rely on MemberInfo's equals and hashCode, and unranked users appear in
    // the set's iteration order, not in join order.
    private Set<MemberInfo> joinedUsers = new HashSet<>();

    // Replaced wholesale by onMembersRank and by rankListener. Its order fixes the first positions
    // of mergedUsers and which positions get badges.
    private List<MemberInfo> rankedUsers = new ArrayList<>();

    // This is the same list instance the adapter is given, and buildUserList clears and refills it
    // in place.
    private List<MemberInfo> mergedUsers = new ArrayList<>();

    public Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (adapter != null)
            {
                // Rebuilding and notifyDataSetChanged happen together because the adapter holds
                // mergedUsers itself and sees its contents change directly. While adapter is null,
                // meaning before init, only the re-post happens.
                buildUserList();
                adapter.setItems(mergedUsers);
                adapter.notifyDataSetChanged();
            }

            // Re-posts every 500 ms whether or not anything changed, until release cancels it.
            TaskExecutor.getInstance().postDelayed(this, 500l);
        }
    };

    private EventListener<LiveRoomService.RoomUserEntry> joinListener = new EventListener<LiveRoomService.RoomUserEntry>()
    {
        @Override
        public void onEvent(final LiveRoomService.RoomUserEntry entry)
        {
            // The change is applied inside a task posted to TaskExecutor, the same executor that
            // runs refreshRunnable, rather than on the thread that delivered the event.
            TaskExecutor.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Skips the current user's own join, and any join that arrives before init has
                    // created the adapter.
                    if (adapter != null && AccountSessionImpl.getInstance().getUid() != entry.userInfo.getUid())
                    {
                        Logger.info(
                                "RoomUsersPlugin",
                                "[User join room] VisitorId = " + String.valueOf(entry.userInfo.getUid())
                                        + " RoomId = " + roomId
                                        + " AnchorId = " + anchorId);

                        MemberInfo memberInfo = new MemberInfo(entry.userInfo);
                        if (!joinedUsers.contains(memberInfo))
                        {
                            joinedUsers.add(memberInfo);
                        }
                    }
                }
            });
        }
    };

    private EventListener<LiveRoomService.RoomUserItem> exitListener = new EventListener<LiveRoomService.RoomUserItem>()
    {
        @Override
        public void onEvent(final LiveRoomService.RoomUserItem item)
        {
            TaskExecutor.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    Logger.info("RoomUsersPlugin", "user exit room = " + String.valueOf(item.userInfo.getUid()));
                    UserChange change = new UserChange();
                    // 退出房间
                    change.changeType = 2;
                    change.user = item.userInfo;
                    // Removal depends on MemberInfo equality between this new object and the
                    // stored one. A user who is also in rankedUsers stays in the merged list,
                    // because that list is not touched here.
                    joinedUsers.remove(new MemberInfo(item.userInfo));

                }
            });
        }
    };

    private EventListener<LiveRoomService.RoomItemList> rankListener = new EventListener<LiveRoomService.RoomItemList>()
    {
        @Override
        public void onEvent(LiveRoomService.RoomItemList rankList)
        {

            // Rank events replace rankedUsers on the delivering thread, without posting to
            // TaskExecutor as the join and exit listeners do.
            rankedUsers = rankList.items;
        }
    };

    public RoomUsersPlugin(Context context)
    {
        super(context);
    }

    public RoomUsersPlugin(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoomUsersPlugin(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // Does nothing when anchorId is 0, leaving the view without adapter or listeners. Otherwise it
    // loads users once, and the load callback then issues fetchMembersRank and starts the refresh
    // loop.
    public void init(long roomId, long extraId, long anchorId)
    {
        if (anchorId != 0)
        {
            this.roomId = roomId;
            this.anchorId = anchorId;
            this.extraId = extraId;
            adapter = new UserAdapter();

            setAdapter(adapter);

            // Horizontal, with stackFromEnd set on the next line, so the row is anchored to the
            // end edge when the items do not fill it.
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            ((LinearLayoutManager) getLayoutManager()).setStackFromEnd(true);

            // reloadUsers clears joinedUsers and runs before the listeners register; its result
            // comes back through onRoomUserList.
            reloadUsers();

            EventBus.getInstance().register(LiveRoomService.RoomUserEntry.class, joinListener);
            EventBus.getInstance().register(LiveRoomService.RoomUserItem.class, exitListener);
            EventBus.getInstance().register(LiveRoomService.RoomItemList.class, rankListener);
        }
    }

    public void release()
    {
        EventBus.getInstance().unregister(LiveRoomService.RoomUserEntry.class, joinListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomUserItem.class, exitListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomItemList.class, rankListener);

        TaskExecutor.getInstance().cancel(refreshRunnable);

        joinedUsers.clear();
        offset = 0;
        pendingCount = 0;
        // Once loadState is -1, later reloadUsers calls clear joinedUsers but no longer fetch.
        loadState = -1;

        // Both fetchRoomUserList and fetchMembersRank are tagged with RequestTag.fromObject(this),
        // so this cancels whichever of them is still pending.
        LiveServiceLocator.getLiveRoomService().cancelByTag(RequestTag.fromObject(this));
    }

    public void reloadUsers()
    {
        joinedUsers.clear();
        if (loadState == 0)
        {
            // joinedUsers is cleared even when loadState blocks the fetch, which leaves only
            // ranked users until join events arrive.
            LiveServiceLocator.getLiveRoomService().fetchRoomUserList(RequestTag.fromObject(this), roomId, this);
        }
    }

    private void onUserClicked(int position)
    {
        MemberInfo item = (MemberInfo) adapter.getItem(position);
        if (item != null && getContext() != null)
        {
            if (item != null)
            {
                // Publishes the member's uin and head key, with an empty third argument, to
                // MiniProfileManager.
                MiniProfileInfo miniProfileInfo = new MiniProfileInfo(item.getUin(), item.getHeadKey(), "");
                MiniProfileManager.getInstance().publish(miniProfileInfo);
            }
        }
    }


    // Ranked users come first in rank order, then joined users not already in rankedUsers, so
    // ranked positions line up with onBindViewHolder's badge check. Example: ranked [A, B] with
    // joined {B, C, D} gives A, B, then C and D in set order, with badges on A and B.
    private synchronized List<MemberInfo> buildUserList()
    {
        mergedUsers.clear();
        if (rankedUsers != null && !rankedUsers.isEmpty()) {
            mergedUsers.addAll(rankedUsers);
        }

        for (MemberInfo member : joinedUsers)
        {
            if (rankedUsers == null || !rankedUsers.contains(member))
            {
                mergedUsers.add(member);
            }
        }

        return mergedUsers;
    }

    @Override
    public void onRoomUserList(List<MemberInfo> k)
    {
        // joinedUsers is reset even when adapter or k is null, and the rank fetch and refresh loop
        // below still start.
        joinedUsers.clear();
        if (adapter != null && k != null)
        {
            if (k.size() > 0)
            {
                // Drops the first entry before adding the rest, and remove(0) changes the
                // passed-in list itself.
                k.remove(0);
                joinedUsers.addAll(k);
            }
        }
        // The (int) casts keep only the low 32 bits of roomId and extraId.
        LiveServiceLocator.getLiveRoomService().fetchMembersRank(RequestTag.fromObject(this), anchorId, (int) roomId, (int) extraId, this);
        TaskExecutor.getInstance().post(refreshRunnable);
    }

    @Override
    public void onRoomUserNumber(int noble)
    {

    }

    @Override
    public void onMembersRank(List<MemberInfo> k)
    {
        // Writes the same field as rankListener; whichever arrives last is used by the next
        // refresh.
        rankedUsers = k;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        //do scroll when size change
        scrollToPosition(0);
    }

    public class UserAdapter extends RecyclerView.Adapter
    {

        private List<MemberInfo> items;

        public void setItems(List<MemberInfo> k)
        {
            this.items = k;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated without a parent; UserViewHolder sets the item's layout params itself.
            return new UserViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.plugin_view_room_users_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            MemberInfo member = (MemberInfo) getItem(position);

            if (member != null)
            {
                // The avatar URL is built from the member's head key with size 80.
                String url = UrlTemplates.buildHpUrl(member.getHeadKey(), 80);
                ((UserViewHolder) holder).avatar.loadImage(url, R.drawable.default_head_img);

                // A badge applies only while position < rankedUsers.size(), which matches the
                // merged order from buildUserList. Positions 0 to 2 get the first, second and
                // third images, taken from the icon_com_ranking set when rankStyle is 1 and from
                // the joox_top_user_list_rank set otherwise.
                if (rankedUsers != null && position < rankedUsers.size())
                {
                    switch (position)
                    {
                        case 0:
                        {
                            if (rankStyle == 1)
                            {
                                ((UserViewHolder) holder).rankBadge.setImageResource(R.drawable.icon_com_ranking_first);
                            }
                            else
                            {
                                ((UserViewHolder) holder).rankBadge.setImageResource(R.drawable.joox_top_user_list_rank_first);
                            }
                            break;
                        }
                        case 1:
                        {
                            if (rankStyle == 1)
                            {
                                ((UserViewHolder) holder).rankBadge.setImageResource(R.drawable.icon_com_ranking_second);
                            }
                            else
                            {
                                ((UserViewHolder) holder).rankBadge.setImageResource(R.drawable.joox_top_user_list_rank_second);
                            }
                            break;
                        }
                        case 2:
                        {
                            if (rankStyle == 1)
                            {
                                ((UserViewHolder) holder).rankBadge.setImageResource(R.drawable.icon_com_ranking_third);
                            }
                            else
                            {
                                ((UserViewHolder) holder).rankBadge.setImageResource(R.drawable.joox_top_user_list_rank_third);
                            }
                            break;
                        }
                        // Ranked positions from 3 on, like unranked ones below, clear the badge
                        // with setImageResource(0) and make the avatar background transparent, so
                        // a recycled holder does not keep an older badge.
                        default:
                        {
                            ((UserViewHolder) holder).avatar.setBackgroundColor(Color.TRANSPARENT);
                            ((UserViewHolder) holder).rankBadge.setImageResource(0);
                            break;
                        }
                    }
                }
                else
                {
                    ((UserViewHolder) holder).avatar.setBackgroundColor(Color.TRANSPARENT);
                    ((UserViewHolder) holder).rankBadge.setImageResource(0);
                }
            }
        }

        @Override
        public int getItemCount()
        {
            // Reports an empty list until the first refresh calls setItems.
            return items != null ? items.size() : 0;
        }

        public Object getItem(int position)
        {
            // Positions at or beyond the end return null, which onBindViewHolder and onUserClicked
            // treat as nothing to do.
            if (items != null && position < items.size())
            {
                return items.get(position);
            }
            return null;
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder
    {
        NetworkBaseImageView avatar;
        NetworkBaseImageView rankBadge;

        public UserViewHolder(View v)
        {
            super(v);
            avatar = v.findViewById(R.id.header_image);
            rankBadge = v.findViewById(R.id.header_image_rank);
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // getPosition reads the holder's position at click time, not the one it was
                    // bound with.
                    onUserClicked(getPosition());
                }
            });

            FrameLayout.LayoutParams rv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The negative left margin of dimen_3a pulls each item over its left neighbour, so the
            // avatars overlap in the row.
            rv.setMargins(-LanguageHelper.getDimensionPixelSize(R.dimen.dimen_3a), 0, 0, 0);
            v.setLayoutParams(rv);
        }
    }
}
