/*
 * Shows one tag search result in two HighLightTextViews: the title with a leading '#', and the
 * description. The TagItemBinder entry point forwards only TagDetail items to the typed bind. That
 * bind hides each view whose text is empty and otherwise passes the text and the tag's extra value
 * to highlight.
 */
package com.tencent.livemaster.business.tag2.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.utils.HighLightTextView;
import com.tencent.livemaster.business.tag2.model.TagDetail;
import com.tencent.livemaster.business.tag2.presenter.TagItemBinder;

public class TagSearchViewHolder extends RecyclerView.ViewHolder implements TagItemBinder {
    private HighLightTextView nameView;
    private HighLightTextView descView;
    private TagDetail tagInfo;

    public TagSearchViewHolder(View v) {
        super(v);
        nameView = v.findViewById(R.id.item_name);
        descView = v.findViewById(R.id.item_desc);

    }

    @Override
    public void bind(PageKeyHolder tag) {
        // Other PageKeyHolder types are ignored, which leaves the holder's previous content in
        // place.
        if (tag instanceof TagDetail) {
            bind((TagDetail) tag);
        }
    }

    public void bind(TagDetail tag) {

        if (tag == null) {
            return;
        }
        tagInfo = tag;

        // Visibility is set in both branches so that a recycled holder never keeps the previous
        // row's state. A title "cats" is shown as "#cats".
        if (StringUtil.isEmpty(tagInfo.getTitle()))
        {
            nameView.setVisibility(View.GONE);
        }
        else
        {
            nameView.setVisibility(View.VISIBLE);
            nameView.highlight("#"+tagInfo.getTitle(), tagInfo.getExtra());
        }
        if (StringUtil.isEmpty(tagInfo.getDesc()))
        {
            descView.setVisibility(View.GONE);
        }
        else
        {
            descView.setVisibility(View.VISIBLE);
            descView.highlight(tagInfo.getDesc(), tagInfo.getExtra());
        }
    }
}
