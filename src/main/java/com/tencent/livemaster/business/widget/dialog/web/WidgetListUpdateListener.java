/*
 * Receives the full list of web resource entries each time the widget configuration is checked.
 */
package com.tencent.livemaster.business.widget.dialog.web;

import com.tencent.livemaster.business.widget.dialog.model.WebResourceEntry;

import java.util.List;

public interface WidgetListUpdateListener {
    void onWidgetsUpdated(List<WebResourceEntry> entries);
}
