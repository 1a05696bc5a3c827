/*
 * Guards one-time setup of the face-effects video module behind a class-wide lock. initSdk checks
 * that the native filter libraries are loaded, passes a licence from either a configured file path
 * or a bundled asset name, then initializes VideoModule and sets a shared flag. The other two
 * methods neither read nor need that flag.
 */
package com.tencent.liteav.license;

import android.content.Context;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCCommonUtil;
import com.tencent.liteav.beauty.filter.BeautyFilter;
import com.tencent.rtmp.beauty.PituBeautyFilter;
import com.tencent.ttpic.VideoModule;
import com.tencent.ttpic.util.FilterUtils;
import com.tencent.ytcommon.auth.Auth;

/**
 * Loads the face SDK licence and initializes the video module once.
 */
public class FaceSdkHelper {
    /**
     * Volatile so threads reading it outside the lock see the value set inside it.
     */
    public volatile static boolean initialized = false;
    private static String logTag = "TXCBuildsUtil";

    public static boolean initSdk(Context context) {
        synchronized (FaceSdkHelper.class) {
            if (!initialized) {
                boolean libsInited = FilterUtils.checkLibraryInit();
                // When the libraries are not ready, the flag stays false and false is returned, so
                // a later call tries again.
                if (libsInited) {
                    // An absolute path names a licence file; otherwise the bundled licence asset is used
                    if(TXCCommonUtil.pituLicencePath != null && TXCCommonUtil.pituLicencePath.startsWith("/")) {
                        boolean isFileExisted = FilterUtils.fileIsExists(TXCCommonUtil.pituLicencePath);
                        if (isFileExisted) {
                            com.tencent.ytcommon.a.a.a(context, TXCCommonUtil.pituLicencePath, 2, true);
                        } else {
                            TXCLog.e(logTag, "set pituLicence " + TXCCommonUtil.pituLicencePath + " don't exist!!");
                            // A missing file returns false before VideoModule is initialized.
                            return  initialized;
                        }
                    } else  {
                        Auth.a(context, "YTFaceSDK.licence", 0, true);
                    }

                    VideoModule.init(context);
                    // Set only after VideoModule.init returns, so an exception there leaves the
                    // flag false.
                    initialized = true;
                }
            }
            return initialized;
        }
    }
    
    public static BeautyFilter createBeautyFilter(Context context) {
        return new PituBeautyFilter();
    }

    public static String getSdkVersion(){
        return VideoModule.getSDKVersion();
    }

}
