package com.tencent.livemaster.service.simple.support;

import android.app.Activity;

import com.tencent.ibg.voov.livecore.base.RequestManager;

/**
 * Created by LogicManagerPortal on first lookup; that creation is all the setup it needs.
 */
public class SimpleSupportServiceImpl extends RequestManager implements SimpleSupportService {
    @Override
    public void init() {
    }

    @Override
    public void bind(Activity activity) {
    }

    @Override
    public void release() {
    }
}
