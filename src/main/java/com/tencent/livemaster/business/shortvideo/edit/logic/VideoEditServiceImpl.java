package com.tencent.livemaster.business.shortvideo.edit.logic;

/**
 * The ServiceLocator's VideoEditService, served by DraftEditorImpl.
 */
public class VideoEditServiceImpl extends DraftEditorImpl implements VideoEditService {
}
