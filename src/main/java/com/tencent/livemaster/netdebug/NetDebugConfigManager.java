/*
 * Runs network diagnostics described by a JSON script and ships the resulting log. The script
 * comes from the NetDebug config when an update enables it, or from reportLog. getNetDiagnoseTasks
 * turns it into curl, DNS, ping, TCP, HTTP download and traceroute tasks, which startDiagnose runs
 * one after another on a single-thread executor. Each task reports through onStepMessage, which
 * broadcasts every line locally and appends it to logBuffer. Once the shared tasks list is empty,
 * writeLog saves the buffer to a file in the background and uploadLog posts that file as a signed
 * multipart form.
 */
package com.tencent.livemaster.netdebug;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.Md5Util;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigPaths;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.profile.LogUploadCallback;
import com.tencent.livemaster.business.setting.netdiagonse.CurlTask;
import com.tencent.livemaster.business.setting.netdiagonse.DnsTask;
import com.tencent.livemaster.business.setting.netdiagonse.HttpDownloadTask;
import com.tencent.livemaster.business.setting.netdiagonse.NetDiagnoseTaskBase;
import com.tencent.livemaster.business.setting.netdiagonse.PingTask;
import com.tencent.livemaster.business.setting.netdiagonse.TcpConnectTask;
import com.tencent.livemaster.business.setting.netdiagonse.TraceRouteTask;
import com.tencent.livemaster.business.setting.netdiagonse.UrlValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDebugConfigManager extends BaseJsonObjectConfigManager implements NetDebugProvider, NetDiagnoseTaskBase.StepListener {

    /**
     * One executor per run; null or terminated means no run is in progress.
     */
    protected ExecutorService executor;
    /**
     * Tasks of the current run not yet finished; each runnable removes its task, and onStepMessage
     * treats an empty list as the end of the run.
     */
    protected ArrayList<NetDiagnoseTaskBase> tasks;
    /**
     * Text collected during the current run; reset when a run starts and written out by writeLog.
     */
    protected String logBuffer = "";

    /**
     * Read once when the class loads, so a later environment switch does not change the upload
     * address.
     */
    private static final String uploadUrl = EnvManager.getCurrentConfig().getUploadLog();


    @Override
    protected String getAssetPath() {
        return "configresource/json/netdebug/netdebugconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject data) {
        return new NetDebugConfig(data);
    }

    @Override
    public String getConfigPath() {
        return "NetDebug";
    }

    @Override
    public String getConfigKey() {
        return "2002";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public NetDebugConfig getConfig() {
        NetDebugConfig config = null;
        ConfigItem item = getItem();
        if (item instanceof NetDebugConfig) {
            config = (NetDebugConfig)item;
        }
        return config;
    }


    @Override
    public void onConfigUpdated(String version, String content) {
        // The base class parses the new content first, so getConfig below sees the updated item.
        super.onConfigUpdated(version, content);
        NetDebugConfig config = getConfig();
        if (config != null && config.isEnabled()) {
            // An empty script makes startDiagnose fall back to the script in the config.
            startDiagnose("");
        }
    }

    @Override
    public void onConfigNoUpdate(String s) {

    }

    @Override
    public void onUpdateFailed(String s) {

    }

    @Override
    public void onPartialUpdateFailed(String s) {

    }


    /**
     * Starts a run unless one is still executing, in which case the call does nothing. A non-empty
     * `info` is used as the script; otherwise the config's script is used, and a missing config
     * aborts.
     */
    private void startDiagnose(final String info) {
        if (executor == null || executor.isTerminated()) {
            String script = info;
            if (TextUtils.isEmpty(info)) {
                NetDebugConfig config = getConfig();
                if (config == null) {
                    return;
                }
                script = config.getScript();
            }
            tasks = getNetDiagnoseTasks(script);
            // An unparsable script yields null and becomes an empty list. The device-info message
            // below then finds no pending tasks and writes the log at once, containing only the
            // device info.
            if (tasks == null) {
                tasks = new ArrayList<>();
            }
            logBuffer = "";

            // A single thread runs the tasks strictly in list order.
            executor = Executors.newSingleThreadExecutor();
            // The device info header is logged before any task is queued.
            onStepMessage(DeviceInfo.getDeviceInfo());
            // Iterates over a copy because each runnable removes its task from `tasks` while later
            // ones are still being queued.
            for (final NetDiagnoseTaskBase task : new ArrayList<>(tasks)) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        task.setListener(NetDebugConfigManager.this);
                        task.run();
                        // The task is removed before the separator is logged, so the last task's
                        // separator sees an empty list and triggers writeLog. With tasks A and B,
                        // A's separator sees one pending task; B's sees none and writes the full
                        // buffer.
                        tasks.remove(task);
                        onStepMessage("================");
                    }
                });
            }
            // shutdown lets the queued runnables finish and then terminates the executor, which
            // lets the next startDiagnose begin a run.
            executor.shutdown();
        }

    }


    /**
     * Posts the file at `filePath` on a background thread; the response is only closed, and an
     * IOException is printed and dropped.
     */
    public void uploadLog(final String filePath, final LogUploadCallback callback) {
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    File file = new File(filePath);
                    // Seconds since the epoch, used both in the signature and as its own form
                    // field.
                    long timestamp = System.currentTimeMillis() / 1000;
                    // Signature input is `uid_timestamp_` followed by a fixed suffix, then
                    // MD5-hashed. For example, uid 42 and timestamp 1000 hash "42_1000_" plus the
                    // suffix.
                    String signature = String.format("%d_%d_%s", ServiceLocator.getLoginService().getUid(), timestamp, "YOUR_LOG_UPLOAD_SECRET");
                    signature = Md5Util.md5(signature);

                    OkHttpClient client = new OkHttpClient();
                    client.retryOnConnectionFailure();

                    // The uid and timestamp are also sent as plain fields next to the signature
                    // built from them, with the file attached as the "log" part.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("signature", signature)
                            .addFormDataPart("timestamp", String.valueOf(timestamp))
                            .addFormDataPart("uin", String.valueOf(ServiceLocator.getLoginService().getUid()))
                            .addFormDataPart("name", file.getName())
                            .addFormDataPart("file_type", "0")
                            .addFormDataPart("device_id", DeviceIdUtil.getDeviceId(AppContext.getContext()))
                            .addFormDataPart("device_desc", String.format("%s-%s", com.tencent.ibg.tcutils.util.DeviceInfo.getBrand(), com.tencent.ibg.tcutils.util.DeviceInfo.getModel()))
                            .addFormDataPart("log", file.getName(),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .build();
                    Request request = new Request.Builder().url(uploadUrl).post(requestBody).build();
                    // Runs synchronously on the background thread; the finally block closes the
                    // response whether or not the call succeeded.
                    response = client.newCall(request).execute();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }

            }
        });
    }


    /**
     * Builds the file name on the caller's thread, then writes `str` and uploads it on a
     * background thread.
     */
    public void writeLog(String str){
        Logger.i("NetDebugConfigManager", "writeFile");

        NetDebugConfig config = ServiceLocator.getNetDebugProvider().getConfig();

        // Without a config the file name starts with "NetDebug" instead of the configured name.
        final String name = config == null ? "NetDebug" :  config.getName();
        long uin = ServiceLocator.getLoginService().getUid();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");

        // File name pattern is `name_android_uid_<latest resource
        // path>_<yyyyMMdd_HHmmss_SSS>_<millis>.log`.
        final String fileName = name + "_" + "android" + "_" + uin + "_" + ServiceLocator.getConfigCenterService().getLatestResourcePath(this.getVersion(), this.getConfigKey()) + "_" + simpleDateFormat.format(new Date()) + "_" + System.currentTimeMillis() + ".log";
        Logger.i("NetDebugConfigManager", "writeFile filename =" + fileName);
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Files go under the "netlog/" subfolder of the config path.
                String filepath = ConfigPaths.getConfigPath("netlog/" + fileName);
                Logger.i("NetDebugConfigManager", "writeFile filePath =" + filepath);

                FileOutputStream ops = null;

                try {
                    File file = new File(filepath);

                    if(!file.getParentFile().exists()){
                        // mkdir creates only the last directory level, not missing ancestors.
                        file.getParentFile().mkdir();
                    }

                    if(!file.exists()){
                        file.createNewFile();
                    }

                    // Opening the stream truncates any existing file; the text is encoded with the
                    // platform default charset.
                    ops = new FileOutputStream(file);
                    ops.write(str.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Util.closeQuietly(ops);
                }

                // Upload is attempted after the stream is closed, even if writing threw.
                uploadLog(filepath, new LogUploadCallback() {});
            }
        });
    }


    @Override
    public ArrayList<NetDiagnoseTaskBase> getNetDiagnoseTasks(String info) {
        ArrayList<NetDiagnoseTaskBase> diagnoseTasks = new ArrayList<>();

        // A null or unparsable script yields null.
        JSONObject jsonObject = JsonUtil.parseJsonObject(info);
        // Returning null here, rather than an empty list, lets callers tell a bad script from one
        // with no tasks.
        if (jsonObject == null) {
            return null;
        }

        try {
            JSONArray pingTaskArray = JsonUtil.getJsonArray(jsonObject, "CurlTask");
            if (pingTaskArray != null && pingTaskArray.length() > 0) {
                ArrayList<NetDiagnoseTaskBase> tasks = parseCurlTasks(pingTaskArray);
                diagnoseTasks.addAll(tasks);
            }

            JSONArray dnsTaskArray = JsonUtil.getJsonArray(jsonObject, "DnsTask");
            if (dnsTaskArray != null && dnsTaskArray.length() > 0) {
                ArrayList<NetDiagnoseTaskBase> tasks = parseDnsTasks(dnsTaskArray);
                diagnoseTasks.addAll(tasks);
            }

            JSONArray pingTasks = JsonUtil.getJsonArray(jsonObject, "PingTask");
            if (pingTasks != null && pingTasks.length() > 0) {
                ArrayList<NetDiagnoseTaskBase> tasks = parsePingTasks(pingTasks);
                diagnoseTasks.addAll(tasks);
            }

            JSONArray tcpConnectArray = JsonUtil.getJsonArray(jsonObject, "TcpConnectTask");
            if (tcpConnectArray != null && tcpConnectArray.length() > 0) {
                ArrayList<NetDiagnoseTaskBase> tasks = parseTcpTasks(tcpConnectArray);
                diagnoseTasks.addAll(tasks);
            }

            JSONArray httpDownloadArray = JsonUtil.getJsonArray(jsonObject, "HttpDownload");
            if (httpDownloadArray != null && httpDownloadArray.length() > 0) {
                ArrayList<NetDiagnoseTaskBase> tasks = parseHttpTasks(httpDownloadArray);
                diagnoseTasks.addAll(tasks);
            }

            JSONArray tracerouteArray = JsonUtil.getJsonArray(jsonObject, "TracerouteTask");
            if (tracerouteArray != null && tracerouteArray.length() > 0) {
                ArrayList<NetDiagnoseTaskBase> tasks = parseTracerouteTasks(tracerouteArray);
                diagnoseTasks.addAll(tasks);
            }
        } catch (JSONException e) {
            // A JSONException keeps the tasks collected before it and drops the remaining groups.
            e.printStackTrace();
        }
        return diagnoseTasks;
    }

    @Override
    public void reportLog(String info) {
        Logger.i("NetDebugConfigManager", "reportNetDebugLog");
        startDiagnose(info);
    }

    /**
     * The parsed host only filters entries; the whole original entry is handed to the task.
     */
    private ArrayList<NetDiagnoseTaskBase> parsePingTasks(JSONArray pingTaskArray) throws JSONException {
        Logger.i("NetDebugConfigManager", "getPingTaskArray");

        ArrayList<NetDiagnoseTaskBase> ret = new ArrayList<>();
        for (int i=0; i < pingTaskArray.length(); ++i) {
            String destUrl = pingTaskArray.getString(i);
            String host = UrlValidator.parseHost(destUrl);
            if (host != null) {
                ret.add(new PingTask(destUrl, 3));
            }
        }

        return ret;
    }

    /**
     * Same filtering as ping: entries without a parsable host are dropped, and the full URL is
     * kept.
     */
    private ArrayList<NetDiagnoseTaskBase> parseDnsTasks(JSONArray dnsTaskArray) throws JSONException {
        Logger.i("NetDebugConfigManager", "getDNSTaskArray");

        ArrayList<NetDiagnoseTaskBase> ret = new ArrayList<>();
        for (int i=0; i < dnsTaskArray.length(); ++i) {
            String url  = dnsTaskArray.getString(i);
            String host = UrlValidator.parseHost(url);
            if (host != null) {
                ret.add(new DnsTask(url));
            }
        }

        return ret;
    }

    /**
     * Each entry is split into host and port, with 80 passed as the default port. Entries are
     * dropped when the host cannot be parsed or the port is not positive.
     */
    private ArrayList<NetDiagnoseTaskBase> parseTcpTasks(JSONArray tcpConnectArray) throws JSONException {
        Logger.i("NetDebugConfigManager", "getTcpConnectTaskArray");

        ArrayList<NetDiagnoseTaskBase> ret = new ArrayList<>();
        for (int i=0; i < tcpConnectArray.length(); ++i) {
            String hostWithPort = tcpConnectArray.getString(i);

            String host   = UrlValidator.parseHost(hostWithPort);
            int    port   = UrlValidator.parsePortOrDefault(hostWithPort, 80);

            if (host != null && port > 0) {
                ret.add(new TcpConnectTask(host, port));
            }
        }

        return ret;
    }

    /**
     * Keeps only entries that parseHttpUrl accepts; the raw string is passed to the task.
     */
    private ArrayList<NetDiagnoseTaskBase> parseHttpTasks(JSONArray httpDownloadArray) throws JSONException {
        Logger.i("NetDebugConfigManager", "getHttpDownloadTaskArray");

        ArrayList<NetDiagnoseTaskBase> httpDownloadTasks = new ArrayList<>();
        for (int i=0; i < httpDownloadArray.length(); ++i) {
            String url = httpDownloadArray.getString(i);
            if (UrlValidator.parseHttpUrl(url) != null) {
                httpDownloadTasks.add(new HttpDownloadTask(url));
            }
        }

        return httpDownloadTasks;
    }

    /**
     * Entries are passed through without host validation; only a null string is skipped.
     */
    private ArrayList<NetDiagnoseTaskBase> parseTracerouteTasks(JSONArray tracerouteArray) throws JSONException {
        ArrayList<NetDiagnoseTaskBase> ret = new ArrayList<>();

        for (int i=0; i < tracerouteArray.length(); ++i) {
            String host = tracerouteArray.getString(i);
            if (host != null) {
                ret.add(new TraceRouteTask(host));
            }
        }

        return ret;
    }


    /**
     * Any non-empty string becomes a curl task, with no URL validation.
     */
    private ArrayList<NetDiagnoseTaskBase> parseCurlTasks(JSONArray curlTaskArray) throws JSONException {
        com.tencent.ibg.tcutils.util.Logger.d("NetDebugConfigManager", "getCURLTaskArray");

        ArrayList<NetDiagnoseTaskBase> ret = new ArrayList<>();
        for (int i = 0; i < curlTaskArray.length(); ++i) {
            String url = curlTaskArray.getString(i);
            if (!StringUtil.isEmpty(url)) {
                ret.add(new CurlTask(url));
            }
        }

        return ret;
    }

    @Override
    public void onResult(boolean suc, String command, long errCode) {

    }

    @Override
    public void onStepMessage(String msg) {
        msg += "\n";
        Intent intent = new Intent("ACTION_HTTP_LOG");
        intent.putExtra("EXTRA_LOG_TEXT", msg);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
        logBuffer += msg;
        // all tasks finished: persist and upload the collected log
        if (tasks != null && tasks.size() == 0) {
            writeLog(logBuffer);
        }
    }


}
