/*
 * Starts one ProtocolDriver connection per address at once and tracks each through a
 * ConnectAttempt state code, acting as every driver's listener. Drivers that connect are queued in
 * readyDrivers in arrival order, and takeReadyDriver hands them out from there. The callback hears
 * each success and failure, and onFinished fires once, when no attempt is still connecting. cancel
 * drops the callback and closes every attempt that is still pending or connected.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.DriverListener;
import com.tencent.ibg.voov.livecore.qtx.NetAddress;
import com.tencent.ibg.voov.livecore.qtx.ProtocolDriver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SpeedConnector implements DriverListener
{
    /**
     * Set by connect and cleared by cancel; driver events check it for null and only log once it
     * is gone.
     */
    private SpeedConnectCallback callback;
    private long startTime;
    private int defaultTimeout;
    /**
     * Set once the overall outcome is known, so finishIfDone reports at most once. Nothing in this
     * class resets it or clears attempts.
     */
    private boolean finished;
    private ArrayList<ConnectAttempt> attempts;
    private ArrayList<ProtocolDriver> readyDrivers;

    public SpeedConnector() {
        this.defaultTimeout = 7000;
        this.finished = false;
        this.attempts = new ArrayList<ConnectAttempt>();
        this.readyDrivers = new ArrayList<ProtocolDriver>();
    }

    public boolean connect(final ArrayList<NetAddress> addresses, final SpeedConnectCallback callback) {
        return this.connect(addresses, callback, this.defaultTimeout);
    }

    /**
     * Rejects a null callback or an empty address list by returning false before any state
     * changes. A timeout of zero or less falls back to 7000 ms.
     */
    public boolean connect(final ArrayList<NetAddress> addresses, final SpeedConnectCallback callback, int timeout) {
        if (callback == null) {
            return false;
        }
        if (addresses == null || addresses.size() == 0) {
            return false;
        }
        if (timeout <= 0) {
            timeout = this.defaultTimeout;
        }
        this.callback = callback;
        this.startTime = System.currentTimeMillis();
        for (final NetAddress address : addresses) {
            final ConnectAttempt attempt = new ConnectAttempt();
            final ProtocolDriver driver = new ProtocolDriver();
            driver.setCallback(this);
            // A driver that refuses to start is marked -1 and reported failed at once. The others
            // stay at 0 until their driver calls back.
            final boolean connect = driver.connect(address.ip, address.port, timeout);
            attempt.driver = driver;
            attempt.address = address;
            if (!connect) {
                attempt.state = -1;
                this.callback.onConnectFailed(address);
            }
            else {
                attempt.state = 0;
            }
            this.attempts.add(attempt);
        }
        // Returns true as soon as any attempt is not at -1. When every start failed, finished is
        // set and false is returned without calling onFinished.
        for (final ConnectAttempt attempt2 : this.attempts) {
            if (attempt2.state != -1) {
                return true;
            }
        }
        this.finished = true;
        return false;
    }

    /**
     * Attempts still connecting or connected are closed and marked 4, which finishIfDone counts as
     * failed. With the callback cleared, any later driver events only log.
     */
    public void cancel(final SpeedConnectCallback listener) {
        this.callback = null;
        for (final ConnectAttempt attempt : this.attempts) {
            if (attempt.state == 1 || attempt.state == 0) {
                attempt.driver.close();
                attempt.state = 4;
                this.readyDrivers.remove(attempt.driver);
            }
        }
    }

    /**
     * Hands out the earliest connected driver still queued and marks its attempt 999. That state
     * keeps it in the success list but outside cancel's close loop, so cancel no longer closes it.
     */
    public ProtocolDriver takeReadyDriver() {
        if (this.readyDrivers.size() == 0) {
            return null;
        }
        final ProtocolDriver driver = this.readyDrivers.get(0);
        if (driver == null) {
            return null;
        }
        for (final ConnectAttempt attempt : this.attempts) {
            if (attempt.driver == driver) {
                attempt.state = 999;
                break;
            }
        }
        this.readyDrivers.remove(driver);
        return driver;
    }

    @Override
    public void onConnected(final ProtocolDriver driver, final String address, final int port, final int time) {
        Logger.info("PROXY_SERVER", String.format(Locale.US, "Speed Connect success %s:%d, ms:%d", address, port, System.currentTimeMillis() - this.startTime));
        // Example: with three addresses, the first driver to connect lands at index 0 of
        // readyDrivers, so takeReadyDriver returns the fastest one.
        for (final ConnectAttempt attempt : this.attempts) {
            if (attempt.driver == driver) {
                attempt.state = 1;
                this.readyDrivers.add(driver);
                if (this.callback != null) {
                    this.callback.onConnectSuccess(attempt.address, time);
                }
                else {
                    Logger.wtf("PROXY_SERVER", "Speed Connect success callback Delegate is null");
                }
                break;
            }
        }
        this.finishIfDone();
    }

    @Override
    public void onConnectionFailed(final ProtocolDriver driver, final int code, final String message) {
        for (final ConnectAttempt attempt : this.attempts) {
            if (attempt.driver == driver) {
                Logger.warn("PROXY_SERVER", String.format(Locale.US, "Speed Connect failed %s:%d, ms:%d", attempt.address.ip, attempt.address.port, System.currentTimeMillis() - this.startTime));
                // State 2 ends this attempt; finishIfDone then checks whether any attempt is still
                // at 0.
                attempt.state = 2;
                if (this.callback != null) {
                    this.callback.onConnectFailed(attempt.address);
                }
                else {
                    Logger.wtf("PROXY_SERVER", "Speed Connect failed callback Delegate is null");
                }
                break;
            }
        }
        this.finishIfDone();
    }

    @Override
    public void onError(final ProtocolDriver driver, final int error_code, final String error_msg) {
        for (final ConnectAttempt attempt : this.attempts) {
            if (attempt.driver == driver) {
                Logger.info("PROXY_SERVER", String.format(Locale.US, "Speed Connect Error disconnect %s:%d", attempt.address.ip, attempt.address.port));
                break;
            }
        }
        this.markDisconnected(driver);
    }

    @Override
    public void onClosed(final ProtocolDriver driver) {
        for (final ConnectAttempt attempt : this.attempts) {
            if (attempt.driver == driver) {
                Logger.info("PROXY_SERVER", String.format(Locale.US, "Speed Connect Normal disconnect %s:%d", attempt.address.ip, attempt.address.port));
                break;
            }
        }
        this.markDisconnected(driver);
    }

    /**
     * Only an attempt in state 1 moves to 3 and leaves the ready queue. Any other state, including
     * a taken driver at 999, is logged as unexpected and left as is. This method does not call
     * finishIfDone.
     */
    private void markDisconnected(final ProtocolDriver driver) {
        for (final ConnectAttempt attempt : this.attempts) {
            if (attempt.driver == driver) {
                if (attempt.state == 1) {
                    attempt.state = 3;
                    this.readyDrivers.remove(driver);
                }
                else {
                    Logger.wtf("PROXY_SERVER", String.format(Locale.US, "Speed Connect State exception %s:%d,currentState:%d", attempt.address.ip, attempt.address.port, attempt.state));
                }
            }
        }
    }

    private void finishIfDone() {
        if (this.finished) {
            return;
        }
        // Example: attempts at states 1, 2 and 0 keep waiting. Once the 0 becomes 2, attempts at
        // 999 or 1 go to the success list, and those at -1, 2, 3 or 4 go to the failed list.
        boolean is_finished = true;
        for (final ConnectAttempt attempt : this.attempts) {
            if (attempt.state == 0) {
                is_finished = false;
                break;
            }
        }
        if (is_finished) {
            this.finished = true;
            final ArrayList<NetAddress> successAddresses = new ArrayList<NetAddress>();
            final ArrayList<NetAddress> failedAddresses = new ArrayList<NetAddress>();
            for (final ConnectAttempt attempt2 : this.attempts) {
                if (attempt2.state == 999 || attempt2.state == 1) {
                    successAddresses.add(attempt2.address);
                }
                else {
                    failedAddresses.add(attempt2.address);
                }
            }
            if (this.callback != null) {
                this.callback.onFinished(successAddresses, failedAddresses);
            }
            else {
                Logger.wtf("PROXY_SERVER", "Speed Connect finish all callback Delegate is null");
            }
        }
    }

    private class ConnectAttempt
    {
        // -1 start failed, 0 connecting, 1 connected, 2 failed, 3 disconnected, 4 cancelled, 999 taken
        int state;
        ProtocolDriver driver;
        NetAddress address;
    }
}
