/*
 * A TagBase subtype that adds nothing beyond the type id passed to it.
 */
package com.tencent.livemaster.business.tag2.model;

public class TagSuggestion extends TagBase {

    public TagSuggestion(int typeId) {
        super(typeId);
    }

}
