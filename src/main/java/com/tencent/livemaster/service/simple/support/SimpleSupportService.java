package com.tencent.livemaster.service.simple.support;

import android.app.Activity;

/**
 * Account ban support. HomeActivity binds itself on resume and releases before a kick-off dialog and on destroy.
 */
public interface SimpleSupportService {
    void init();
    void bind(Activity activity);
    void release();
}
