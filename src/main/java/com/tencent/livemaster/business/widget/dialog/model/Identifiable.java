/*
 * Lets widget objects be stored and looked up by a string id, as the downloader's widget cache
 * does.
 */
package com.tencent.livemaster.business.widget.dialog.model;

public interface Identifiable {

    String getId();

}
