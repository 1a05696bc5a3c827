/*
 * Shows the launch splash, then opens HomeActivity and finishes. Depending on what the splash
 * service returns, it plays a cached video or image ad with a countdown and an optional skip
 * button, or it waits one second. onCreate sets up the window, closes a duplicate launcher
 * instance, reports the app open and refreshes the ad config. It then either goes straight home or
 * asks for an ad. Every way out except the duplicate-launcher finish ends in launchHome, which
 * forwards the launch parameter. The Rx timers and the player kept in fields are released in
 * onDestroy.
 */
package com.tencent.livemaster.business.login.splash;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.analytics.AppsFlyerHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.shortvideo.player.ShortVideoPlayer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.action.AppLauncher;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.tabs.recommendpage.forced.ForceRecommendVideoLoader;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.login.splash.db.SplashADEntity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.watch.ui.TCVideoView;
import com.tencent.livemaster.kernel.service.NetworkDetectTaskService;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.util.GiftPanelObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseAppActivity {

    private TCVideoView adVideoView;
    private NetworkBaseImageView adImageView;
    private TextView countdownText;
    private TextView skipButton;
    private ShortVideoPlayer adPlayer;
    /**
     * Holds either the ad countdown or the one-second no-ad delay. Disposing it in onDestroy stops
     * either one from calling leaveSplash or launchHome after the activity is gone.
     */
    private Disposable countdownDisposable;
    /**
     * Holds the delay that enables the skip button. It stays null when the ad's skip time is not
     * below its duration.
     */
    private Disposable skipDisposable;
    /**
     * Set only in onAdReady. The reporters check it for null and send 0 or an empty id when it is
     * absent.
     */
    private SplashADEntity adEntity;
    /**
     * Wall-clock milliseconds at onAdReady. Each staytimeMS value is the current time minus this.
     */
    private long adShownTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on Lollipop and later, the content is laid out under the status bar and the bar is
        // made transparent, so the ad can fill the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // A launcher MAIN intent arriving when this activity is not the task root means the app
        // already has a stack. Finishing returns the user to that stack, and the early return
        // skips all reporting and layout.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)) {
                    Logger.info("LOGIN_MODULE", "Close launcher Activity for already has stack");
                    finish();
                    return;
                }
            }
        }

        NetworkDetectTaskService.startDetection(this);

        reportAppOpen();

        setContentView(R.layout.activity_splash);
        adVideoView = findViewById(R.id.ad_video_view);
        adImageView = findViewById(R.id.ad_image_view);
        countdownText = findViewById(R.id.ad_countdown_text);
        skipButton = findViewById(R.id.ad_skip_button);
        // The config refresh runs before the branch below, so it also happens on launches that
        // skip the ad.
        ServiceLocator.getSplashService().fetchConfig();
        // A logged-in user who opens the app with a launchParam extra or a data URI gets no ad.
        // launchHome forwards that parameter to home.
        if (ServiceLocator.getLoginService().isLoggedIn() && (getIntent().hasExtra("launchParam") || getIntent().getData() != null)) {
            launchHome();
        } else {

            ServiceLocator.getSplashService().loadAd(new SplashAdLoader.SplashAdCallback() {
                @Override
                public void onAdReady(final SplashADEntity entity) {
                    // On a JSONException the trace is printed, and pageBegin still receives
                    // whatever keys were already put.
                    JSONObject o = new JSONObject();
                    try {
                        o.put("adv_id", entity.getAdId());
                        o.put("adv_type", entity.getAdType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AnalyticsUtil.pageBegin(LanguageHelper.getString(R.string.SplashActivityKey), o);

                    adShownTime = System.currentTimeMillis();
                    adEntity = entity;
                    // A video ad plays. Any other type shows the cached file as an image.
                    if (entity.getAdType() == SplashADEntity.kSplashADTypeVideo) {
                        // Playback starts from the cached file, muted, in render mode 1. The
                        // listener below may switch the mode once event 2009 arrives.
                        adPlayer = new ShortVideoPlayer(SplashActivity.this);
                        adPlayer.setPlayerView(adVideoView);
                        adPlayer.setRenderMode(1);
                        adPlayer.startPlay(entity.getCachePath());
                        adPlayer.setMute(true);
                        adPlayer.setListener(new ITXVodPlayListener() {
                            @Override
                            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                                // Choose the render mode from the video's aspect ratio once it is known
                                if (event == 2009) {
                                    int w = param.getInt("EVT_PARAM1");
                                    int h = param.getInt("EVT_PARAM2");
                                    if (w <= 0 || h <= 0) {
                                        player.setRenderMode(0);
                                    } else {
                                        // For example, 720x1280 gives 1.78, which is at least 1.5,
                                        // so mode 0 is used. 1280x720 gives 0.56, so mode 1 is
                                        // used. A missing size of 0 also gives mode 0.
                                        float ratio = (float) h / w;
                                        if (ratio >= 1.5) {
                                            player.setRenderMode(0);
                                        } else {
                                            player.setRenderMode(1);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNetStatus(TXVodPlayer player, Bundle status) {
                            }
                        });
                        // The skip button appears at once for video ads but stays disabled until
                        // the skip delay below enables it.
                        adImageView.setVisibility(View.GONE);
                        skipButton.setVisibility(View.VISIBLE);

                        // The forced recommendation request is made only for video ads, never for
                        // image ads.
                        if (entity.isForceRecommend()) {
                            ForceRecommendVideoLoader.getInstance().requestForceRecommendVideo(
                                    entity.getRecommendVideoId(), entity.getRecommendVideoUrl());
                        }

                    } else {
                        adVideoView.setVisibility(View.GONE);
                        adImageView.setVisibility(View.VISIBLE);
                        adImageView.setImageWithUrl(entity.getCachePath());
                    }

                    // Shared by the image view and the video view. leaveSplash runs first, so home
                    // starts at once. Only a non-empty jump action is then reported and executed
                    // 300 ms later on the main thread. staytimeMS is taken at that point, so it
                    // includes the 300 ms wait.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            leaveSplash();
                            if (!TextUtils.isEmpty(entity.getJumpAction())) {
                                Observable.just(getIntent())
                                        .delay(300L, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Intent>() {
                                            @Override
                                            public void accept(Intent intent) throws Exception {
                                                EventReporter.create("click_event")
                                                        .setEventKey(EventNames.SPLASH_ACTION)
                                                        .setDurationMs((adEntity == null) ? 0L : adEntity.getDuration())
                                                        .putExtra("advID", (adEntity == null) ? "" : adEntity.getAdId())
                                                        .putExtra("staytimeMS", System.currentTimeMillis() - adShownTime)
                                                        .putExtra("actiontype", (adEntity == null) ? 0 : adEntity.getAdType())
                                                        .report();
                                                ActionProcessor.executeFromJson(SplashActivity.this, entity.getJumpAction());
                                            }
                                        });
                            }
                        }
                    };
                    adImageView.setOnClickListener(onClickListener);
                    adVideoView.setOnClickListener(onClickListener);

                    // Disabled for both ad types until the skip delay fires. If skipTime is not
                    // below duration, it is never enabled.
                    skipButton.setEnabled(false);
                    countdownText.setVisibility(View.VISIBLE);

                    // With a duration of 5, take(6) emits ticks 0 to 5 one second apart, and the
                    // text reads "5s" down to "0s". Completion comes right after "0s", at about 5
                    // s. A duration of 0 shows "0s" and completes immediately.
                    countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .take(entity.getDuration() + 1)
                            .map(new Function<Long, String>() {
                                @Override
                                public String apply(Long aLong) throws Exception {
                                    return String.format("%ds", entity.getDuration() - aLong);
                                }
                            })
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Completion reports SPLASH_END with the ad duration and
                                    // leaves. A skip or click that already started home does not
                                    // dispose this; onDestroy does.
                                    EventReporter.create("click_event")
                                            .setEventKey(EventNames.SPLASH_END)
                                            .setDurationMs((adEntity == null) ? 0L : adEntity.getDuration())
                                            .putExtra("advID", (adEntity == null) ? "" : adEntity.getAdId())
                                            .report();
                                    leaveSplash();
                                }
                            })
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String text) throws Exception {
                                    countdownText.setText(text);
                                }
                            });

                    // For example, a skip time of 3 and a duration of 5 enable skipping at 3 s. A
                    // skip time of 5 or more never enables it, and the countdown alone ends the
                    // splash.
                    if (entity.getSkipTime() < entity.getDuration()) {
                        skipDisposable = Observable.just(getIntent())
                                .delay(entity.getSkipTime(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Intent>() {
                                    @Override
                                    public void accept(Intent intent) throws Exception {
                                        skipButton.setVisibility(View.VISIBLE);
                                        skipButton.setText(R.string.ID_COMMON_SKIP);
                                        skipButton.setBackgroundResource(R.drawable.ad_skip_btn_bg);
                                        skipButton.setEnabled(true);
                                        skipButton.setTag(R.id.event_key_id, "FLASHADVPAGE-SKIP");
                                        // A skip click reports through AnalyticsUtil and as a
                                        // SPLASH_SKIP event with the time on screen, then leaves.
                                        skipButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AnalyticsUtil.reportClick(skipButton);
                                                EventReporter.create("click_event")
                                                        .setEventKey(EventNames.SPLASH_SKIP)
                                                        .setDurationMs((adEntity == null) ? 0L : adEntity.getDuration())
                                                        .putExtra("advID", (adEntity == null) ? "" : adEntity.getAdId())
                                                        .putExtra("staytimeMS", System.currentTimeMillis() - adShownTime)
                                                        .report();
                                                leaveSplash();
                                            }
                                        });
                                    }
                                });
                    }
                }

                @Override
                public void onNoAd() {
                    // Stored in countdownDisposable so that onDestroy cancels the one-second wait
                    // if the activity dies first.
                    countdownDisposable = Observable.just(getIntent())
                            .delay(1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Intent>() {
                                @Override
                                public void accept(Intent intent) throws Exception {
                                    launchHome();
                                }
                            });
                    Logger.warn("SPLASH_AD", "No Need Load Ad!");
                }
            });

            try {
                // Recommended videos are preloaded only on plain launches with no parameter and no
                // URI. Any exception is printed so that it cannot stop onCreate.
                if (!getIntent().hasExtra("launchParam") && getIntent().getData() == null) {
                    ForceRecommendVideoLoader.getInstance().loadRecommendVideos();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.SPLASH;
    }

    /**
     * Initializes AppsFlyer, sets the analytics channel from the stored session's account type,
     * sends behavior_open_app right away, and logs open_app to the Facebook logger with the CPU
     * ABI and total RAM in GB.
     */
    private void reportAppOpen() {
        AppsFlyerHelper.initAppsFlyer(this.getApplication());
        AnalyticsUtil.setChannel(String.valueOf(SessionManager.getInstance().loadSession().getAccountType()));
        EventReporter.create("behavior_open_app").reportImmediate();
        Bundle bundle = new Bundle();
        // 统计 abi ram
        bundle.putString("abi", DeviceInfo.getCpuAbi(getApplication()));
        bundle.putInt("ram", DeviceInfo.getTotalMemoryGb(getApplication()));
        AppEventsLogger logger = AppEventsLogger.newLogger(AppContext.getContext());
        logger.logEvent("open_app", bundle);
    }


    /**
     * Package-private so that PermissionHandler can call it. The ad click, skip and countdown
     * handlers also use it. It only delegates to launchHome.
     */
    void leaveSplash() {
        launchHome();
    }

    /**
     * Finishing after startActivity removes the splash from the back stack, so Back from home does
     * not return here.
     */
    private void launchHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        copyLaunchParam(getIntent(), intent);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are disposed if still running, so no delayed leaveSplash, launchHome or skip
        // setup touches views after destroy.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (skipDisposable != null && !skipDisposable.isDisposed()) {
            skipDisposable.dispose();
        }
        // The listener is cleared before the forced stop, so no render-mode change reaches the
        // player during teardown.
        if (adPlayer != null) {
            adPlayer.setListener(null);
            adPlayer.forceStop(true);
        }
        GiftPanelObserver.release();
    }

    /**
     * A data URI on the source takes precedence over any launchParam extra. Only when there is no
     * URI is an existing extra copied across unchanged.
     */
    private void copyLaunchParam(Intent source, Intent target) {
        try {
            if (source.getData() != null) {
                Uri uri = source.getData();
                // The leading "//" is removed and the rest is URL-decoded. For example,
                // "//room?id=5%20a" becomes "room?id=5 a". A URI without "//" is skipped here and
                // gets no parameter.
                String ssp = uri.getEncodedSchemeSpecificPart();
                if (ssp != null && ssp.startsWith("//")) {
                    String param = URLDecoder.decode(ssp.substring("//".length()));
                    target.putExtra("launchParam", param);
                    // The "outside" open report is sent only for URI launches that carry a "//"
                    // part.
                    AppLauncher.reportOpenApp("outside", param);
                }
            } else if (getIntent().hasExtra("launchParam")) {
                target.putExtra("launchParam", source.getStringExtra("launchParam"));
            } else if (source.hasExtra("launchParam")) {
                target.putExtra("launchParam", source.getStringExtra("launchParam"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHandler reads only the grant results and answers through leaveSplash,
        // onPermissionDenied or onPermissionRationale.
        PermissionHandler.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Called by PermissionHandler when a rationale could be shown. It still just leaves the
     * splash.
     */
    void onPermissionRationale() {
        leaveSplash();
    }

    /**
     * Called by PermissionHandler when storage permission is denied with no rationale. It leaves
     * the splash too.
     */
    void onPermissionDenied() {
        leaveSplash();
    }
}
