/*
 * Common list-item type for album rows, usable wherever a PageKeyHolder is expected.
 */
package com.tencent.livemaster.business.home.tab.me.model;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

public class AlbumItemBase extends PageKeyHolder {
}
