package com.tencent.livemaster.business.shortvideo.edit.logic;

/**
 * The edit screen's access to the draft being edited, as a service of the ServiceLocator.
 */
public interface VideoEditService extends DraftEditor {
}
