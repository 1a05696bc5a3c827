/*
 * A base activity for the app's screens. It wraps the base context with the app locale, sets up a
 * toolbar whose back arrow routes to onBackButtonClick, and reports a page view on each resume
 * when getPageName is not empty. It also tells AppStateManager about start and stop, and routes
 * popup matching to getQueueName when no fragments are attached. A single loading dialog is
 * managed through the activity's legacy id-based dialog calls: showDialog, dismissDialog and
 * removeDialog, with onCreateDialog creating it lazily. The activityAlive flag is true from
 * onCreate until onDestroy, and it gates showing that dialog and toasts.
 */
package com.tencent.livemaster.business.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.widget.LoadingDialog;

public class BaseAppActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, LoadingDialogHost {

    public static final int ANIMATE_DURATION = 300;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;

    protected LoadingDialog loadingDialog;
    /**
     * Set true in onCreate and false in onDestroy, and read by showLoadingDialog, isAlive and
     * showToast.
     */
    protected Boolean activityAlive;
    /**
     * setShareImageUrl writes this only while it is still empty, so the first non-empty value
     * wins, while setmShareImageUrl always overwrites it.
     */
    protected String shareImageUrl = "";

    public String getmShareImageUrl() {
        return shareImageUrl;
    }

    public void setmShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    /**
     * True between onResume and onPause.
     */
    protected Boolean resumed = false;
    /**
     * Only stored here by setupToolbar(String, boolean), and not read elsewhere in this class.
     */
    protected boolean showToolbar = true;

    public void setupToolbar() {
        setupToolbar("");
    }

    /**
     * Looks views up in the current content view, so call it after setContentView; a layout
     * without either id simply skips that part. The built-in title is hidden because the text goes
     * into toolbarTitle, and home-as-up shows the back arrow whose click reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    public void setupToolbar(String title) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.toolbar_ic_back_selector);
            setSupportActionBar(toolbar);
            toolbar.setOnMenuItemClickListener(this);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }

    }

    public void setupToolbar(String title, boolean showToolbar) {
        // Stored before delegating, because the one-argument overload leaves the flag untouched.
        this.showToolbar = showToolbar;
        setupToolbar(title);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale-adjusted context is attached before anything loads resources, so every string
        // and layout of this activity uses that locale.
        super.attachBaseContext(LocaleUtil.applyLocale(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen is reported again.
        logPageView();
        resumed = true;
    }

    private void logPageView() {
        // The default empty page name means nothing is reported, so subclasses opt in by
        // overriding getPageName.
        if(!StringUtil.isEmpty(getPageName())){
            EventReporter.create("page_view").setEventKey(getPageName()).report();
        }
    }

    protected String getPageName() {
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onEnterForeground in onStart, letting the app-state manager re-check
        // foreground state whenever a screen stops.
        AppStateManager.getInstance().refreshState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppStateManager.getInstance().onEnterForeground();
        // With fragments attached this is skipped, so fragments such as BaseLazyLoadFragment set
        // the queue name themselves when they become visible.
        if(getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().isEmpty()){
            ServiceLocator.getPopupQueueManager().setMatchQueueName(getQueueName());
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityAlive = true;
        // Picks up the bundle that onSaveInstanceState stored under DIALOG_BUNDLE.
        if (savedInstanceState != null) {
            this.savedDialogBundle = savedInstanceState.getBundle(DIALOG_BUNDLE);
        }

        // Window.setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the system dimension is not found, and in that case the
        // height stays 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取导航栏高度
     *
     * @return
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Reads the "launchParam" string extra and hands it to ActionProcessor as JSON with this
     * activity as context. A null intent or a missing or empty extra does nothing.
     */
    protected void handleLaunchParam(Intent intent) {
        if (null != intent) {
            String param = intent.getStringExtra("launchParam");
            if (!StringUtil.isEmpty(param)) {
                ActionProcessor.executeFromJson(this, param);
            }
        }
    }

    private static final String DIALOG_BUNDLE = "DIALOG_BUNDLE";
    private Bundle savedDialogBundle;

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes back the bundle restored in onCreate, so it survives repeated recreation.
        outState.putBundle(DIALOG_BUNDLE, this.savedDialogBundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to onBackButtonClick, but super's result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackButtonClick();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves toolbar menu clicks unconsumed; subclasses override this to
        // handle them.
        return false;
    }

    /**
     * 返回按钮点击事件
     */
    public void onBackButtonClick() {
        // Calls AppCompatActivity's handling directly, so an onBackPressed override in a subclass
        // is not run from here.
        super.onBackPressed();
    }

    public void dismissDialogDelay(String text) {
        // 文字较长时延迟更久再关闭对话框
        int delayMillisecond;
        // Example: Chinese text of 11 characters waits 1500 ms, while English text of 20
        // characters waits 1000 ms. Any other language always gets 1000 ms.
        if (!TextUtils.isEmpty(text)
                && (("zh".equals(LanguageHelper.getLanguage()) && text.length() > 10) || ("en"
                .equals(LanguageHelper.getLanguage()) && text.length() > 20))) {
            delayMillisecond = 1500;
        } else {
            delayMillisecond = 1000;
        }
        // A no-argument Handler binds to the calling thread's Looper, so this must be called from
        // a thread that has one, normally the main thread.
        final Handler handler = new Handler();
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                handler.removeCallbacks(this);
            }
        };
        handler.postDelayed(run, delayMillisecond); // 最后一个参数为延迟的毫秒值
    }

    /**
     * Finishes the activity 1000 ms after the call, on the calling thread's Looper.
     */
    public void finishDelay() {
        final Handler handler = new Handler();
        final Runnable run = new Runnable() {

            @Override
            public void run() {
                finish();
                handler.removeCallbacks(this);
            }
        };
        handler.postDelayed(run, 1000); // 最后一个参数为延迟的毫秒值
    }

    @Override
    protected void onDestroy() {
        // removeDialog drops the managed dialog so the activity no longer holds it after
        // destruction.
        if (loadingDialog != null) {
            removeDialog(DIALOG_LOADING);
            loadingDialog = null;
        }
        this.activityAlive = false;
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Only DIALOG_LOADING builds the dialog, and only once. Any other id just returns the
        // current loadingDialog, which may be null.
        if (null == loadingDialog
                && DIALOG_LOADING == id) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    @Override
    public void dismissDialog() {
        // Checked first because Activity.dismissDialog(id) throws for an id that was never shown.
        if (null != loadingDialog
                && loadingDialog.isShowing()) {
            dismissDialog(DIALOG_LOADING);
        }
    }

    @Override
    public boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void showLoadingDialog() {
        // Skipped while finishing or after onDestroy, when showing a window would fail.
        if (activityAlive && !isFinishing()) {
            showDialog(DIALOG_LOADING);
        }
    }

    public void setDialogCancelable(boolean cancelable) {
        // Has no effect until onCreateDialog has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    public boolean isAlive() {
        return activityAlive && !isFinishing();
    }

    /**
     * The only managed-dialog id used by this class.
     */
    private static final int DIALOG_LOADING = 1;

    public void showToast(String text) {
        if (activityAlive) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    public Bitmap getBlurBitmap() {
        // Decodes a new Bitmap from the drawable on every call.
        return BitmapFactory.decodeResource(this.getResources(), R.drawable.default_profile_blur_bg);
    }

    protected String getQueueName() {
        // The default popup queue, passed to the popup manager in onStart; subclasses return their
        // own name.
        return "generalQueue";
    }

    public void setShareImageUrl(String shareImageUrl) {
        if (StringUtil.isEmpty(this.shareImageUrl)) {
            setmShareImageUrl(shareImageUrl);
        }
    }
}
