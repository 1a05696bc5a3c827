/*
 * Wraps a row view whose bind does nothing. The row shows only what its inflated layout holds, and
 * the TagItemBinder contract is kept without reading the item.
 */
package com.tencent.livemaster.business.tag2.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.livemaster.business.tag2.presenter.TagItemBinder;

public class TagBlankViewHolder extends RecyclerView.ViewHolder implements TagItemBinder {
    public TagBlankViewHolder(View v) {
        super(v);
    }

    @Override
    public void bind(PageKeyHolder tag) {

    }
}
