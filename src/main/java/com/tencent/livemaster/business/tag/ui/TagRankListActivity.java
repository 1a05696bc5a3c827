/*
 * Shows the ranking list for one hashtag, with one rank per activity period, and previous/next
 * arrows to step between periods. The first refresh asks the service for the periods. Their
 * callback picks an index, which is either the last period or the one matching the activity_id
 * extra, and requests that rank's first page. Each rank-list success stores the paging cursor and
 * the returned seq under the current rank id, then shows the service's cached list. Switching
 * periods restores these from the maps when the cache has items and refreshes otherwise. onDestroy
 * cancels this screen's requests and clears the rank cache.
 */
package com.tencent.livemaster.business.tag.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.tag.logic.TagRankActivityInfo;
import com.tencent.livemaster.business.tag.logic.TagRankService;
import com.tencent.livemaster.business.widget.CommonMarqueeTextView;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagRankListActivity extends BasePullListViewActivity implements View.OnClickListener, TagRankService.TagActivityListCallback, TagRankService.TagRankListCallback {

    /**
     * Hashtag text with any single leading '#' removed by initIntentData.
     */
    private String tag;
    /**
     * Periods in the order the service returned them; currentIndex points into this list.
     */
    private ArrayList<TagRankActivityInfo> activityList = new ArrayList<>();
    /**
     * Paging cursor for the rank being shown; while it is null, onLoadMore sends nothing.
     */
    private BaseListTimeStampParams timeStampParams;
    /**
     * Saved cursors keyed by rank id, restored when the user returns to a period.
     */
    private Map<String, BaseListTimeStampParams> timeStampParamsByTag = new HashMap<>();
    /**
     * The seq from the last successful rank load, keyed by rank id and restored into
     * currentOffset.
     */
    private Map<String, Integer> rankCountByTag = new HashMap<>();
    private int total = 20;
    private int currentIndex = 0;
    /**
     * Offset sent with every rank request; it is reset to 0 for a new period and replaced by seq
     * on success.
     */
    private int currentOffset = 0;
    private ImageView previousButton;
    private ImageView nextButton;
    private TextView rankTitle;
    private CommonMarqueeTextView rankDesc;
    private RelativeLayout activityContent;

    /**
     * The tag may include a leading '#'. activity_id only picks the opening period if it equals
     * one of the returned rank ids.
     */
    public static void jumpActivity(Context context, String tag, String activityId) {
        Intent intent = new Intent(context, TagRankListActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previousButton = findViewById(R.id.tag_rank_list_previous_btn);
        previousButton.setOnClickListener(this);
        nextButton = findViewById(R.id.tag_rank_list_next_btn);
        nextButton.setOnClickListener(this);
        rankTitle = findViewById(R.id.tag_rank_list_rank_title);
        rankDesc = findViewById(R.id.tag_rank_list_rank_desc);
        rankDesc.setRepeated(true);
        activityContent = findViewById(R.id.tag_rank_list_activity_content);
        // Both arrows start dimmed until the period list arrives and updateArrowAlpha runs.
        ViewCompat.setAlpha(previousButton, 0.4f);
        ViewCompat.setAlpha(nextButton, 0.4f);

        // The title puts back the '#' that initIntentData strips.
        setupToolbar(String.format(LanguageHelper.getString(R.string.ID_TAG_RANK_TITLE), "#" + tag));
        emptyView.setNeedCareNetwork(true);
        emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
        recyclerView.addItemDecoration(new DividerBuilder(TagRankListActivity.this)
                                .size(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                                .showLastDivider().margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                                .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                                .build()
        );

        refreshLayout.autoRefresh();
    }

    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            tag = intent.getStringExtra("tag");
            // Removes exactly one '#', so "#music" becomes "music" and "##a" becomes "#a".
            if (tag != null && tag.startsWith("#")) {
                tag = tag.substring(1, tag.length());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tag_rank_list;
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        adapter = new TagRankListAdapter(this);
        return adapter;
    }

    @Override
    public void onRefresh() {
        // An empty list means the periods are not known yet. After they load, a refresh reloads
        // the current rank with an empty item id, timestamp 0, flag 0 and the current offset.
        if (activityList.size() == 0) {
            ServiceLocator.getTagRankService().requestActivityList(tag, RequestTag.fromObject(this), this);
        } else {
            ServiceLocator.getTagRankService().requestTagRankList(tag, activityList.get(currentIndex).getRankId(), "", 0, 0,  currentOffset, RequestTag.fromObject(this), this);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more continues from the stored cursor's item id and timestamp, passing flag 1
        // instead of the 0 used by refresh.
        if (timeStampParams != null) {
            ServiceLocator.getTagRankService().requestTagRankList(tag, activityList.get(currentIndex).getRankId(), timeStampParams.getItemId(), timeStampParams.getItemTs(), 1, currentOffset, RequestTag.fromObject(this), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tag_rank_list_previous_btn:
                // The guard keeps currentIndex at 0 or above. The header is updated before
                // loading, because loadCurrentRank may start a refresh that reads currentIndex.
                if (currentIndex > 0 && activityList.size() > 0) {
                    currentIndex--;
                    updateHeader();
                    loadCurrentRank();
                    updateArrowAlpha();
                }
                break;
            case R.id.tag_rank_list_next_btn:
                // The guard keeps currentIndex at or below size - 1.
                if (activityList.size() > 0 && currentIndex < activityList.size() - 1) {
                    currentIndex++;
                    updateHeader();
                    loadCurrentRank();
                    updateArrowAlpha();
                }
                break;
        }
    }

    /**
     * An arrow is fully opaque when a move in that direction is possible and 0.4 otherwise. With 3
     * periods, index 0 gives previous 0.4 and next 1, and index 2 gives previous 1 and next 0.4.
     */
    private void updateArrowAlpha() {
        if (activityList.size() <= 1) {
            ViewCompat.setAlpha(previousButton, 0.4f);
            ViewCompat.setAlpha(nextButton, 0.4f);
        } else if (currentIndex == 0) {
            ViewCompat.setAlpha(previousButton, 0.4f);
            ViewCompat.setAlpha(nextButton, 1.f);
        } else if (currentIndex == activityList.size() - 1) {
            ViewCompat.setAlpha(previousButton, 1.f);
            ViewCompat.setAlpha(nextButton, 0.4f);
        } else {
            ViewCompat.setAlpha(previousButton, 1.f);
            ViewCompat.setAlpha(nextButton, 1.f);
        }
    }

    /**
     * The service cache decides between the two paths: cached items reuse the offset and cursor
     * saved for that rank id, otherwise the state is reset and a refresh is issued.
     */
    private void loadCurrentRank() {
        String rankId = activityList.get(currentIndex).getRankId();
        List list = ServiceLocator.getTagRankService().getCachedRankList(rankId);
        if (list != null && list.size() > 0) {
            currentOffset = rankCountByTag.get(rankId);
            timeStampParams = timeStampParamsByTag.get(rankId);
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            // The cached path reports false, while the network path passes !isDataEnd().
            refreshLayout.onLoadComplete(false);
        } else {
            // Clearing the cursor first keeps onLoadMore from paging with the previous period's
            // cursor while the refresh is in flight.
            currentOffset = 0;
            timeStampParams = null;
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    private void updateHeader() {
        TagRankActivityInfo info = activityList.get(currentIndex);
        if (info != null) {
            Calendar startCal = Calendar.getInstance();
            // Times are in seconds. The 1000L literal makes the multiplication to milliseconds
            // long arithmetic.
            startCal.setTimeInMillis(info.getStartTime() * 1000L);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", LanguageHelper.getLocale());
            String startTime = dateFormat.format(startCal.getTime());

            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(info.getEndTime() * 1000L);
            dateFormat = new SimpleDateFormat("MM.dd", LanguageHelper.getLocale());
            String endTime = dateFormat.format(endCal.getTime());

            // Produces "yyyy.MM.dd - MM.dd"; the end date leaves out the year.
            rankTitle.setText(String.format("%s - %s", startTime, endTime));
            rankDesc.setText(info.getShortDesc());
        }
    }

    @Override
    public void onRequestActivityListSuccess(ArrayList<TagRankActivityInfo> activityList, int total) {
        this.total = total;
        this.activityList.clear();
        this.activityList.addAll(activityList);
        if (this.activityList.size() > 0) {
            // Defaults to the last period; a matching activity_id overrides it below.
            currentIndex = this.activityList.size() - 1;
            String activityId = getIntent().getStringExtra("activity_id");
            if (!TextUtils.isEmpty(activityId)) {
                for (int i = 0; i < this.activityList.size(); i++) {
                    if (activityId.equals(this.activityList.get(i).getRankId())) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            updateArrowAlpha();
            updateHeader();
            activityContent.setVisibility(View.VISIBLE);
            // The offset is reset before asking for the chosen rank's first page.
            currentOffset = 0;
            ServiceLocator.getTagRankService().requestTagRankList(this.tag, this.activityList.get(currentIndex).getRankId(), "", 0, 0, currentOffset, RequestTag.fromObject(this), this);
        } else {
            // With no periods, only the adapter and refresh state are updated; activityContent
            // keeps its current visibility.
            adapter.notifyDataSetChanged();
            refreshLayout.onLoadComplete(false);
        }
    }

    @Override
    public void onRequestActivityListFail() {
        adapter.notifyDataSetChanged();
        refreshLayout.onLoadComplete(false);
    }

    @Override
    public void onRequestTagRankListSuccess(BaseListTimeStampParams timeStampParams, int count, int seq) {
        this.timeStampParams = timeStampParams;
        // The returned seq becomes the offset for the next request on this rank.
        this.currentOffset = seq;

        String rankId = "";
        // If currentIndex is out of range, the state is stored under the key "".
        if (currentIndex < activityList.size()) {
            rankId = activityList.get(currentIndex).getRankId();
        }
        timeStampParamsByTag.put(rankId, timeStampParams);
        rankCountByTag.put(rankId, seq);

        // The list comes from the service cache rather than the callback arguments.
        ArrayList rankItems = ServiceLocator.getTagRankService().getCachedRankList(rankId);
        if (rankItems != null && rankItems.size() > 0) {
            adapter.setItems(rankItems);
        } else {
            // With no cached items, the adapter's list is cleared directly so stale rows from
            // another period disappear.
            adapter.items.clear();
        }
        adapter.notifyDataSetChanged();
        refreshLayout.onLoadComplete(!timeStampParams.isDataEnd());

    }

    @Override
    public void onRequestTagRankListFail() {
        adapter.notifyDataSetChanged();
        refreshLayout.onLoadComplete(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests were sent with the same RequestTag.fromObject(this), so this cancels them. The
        // cached rank lists are then dropped.
        ServiceLocator.getTagRankService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getTagRankService().clearRankCache();
    }
}
