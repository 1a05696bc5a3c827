/*
 * A TagBase subtype that adds nothing beyond the type id passed to it.
 */
package com.tencent.livemaster.business.tag2.model;

public class TagHistory extends TagBase {

    public TagHistory(int typeId) {
        super(typeId);
    }

}
