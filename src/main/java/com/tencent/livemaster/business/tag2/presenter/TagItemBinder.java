/*
 * Lets tag list view holders be filled from a PageKeyHolder through a single bind call.
 */
package com.tencent.livemaster.business.tag2.presenter;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

public interface TagItemBinder {
    void bind(PageKeyHolder holder);
}
