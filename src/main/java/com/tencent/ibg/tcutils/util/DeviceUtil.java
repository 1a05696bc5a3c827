package com.tencent.ibg.tcutils.util;

/**
 * Another name under which callers reach {@link DeviceInfo}.
 */
public class DeviceUtil extends DeviceInfo {
}
