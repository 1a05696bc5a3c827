/*
 * Lazily created single holder of a VideoConfig: the first getInstance call builds it with a fresh
 * config, and every later caller shares whatever setModel last stored.
 */
package com.tencent.livemaster.business.shortvideo.record.ui;

import com.tencent.ibg.voov.livecore.shortvideo.model.VideoConfig;

public class ShortVideoModelHolder {

    private static ShortVideoModelHolder instance;
    private VideoConfig model;

    private ShortVideoModelHolder(){
        model = new VideoConfig();
    }

    public static ShortVideoModelHolder getInstance(){
        if (instance == null){
            instance = new ShortVideoModelHolder();
        }
        return instance;
    }

    public VideoConfig getModel() {
        return model;
    }

    public void setModel(VideoConfig model) {
        this.model = model;
    }
}
