/*
 * Classifies the device into a DeviceLevel from total memory, real screen size and Android
 * version.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;

public class DeviceLevelDetector
{

    /**
     * 返回设备等级
     */
    public static DeviceLevel detectDeviceLevel()
    {
        // Converts bytes to GiB; for example, 3221225472 bytes gives 3.0.
        final double totalMemoryGB = DeviceInfo.getTotalMemory(AppContext.getContext()) / (1024.0 * 1024 * 1024);
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        wm.getDefaultDisplay().getRealSize(screenSize);
        int width = screenSize.x;
        int height = screenSize.y;
        // Before Lollipop the result is always LOW. From Lollipop on, LOW needs at most 1 GB and a
        // screen within 720x1280. HIGH needs at least 3 GB and a width of 1080 or a height of
        // 1920. For example, a 2 GB device at 1080x1920 matches neither and gets MIDDLE.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return DeviceLevel.LEVEL_MOBILE_LOW;
        }else{
            if(totalMemoryGB<=1&&width<=720&&height<=1280){
                return DeviceLevel.LEVEL_MOBILE_LOW;
            }else if(totalMemoryGB>=3&&(width>=1080||height>=1920)){ //检测硬件分辨率
                return DeviceLevel.LEVEL_MOBILE_HIGH;
            }
        }

        return DeviceLevel.LEVEL_MOBILE_MIDDLE;
    }


}
