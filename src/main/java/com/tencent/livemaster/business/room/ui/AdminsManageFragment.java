/*
 * Full-screen dialog that lists a room's admins and shows a footer under the list whenever it is
 * non-empty. A refresh reads the admin uins for roomId from the room operations service and
 * fetches full user info for them. Each returned user becomes an AdminItem for the
 * AdminManageAdapter presenter. The adapter reports later list changes through an
 * AdminChangeListener, which reapplies the footer rule. Every path out of a refresh stops the
 * refresh indicator, and onDestroy drops the listener and cancels requests made under this
 * fragment's tag.
 */
package com.tencent.livemaster.business.room.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.room.listener.AdminChangeListener;
import com.tencent.livemaster.business.room.model.AdminItem;
import com.tencent.livemaster.business.room.ui.widget.AdminManageAdapter;
import com.tencent.livemaster.business.room.ui.widget.FullScreenPullListDialog;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播管理页面
 *
 */
public class AdminsManageFragment extends FullScreenPullListDialog {

    private Context context;

    private long roomId;
    private long subRoomId;
    private long anchorId;

    private View footerView;

    /**
     * The context set here is read by createPresenter and by the footer inflation, and the ids are
     * copied into every AdminItem, so call this before the dialog builds its views.
     */
    public AdminsManageFragment setParams(Context context, long roomId, long subRoomId, long anchorId) {
        this.context = context;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.subRoomId = subRoomId;
        return this;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        initToolbar(contentView);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminsManageFragment.this.dismiss();
            }
        });
        toolbarTitle.setText(LanguageHelper.getString(R.string.ID_ROOM_MANAGE_PAGE_TITLE));

        // 设置listView
        recyclerView.addItemDecoration(new DividerBuilder(getContext())
                                           .size(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                                           .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                                           .margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                                           .build());
        // Load-more is off because a refresh fetches the whole admin list at once.
        swipeRefreshLayout.setLoadMoreEnable(false);
        swipeRefreshLayout.startRefresh();

        // 显示空布局
        EmptyResultView emptyView = contentView.findViewById(R.id.empty_view);
        emptyView.setDescription(LanguageHelper.getString(R.string.ID_ROOM_MANAGE_FOOTER_EMPTY_INFO));
        recyclerView.setEmptyView(emptyView);

        // The footer is inflated once, then attached or detached as the list fills or empties.
        footerView = LayoutInflater.from(context).inflate(R.layout.view_admin_manage_footer, (ViewGroup) contentView, false);

        // Whenever the adapter reports that its admin list changed, this reapplies the same footer
        // rule as a successful load and then redraws.
        AdminChangeListener listener = new AdminChangeListener() {

            @Override
            public void onAdminListChanged() {
                if (presenter.items.size() > 0) {
                    adapter.setFooterView(footerView);
                } else {
                    adapter.setFooterView(null);
                }
                presenter.notifyDataSetChanged();
            }
        };
        ((AdminManageAdapter) presenter).setListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_admins_manage;
    }

    /**
     * Requests full user info for the given uins under this fragment's tag. All three outcomes
     * stop the refresh indicator, but only success replaces the presenter's items.
     */
    private void loadAdminInfo(long[] uins) {
        ServiceLocator.getRoomRequester().requestFullUserList(RequestTag.fromObject(this), new FullUserListCallback() {
            @Override
            public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> userFullInfo) {
                List<AdminItem> items = new ArrayList<>();
                for (int i = 0; i < userFullInfo.size(); i++) {
                    AdminItem item = new AdminItem(userFullInfo.get(i).getUid(), roomId,
                                                   subRoomId, anchorId);
                    String nickname = userFullInfo.get(i).getNickname();
                    // A missing nickname becomes two spaces, so no item holds a null nickname.
                    if (nickname == null) {
                        nickname = "  ";
                    }
                    items.add(item.setAvatarUrl(UrlTemplates.buildHpUrl(userFullInfo.get(i).getHeadKey(), 80))
                                  .setNickname(nickname));
                }
                // The footer check runs after setItems so that it sees the new list size.
                presenter.setItems(items);

                if (presenter.items.size() > 0) {
                    adapter.setFooterView(footerView);
                } else {
                    adapter.setFooterView(null);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onRequestFailed(int returnCode, String info) {
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_TOAST_NETWORK_CANT_CONNECT)).show();
                presenter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onRequestTimeOut() {
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_TOAST_NETWORK_CANT_CONNECT)).show();
                presenter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1, uins);
    }

    @Override
    protected BaseLiveAdapter createPresenter() {
        return new AdminManageAdapter(context);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // The admin uins are copied into a primitive long[], the form that loadAdminInfo passes on
        // to the user-list request.
        List<Long> adminUins = ServiceLocator.getRoomOperations().getRoomUinList(roomId);
        long[] ids = new long[adminUins.size()];
        for (int i = 0; i < adminUins.size(); i++) {
            ids[i] = adminUins.get(i);
        }
        // With no admins there is nothing to fetch, so the list is only redrawn and the indicator
        // stopped. The presenter keeps whatever items it already had.
        if (ids.length <= 0) {
            presenter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            loadAdminInfo(ids);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AdminManageAdapter) presenter).clearListener();
        // This uses the same RequestTag.fromObject(this) as loadAdminInfo, so an outstanding
        // user-list request made by this fragment is cancelled.
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
    }
}
