/*
 * Plays web-page gift animations in a WebView that receives no touches. attach must run before
 * showGift: it builds the WebView and subscribes to room item list events, whose latest list
 * supplies the sender ranking. showGift looks up the gift's resource and reads its HTML into a
 * cache once per gift key. It then replaces a placeholder token with URL-encoded JSON and loads
 * the page with the resource folder as its base URL. release unsubscribes, destroys the WebView
 * and clears the cache.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.view.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5礼物播放插件
 */

@SuppressLint("SetJavaScriptEnabled")
public class WebGiftPlugin extends FrameLayout {

    private WebView webView;
    /**
     * HTML keyed by giftCount cast to int, filled on the first showGift for a key and cleared only
     * by release. An empty string from a failed read is cached as well, so later calls for that
     * key do not read again.
     */
    private Map<Integer, String> htmlCache = new HashMap<>();
    /**
     * Replaced by each non-null RoomItemList event and read only by buildGiftJson to work out the
     * ranking field.
     */
    private List<MemberInfo> gifts;
    private LivePluginHost host;

    private EventListener<LiveRoomService.RoomItemList> giftListener = new EventListener<LiveRoomService.RoomItemList>() {
        @Override
        public void onEvent(LiveRoomService.RoomItemList event) {
            if (event != null) {
                gifts = event.items;
            }
        }
    };

    /**
     * Returning true stops every touch from reaching the WebView child, so taps never arrive at
     * the gift page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public WebGiftPlugin(Context context) {
        super(context);
    }

    public WebGiftPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebGiftPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must come before showGift, which uses the WebView built here, and before any ranking can be
     * found, since the list only arrives after registering.
     */
    public void attach(LivePluginHost host) {
        this.host = host;
        createWebView();
        EventBus.getDefault().register(LiveRoomService.RoomItemList.class, giftListener);
    }

    /**
     * Unregisters first. The WebView is then detached from this layout before it is destroyed, and
     * the null check lets this run when attach never built one.
     */
    public void release() {
        EventBus.getDefault().unregister(LiveRoomService.RoomItemList.class, giftListener);

        if (webView != null) {
            removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        htmlCache.clear();
    }

    /**
     * 创建并配置WebView
     */
    private void createWebView() {
        // Built on the application context rather than this view's context, and kept hidden until
        // showGift finds a resource.
        webView = new WebView(AppContext.getContext());
        webView.setVisibility(GONE);

        // A transparent background lets only what the page draws cover the views beneath this
        // plugin.
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        // The gift page runs scripts; the lint warning for this is suppressed on the class.
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 19) {
        }

        webView.setWebChromeClient(new WebChromeClient());

        // Drops any JavaScript interface registered under this name before the view is attached.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        addView(webView);
    }

    /**
     * 本地显示实际绘制数据
     *
     * @param giftInfo
     */
    public void showGift(final RoomInfo giftInfo) {
        // A null resource means nothing is loaded and the WebView keeps its previous state and
        // visibility.
        final HonorResourceModel honorInfo = LiveServiceLocator.getGiftResourceLoader().getHonorResource(giftInfo.giftCount);
        if (honorInfo != null) {
            webView.setVisibility(VISIBLE);
            String filePath = honorInfo.getSavePath();
            String uri;
            if (honorInfo.isLocal()) {
                uri = String.format("%s/%s/%s", "file:///android_asset", filePath, honorInfo.getWebCache());
            } else {
                uri = String.format("%s%s/%s", "file:///", filePath, honorInfo.getWebCache());
            }

            String html;
            // Only the first call per key reads the file. Later calls reuse the stored string, so
            // changes on disk after that are not seen until release clears the cache.
            if (htmlCache.get((int) giftInfo.giftCount) == null) {
                html = loadHtml(honorInfo);
                htmlCache.put((int) giftInfo.giftCount, html);
            } else {
                html = htmlCache.get((int) giftInfo.giftCount);
            }

            // Every occurrence of the token is replaced with the same JSON. A page without the
            // token loads unchanged.
            if (html.contains("{H5_REPLACE}")) {
                String json = buildGiftJson(giftInfo);
                html = html.replace("{H5_REPLACE}", json);
            }
            // The page's own location serves as the base URL, so relative references in the HTML
            // resolve against the gift folder. It also serves as the history URL.
            webView.loadDataWithBaseURL(uri, html, "text/html", "UTF-8", uri);
        }

    }

    /**
     * Opens from app assets when the resource is local, otherwise from the file system, and only
     * if the file exists. Any failure to open returns "". Lines are joined with no separator, so
     * the result holds no line breaks.
     */
    private String loadHtml(HonorResourceModel info) {
        InputStream inputStream = null;
        String path = info.getSavePath();
        if (info.isLocal()) {
            try {
                inputStream = AppContext.getContext().getAssets().open(path + "/" + info.getWebCache());
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            File src = new File(path + "/" + info.getWebCache());
            if (src.exists()) {
                try {
                    inputStream = new FileInputStream(src);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        if (inputStream == null) {
            return "";
        }

        // Stays "" if reading fails part way, so partial content is never returned. The stream is
        // closed again in finally.
        String html = "";
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String data;
            while ((data = bufReader.readLine()) != null) {
                sb.append(data);
            }
            bufReader.close();
            inputStreamReader.close();
            inputStream.close();
            html = sb.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return html;
    }

    /**
     * Always adds language, nickname from title and an avatar URL built from cover at size 80.
     * Screen, live type, receiver and ranking fields are added only while the host is alive and
     * has a context. The JSON text goes through Uri.encode before it is placed in the page. A
     * JSONException yields "".
     */
    private String buildGiftJson(RoomInfo giftInfo) {
        JSONObject jsonObj = new JSONObject();
        try {
            // 礼物信息
            jsonObj.put("lang", LocaleUtil.getLocaleTag());
            jsonObj.put("nickname", giftInfo.title);
            Logger.verbose("WebGiftPlugin", String.format("user name = %s", giftInfo.title));
            jsonObj.put("headurl", UrlTemplates.buildHpUrl(giftInfo.cover, 80));
            // 屏幕信息
            if (host != null && host.getHostContext() != null && host.isAlive()) {
                WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
                // Maps rotation 0, 90, 180 and 270 to "up", "right", "left" and "down". Any other
                // value leaves direction as "".
                int rotation = wm.getDefaultDisplay().getRotation();
                String dir = "";
                switch (rotation) {
                    case Surface.ROTATION_0:
                        dir = "up";
                        break;
                    case Surface.ROTATION_90:
                        dir = "right";
                        break;
                    case Surface.ROTATION_180:
                        dir = "left";
                        break;
                    case Surface.ROTATION_270:
                        dir = "down";
                        break;
                }
                jsonObj.put("direction", dir);
                jsonObj.put("width", DeviceInfo.getScreenWidth(AppContext.getContext()));
                jsonObj.put("height", DeviceInfo.getScreenHeight(AppContext.getContext()));
                // 直播信息
                jsonObj.put("type", host.getLiveType() == LiveType.TYPE_MULTI_CHAT ? 1 : 0);
                jsonObj.put("receivername", giftInfo.anchorName);
                // Stays 0 when the list is missing or holds no member whose uin equals
                // giftInfo.startTime, unlike getRank's -1. Otherwise it is the one-based position
                // of the first match, so index 2 gives 3.
                int rank = 0;
                if (gifts != null && gifts.size() > 0) {
                    for (int i = 0; i < gifts.size(); i++) {
                        MemberInfo member = gifts.get(i);
                        if (member != null && member.getUin() == giftInfo.startTime) {
                            rank = i + 1;
                            break;
                        }
                    }
                }
                jsonObj.put("ranking", rank);
            }
            // 返回值
            return Uri.encode(jsonObj.toString(), "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
