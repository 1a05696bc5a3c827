/*
 * Uploads the local log files whose names start with a given prefix, but only when the request
 * names the user who is logged in now.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.profile.LogUploadCallback;

import java.io.File;

public class FileCleanAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, final Context context, final ActionCallback cbCallBack) {
        File[] files = Logger.listLogFiles();
        // The prefix is read from the "data" key.
        String date = getString(params, "data");
        long uid = getUid(params);

        // 只处理当前登录用户、文件名以指定日期开头的日志文件
        if (null != files && files.length > 0 && !TextUtils.isEmpty(date)) {
            long currentUid = ServiceLocator.getLoginService().getUid();
            // A request for a different uid uploads nothing.
            if (currentUid == uid) {
                for (File f : files) {
                    // This is a prefix match. With prefix "a", both "a.log" and "ab.log" are
                    // uploaded, each with its own upload call.
                    if (f.getName().startsWith(date)) {
                        // No upload callback is passed, so results are not reported back. perform
                        // returns false in every case.
                        ServiceLocator.getLoginService().uploadLog(f.getPath(), (LogUploadCallback) null);
                    }
                }
            }
        }
        return false;
    }
}
