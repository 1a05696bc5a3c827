package com.tencent.livemaster.kernel.utils;

/**
 * ShareAppUtils under another name.
 */
public class PackageUtils extends ShareAppUtils {
}
