/*
 * Carries a list of label strings; the field is null until it is assigned.
 */
package com.tencent.livemaster.business.tag.logic;

import java.util.List;

public class TagLabelList {
    public List<String> labels;
}
