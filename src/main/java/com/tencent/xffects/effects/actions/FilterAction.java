/*
 * Builds its filter from the descriptor in onInit and returns that same filter at every time, so
 * the filter applies unchanged across the span. Copies share the descriptor, and each copy's
 * onInit makes its own filter.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.FilterFactory;
import com.tencent.xffects.model.FilterDesc;

import java.util.Map;

// Applies a colour filter described by a FilterDesc over its span.
public class FilterAction extends BaseAction {
    private final FilterDesc desc;
    private BaseFilter filter;

    public FilterAction(FilterDesc desc) {
        this.desc = desc;
    }

    @Override
    protected BaseAction createCopy() {
        return new FilterAction(desc);
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        // A new filter is made on each init, so every copy owns a separate instance.
        filter = FilterFactory.createFilter(desc);
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        return filter;
    }

    @Override
    protected void detachFilter() {
        // The filter is null before onInit has run and after releaseResources.
        if (filter != null) {
            filter.setNextFilter(null, null);
        }
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
        filter = null;
    }
}
