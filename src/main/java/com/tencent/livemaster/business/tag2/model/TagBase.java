/*
 * Base for tag list entries: holds an integer type id, set by the constructor, that tells tag
 * kinds apart.
 */
package com.tencent.livemaster.business.tag2.model;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

/**
 * tag的基类，通过 type 来区分tag类型
 *
 */
public class TagBase extends PageKeyHolder {

    public int typeId = 0;

    public TagBase(int typeId) {
        this.typeId = typeId;
    }

}
