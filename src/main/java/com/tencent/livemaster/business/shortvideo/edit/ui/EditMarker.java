/*
 * Empty interface that declares no members, so implementing it requires no methods.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

public interface EditMarker {
}
