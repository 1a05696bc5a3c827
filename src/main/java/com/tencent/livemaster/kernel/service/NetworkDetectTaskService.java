/*
 * Runs network probes on the IntentService worker thread. Each start request carrying the action
 * constant reads a JSON task config, resolves every domain in its DnsTask array, then pings every
 * entry of its PingTask array. It reports one analytics event per DNS lookup and one per ping
 * reply line that matches. Requests are handled one at a time in arrival order, so probes from two
 * starts never overlap. A JSON or I/O exception is printed and ends the current request.
 */
package com.tencent.livemaster.kernel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class NetworkDetectTaskService extends IntentService {
    /**
     * Only intents carrying this action run the probes; onHandleIntent ignores any other action.
     */
    private static final String ACTION_FOO = "com.tencent.livemaster.kernel.service.action.FOO";

    private long lastHandleTime;

    public NetworkDetectTaskService() {
        super("NetworkDetectTaskService");
    }

    /**
     * Starts this service to run the DNS and ping detection tasks. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startDetection(Context context) {
        Intent intent = new Intent(context, NetworkDetectTaskService.class);
        intent.setAction(ACTION_FOO);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {

                lastHandleTime = System.currentTimeMillis();

                try {
                    // A null config means there is nothing to do; when there is one, the DNS tasks
                    // always run before the ping tasks.
                    JSONObject json = fetchTaskConfig();
                    if (null != json) {
                        JSONArray array = null;
                        array = json.optJSONArray("DnsTask");
                        if (array != null ) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each DnsTask entry is read as a domain string and resolved
                                // synchronously, so a slow lookup delays every later task.
                                resolveDns(JsonUtil.getString(array, i));
                            }
                        }

                        array = json.optJSONArray("PingTask");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                // getJSONObject throws JSONException for a non-object entry, which
                                // skips every remaining ping task. Missing fields fall back to one
                                // packet, a timeout of 1 and an empty host.
                                JSONObject object = array.getJSONObject(i);
                                pingHost(object.optInt("times", 1), object.optInt("timeout", 1), object.optString("host", ""));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void pingHost(int times, int timeout, String host) {
        // A host starting with a dash is dropped so ping cannot read it as an option; a null host
        // is dropped as well.
        if (host == null || host.startsWith("-")) {
            return;
        }
        // Passing an array makes the host a single argument with no shell splitting; -c sets the
        // packet count and -w the timeout.
        String[] pingCommand = new String[] {
                "ping", "-c", String.valueOf(times), "-w", String.valueOf(timeout), host
        };
        Process p = null;
        BufferedReader in = null;

        try {
            p = Runtime.getRuntime().exec(pingCommand);
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String lineStr = null;
            // Output is read to end of stream before waitFor, so the process cannot stall on a
            // full output pipe; empty lines are skipped.
            while ((lineStr = in.readLine()) != null) {
                if (lineStr.length() != 0) {
                    //提取ping结果中的ip和耗时并上报
                    Matcher matcher = Pattern.compile(".*?from.(.*?):.*?time=(\\d+).*?ms").matcher(lineStr);
                    if (matcher.find()) {
                        String dnsReuslt = matcher.group(1);
                        String pingTime = matcher.group(2);
                        try {
                            // Each matching line reports its own event with error code 0, so three
                            // packets can give three events; a digit run too long for a long is
                            // skipped silently.
                            long time = Long.valueOf(pingTime);
                            EventReporter.create("ping").setPingIp(host).setDnsResult(dnsReuslt).setDurationMs(time).setErrCode(0).report();
                        } catch (NumberFormatException exception) {}
                    }
                }
            }
            in.close();

            // wait for the ping process to finish
            p.waitFor();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The process is destroyed on every exit path, including after an IOException or an
            // interrupt.
            if (null != p) {
                p.destroy();
            }
        }
    }

    private void resolveDns(String domain) {
        long dnsStartTS = System.currentTimeMillis();
        // Addresses are joined with a trailing comma, so two addresses give "a1,a2,"; on failure
        // the string stays empty.
        String dnsResult = "";
        try
        {
            InetAddress[] inetAddressArr = InetAddress.getAllByName(domain);
            if (inetAddressArr != null && inetAddressArr.length > 0) {
                for(int i = 0; i < inetAddressArr.length;++i){
                    dnsResult += inetAddressArr[i].getHostAddress() + ",";
                }
            }
            long interval = System.currentTimeMillis() - dnsStartTS;
            EventReporter.create("dns").setDomainName(domain).setDurationMs(interval).setDnsResult(dnsResult).setErrCode(0).report();
        } catch (UnknownHostException e) {
            // A failed lookup still reports an event, with error code -1, the elapsed time and an
            // empty result.
            long interval = System.currentTimeMillis() - dnsStartTS;
            EventReporter.create("dns").setDomainName(domain).setDurationMs(interval).setDnsResult(dnsResult).setErrCode(-1).report();
            e.printStackTrace();
        }
    }

    private static JSONObject fetchTaskConfig() throws IOException {
        // Any IOException passed up from here ends onHandleIntent's request before any task runs.
        return ServiceLocator.getNetMonitorConfig().getJsonObject();

    }
}
