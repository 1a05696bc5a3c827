/*
 * Supplies an identifier string for the current web widget.
 */
package com.tencent.livemaster.business.widget.dialog.web;

public interface WidgetIdProvider {
    String getWidgetId();
}
