/*
 * Keeps a host-to-IPv4 cache used to rewrite URLs, stored as JSON in a private SharedPreferences
 * file. resolveHost fetches a result for a host on the io scheduler, then on the main thread
 * validates its first ';'-separated address, stores it and notifies the listener field;
 * replaceHostWithIp swaps a URL's host for the cached address. init loads the cache, seeding one
 * built-in entry when storage is empty. Each lookup result is also reported as an analytics event
 * 20 seconds later.
 */
package com.tencent.ibg.voov.livecore.protocol;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Patterns;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;

public class HttpDnsResolver {
    /**
     * Keyed by host name; loadHostIps replaces the whole map, and each insert saves all of it.
     */
    private Map<String, String> hostIpMap = new HashMap<>();
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private DnsResolveListener callback;
    private String errorMessage;
    private boolean fallbackEnabled;

    /**
     * With no Application, prefs stay null and the cache lives only in memory.
     */
    private HttpDnsResolver() {
        Application application = AppContext.getApplication();
        if (application != null) {
            prefs = application.getSharedPreferences("HttpDNS_IPs", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
    }

    private static class SingletonHolder {
        private static final HttpDnsResolver INSTANCE = new HttpDnsResolver();
    }

    public static HttpDnsResolver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        loadHostIps();
    }

    private void putHostIp(String host, String ip) {
        hostIpMap.put(host, ip);
        saveIpCache(hostIpMap);
    }

    /**
     * Unsaved in-memory entries are lost; the seeded entry is written to storage only by a later
     * putHostIp.
     */
    private void loadHostIps() {
        hostIpMap = readIpCache();
        if (hostIpMap == null || hostIpMap.isEmpty()) {
            hostIpMap.put("api.service.example", "203.0.113.25");
        }
    }

    /**
     * All entries go into one JSON object inside a one-element array, like [{host: ip}], under key
     * httpDNSIPs; commit writes synchronously, and an entry whose put throws is skipped.
     */
    private void saveIpCache(Map<String, String> map) {
        if (prefs != null && prefsEditor != null) {
            JSONArray jsonArray = new JSONArray();
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            JSONObject object = new JSONObject();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();

                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (JSONException ignore) {

                }
            }
            jsonArray.put(object);
            this.prefsEditor.putString("httpDNSIPs", jsonArray.toString());
            this.prefsEditor.commit();
        }
    }

    /**
     * Merges every stored object into one map, later keys winning. A parse error stops reading but
     * keeps the entries read so far; absent data gives an empty map.
     */
    private Map<String, String> readIpCache() {
        Map<String, String> map = new HashMap<>();
        String jsonStr = prefs != null ? prefs.getString("httpDNSIPs", "") : "";
        if (!StringUtil.isEmpty(jsonStr)) {

            try {
                JSONArray jsonArray = new JSONArray(jsonStr);

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    JSONArray keys = obj.names();
                    if (keys != null) {
                        for (int j = 0; j < keys.length(); ++j) {
                            String key = keys.getString(j);
                            String value = obj.getString(key);
                            map.put(key, value);
                        }
                    }
                }
            } catch (JSONException ignore) {

            }

        }
        return map;
    }

    private boolean isValidIp(String scheme) {
        boolean result = false;
        if (!StringUtil.isEmpty(scheme)) {
            String[] strIps = scheme.trim().split("\\.");
            if (strIps.length == 4) {
                try {
                    if (Integer.parseInt(strIps[0]) <= 255 && Integer.parseInt(strIps[0]) >= 0 && Integer
                            .parseInt(strIps[1]) <= 255 && Integer.parseInt(strIps[1]) >= 0 && Integer
                            .parseInt(strIps[2]) <= 255 && Integer.parseInt(strIps[2]) >= 0 && Integer
                            .parseInt(strIps[3]) <= 255 && Integer.parseInt(strIps[3]) >= 0) {
                        result = true;
                    }
                } catch (NumberFormatException ignore) {

                }
            }
        }
        return result;
    }

    public void setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
    }

    /**
     * A null host is ignored. Failures in either stage reach empty onError handlers and are
     * dropped.
     */
    public void resolveHost(final String host) {
        if (host != null) {

            Observable.just(host).map(new Function<String, String>() {
                public String apply(String domain) throws Exception {
                    String ip = com.tencent.msdk.dns.a.a().a(domain);

                    // report the lookup result 20 seconds later
                    Observable.just(ip == null ? "" : ip).delay(20L, TimeUnit.SECONDS).subscribe(new Observer<String>() {
                        public void onSubscribe(Disposable disposable) {

                        }

                        public void onNext(String result) {
                            this.onResult(result);
                        }

                        public void onError(Throwable throwable) {

                        }

                        public void onResult(String result) {
                            EventReporter.create("tech_event").setEventKey(EventNames.QUERY_HTTPDNS)
                                    .setDomainName(domain).setDnsResult(result).report();
                        }

                        public void onComplete() {

                        }
                    });
                    Logger.debug("httpdns", "httpdns ip:" + ip);
                    // RxJava rejects null items, so a null result becomes an empty string.
                    return ip == null ? "" : ip;
                }
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                public void onSubscribe(Disposable d) {

                }

                public void onError(Throwable e) {

                }

                public void onComplete() {

                }

                public void onNext(String ip) {
                    this.onIp(ip);
                }

                public void onIp(String ip) {
                    try {
                        String response = "";
                        String respIP = "";
                        // With fallback on, an empty result uses the built-in address without
                        // error; with it off, respIP stays empty and also fails validation below.
                        if (StringUtil.isEmpty(ip)) {
                            // fall back to the built-in address when enabled
                            if (fallbackEnabled) {
                                respIP = "203.0.113.25";
                            } else {
                                errorMessage = "IP为空";
                            }
                        } else {
                            // the result may hold several addresses separated by ';'
                            String[] ipArr = ip.split(";");
                            respIP = ipArr[0];
                            if (ipArr.length > 1) {
                                response = ipArr[1];
                            }
                        }

                        // An invalid address replaces an empty-result message, so the listener
                        // gets this one.
                        if (!isValidIp(respIP)) {
                            errorMessage = "IP无效";
                        }

                        if (!StringUtil.isEmpty(errorMessage)) {
                            if (callback != null) {
                                callback.onResolveError(errorMessage);
                            }

                            // errorMessage is shared across lookups, so it is cleared before the
                            // next result is checked.
                            errorMessage = null;
                        } else {
                            if (callback != null) {
                                callback.onResolved(respIP, response);
                            }

                            // A host with no earlier value gives null here, so its first address
                            // also fires the change event.
                            String oldIp = hostIpMap.get(host);
                            putHostIp(host, respIP);
                            if (!respIP.equals(oldIp)) {
                                EventReporter.create("tech_event").setEventKey(EventNames.HTTPDNS_CHANGE)
                                        .setDomainName(host).setIp(respIP).report();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * URI.create throws on a malformed base URL; a URL without a host gives null, which
     * resolveHost ignores.
     */
    public void resolveConfigHost() {
        String host = URI.create(ProtocolSupport.getInstance().getBaseUrl()).getHost();
        this.resolveHost(host);
    }

    /**
     * An empty map is reloaded first, which brings in the seeded entry; an unknown host returns
     * null.
     */
    public String getIp(String host) {
        if (hostIpMap != null && !hostIpMap.isEmpty()) {
            return hostIpMap.get(host);
        } else {
            loadHostIps();
            return hostIpMap.get(host);
        }
    }

    /**
     * String.replace swaps every occurrence of the host text, including any in the path or query.
     * With no cached address, or with a result that no longer matches WEB_URL, the original url
     * comes back.
     */
    public String replaceHostWithIp(String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            String host = this.getHost(url);
            String ip = "";
            if (!StringUtil.isEmpty(host)) {
                ip = getIp(host);
            }
            String httpDnsUrl;
            if (!StringUtil.isEmpty(ip)) {
                httpDnsUrl = url.replace(host, ip);
            } else {
                httpDnsUrl = url;
            }

            return Patterns.WEB_URL.matcher(httpDnsUrl).matches() ? httpDnsUrl : url;
        } else {
            return url;
        }
    }

    /**
     * A parse failure yields an empty string.
     */
    private String getHost(String url) {
        String host = "";

        try {
            host = Uri.parse(url).getHost();
        } catch (Exception ignore) {

        }

        return host;
    }
}
