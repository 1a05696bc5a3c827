/*
 * A bound Android service that watches connectivity changes for as long as it exists and turns
 * them into network-type transitions. onCreate registers a receiver seeded with the current active
 * network type, and onDestroy unregisters it. On each change the receiver maps the active network
 * to -1 for none, 0 for mobile or 1 for Wi-Fi. Only when that differs from the last type does it
 * post a NetworkChangeEvent carrying the old and new type, store the new type and notify
 * ChannelManager.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;

public class LiveCoreService extends Service
{
    /**
     * Created once per service instance and returned from every onBind; it adds no methods of its
     * own.
     */
    private final LocalBinder binder;
    private NetworkBroadcastReceiver networkReceiver;

    public LiveCoreService() {
        this.binder = new LocalBinder();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Logger.verbose("LiveCoreService", new Object[] { "onBind" });
        return this.binder;
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        Logger.verbose("LiveCoreService", new Object[] { "onUnbind" });
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        Logger.verbose("LiveCoreService", new Object[] {"onCreate"});
        super.onCreate();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Seeding with the current type stops a broadcast that reports an unchanged network from
        // producing an event.
        this.networkReceiver = new NetworkBroadcastReceiver(NetworkUtil.getActiveNetworkType());
        this.registerReceiver(this.networkReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        Logger.verbose("LiveCoreService", new Object[] {"onDestroy"});
        super.onDestroy();
        this.unregisterReceiver(this.networkReceiver);
    }

    protected class NetworkBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Holds -1, 0 or 1 once a broadcast has been handled; the initial value comes from
         * NetworkUtil.
         */
        int lastNetworkType = -1;

        public NetworkBroadcastReceiver(final int type) {
            this.lastNetworkType = type;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                final ConnectivityManager objCM = (ConnectivityManager)LiveCoreService.this.getSystemService("connectivity");
                // Active network types other than mobile and Wi-Fi match none of the branches
                // below, so they neither log nor change lastNetworkType.
                final NetworkInfo aActiveInfo = objCM.getActiveNetworkInfo();
                // Example: going from Wi-Fi (1) to no network posts NetworkChangeEvent(1, -1) and
                // reports -1. A repeat broadcast then finds lastNetworkType already -1 and does
                // nothing.
                if (aActiveInfo == null) {
                    Logger.info("NETWORK_STATE", "net service is not available! last type is " + NetworkUtil.getNetworkTypeName(this.lastNetworkType) + this.lastNetworkType);
                    if (this.lastNetworkType != -1) {
                        EventBus.getInstance().post(new NetworkChangeEvent(this.lastNetworkType, -1));
                        this.lastNetworkType = -1;
                        ChannelManager.getInstance().onNetworkChanged(-1);
                    }
                }
                else if (aActiveInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Logger.info("NETWORK_STATE", "network state is mobile ! last type is " + NetworkUtil.getNetworkTypeName(this.lastNetworkType) + this.lastNetworkType);
                    if (this.lastNetworkType != 0) {
                        EventBus.getInstance().post(new NetworkChangeEvent(this.lastNetworkType, 0));
                        this.lastNetworkType = 0;
                        ChannelManager.getInstance().onNetworkChanged(0);
                    }
                }
                else if (aActiveInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    final WifiManager wifiManager = (WifiManager)LiveCoreService.this.getApplicationContext().getSystemService("wifi");
                    final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // The SSID only adds detail to the log line; the transition below depends on
                    // the network type alone.
                    if (wifiInfo != null) {
                        Logger.info("NETWORK_STATE", "network state is wifi " + wifiInfo.getSSID() + "! last type is " + NetworkUtil.getNetworkTypeName(this.lastNetworkType) + this.lastNetworkType);
                    }
                    else {
                        Logger.info("NETWORK_STATE", "network state is wifi ! last type is " + NetworkUtil.getNetworkTypeName(this.lastNetworkType) + this.lastNetworkType);
                    }
                    if (this.lastNetworkType != 1) {
                        EventBus.getInstance().post(new NetworkChangeEvent(this.lastNetworkType, 1));
                        this.lastNetworkType = 1;
                        ChannelManager.getInstance().onNetworkChanged(1);
                    }
                }
            }
        }
    }

    public static class LocalBinder extends Binder
    {
    }
}
