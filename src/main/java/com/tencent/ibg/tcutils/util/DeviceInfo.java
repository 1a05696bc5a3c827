/*
 * Static helpers that read app and device facts from Android: package details from PackageManager,
 * memory from ActivityManager, carrier data from TelephonyManager, screen size and density from
 * display metrics, build constants, the CPU ABI and free external storage. The methods do not
 * depend on each other's state. The version-name, package-name and first-install lookups all go
 * through getPackageInfo, which yields null when the context is null or the package is not
 * installed. Some methods return a placeholder ("0", "", "-", 0 or null) for a null context, while
 * others call the context directly and need it non-null.
 */
package com.tencent.ibg.tcutils.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 功能描述：获取设备信息
 */
public class DeviceInfo {

    protected static ArrayList<WeakReference<Object>> weakReferences = new ArrayList<>();

    /**
     * 获取当前应用程序的版本。
     */
    public static String getAppVersionName(Context context) {
        return context == null ? null : getVersionName(context, context.getPackageName());
    }

    /**
     * 获取指定包名的App的版本号。
     */
    public static String getVersionName(Context context, String packageName) {
        String version = null;
        if (null != context) {
            // Result has three cases: null for a null context, "0" when the package lookup fails,
            // otherwise the package's versionName.
            version = "0";
            PackageInfo pkgInfo = getPackageInfo(context, packageName);
            if (null != pkgInfo) {
                version = pkgInfo.versionName;
            }
        }
        return version;
    }

    /**
     * 是否是首次安装
     */
    public static boolean isFirstInstall(Context context) {
        PackageInfo pkgInfo = getCurrentPackageInfo(context);
        // Equal install and update times mean the app has not been updated since it was installed;
        // a failed lookup is also reported as a first install.
        if (null == pkgInfo || pkgInfo.firstInstallTime == pkgInfo.lastUpdateTime) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前app包名
     */
    public static String getPackageName(Context context) {
        // Returns the name PackageManager reports for this app's own package, or "" if the lookup
        // fails.
        return getPackageNameOf(context, context.getPackageName());
    }

    /**
     * 获取手机的总内存
     *
     * @return 容量为Byte
     */
    @TargetApi(16)
    public static long getTotalMemory(Context context) {
        long totalMemory = 0;
        // MemoryInfo.totalMem is only available from API 16, hence the target annotation; the
        // value is in bytes.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        totalMemory = memoryInfo.totalMem;
        return totalMemory;
    }

    /**
     * 获取手机的总内存
     *
     * @return 容量为GB
     */
    public static int getTotalMemoryGb(Context context) {
        long totalMemory = getTotalMemory(context);
        // The divisor is 1,073,741,824, which fits in an int and is widened to long. Integer
        // division truncates, so 3,900,000,000 bytes gives 3.63 and returns 3, and anything under
        // 1 GB returns 0.
        int totalMemoryInGb = (int) (totalMemory / (1024 * 1024 * 1024));
        return totalMemoryInGb;
    }

    /**
     * 获取包名
     */
    public static String getPackageNameOf(Context context, String packageName) {
        PackageInfo pkgInfo = getPackageInfo(context, packageName);
        if (null != pkgInfo) {
            return pkgInfo.packageName;
        }
        return "";
    }

    /**
     * 获取当前应用程序的包信息。
     */
    protected static PackageInfo getCurrentPackageInfo(Context context) {
        return context == null ? null : getPackageInfo(context, context.getPackageName());
    }

    /**
     * 获取指定包的信息。
     */
    protected static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo pkgInfo = null;
        if (null != context) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // Flag 0 asks for no optional sections; a missing package is logged and leaves the
                // result null.
                pkgInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn("NameNotFoundException", "getPackageInfo NameNotFoundException");
            }
        }
        return pkgInfo;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getNetworkOperatorName(Context context) {
        // "-" stands in for a null context; otherwise the carrier name comes straight from
        // TelephonyManager.
        return context == null ? "-" : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static String getNetworkOperator(Context context) {
        return context == null ? "-" : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
    }

    public static String getAndroidId(Context context) {
        // Null context yields null rather than a placeholder string.
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can be smaller than the physical
        // display.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // From API 20 on, getRealMetrics gives the full physical height, including system bars;
        // older levels fall back to getMetrics. Height can therefore differ from the height used
        // in getScreenResolution.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width 1080 and height 1920 give "1080X1920", with an uppercase X.
        return String.format("%sX%s", dm.widthPixels, dm.heightPixels);
    }

    public static int dpToPx(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = getDensity(context);
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: density 2.75
        // and 10 dp give 27.5 + 0.5 = 28.0, so 28.
        return (int) (scale * dpValue + 0.5f);
    }

    public static float getDensity(Context context) {
        // Returns 0 for a null context, so dpToPx also yields 0 in that case.
        return context == null ? 0
                : context.getResources().getDisplayMetrics().density;
    }

    public static float getDensityDpi(Context context) {
        return context == null ? 0
                : context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceName() {
        // Brand and model joined by a hyphen, in that order.
        return String.format("%s-%s", getBrand(), getModel());
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getCpuAbi(Application application) {
        String cpuAbi;

        // On API 21 and later, the first SUPPORTED_ABIS entry is the device's preferred ABI. Below
        // that, CPU_ABI is the starting value, and reflection then tries to replace it with the
        // system property.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            cpuAbi = android.os.Build.SUPPORTED_ABIS[0];
        } else {
            cpuAbi = android.os.Build.CPU_ABI;

            try {
                ClassLoader mCL = application.getClassLoader();
                // SystemProperties is loaded by name through the application's class loader; any
                // reflection failure leaves the CPU_ABI value in place.
                Class<?> SystemProperties = mCL.loadClass("android.os.SystemProperties");

                //Getting the method "get" which is a public one
                Method mDeterminer = SystemProperties.getMethod("get", new Class[]{String.class});

                //Invoking the static method; we pass the name of the property
                //that we want to retrieve as the parameter
                cpuAbi = (String) mDeterminer.invoke(SystemProperties, new Object[]{new String("ro.product.cpu.abi")});

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // A null ABI becomes "", so callers always get a non-null string.
        return cpuAbi == null ? "" : cpuAbi;
    }

    /**
     * CPU是否是x86
     */
    public static boolean isX86(Application application) {
        String cpuAbi = null;

        // ABI is resolved exactly as in getCpuAbi.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            cpuAbi = android.os.Build.SUPPORTED_ABIS[0];
        } else {
            cpuAbi = android.os.Build.CPU_ABI;

            try {
                ClassLoader mCL = application.getClassLoader();
                Class<?> SystemProperties = mCL.loadClass("android.os.SystemProperties");

                //Getting the method "get" which is a public one
                Method mDeterminer = SystemProperties.getMethod("get", new Class[]{String.class});

                //Invoking the static method; we pass the name of the property
                //that we want to retrieve as the parameter
                cpuAbi = (String) mDeterminer.invoke(SystemProperties, new Object[]{new String("ro.product.cpu.abi")});

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Any ABI string containing "86" returns true, for example "x86" or "x86_64".
        return cpuAbi.contains("x86") || cpuAbi.contains("X86") || cpuAbi.contains("86");
    }

    /**
     * 获取外部存储空间剩余Mb
     */
    public static float getAvailableStorageMb(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        // Both getters return int values, widened to long here so the product is computed in long.
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        // Bytes are divided twice by 1024 into megabytes as float: 262,144 blocks of 4096 bytes is
        // 1,073,741,824 bytes, giving 1024.0.
        float avilableMbs = availableBlocks * blockSize / 1024.0F / 1024.0F;
        return avilableMbs;
    }
}
