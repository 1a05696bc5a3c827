/*
 * Starts the media, effects, face and editing SDKs once per process and routes their logging and
 * event reports into the app's logger and reporter. It also keeps the encoder type, which sets the
 * encoder choice right away and is read by the decode-type rule each time it is asked. initialize
 * is synchronized and runs at most once; setEncoderType can be called at any time afterwards.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.content.Context;
import android.os.Build;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.shortvideo.MediaSdkConfigHelper;
import com.tencent.liteav.basic.TXUGCInitHelper;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.ttpic.VideoModule;
import com.tencent.ttpic.util.FilterUtils;
import com.tencent.ttpic.util.VideoGlobalContext;
import com.tencent.xffects.model.FilterDesc;

import java.util.Map;

/**
 * SDK初始化器
 */

public class VideoSdkInitializer {
    /**
     * Set only at the end of initialize. If a step throws, the flag stays false and the next call
     * runs every step again.
     */
    private static boolean sdkInitialized = false;

    /**
     * Read by getDecodeType at call time, so a later setEncoderType still changes what the
     * media config reports.
     */
    private static int encoderType = 0;

    /**
     * The class lock makes concurrent first calls wait, so the SDKs are not set up twice.
     */
    public static synchronized void initialize(Context context) {
        if (!sdkInitialized) {
            VideoModule.init(CustomApplication.getInstance());
            FilterUtils.checkLibraryInit();
            com.tencent.ytcommon.a.a.a(VideoGlobalContext.getContext(),
                    "YTFaceSDK.licence", 0, false);
            // The host reports debug off and blur supported. transformBytes returns an empty
            // array, and the three lookups return null.
            com.tencent.xffects.base.AppContext.init(CustomApplication.getInstance(), new com.tencent.xffects.base.AppContext.Host() {

                @Override
                public boolean isDebug() {
                    return false;
                }

                @Override
                public boolean isBlurSupported() {
                    return true;
                }

                @Override
                public byte[] transformBytes(byte[] license) {
                    return new byte[0];
                }

                @Override
                public FilterDesc findFilter(String filterId) {
                    return null;
                }

                @Override
                public String resolve(String assetId) {
                    return null;
                }

                @Override
                public String getPreset() {
                    return null;
                }
            });

            TXCLog.init();
            // The stored codec flag defaults to 0 and is applied before the media config is
            // installed, so the config's first getDecodeType call already sees it.
            setEncoderType(StoreManager.getInt("codec_type_flag_key", 0));
            MediaSdkConfigHelper.init(context, new MediaSdkConfigHelper.AbsConfig() {
                @Override
                public boolean isDebugEnable() {
                    return false;
                }

                @Override
                public void logEvent(String eventName, Map<String, String> params) {
                    // Each event is reported through EventReporter.create, using its name.
                    EventReporter.create(eventName).report();
                }

                @Override
                public int getDecodeType() {
                    int ret;
                    // For example, type 1 gives software decoding, 2 gives hardware decoding, and
                    // 0 gives software on the listed model and the SDK default on other devices.
                    switch (encoderType) {
                        case 1:
                            ret = DECODE_TYPE_SOFTWARE;
                            break;
                        case 2:
                            ret = DECODE_TYPE_HARDWARE;
                            break;
                        default:
                            // Calling equals on the literal keeps the check from throwing when
                            // Build.MODEL is null.
                            if ("samsung-SM-N9600".equals(Build.MODEL)) {
                                ret = DECODE_TYPE_SOFTWARE;
                            } else {
                                ret = super.getDecodeType();
                            }
                            break;
                    }
                    return ret;
                }

                @Override
                public void v(String tag, String msg) {
                    Logger.verbose(tag, msg);
                }

                @Override
                public void v(String tag, String msg, Throwable tr) {
                    Logger.verbose(tag, msg, tr);
                }

                @Override
                public void d(String tag, String msg) {
                    Logger.debug(tag, msg);
                }

                @Override
                public void d(String tag, String msg, Throwable tr) {
                    Logger.debug(tag, msg, tr);
                }

                @Override
                public void i(String tag, String msg) {
                    Logger.info(tag, msg);
                }

                @Override
                public void i(String tag, String msg, Throwable tr) {
                    Logger.info(tag, msg, tr);
                }

                @Override
                public void w(String tag, String msg) {
                    Logger.warn(tag, msg);
                }

                @Override
                public void w(String tag, String msg, Throwable tr) {
                    Logger.warn(tag, msg, tr);
                }

                @Override
                public void e(String tag, String msg) {
                    // SDK error logs go to Logger.wtf, not to a plain error level.
                    Logger.wtf(tag, msg);
                }

                @Override
                public void e(String tag, String msg, Throwable tr) {
                    Logger.wtf(tag, msg, tr);
                }
            });
            // Set only after both config setups have returned, so a throw above leaves the SDKs
            // marked as not started.
            sdkInitialized = true;
        }
    }

    /**
     * Types 1 and 2 pass through to the encoder setting, and any other value becomes 0. For
     * example, type 5 sends 0 here, yet encoderType stays 5, so getDecodeType takes its
     * default branch.
     */
    public static void setEncoderType(int type) {
        // Stored before the encoder setting is applied, so getDecodeType sees the raw value,
        // including values other than 1 or 2.
        encoderType = type;
        if (type == 1) {
            TXUGCInitHelper.setUseSWEncoder(1);
        } else if (type == 2) {
            TXUGCInitHelper.setUseSWEncoder(2);
        } else {
            TXUGCInitHelper.setUseSWEncoder(0);
        }
    }
}
