/*
 * Builds a multi-line plain-text report of the phone's brand and model, SDK level, SIM and network
 * operator fields, active network type and connection state, and IPv4 addresses. getDeviceInfo
 * takes system services from the application singleton and calls the three address helpers, adding
 * a line only when a helper returns non-null. The two Wi-Fi helpers turn the int addresses the
 * platform reports into dotted form, reading the lowest byte first.
 */
package com.tencent.livemaster.netdebug;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.livemaster.business.application.CustomApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 手机信息
 */
public class DeviceInfo {

    /**
     * Returns the full report. The empty lines it appends split it into device, SIM,
     * network-operator and connection groups.
     */
    public static String getDeviceInfo() {

        Context context = CustomApplication.getInstance();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        String deviceInfo = "Machine Model:" + android.os.Build.BRAND + " " + android.os.Build.MODEL + "\n";
        deviceInfo += "System Version:" + Build.VERSION.SDK_INT + "\n";
        deviceInfo += "\n";
        deviceInfo += "Sim Operator:" + telephonyManager.getSimOperatorName() + "\n";
        deviceInfo += "Sim CountryIso:" + telephonyManager.getSimCountryIso() + "\n";
        deviceInfo += "Sim Operator Code:" + telephonyManager.getSimOperator() + "\n";
        deviceInfo += "\n";
        deviceInfo += "Network Operator:" + telephonyManager.getNetworkOperatorName() + "\n";
        deviceInfo += "Network CountryIso:" + telephonyManager.getNetworkCountryIso() + "\n";
        deviceInfo += "Network Operator Code:" + telephonyManager.getNetworkOperator() + "\n";
        deviceInfo += "\n";

        // When there is no active network, the label is printed with an empty value. The active
        // network info is fetched anew for each of its three uses.
        deviceInfo += "NetworkStatus:" + (cm.getActiveNetworkInfo() != null ? ("" + cm.getActiveNetworkInfo().getTypeName() + "(" + (cm.getActiveNetworkInfo().isConnected() ? "connected" : "not connected") + ")")  : "") + "\n";
        String wifiIp = getWifiLocalIp(context);
        if (wifiIp != null) {
            deviceInfo += "WifiLocalIP:" + wifiIp + "\n";
        }

        String wifiGatewayIp = getWifiGateIp(context);
        if (wifiGatewayIp != null) {
            deviceInfo += "WifiGateIP:" + wifiGatewayIp + "\n";
        }

        String mobileIp = getMobileIp();
        // The mobile address is printed only when no Wi-Fi address was found, because getMobileIp
        // accepts any interface and not only cellular ones.
        if (wifiIp == null && mobileIp != null) {
            deviceInfo += "MobileIP:" + mobileIp + "\n";
        }

        return deviceInfo;
    }

    /**
     * Returns null when there is no WifiManager, no connection info, or a zero address. Otherwise
     * it returns the dotted IPv4 string.
     */
    public static String getWifiLocalIp(Context mContext) {
        String strRet = null;

        WifiManager wifi_manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (null == wifi_manager) {
            strRet = null;
        } else {
            WifiInfo wifiInfo = wifi_manager.getConnectionInfo();
            if(wifiInfo == null){
                strRet=null;
            }else{
                int ipAddress = wifiInfo.getIpAddress();
                if(ipAddress==0){
                    strRet=null;
                } else {
                    strRet = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                            (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
                }
            }
        }

        return strRet;
    }

    /**
     * Walks the interfaces in enumeration order and returns the first IPv4 address that is not
     * loopback. It returns null when there is none or when listing the interfaces throws
     * SocketException.
     */
    public static String getMobileIp() {
        try {
            // getNetworkInterfaces can return null, so the loop checks en before reading from it.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the DHCP gateway with the same low-byte-first order as getWifiLocalIp. A zero
     * gateway or a missing manager or DhcpInfo gives null.
     */
    public static String getWifiGateIp(Context context) {
        String strRet = null;

        WifiManager wifi_manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (null != wifi_manager) {
            DhcpInfo dhcpInfo = wifi_manager.getDhcpInfo();
            if(dhcpInfo != null) {
                int ipAddress = dhcpInfo.gateway;
                if (ipAddress != 0) {
                    strRet = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                            (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
                }
            }
        }

        return strRet;
    }
}
