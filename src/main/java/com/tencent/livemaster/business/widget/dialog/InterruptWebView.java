/*
 * WebView used as the content of a popup. It configures its settings, installs CommonWebClient and
 * InterruptWebChromeClient, and serves as that client's page callback. setPopupSize picks the
 * popup's size and corner radius and adds a close-button child; it must run before any scroll,
 * since onScrollChanged moves that button. On draw, four corner shapes are painted over the page
 * with a SRC_OUT paint to round its corners, shifted by the accumulated scroll so they stay on the
 * visible edges. Page callbacks reach the parent PopupBaseView to dismiss it or show the coin
 * animation, and loadFinish notifies a one-shot listener.
 */
package com.tencent.livemaster.business.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.customview.BaseClickStatusImageView;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.web.client.CommonWebClient;
import com.tencent.livemaster.kernel.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InterruptWebView extends WebView implements CommonWebClient.WebPageCallback {

    private final String TAG = InterruptWebView.class.getSimpleName();

    /**
     * Stays null until setPopupSize adds the button.
     */
    private ImageView closeButton = null;

    private Paint paint;
    /**
     * String handed back to the web client through getParam.
     */
    private String param = null;

    /**
     * Radius and size describe the visible popup box. The default popup type leaves the radius at
     * its previous value, which is 0 at first.
     */
    private float cornerRadius = 0;
    private int width = 0, height = 0;
    /**
     * Accumulated scroll in pixels. The canvas and child positions are in content coordinates, so
     * overlays must add this offset to stay in place on screen.
     */
    private int offsetX = 0, offsetY = 0;
    /**
     * Close-button position for zero scroll, set by addCloseButton.
     */
    private float closeX = 0, closeY = 0;

    public interface OnLoadFinishedListener {
        public void onLoadFinished();
    }

    private OnLoadFinishedListener listener = null;

    private CommonWebClient client;

    private String eventContent = null;   //用户点击后外部打点的内容

    private String eventKey = null;   //用户点击后外部打点的key


    public InterruptWebView(Context context) {
        super(context);
        initWebView();
    }

    public InterruptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public InterruptWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
    }

    private void initClients() {
        // CommonWebClient is given this view, the WebPageCallback, which is how loadFinish,
        // closeCurrentPage and the other overrides below get called.
        client = new CommonWebClient(this);
        setWebViewClient(client);
        setWebChromeClient(new InterruptWebChromeClient(this));
    }

    public void resetClient() {
        client.enableUrlCheck();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Adds the scroll delta: for example, scrolling down from 0 to 120 adds 120 to offsetY, so
        // the close button and corners move down by the same amount and keep their place on
        // screen.
        offsetX += l - oldl;
        offsetY += t - oldt;
        closeButton.setX(closeX + offsetX);
        closeButton.setY(closeY + offsetY);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // A software layer lets the SRC_OUT corner paint in draw act on this view's own rendered
        // pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings mWebSetting = getSettings();
        //enables JavaScript in the WebView
        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setBuiltInZoomControls(false);
        // 设置显示页面大小
        mWebSetting.setLoadWithOverviewMode(true);
        mWebSetting.setSavePassword(false);
        mWebSetting.setSaveFormData(true);
        mWebSetting.setDomStorageEnabled(true);
        mWebSetting.setPluginState(WebSettings.PluginState.ON);
        mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The app's user-agent string goes in front of the WebView default, joined by a space.
        String userAgent = String.format("%s %s", WebUtils.getUserAgent(), getSettings().getUserAgentString());
        mWebSetting.setUserAgentString(userAgent);
        // Pages are always fetched fresh rather than from the HTTP cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");

        Logger.debug(TAG, "Interrupt WebView's UserAgent is :" + userAgent);

        initClients();
        initPaint();
    }

    public void setPopupSize(int type) {
        RelativeLayout.LayoutParams params;

        switch (type) {
            case 1:
                // Type 1: fixed size and rounded corners, taken from dimension resources.
                width = (int) getResources().getDimension(R.dimen.dimen_97a);
                height = (int) getResources().getDimension(R.dimen.dimen_138a);
                cornerRadius = (int) getResources().getDimension(R.dimen.dimen_radius);
                params = new RelativeLayout.LayoutParams(width, height);
                break;
            case 2:
                // Type 2: full screen with square corners. width and height still record the
                // screen size, for corner drawing and the close-button position.
                width = getContext().getResources().getDisplayMetrics().widthPixels;
                height = getContext().getResources().getDisplayMetrics().heightPixels;
                cornerRadius = 0;
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                break;
            default:
                // Any other type: 900 by 900 pixels, with the corner radius unchanged.
                width = 900;
                height = 900;
                params = new RelativeLayout.LayoutParams(width, height);
                break;
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // This call must follow the width assignment above, because the button's x depends on
        // width. Each call adds another button and rebinds closeButton to it.
        addCloseButton();
        this.setLayoutParams(params);
    }

    public void setParam(String param) {
        this.param = param;
    }

    private void addCloseButton() {
        closeButton = new BaseClickStatusImageView(getContext());
        closeButton.setBackgroundResource(R.drawable.btn_com_close_nor);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_7a), (int) getResources().getDimension(R.dimen.dimen_7a));
        closeButton.setLayoutParams(params);

        // Right-aligned with a dimen_2a margin: x = width - margin - button width, for example 900
        // - 10 - 40 = 850.
        closeX = width - getResources().getDimension(R.dimen.dimen_2a) - params.width;
        closeY = getResources().getDimension(R.dimen.dimen_2a);

        closeButton.setX(closeX);
        closeButton.setY(closeY);

        addView(closeButton);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setOnClickListener(null);  //屏蔽连续触发多次事件的风险
                reportClick(v);
                // The whole container is dismissed only when this view sits directly inside a
                // PopupBaseView.
                if (getParent() instanceof PopupBaseView) {
                    ((PopupBaseView) getParent()).dismiss();
                }
            }
        });
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // SRC_OUT keeps the paint only where the existing pixels are transparent, so over opaque
        // page pixels the corner shapes come out transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }

    @Override
    public void draw(Canvas canvas) {
        // Corners are drawn after the page so the paint acts on the rendered content.
        super.draw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        // Each corner path is the area between the box corner and a quarter circle of radius
        // cornerRadius. With radius 20 and no scroll, the top-left piece runs from (0,20) to (0,0)
        // to (20,0) and back along the arc; a radius of 0 gives an empty shape.
        path.moveTo(offsetX, offsetY + cornerRadius);
        path.lineTo(offsetX, offsetY);
        path.lineTo(offsetX + cornerRadius, offsetY);
        // Starts at the oval's top point and sweeps counter-clockwise to its left point.
        path.arcTo(new RectF(offsetX, offsetY, offsetX + cornerRadius * 2, offsetY + cornerRadius * 2), -90f, -90f);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(offsetX, offsetY + height - cornerRadius);
        path.lineTo(offsetX, offsetY + height);
        path.lineTo(offsetX + cornerRadius, offsetY + height);
        path.arcTo(new RectF(offsetX, offsetY + height - 2 * cornerRadius, offsetX + 2 * cornerRadius,
                offsetY + height), 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(offsetX + width - cornerRadius, offsetY + height);
        path.lineTo(offsetX + width, offsetY + height);
        path.lineTo(offsetX + width, offsetY + height - cornerRadius);
        path.arcTo(new RectF(offsetX + width - cornerRadius * 2, offsetY + height - cornerRadius * 2,
                offsetX + width, offsetY + height), 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(offsetX + width, offsetY + cornerRadius);
        path.lineTo(offsetX + width, offsetY);
        path.lineTo(offsetX + width - cornerRadius, offsetY);
        path.arcTo(new RectF(offsetX + width - cornerRadius * 2, offsetY, offsetX + width,
                offsetY + cornerRadius * 2), -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    public OnLoadFinishedListener getOnLoadFinished() {
        return listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setOnLoadFinishedListener(OnLoadFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void changeVisible(int visibility) {
        this.setVisibility(visibility);
    }

    @Override
    public String getParam() {
        return param;
    }

    @Override
    public void showCoinAnimation(int num, int delayTime, boolean isNewbie) {
        if (getParent() instanceof PopupBaseView) {
            ((PopupBaseView) getParent()).showMoneyGain(num, delayTime, isNewbie);
        }
    }

    @Override
    public void closeCurrentPage() {
        if (getParent() instanceof PopupBaseView) {
            ((PopupBaseView) getParent()).dismiss();
        }

        // After dismissing the container, this drops the caches, form data, history and other
        // state held by this WebView.
        clearCache(true);
        clearFormData();
        clearMatches();
        clearSslPreferences();
        clearDisappearingChildren();
        clearHistory();
        clearAnimation();
        freeMemory();
    }

    @Override
    public void loadFinish() {
        // Fires at most once per registered listener; clearing it keeps later finished loads from
        // reporting the popup again.
        if (listener != null) {
            listener.onLoadFinished();
            clearListener();
        }
    }

    /**
     * 设置用户触发后打点的参数
     */
    public void setEventParams(String content, String key) {
        this.eventContent = content;
        this.eventKey = key;
    }

    /**
     * 用户触发后的打点上报 .
     */
    private void reportClick(View view) {
        // The event data travel as tags on the clicked view, which is then handed to
        // AnalyticsUtil.reportClick.
        view.setTag(R.id.event_page_id, "POPUP");
        view.setTag(R.id.event_key_id, this.eventKey);
        try {
            JSONObject json = new JSONObject();
            json.put("content", eventContent);
            view.setTag(R.id.event_params, json);
            AnalyticsUtil.reportClick(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
