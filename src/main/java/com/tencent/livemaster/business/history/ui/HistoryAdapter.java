/*
 * Visit-history adapter that reuses FansRankAdapter2 to draw rows and adds two things: sticky
 * headers that group rows by calendar day, and a long-press dialog that deletes a single visit.
 * getHeaderId turns each row's visit time into a day key. onBindHeaderViewHolder turns that key
 * back into a title: today, yesterday, or a formatted date. Rows with the same day share one
 * header only when they sit next to each other, which the newest-first order from
 * VisitHistoryManager provides.
 */
package com.tencent.livemaster.business.history.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DateUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.history.model.VisitItem;
import com.tencent.livemaster.business.profile.ui.FansRankAdapter2;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.Calendar;
import java.util.Date;

public class HistoryAdapter extends FansRankAdapter2 implements StickyRecyclerHeadersAdapter {

    public HistoryAdapter(Context context) {
        super(context);
    }

    // Header id encodes the year difference (x1000) plus the day difference + 1, so today is 1 and yesterday is 2
    @Override
    public long getHeaderId(int position) {
        VisitItem item = ((VisitItem) getItem(position));
        if (item != null) {

            Calendar itemDate = Calendar.getInstance();
            itemDate.setTimeInMillis(item.getVisitTime());

            Calendar now = Calendar.getInstance();

            // Yesterday is tested before the general formula so that dates across a year boundary
            // still count as yesterday. Example: viewing on Jan 1 a visit from Dec 31 of a 365-day
            // year gives diffYear 1 and diffDay 1 - 365 + 1 = -363. The formula alone would return
            // 637, but this check returns 2.
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (itemDate.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                    && itemDate.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                return 2;
            }

            // Worked example in the same year: today is day 100 and the visit is on day 95, so the
            // id is 0 * 1000 + 6 = 6. That is neither 1 nor 2, so the header shows a formatted
            // date. For a visit on day 100 of last year seen on day 50, the id is 1000 + (50 - 100
            // + 1) = 951.
            int day = itemDate.get(Calendar.DAY_OF_YEAR);
            int today = now.get(Calendar.DAY_OF_YEAR);
            int diffDay = today - day + 1;

            int year = itemDate.get(Calendar.YEAR);
            int thisYear = now.get(Calendar.YEAR);
            int diffYear = thisYear - year;

            return diffYear * 1000 + diffDay;
        }
        // Positions with no item all fall into group 0.
        return 0;
    }

    /**
     * RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold the
     * inflated header view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_view_section_image_text, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VisitItem item = (VisitItem) getItem(position);
        if (item != null) {
            // Ids 1 and 2 come only from today's and yesterday's visits, so every other id falls
            // through to the date pattern from the string resource.
            if (getHeaderId(position) == 1) {
                //当天历史记录
                ((TextView) holder.itemView.findViewById(R.id.section_title))
                        .setText(LanguageHelper.getString(R.string.ID_VISITEDRECORD_TIME_TODAY));

            } else if (getHeaderId(position) == 2) {
                //昨日历史记录
                ((TextView) holder.itemView.findViewById(R.id.section_title))
                        .setText(LanguageHelper.getString(R.string.ID_VISITEDRECORD_TIME_YESTODAY));

            } else {
                //历史记录
                ((TextView) holder.itemView.findViewById(R.id.section_title))
                        .setText(DateUtil.formatDate(new Date(item.getVisitTime()), LanguageHelper.getString(R.string.ID_VISITEDRECORD_YMD)));

            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new long-click listener is set on every bind, replacing the one from the view's
        // previous position.
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new MaterialDialog.Builder(context)
                        .title(R.string.ID_COMMON_DIALOG_WORNING)
                        .content(R.string.ID_VISITEDRECORD_HISTORY_DELETE_MESSAGE)
                        .positiveText(R.string.ID_VISITEDRECORD_DELETE)
                        .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The item is looked up again when the dialog is confirmed, and
                                // nothing is removed if that position no longer returns an item.
                                VisitItem item = (VisitItem) getItem(position);
                                if (item != null) {
                                    // removeVisit posts no HistoryChangedEvent, so the activity
                                    // does not reload. The row must be removed from the adapter
                                    // directly on the next line.
                                    ServiceLocator.getVisitHistoryApi().removeVisit(item.getUin());
                                    removeItemAt(position);
                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }
}
