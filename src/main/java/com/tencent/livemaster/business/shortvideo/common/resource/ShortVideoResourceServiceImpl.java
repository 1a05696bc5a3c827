package com.tencent.livemaster.business.shortvideo.common.resource;

import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoSdkInitializer;
import com.tencent.xffects.effects.EffectRepository;

/**
 * Loads the edit effects from the assets on an IO thread, so the effect panel opens without
 * parsing them.
 */
public class ShortVideoResourceServiceImpl implements ShortVideoResourceService {

    @Override
    public void init() {
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // The effects are read through the video SDK's context.
                VideoSdkInitializer.initialize(CustomApplication.getInstance());
                EffectRepository.getInstance();
            }
        });
    }
}
