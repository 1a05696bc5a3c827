/*
 * Batches events in memory and uploads them in one multipart POST to the server's /report path.
 * addEvent appends a JSON item carrying a running message id and a timestamp in seconds. flush
 * wraps the batch with a header holding the sequence, device id, last login uid and environment
 * data, sends it in the sendData field, and then clears the batch. The events array and counter
 * are shared between these calls, and nothing here is synchronized.
 */
package com.tencent.livemaster.business.report;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.LogEnvironment;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpEventTask {
    private int messageId = 0;
    private JSONArray events;

    public HttpEventTask() {
        events = new JSONArray();
    }

    public void addEvent(String key, JSONObject param) {
        Logger.debug("MobHttpsEventTask", "addEventTask " + key + ",attr " + param.toString());

        // The counter is incremented before use, so the first event after a reset gets mid 1 and
        // the next gets 2.
        messageId++;
        JSONObject item = new JSONObject();

        try {
            item.put("t", 50);
            item.put("tid", key);
            item.put("mid", messageId);
            // Integer division drops the milliseconds, so 5999 ms gives 5.
            item.put("tm", (System.currentTimeMillis() / 1000));
            item.put("attr", param);

           events.put(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildHeader() {
        JSONObject head = new JSONObject();

        try {
            head.put("seq", System.currentTimeMillis() / 1000);
            head.put("device_id", DeviceIdUtil.getDeviceId(AppContext.getContext()));

            // Falls back to 0 when no uid was ever stored under LAST_LOGIN_UID.
            head.put("user_id", StoreManager.getLong("LAST_LOGIN_UID", 0L));
            head.put("header", LogEnvironment.getInstance().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return head;
    }

    public void flush() {
        JSONObject json = buildHeader();
        try {
            json.put("data", events);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest<String> postRequest = OkGo.post(EnvManager.getInstance().getServerUrl() + "/report");
        postRequest.isMultipart(true).params("sendData", json.toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Logger.info("NETWORK_STATE", "HttpReport " + response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Logger.e("NETWORK_STATE", response.getException().getMessage());
            }
        });

        // Resetting right away does not change this upload, because the batch was already turned
        // into a string at the params call. A failed upload is only logged, and its events are not
        // kept.
        reset();
    }

    public void reset() {
        messageId = 0;
        events = new JSONArray();
    }
}
