/*
 * Screen that lists the in-memory visit history from ServiceLocator.getVisitHistoryApi(), grouped
 * under sticky day headers. It listens for HistoryChangedEvent from creation until destruction and
 * reloads the adapter on each event. A delete icon in the toolbar asks for confirmation and then
 * clears the whole history. Pull-to-refresh and paging are unused, because the full list is
 * already held in memory.
 */
package com.tencent.livemaster.business.history.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.history.model.HistoryChangedEvent;
import com.tencent.livemaster.business.history.model.VisitItem;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class HistoryActivity extends BasePullListViewActivity {

    /**
     * Id used both when adding the delete icon and when matching it in onMenuItemClick.
     */
    public static final int MENU_ITEM_ID_DELETE = 0;

    public static void jumpToActivity(Context context) {
        Intent i = new Intent(context, HistoryActivity.class);
        context.startActivity(i);
    }

    /**
     * getVisits builds a new VisitItem list on each call, so the adapter always gets a fresh
     * snapshot rather than a live view of the stored records.
     */
    private void refreshList(){
        adapter.setItems(ServiceLocator.getVisitHistoryApi().getVisits());
    }

    /**
     * The listener stays registered until onDestroy, so history changes made while this screen
     * exists, including clearAll from its own menu, reach the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //创建时注册监听
        EventBus.getInstance().register(HistoryChangedEvent.class, historyListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //注销时取消监听
        EventBus.getInstance().unregister(HistoryChangedEvent.class, historyListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initIntentData() {

    }

    /**
     * Left empty because initViews disables the refresh layout and the data is local.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Nothing to page: getVisits returns every record held in memory at once.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Also stores the adapter in the inherited field, which initViews casts to HistoryAdapter. The
     * list holds whatever records are in memory at this moment.
     */
    @Override
    protected BaseLiveAdapter createAdapter() {
        adapter = new HistoryAdapter(this);
        adapter.setItems(ServiceLocator.getVisitHistoryApi().getVisits());
        return adapter;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar();
        toolbarTitle.setText(LanguageHelper.getString(R.string.ID_PROFILE_BROWSERHISTORY));
        // Turns off pull-to-refresh, matching the empty onRefresh.
        refreshLayout.setEnabled(false);
        // The sticky header decoration asks HistoryAdapter.getHeaderId for each row, and adjacent
        // rows with equal ids share one day header. The cast holds because createAdapter always
        // creates a HistoryAdapter.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration((HistoryAdapter) adapter));
        recyclerView.addItemDecoration(new DividerBuilder(this)
                .size(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .showLastDivider()
                .margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .build());
        // emptyView may be null for this layout, so it is configured only when it exists.
        if (emptyView != null) {
            emptyView.setNeedCareNetwork(false);
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_VISITEDRECORD_EMPTY_TIPS));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The delete icon is added only when there is at least one visit. An empty history gets a menu
     * without it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        List<VisitItem> list = ServiceLocator.getVisitHistoryApi().getVisits();
        if (list != null && list.size() > 0) {
            menu.add(0, MENU_ITEM_ID_DELETE, 0, "")
                    .setIcon(R.drawable.icon_com_delete_nor)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The list is checked again before the dialog opens, because the history may have been cleared
     * since the menu was built.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        switch (item.getItemId()) {

            case MENU_ITEM_ID_DELETE:
                List<VisitItem> list = ServiceLocator.getVisitHistoryApi().getVisits();
                if (list != null && list.size() > 0) {
                    new MaterialDialog.Builder(this)
                            .title(R.string.ID_COMMON_DIALOG_WORNING)
                            .content(R.string.ID_VISITEDRECORD_HISTORY_CLEAN_MESSAGE)
                            .positiveText(R.string.ID_COMMON_DIALOG_OK)
                            .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // clearAll posts HistoryChangedEvent, which reaches
                                    // historyListener and empties the adapter through refreshList.
                                    ServiceLocator.getVisitHistoryApi().clearAll();
                                    // Hides the icon right away, because nothing is left to delete
                                    // and onCreateOptionsMenu runs only when the menu is built.
                                    item.setVisible(false);
                                }
                            })
                            .show();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The same instance must be passed to both register and unregister. It is an inner class, so
     * it refers to this activity.
     */
    protected EventListener<HistoryChangedEvent> historyListener = new EventListener<HistoryChangedEvent>() {
        @Override
        public void onEvent(HistoryChangedEvent event) {
            refreshList();
        }
    };
}
