package com.tencent.xffects.effects.actions.text;

import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.model.filter.TextLineConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A queue of lyric lines (the "text_queue" element), each entry a line style whose keyframes zoom
 * it in and out.
 */
public class LyricZoomAction extends LyricTextAction {
    public final List<TextLineConfig> entries = new ArrayList<>();

    @Override
    protected BaseAction createCopy() {
        LyricZoomAction result = new LyricZoomAction();
        result.entries.addAll(entries);
        copyTo(result);
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        if (lineStyles.isEmpty()) {
            for (TextLineConfig entry : entries) {
                addStyle(entry.toTextLineParams());
            }
        }
        super.onInit(params);
    }
}
