/*
 * Popup that shows a web page in an InterruptWebView, chosen by a numeric type and described by a
 * JSON string. Type 3001 loads a locally stored widget found by its local_id, 3002 loads
 * remote_url directly, and any other type leaves the popup empty. Both loading paths size the web
 * view from popup_type and pass param through. They also register a load-finished listener that
 * reports a show event, enqueues this view with the popup queue manager and calls the
 * ShowCallback.
 */
package com.tencent.livemaster.business.widget.dialog;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.popup.model.PopupRecord;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.widget.dialog.model.ResourceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPopupView extends PopupBaseView {

    private static final String TAG = WebPopupView.class.getSimpleName();

    private InterruptWebView webView = null;
    /**
     * Assigned after initContent returns; the load-finished listeners read it only when they fire.
     */
    private ShowCallback callback2 = null;

    public WebPopupView(Context context, int type, final String json, ShowCallback callback) {
        super(context);
        initContent(type, json);
        this.callback2 = callback;
    }

    private void initContent(int type, final String json) {
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clears any earlier children before the web view is added.
        removeAllViews();

        switch (type) {
            case 3001:
                // 本地逻辑
                loadLocalPopup(json);
                break;
            case 3002:
                loadRemotePopup(json);
                break;
            default:
                break;
        }

    }

    private void loadRemotePopup(final String json) {
        if (webView == null) {
            webView = new InterruptWebView(getContext());
        }

        final String remoteUrl = extractJsonValue(json, "remote_url");
        // popup_type must be an integer string. A missing key gives null and a null json gives "",
        // and Integer.parseInt throws NumberFormatException on either.
        webView.setPopupSize(Integer.parseInt(extractJsonValue(json, "popup_type")));
        webView.setParam(extractJsonValue(json, "param"));

        webView.setOnLoadFinishedListener(new InterruptWebView.OnLoadFinishedListener() {
            @Override
            public void onLoadFinished() {
                reportRemotePopupShow(remoteUrl);
                PopupRecord record = new PopupRecord(1, 50, WebPopupView.this);
                ServiceLocator.getPopupQueueManager().enqueue(record);
                callback2.onShown();
            }
        });
        webView.setEventParams(remoteUrl, "REMOTEWEB-CLOSEBTN");
        // The load-finished listener above runs when the web client reports that this URL has
        // finished loading.
        webView.loadUrl(remoteUrl);
        addView(webView);
    }


    private void loadLocalPopup(final String json) {
        if (webView == null) {
            webView = new InterruptWebView(getContext());
        }

        webView.setPopupSize(Integer.parseInt(extractJsonValue(json, "popup_type")));
        webView.setParam(extractJsonValue(json, "param"));
        webView.setOnLoadFinishedListener(new InterruptWebView.OnLoadFinishedListener() {
            @Override
            public void onLoadFinished() {
                reportLocalPopupShow(extractJsonValue(json, "local_id"));
                Log.d(TAG, "loadFinish exec ! local_id : " + extractJsonValue(json, "local_id"));
                PopupRecord record = new PopupRecord(1, 50, WebPopupView.this);
                ServiceLocator.getPopupQueueManager().enqueue(record);
                callback2.onShown();                            //回调通知已经展示
            }
        });
        // Without a resolvable local bundle, the web view is dropped and never added, so the popup
        // stays empty and no show callback fires. When the bundle resolves, the URL is resolved
        // again below, which reads widget.json a second time.
        if (resolveLocalUrl(extractJsonValue(json, "local_id")) != null) {
            webView.setEventParams(extractJsonValue(json, "local_id"), "LOCALWEB-CLOSEBTN");
            webView.resetClient();
            webView.loadUrl(resolveLocalUrl(extractJsonValue(json, "local_id")));

            this.addView(webView);
            Log.d(TAG, "addView(mWebView)");
        } else {
            webView = null;
        }
    }

    /**
     * 私有方法，用于解析本地缓存的url
     */
    private String resolveLocalUrl(String id) {
        // Any exception, including a missing widget.json, bad JSON or a null id, is caught and
        // yields null.
        try {
            ArrayList<ResourceInfo> list = ServiceLocator.getWebWidgetRepository().getAvailableModels();
            for (int i = 0; i < list.size(); i++) {

                Log.d(TAG, list.get(i).getSaveDir() + "   " + list.get(i).isLocal() + "   " + list.get(i).getId());
                // The first resource with a matching id wins.
                if (id.equals(list.get(i).getId())) {
                    String dir = list.get(i).getSaveDir();
                    if (list.get(i).isLocal()) {
                        // Bundled resources: dir is a path inside the app assets. widget.json
                        // supplies the entry file and the id, and the URL is built from that id
                        // under the assets web folder, not from dir.
                        String resultContent = FileUtil.readStream(AppContext.getContext().getAssets().open(dir + File.separator + "widget.json"));
                        JSONObject remoteJsonObject = new JSONObject(resultContent);

                        String index = remoteJsonObject.getString("index");
                        String appId = remoteJsonObject.getString("id");
                        return "file:///android_asset/web" + File.separator + appId + File.separator + index; //本地化的bundle
                    } else {
                        String resultContent = FileUtil.readStream(new FileInputStream(dir + File.separator + "widget.json"));
                        JSONObject remoteJsonObject = new JSONObject(resultContent);
                        String index = remoteJsonObject.getString("index");
                        return "file://" + dir + File.separator + index;                //网络化的bundle
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String extractJsonValue(String json, String label) {
        // Returns "" for a null json and the value as a string when the key exists. It returns
        // null when parsing fails or the key is missing.
        if (json == null) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject(json);
            return obj.getString(label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 本地浮窗显示的事件打点
     */
    private void reportLocalPopupShow(String localId) {
        // Pushes the local_web_popup_show event, with the local id as its content attribute.
        JSONObject json = new JSONObject();

        try {
            json.put("content", localId);
            new AnalyticsEventBuilder().setEventKey("local_web_popup_show").putAttributes(json.toString()).push();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportRemotePopupShow(String remoteUrl) {
        // Pushes the remote_web_popup_show event, with the page URL as its content attribute.
        JSONObject json = new JSONObject();

        try {
            json.put("content", remoteUrl);
            new AnalyticsEventBuilder().setEventKey("remote_web_popup_show").putAttributes(json.toString()).push();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
