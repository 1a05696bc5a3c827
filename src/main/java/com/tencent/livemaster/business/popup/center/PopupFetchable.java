/*
 * Contract for a source that requests popup data; PopupInfoFetcher implements it.
 */
package com.tencent.livemaster.business.popup.center;

public interface PopupFetchable {
    void fetch();
}
