/*
 * Shows one category's music as a pull list paged by a cursor. onRefresh asks for the first page
 * (operation 0, empty item id, time 0), onLoadMore asks for the next one using the item id and
 * time of the last response, and onListSuccess replaces or appends the adapter's items. Two event
 * listeners, registered in initViews and removed in onDestroy, show the selected-music panel for
 * selections made in a category list and finish the page on any DraftMusicSelection. All requests
 * carry a tag built from this activity, which onDestroy cancels.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource;
import com.tencent.livemaster.business.shortvideo.music.ui.event.MusicSelectedEvent;
import com.tencent.livemaster.business.shortvideo.music.ui.widget.MusicSelectedPlugin;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

/**
 * The music of one category, paged, opened from the category grid of the music picker. A track
 * tapped here (a CATEGORY selection) opens the selected-music panel; a selection used or cleared
 * closes the page.
 */
public class MusicCategoryDetailListActivity extends BasePullListViewActivity implements MusicDataSource.MusicInfoListCallback {
    private static final String KEY_CATEGORY_ID = "MUSIC_CATEGORY_ID";
    private static final String KEY_CATEGORY_NAME = "MUSIC_CATEGORY_NAME";
    /**
     * Same extra key as in MusicCategoryListActivity, so both read the source type under one name.
     */
    private static final String KEY_SOURCE_TYPE = "VIDEO_MUSIC_SOURCE_TYPE";

    private String categoryId;
    private String categoryName;
    private int sourceType;
    private BaseListTimeStampParams pageInfo;
    private MusicSelectedPlugin selectedPlugin;

    /**
     * The intent sets no new-task flag, so callers pass an Activity context.
     */
    public static void jumpToActivity(Context context, String categoryId, String categoryName, int sourceType) {
        Intent intent = new Intent(context, MusicCategoryDetailListActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        intent.putExtra(KEY_CATEGORY_NAME, categoryName);
        intent.putExtra(KEY_SOURCE_TYPE, sourceType);
        context.startActivity(intent);
    }

    @Override
    public void initIntentData() {
        categoryId = getIntent().getStringExtra(KEY_CATEGORY_ID);
        categoryName = getIntent().getStringExtra(KEY_CATEGORY_NAME);
        // A missing extra reads as 0.
        sourceType = getIntent().getIntExtra(KEY_SOURCE_TYPE, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_category_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(categoryName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Asks the refresh layout to refresh as soon as the views exist.
        refreshLayout.autoRefresh();
        selectedPlugin = findViewById(R.id.music_selected_layout);
        selectedPlugin.register();
        // The panel stays hidden until a selection made in a category list arrives.
        selectedPlugin.setVisibility(View.GONE);
        selectedPlugin.setmSourceType(sourceType);
        // The listener fields are built at construction, before initViews runs, so they exist at
        // this point.
        EventBus.getInstance().register(MusicSelectedEvent.class, musicSelectedListener);
        EventBus.getInstance().register(DraftMusicSelection.class, finishListener);
    }

    private EventListener<MusicSelectedEvent> musicSelectedListener = new EventListener<MusicSelectedEvent>() {
        @Override
        public void onEvent(MusicSelectedEvent event) {
            // Selections from other sources are ignored, so this page's panel reflects only
            // category picks.
            if (event.from == MusicSelectedEvent.From.CATEGORY) {
                selectedPlugin.setVisibility(View.VISIBLE);
                selectedPlugin.setMusicItem(event.item);
            }
        }
    };

    private EventListener<DraftMusicSelection> finishListener = new EventListener<DraftMusicSelection>() {
        @Override
        public void onEvent(DraftMusicSelection selection) {
            // Closes the page whatever the selection holds.
            finish();
        }
    };

    @Override
    protected void onPause() {
        // Pauses the panel before the base class handles the pause.
        selectedPlugin.pause();
        super.onPause();
    }

    public int getSourceType() {
        return sourceType;
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        return new MusicCategoryAdapter(this, sourceType, 0);
    }

    @Override
    public void onRefresh() {
        // Same page key and tag as in onLoadMore; the empty cursor means the first page.
        ServiceLocator.getMusicCategoryService().getMusicInfoListByCategory(RequestTag.fromObject(this), categoryId,
                0, "", 0, this, "MUSICCATEGORYDETAILPAGE");
    }

    @Override
    public void onLoadMore() {
        // There is no cursor yet, as before any successful response, so the first page is loaded
        // instead.
        if (pageInfo == null) {
            onRefresh();
            return;
        }
        ServiceLocator.getMusicCategoryService().getMusicInfoListByCategory(RequestTag.fromObject(this), categoryId,
                1, pageInfo.getItemId(), pageInfo.getItemTs(), this, "MUSICCATEGORYDETAILPAGE");
    }

    @Override
    public void onListSuccess(ArrayList<PageKeyHolder> items, int operation, BaseListTimeStampParams pageInfo) {
        // Every successful response, whether refresh or more, moves the cursor.
        this.pageInfo = pageInfo;
        // Echoes the request's operation: 0 replaces the list, and any other value appends to it.
        if (operation == 0) {
            adapter.setItems(items);
        } else {
            adapter.appendItems(items);
        }
        // Passes whether more pages remain; isDataEnd false gives true.
        refreshLayout.finishLoading(!pageInfo.isDataEnd());
    }

    @Override
    public void onListFailure(int errorCode) {
        // Failure and timeout leave pageInfo unchanged, so the next load more retries the same
        // cursor.
        refreshLayout.finishLoading(false);
    }

    @Override
    public void onListTimeout() {
        refreshLayout.finishLoading(false);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged from this page, then removes both listeners and the panel
        // registration made in initViews.
        ServiceLocator.getMusicCategoryService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(MusicSelectedEvent.class, musicSelectedListener);
        EventBus.getInstance().unregister(DraftMusicSelection.class, finishListener);
        selectedPlugin.unregister();
        super.onDestroy();
    }
}
