/*
 * Shows one H5 page in a WebView inside an activity, configured by intent extras set through the
 * jumpToActivity helpers. onCreate builds the WebView, appends common parameters to the URL and
 * loads it. The page stays transparent until loaded, and an empty view can replace it offline. A
 * share click sends four javascript prompts; PromptChromeClient collects the answers into
 * shareOptions and, once all four arrive, opens the share dialog. The dialog's results are sent
 * back to the page's VOOVJSBridge and reported to analytics. An event bus listener, registered in
 * onCreate and removed in onDestroy, keeps currentUrl for those callbacks.
 */
package com.tencent.livemaster.business.web;

import android.support.v4.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.popup.model.PopupRecord;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.share.CustomShareDialog;
import com.tencent.livemaster.business.share.ShareHandler;
import com.tencent.livemaster.business.web.client.CommonWebClient;
import com.tencent.livemaster.business.widget.dialog.PopupBaseView;
import com.tencent.livemaster.kernel.utils.WebUtils;

/**
 * Implements JsExecutor and CommonWebClient.WebPageCallback so WebPageClient and page code can
 * call back into loadUrl, changeVisible, getParam, showCoinAnimation and closeCurrentPage.
 */
public class WebActivity extends BaseAppActivity implements View.OnClickListener, ShareHandler.ShareListener, JsExecutor, CommonWebClient.WebPageCallback {
    /**
     * Intent extra key; its value is read once in onCreate into transparentParam and handed out by
     * getParam, or null when the extra is absent.
     */
    public static final String H5PARAM = "transparent_web_param";
    /**
     * Page tag given to the share dialog.
     */
    public static final String H5DETAIL = "H5DETAIL";
    public static final String TAG = "WebActivity";
    private String transparentParam;

    protected String url;

    protected WebView webView;
    protected FrameLayout webContainer;
    private ImageView closeButton;
    private View closeDivider;
    private ImageView shareButton;
    private ShareOptions shareOptions;

    /**
     * Starts empty and changes only when a UrlEvent arrives, so share callbacks before any event
     * send an empty URL to the page.
     */
    private String currentUrl = "";

    private boolean toolbarVisible = true;
    private boolean showEmptyView = false;
    private LinearLayout emptyView;

    /**
     * When false, onKeyDown returns false for every key without reaching the base class handler.
     */
    private boolean allowBackEvent = true;
    /**
     * Time of the last share click, used for the 300 ms debounce in onClick.
     */
    private long lastClickTime = 0;

    public static void jumpToActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Extras left out of the other helpers fall back to toolbar shown, empty view hidden and back
     * key allowed, the defaults used where they are read.
     */
    public static void jumpToActivity(Context context, String url, boolean isShowToolBar, boolean isShowEmptyView, boolean isAllowBackEvent) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowToolBar", isShowToolBar);
        intent.putExtra("isShowEmptyView", isShowEmptyView);
        intent.putExtra("isAllowBackEvent", isAllowBackEvent);
        context.startActivity(intent);
    }

    /**
     * right_button_type 1 makes the share button visible on pages that pass the isTrustedUrl check
     * in onPageFinished; any other value hides it.
     */
    public static void jumpToActivity(Context context, String url, int rightButtonType, String param){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("right_button_type", rightButtonType);
        intent.putExtra(H5PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webContainer = findViewById(R.id.web_container);
        // The container starts fully transparent; onPageFinished raises alpha to 1, so nothing
        // shows until the first page finishes.
        ViewCompat.setAlpha(webContainer,0);

        // Built with the application context and added to the container in code; onDestroy
        // detaches and destroys it.
        webView = new WebView(getApplicationContext());

        webView.getSettings().setBuiltInZoomControls(false);

        closeButton = findViewById(R.id.toolbar_close_btn);
        closeDivider = findViewById(R.id.toolbar_close_divider);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton = findViewById(R.id.toolbar_share_btn);
        shareButton.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();

        initEmptyView();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        // The app's own agent is placed before the default agent, with one space between them.
        webSettings.setUserAgentString(String.format("%s %s", WebUtils.getUserAgent(), webSettings.getUserAgentString()));

        webContainer.addView(webView);

        initToolbar();

        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new PromptChromeClient());

        // The retry button of the empty view reloads this field, so it reloads the URL with common
        // parameters already appended.
        url = getIntent().getStringExtra("url");
        transparentParam = getIntent().getStringExtra(H5PARAM);

        url = WebUtils.appendCommonParams(url);
        webView.loadUrl(url);
        Log.d(TAG, "c : " + url);

        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // 初始化Options
        shareOptions = new ShareOptions();

        // 注册监听
        EventBus.getInstance().register(UrlEvent.class, eventListener);

        allowBackEvent = getIntent().getBooleanExtra("isAllowBackEvent",true);
    }

    private void initEmptyView(){
        // emptyView is looked up only when the flag is set; otherwise it stays null, which
        // onPageFinished checks before hiding it.
        showEmptyView = getIntent().getBooleanExtra("isShowEmptyView",false);
        if(showEmptyView){
            emptyView = findViewById(R.id.empty_view);
            emptyView.findViewById(R.id.empty_view_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重试的按钮点击事件，重新调用;
                    webView.loadUrl(url);
                }
            });
        }
    }

    private void initToolbar(){
        // The title starts as the loading text and is replaced by the page title in
        // onReceivedTitle and onPageFinished.
        setupToolbar(LanguageHelper.getString(R.string.ID_TOAST_LOADING));
        toolbarVisible = getIntent().getBooleanExtra("isShowToolBar", true);
        if(!toolbarVisible){
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return allowBackEvent && super.onKeyDown(keyCode,event);
    }

    @Override
    public void executeJSMethod(String method, String param) {
        // method and param are pasted in as they are, so param must be JavaScript source: method
        // "foo" with param "'a'" gives "javascript:var result = foo('a');".
        String replie = String.format("javascript:var result = %s(%s);", method, param);
        webView.loadUrl(replie);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Going back in history shows the close button and divider so the user can still leave
            // in one tap; with no history the activity just finishes.
            if (webView.canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
                closeDivider.setVisibility(View.VISIBLE);
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back key follows the same rule as the toolbar home button.
        if (webView.canGoBack()) {
            closeButton.setVisibility(View.VISIBLE);
            closeDivider.setVisibility(View.VISIBLE);
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from the container before it is destroyed; the field is then
            // nulled so later share callbacks, loadUrl and changeVisible skip it.
            webContainer.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        // 销毁监听
        EventBus.getInstance().unregister(UrlEvent.class, eventListener);
    }

    /**
     * One instance is created with the activity, so the same listener object is registered in
     * onCreate and unregistered in onDestroy.
     */
    private EventListener<UrlEvent> eventListener = new EventListener<UrlEvent>() {
        @Override
        public void onEvent(UrlEvent event) {
            currentUrl = event.url;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_share_btn:
                long currentTime = System.currentTimeMillis();
                // lastClickTime is updated on every click, ignored ones too, so taps at 0, 200 and
                // 400 ms let only the first through, since each gap is 200 ms.
                if(currentTime - lastClickTime > 300){
                    if (webView != null) {
                        // 分享前获取分享数据
                        shareOptions.reset();
                        // Resetting first makes isReady count only this round. Each prompt sends
                        // its prefix plus the bridge's field, or just the prefix when the bridge
                        // or field is missing, in the order url, title, image, description.
                        webView.loadUrl("javascript:window.prompt('VOOVPROMPTURL'+(window.VOOVJSBridge && window.VOOVJSBridge.shareOptions ? window.VOOVJSBridge.shareOptions.url||'':''),'')");
                        webView.loadUrl("javascript:window.prompt('VOOVPROMPTTITLE'+(window.VOOVJSBridge && window.VOOVJSBridge.shareOptions ? window.VOOVJSBridge.shareOptions.title||'':''),'')");
                        webView.loadUrl("javascript:window.prompt('VOOVPROMPTIMAGE'+(window.VOOVJSBridge && window.VOOVJSBridge.shareOptions ? window.VOOVJSBridge.shareOptions.image||'':''),'')");
                        webView.loadUrl("javascript:window.prompt('VOOVPROMPTDESCRIPTION'+(window.VOOVJSBridge && window.VOOVJSBridge.shareOptions ? window.VOOVJSBridge.shareOptions.description||'':''),'')");
                    }
                }
                lastClickTime = currentTime;
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareSuccess(int type) {
        if (webView != null) {
            // The URL goes in with single quotes escaped and the type as a string; void makes the
            // javascript: URL yield nothing, so the current document is not replaced.
            webView.loadUrl(String.format("javascript:void(window.VOOVJSBridge && typeof window.VOOVJSBridge.emit === 'function' && window.VOOVJSBridge.emit('ShareSuccess', '%s', '%d'))", currentUrl.replace("'", "\\'"), type));
        }

        if (getSupportFragmentManager() != null) {
            reportShare(type);
            // Looks up the dialog by the tag it was shown with in PromptChromeClient;
            // dismissAllowingStateLoss still dismisses after the activity state has been saved.
            DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("share_dialog");
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onShareFailure(int type) {
        if (webView != null) {
            webView.loadUrl(String.format("javascript:void(window.VOOVJSBridge && typeof window.VOOVJSBridge.emit === 'function' && window.VOOVJSBridge.emit('ShareFailure', '%s', '%d'))", currentUrl.replace("'", "\\'"), type));
        }
        // Failure and cancel report the share but leave the dialog open.
        reportShare(type);
    }

    @Override
    public void onShareCancel(int type) {
        if (webView != null) {
            webView.loadUrl(String.format("javascript:void(window.VOOVJSBridge && typeof window.VOOVJSBridge.emit === 'function' && window.VOOVJSBridge.emit('ShareCancelled', '%s', '%d'))", currentUrl.replace("'", "\\'"), type));
        }
        reportShare(type);
    }

    /**
     * Maps the share type code to a platform name: type 3 gives "facebook", and codes not listed
     * give an empty platform. The URL attribute is the WebView's current URL, or the launch URL
     * once the WebView is gone.
     */
    private void reportShare(int type) {
        String platformStr = "";
        switch (type) {
            case 3:
                platformStr = "facebook";
                break;
            case 2:
                platformStr = "moment";
                break;
            case 6:
                platformStr = "google";
                break;
            case 1:
                platformStr = "wechat";
                break;
            case 5:
                platformStr = "whatsapp";
        }
        new AnalyticsEventBuilder()
                .setEventKey("H5DETAIL-SHARE")
                .putAttribute("platform", platformStr)
                .putAttribute("url", webView != null ? webView.getUrl() : url)
                .push();
    }

    /**
     * Updates the toolbar title and acts as the channel that receives share data from the page
     * through window.prompt.
     */
    public class PromptChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is set only when the toolbar title view exists and the toolbar is showing.
            if (toolbarTitle != null && showToolbar) {
                toolbarTitle.setText(view.getTitle());
            }

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            boolean ret = false;
            Log.d(TAG, "message : " + message);
            // A share message is handled only when it starts with VOOVPROMPT and the page URL
            // passes WebUtils.isTrustedUrl; every other prompt gets the default handling. For
            // example, "VOOVPROMPTTITLEHello" sets the title to "Hello", and a bare prefix sets it
            // to an empty string.
            if (message.startsWith("VOOVPROMPT") && WebUtils.isTrustedUrl(url)) {
                if (message.startsWith("VOOVPROMPTURL")) {
                    shareOptions.setUrl(message.substring("VOOVPROMPTURL".length()));
                } else if (message.startsWith("VOOVPROMPTTITLE")) {
                    shareOptions.setTitle(message.substring("VOOVPROMPTTITLE".length()));
                } else if (message.startsWith("VOOVPROMPTIMAGE")) {
                    shareOptions.setImage(message.substring("VOOVPROMPTIMAGE".length()));
                } else if (message.startsWith("VOOVPROMPTDESCRIPTION")) {
                    shareOptions.setDescription(message.substring("VOOVPROMPTDESCRIPTION".length()));
                }
                // Ready means four setter calls since onClick reset the counter; the counter is
                // reset again before the dialog task is posted.
                if (shareOptions.isReady()) {
                    shareOptions.reset();
                    // The dialog is posted through TaskExecutor, not shown inside the prompt
                    // callback.
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.verbose(WebActivity.class.getSimpleName(), String.format("title = %s, url = %s, image url = %s, desc = %s", shareOptions.getTitle(), shareOptions.getUrl(), shareOptions.getImage(), shareOptions.getDescription()));
                            // Empty fields get defaults: a fixed image address, the WebView's
                            // title, and the launch URL for both description and link. These
                            // setters raise the counter again, but the next share click resets it.
                            if (TextUtils.isEmpty(shareOptions.getImage())) {
                                shareOptions.setImage("http://imagecache.example/ops/0/df54170eb4b4ed82bfb2960be440dc42/0");
                            }
                            if (TextUtils.isEmpty(shareOptions.getTitle())) {
                                shareOptions.setTitle(webView.getTitle());
                            }
                            if (TextUtils.isEmpty(shareOptions.getDescription())) {
                                shareOptions.setDescription(WebActivity.this.url);
                            }
                            if (TextUtils.isEmpty(shareOptions.getUrl())) {
                                shareOptions.setUrl(WebActivity.this.url);
                            }
                            // The activity becomes the share listener, and the "share_dialog" tag
                            // matches the lookup in onShareSuccess.
                            CustomShareDialog details = CustomShareDialog.newInstance(shareOptions.getUrl(), shareOptions.getTitle(), shareOptions.getDescription(), shareOptions.getImage());
                            details.setShareListener(WebActivity.this);
                            details.setPageTag(H5DETAIL);
                            details.show(getSupportFragmentManager(), "share_dialog");
                        }
                    });
                }
            }else {
                ret = super.onJsPrompt(view, url, message, defaultValue, result);
            }
            return ret;
        }
    }

    public class WebPageClient extends CommonWebClient {

        public WebPageClient(WebPageCallback callback) {
            super(callback);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // The share button appears only when the page passes the isTrustedUrl check and
            // right_button_type is 1. Otherwise it is hidden and the "SHARE" JavaScript interface
            // is removed.
            if (WebUtils.isTrustedUrl(url)) {
                int showShare = getIntent() != null ?
                        getIntent().getIntExtra("right_button_type", 0) : 0;
                shareButton.setVisibility(showShare == 1 ? View.VISIBLE : View.GONE);
            } else {
                shareButton.setVisibility(View.GONE);
                WebActivity.this.webView.removeJavascriptInterface("SHARE");
            }

            // With the empty view enabled and no network when loading ends, the page stays
            // transparent behind the empty view; in every other case the page is shown and any
            // empty view is hidden.
            if(showEmptyView && !NetworkUtil.isNetworkConnected()){
                ViewCompat.setAlpha(webContainer,0);
                emptyView.setVisibility(View.VISIBLE);
            }else{
                ViewCompat.setAlpha(webContainer,1);
                if(emptyView!=null){
                    emptyView.setVisibility(View.GONE);
                }
            }

            if (toolbarTitle != null && showToolbar) {
                toolbarTitle.setText(webView.getTitle());
            }
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            super.onPageStarted(view, s, bitmap);
            // Each new navigation hides the container again until onPageFinished, so half-loaded
            // pages are not shown.
            ViewCompat.setAlpha(webContainer,0);
        }
    }

    @Override
    public void loadFinish() {

    }

    @Override
    public void loadUrl(String url) {
        // Skipped once onDestroy has nulled the WebView; changeVisible follows the same rule.
        if(webView!=null)
            webView.loadUrl(url);
    }

    @Override
    public void changeVisible(int visible) {
        if(webView!=null){
            webView.setVisibility(visible);
        }
    }

    @Override
    public String getParam() {
        return transparentParam;
    }

    @Override
    public void showCoinAnimation(final int coins, final int desResId, final boolean autoHide) {
        // Runs only while this activity's context is alive. The popup goes through the popup queue
        // manager instead of being shown directly, and showMoneyGain runs when the queue calls
        // show.
        if ( ViewUtils.isContextAlive( this ) ) {
            PopupBaseView view = new PopupBaseView(this) {
                @Override
                public void show() {
                    super.show();
                    showMoneyGain(coins,desResId,autoHide);
                }
            };
            PopupRecord record = new PopupRecord(0, 50, view);
            ServiceLocator.getPopupQueueManager().enqueue(record);
        }
    }

    @Override
    public void closeCurrentPage() {
        finish();
    }
}
