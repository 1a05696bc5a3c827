package com.tencent.livemaster.business.baseuilist.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty row for a view model no holder is registered for.
 */
public class BaseEmptyHolder extends BaseViewHolder<Object> {

    public BaseEmptyHolder(Context context, ViewGroup parent) {
        super(new View(context));
    }

    @Override
    public void bindTo(Object data, int position) {
    }
}
