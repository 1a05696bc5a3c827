/*
 * Decides whether request URLs get their host replaced by an address cached in HttpDnsResolver.
 * onRequestError checks an error code 20 seconds later; a code from the listed set sets the
 * hijacked flag and re-resolves the configuration host. resolveUrl rewrites while that flag or a
 * stored hijack-all switch is on, provided the HTTP DNS config toggle allows it, and reset clears
 * the flag.
 */
package com.tencent.ibg.voov.livecore.protocol;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.httpdns.HttpDnsConfig;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DnsHijackGuard {
    /**
     * Cleared only by reset; a later non-matching code leaves it set.
     */
    private boolean hijacked = false;

    private DnsHijackGuard() {
    }

    private static class SingletonHolder {
        private static final DnsHijackGuard INSTANCE = new DnsHijackGuard();
    }

    public static DnsHijackGuard getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HttpDnsResolver getHttpDns() {
        return HttpDnsResolver.getInstance();
    }

    public void reset() {
        hijacked = false;
        getHttpDns().init();
    }

    public void setFallbackEnabled(boolean enabled) {
        getHttpDns().setFallbackEnabled(enabled);
    }

    public void resolveConfigHost() {
        getHttpDns().resolveConfigHost();
    }

    /**
     * A missing config counts as allowed: flagged with no config rewrites, flagged with the toggle
     * off returns url unchanged, and unflagged with hijack-all off never rewrites.
     */
    public String resolveUrl(String url) {
        boolean isHijackAll = StoreManager.getBoolean("HTTPDNS_HIJACT_ALL", false);
        HttpDnsConfig httpDnsConfig = LiveServiceLocator.getHttpDnsProvider().getHttpDnsConfig();
        boolean isConfigHijack = true;
        if (httpDnsConfig != null) {
            isConfigHijack = httpDnsConfig.getHttpDnsToggle();
        }

        String DNSUrl;
        if (isHijacked() || isHijackAll) {
            if (isConfigHijack) {
                DNSUrl = getHttpDns().replaceHostWithIp(url);
            } else {
                DNSUrl = url;
            }
        } else {
            DNSUrl = url;
        }
        Logger.debug("httpdns", "isConfigHijack" + isConfigHijack + "\n" +
                "isHijackAll:" + isHijackAll + "\n" +
                "isHijack:" + isHijacked() + "\n" +
                "url:" + url + "\n" +
                "DNSUrl:" + DNSUrl);
        return DNSUrl;
    }

    public void onRequestError(final int code, final String cmd) {
        // delay runs on RxJava's computation scheduler, so this returns at once and the flag
        // changes on a background thread.
        Observable.just(code).delay(20L, TimeUnit.SECONDS).subscribe(new Observer<Integer>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(Integer code) {
                this.handleCode(code);
            }

            // Example: 404 and 503 fall in the 300 to 599 range and set the flag; 200 and 600 do
            // not.
            public void handleCode(Integer code) {
                // these codes mark the request as hijacked
                if (code == 1001 || code == -1 || code >= 300 && code < 600 || code == 999 || code == 1000 || code == 1001 || code == 1002 || code == 900000) {
                    setHijacked(true);
                    EventReporter.create("tech_event").setEventKey(EventNames.DNS_HIJACKED).setErrCode(code).setCmdString(cmd).report();
                    Logger.debug("httpdns", "code:" + code + "\n" +
                            "cmd:" + cmd);
                }

            }

            public void onError(Throwable throwable) {
            }

            public void onComplete() {
            }
        });
    }

    public boolean isHijacked() {
        return hijacked;
    }

    /**
     * Each call with true, even when the flag is already set, starts another lookup of the
     * configuration host.
     */
    private void setHijacked(boolean hijacked) {
        this.hijacked = hijacked;
        if (this.hijacked) {
            Logger.debug("devuser", "Hijacked");
            getHttpDns().resolveConfigHost();
        }

    }
}
