/*
 * Declares a view that shows a loading state, told whether this is the first page, and then
 * receives typed view data.
 */
package com.tencent.ibg.voov.livecore.base.view;

public interface DataView<V extends ViewData> {

    void setLoading(boolean isFirstPage);

    void setData(V value);

}
