// Stand-in for the device-info helper of Tencent's open SDK (com.tencent.open.utils.SystemInfo),
// which is not served: it describes the device from android.os.Build and names the app's files folder.
package com.tencent.open.utils;

import android.app.AppGlobals;
import android.app.Application;
import android.os.Build;

import java.io.File;

public class SystemInfo {

	public static String getDeviceInfo() {
		return "MODEL:" + Build.MODEL + " BRAND:" + Build.BRAND + " SDK_INT:" + Build.VERSION.SDK_INT;
	}

	public static File getAppFilesDir() {
		Application app = AppGlobals.getInitialApplication();
		return app == null ? null : app.getFilesDir();
	}
}
