/*
 * Carries a page's binary request to the network layer and back. dispatchRequest reads the req_*
 * strings, sendRequest turns cmd and subcmd into ints and Base64-decodes the payload, and
 * sendCommand sends it with three callbacks. Each of those callbacks ends in the same
 * RequestResultCallback.onResponse call, with a Base64-encoded byte array as its data.
 */
package com.tencent.livemaster.business.widget.dialog.web;

import android.util.Base64;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.network.CompletionCallback;
import com.tencent.ibg.voov.livecore.qtx.network.ErrorCallback;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback;
import com.tencent.livemaster.business.widget.dialog.action.RequestResultCallback;

import org.json.JSONObject;

/**
 * <p>
 * web data bridge,数据桥接器
 */
public class WebBridge {

    /**
     * 发送请求指令
     */
    public static void sendCommand(final RequestResultCallback callback, final int cmd, final int subcmd, final String req_token, byte[] data) {
        Logger.debug("JS_SEND", "cmd :" + cmd + " subCmd :" + subcmd + " req_token:" + req_token + "  data:" + new String(data));
        new RequestBuilder().setCommand(cmd)
                .setSubCommand(subcmd)
                .setCompletion(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        Logger.debug("JS_RECV", "onTimeout");
                        // The completion path reports the empty string encoded as Base64, so it
                        // carries no payload.
                        deliverError(callback, cmd, subcmd, req_token, Base64.encode(stringToBytes(""), 0));
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(final int code) {
                        Logger.debug("JS_RECV", "onError");
                        // An error sends the decimal error code as text, Base64-encoded. Code 12,
                        // for example, is sent as the encoding of the characters '1' and '2'.
                        deliverError(callback, cmd, subcmd, req_token, Base64.encode(stringToBytes("" + code), 0));
                    }
                })
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(final byte[] responseBody) {
                        Logger.debug("JS_RECV", "req_token is:" + req_token + " responce body is:" + new String(Base64.encode(responseBody, 0)));
                        deliverResponse(callback, cmd, subcmd, req_token, Base64.encode(responseBody, 0));
                    }
                })
                .sendPayload(data);
    }

    /**
     * 执行指令
     */
    public static void dispatchRequest(RequestResultCallback callback, final JSONObject actionParam) {
        // optString yields an empty string for a missing key. A message without req_cmd or
        // req_subcmd is therefore dropped, and the callback is never called.
        String req_token = actionParam.optString("req_token");
        String req_cmd = actionParam.optString("req_cmd");
        String req_subcmd = actionParam.optString("req_subcmd");
        String req_data = actionParam.optString("req_data");

        if (!req_cmd.isEmpty() && !req_subcmd.isEmpty()) {
            sendRequest(callback, req_cmd, req_subcmd, req_token, req_data);
        }
    }

    public static void sendRequest(RequestResultCallback callback, String req_cmd, String req_subcmd, String req_token, String dataStr) {

        // Both values must be decimal integer strings, or Integer.parseInt throws
        // NumberFormatException.
        final int cmd = Integer.parseInt(req_cmd);
        final int subcmd = Integer.parseInt(req_subcmd);

        // req_data arrives as Base64 text so a binary payload can travel inside JSON, and it is
        // decoded to raw bytes before sending.
        sendCommand(callback, cmd, subcmd, req_token, Base64.decode(stringToBytes(dataStr), 0));
    }

    /**
     * Errors and successes go through the same onResponse call, so the page can tell them apart
     * only by the payload.
     */
    private static void deliverError(RequestResultCallback callback, final int cmd, final int subcmd, final String req_token, byte[] reslutData) {
        callback.onResponse(cmd, subcmd, req_token, reslutData);
    }

    private static void deliverResponse(RequestResultCallback callback, final int cmd, final int subcmd, final String req_token, byte[] reslutData) {
        callback.onResponse(cmd, subcmd, req_token, reslutData);
    }

    /**
     * Uses the platform default charset and maps null to null.
     */
    public static byte[] stringToBytes(String data) {
        return data == null ? null : data.getBytes();
    }

    public static String bytesToString(byte[] data) {
        return data == null ? null : new String(data);
    }
}
