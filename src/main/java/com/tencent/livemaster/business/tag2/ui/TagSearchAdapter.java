/*
 * Turns the dialog's TagBase rows into views by each item's typeId and sends taps back to the
 * search dialog. Type 1 is a tag row, type 3 a section row with no tap action, and type 2 a blank
 * section row whose tap reports a null selection. A checked TagDetail is the create row: it opens
 * ShortVideoTagAddDialog with the tag title and the dialog's listener. Any other tag is reported
 * as selected with a leading "#", and the dialog closes.
 */
package com.tencent.livemaster.business.tag2.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoTagDialog;
import com.tencent.livemaster.business.tag2.presenter.TagItemBinder;
import com.tencent.livemaster.business.tag2.viewholder.TagBlankViewHolder;
import com.tencent.livemaster.business.tag2.viewholder.TagPlainViewHolder;
import com.tencent.livemaster.business.tag2.viewholder.TagSearchViewHolder;
import com.tencent.livemaster.business.tag2.model.TagBase;
import com.tencent.livemaster.business.tag2.model.TagDetail;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class TagSearchAdapter extends BaseLiveAdapter {

    private ShortVideoTagSearchDialog searchDialog;

    public TagSearchAdapter(Context context, ShortVideoTagSearchDialog dialog) {
        super(context);
        searchDialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types leave the holder null, and onBindViewHolder then skips it.
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case 1:
                v = inflater.inflate(R.layout.item_view_search_tag, parent, false); // 传递父view的原因是为了创建view时依父view而布局
                holder = new TagSearchViewHolder(v);
                holder.itemView.setTag(R.id.event_key_id, "USER");
                break;
            case 3:
                v = inflater.inflate(R.layout.item_view_search_hottag_section, parent, false);
                holder = new TagPlainViewHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.item_view_search_notag_section, parent, false);
                holder = new TagBlankViewHolder(v);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        TagBase item = (TagBase) getItem(position);
        // Read from the item's typeId field, so an item gets a holder only when that value is 1, 2
        // or 3.
        return item.typeId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder != null) {
            TagBase data = (TagBase) getItem(position);
            ((TagItemBinder) holder).bind(data);
            holder.itemView.setTag(R.id.event_page_id, data.getPageKey());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time; the item is fetched again
                    // when the tap happens.
                    switch (getItemViewType(position)) {
                        case 1:
                            if (searchDialog != null) {
                                if (getItem(position) instanceof TagDetail) {
                                    TagDetail item = (TagDetail) getItem(position);
                                    // Checked marks the create row built by the dialog. The add
                                    // dialog gets the title as its "tag" argument and the same
                                    // listener.
                                    if (item.isChecked()) {
                                        ShortVideoTagAddDialog createDialog = new ShortVideoTagAddDialog();
                                        Bundle args = new Bundle();
                                        args.putString("tag", item.getTitle());
                                        createDialog.setArguments(args);
                                        createDialog.setListener(searchDialog.getListener());
                                        createDialog.show(searchDialog.getActivity().getSupportFragmentManager(), "short_video_tag2");
                                    } else {
                                        // A selection passes id 0, "#" plus the title, and true.
                                        // The search dialog closes after its listener has heard of
                                        // the selection.
                                        ShortVideoTagDialog.TagItem tag = new ShortVideoTagDialog.TagItem(0, "#" + item.getTitle(), true);
                                        tag.setSubtitle(item.getDesc());
                                        searchDialog.notifyTagSelected(tag);
                                        searchDialog.dismissAllowingStateLoss();
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (searchDialog != null) {
                                searchDialog.notifyTagSelected(null);
                                searchDialog.dismissAllowingStateLoss();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


}
