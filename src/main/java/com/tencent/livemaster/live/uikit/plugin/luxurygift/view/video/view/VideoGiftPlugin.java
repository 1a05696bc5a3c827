/*
 * Hosts the full-screen video gift: it inflates a layout holding a GiftView and a nameplate panel,
 * sizes the GiftView to a centred 9:16 box, and hands playback to a VideoGiftPresenter created in
 * setup. The presenter is given this view and calls back through VideoGiftPluginView to show, hide
 * or query the gift and nameplate. setup must run before showGift, showNameplate or stopPresenter,
 * because the child views and presenter are only assigned there. reset nulls both child views, so
 * the hide callbacks and isGiftEnabled check for null before touching them.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.view.video.view;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageResourceLoader;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.view.video.presenter.VideoGiftPresenter;
import com.tencent.qgame.component.supergiftplayer.GiftView;

import java.io.File;

public class VideoGiftPlugin extends RelativeLayout implements VideoGiftPluginView {
    private GiftView giftView;

    private RelativeLayout infoView;

    private VideoGiftPresenter presenter;

    public VideoGiftPlugin(Context context) {
        this(context, null);
    }

    public VideoGiftPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoGiftPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes this layout the parent of plugin_view_gift_show,
        // so the findViewById calls in setup and showNameplate search its children.
        LayoutInflater.from(context).inflate(R.layout.plugin_view_gift_show, this, true);
    }

    /**
     * The host argument is not used here; this method only looks up the child views, sizes the
     * gift view and creates the presenter.
     */
    public void setup(LivePluginHost liveTypeProvider) {

        giftView = findViewById(R.id.video_gift_view);
        RelativeLayout.LayoutParams videoParams = getVideoParams();
        // Replaces the XML size with the computed 9:16 box so the video keeps its aspect ratio on
        // any screen.
        giftView.setLayoutParams(videoParams);
        infoView = findViewById(R.id.video_gift_info_view);
        presenter = new VideoGiftPresenter(this);
    }

    public void stopPresenter() {
        presenter.pause();
    }


    @Override
    public Context getViewContext() {
        return getContext();

    }

    @Override
    public void hideNameplate() {
        // The visibility change is posted through TaskExecutor instead of being applied inline, so
        // it runs after whatever is already queued there.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("VideoLuxuryGiftPresenter", " hideNameplate ! ");
                if (infoView != null) {
                    infoView.setVisibility(View.INVISIBLE);
                }
            }
        });


    }

    @Override
    public GiftView getGiftView() {
        return giftView;
    }


    /**
     * Drops the child views, clears the layout and releases the presenter; afterwards showGift and
     * showNameplate need setup again, while the hide methods and isGiftEnabled do nothing because
     * of their null checks.
     */
    public void reset() {
        this.giftView = null;
        this.infoView = null;
        this.removeAllViews();
        presenter.release();
    }


    /**
     * The gift view is made visible before playback starts, so isGiftEnabled reports true from
     * this point.
     */
    public void showGift(RoomInfo giftInfo) {
        giftView.setVisibility(View.VISIBLE);
        presenter.play(giftInfo);
    }


    /**
     * Lays out and fills the nameplate at once, but keeps it hidden until duration milliseconds
     * have passed; infoView must not be null here, so call it only between setup and reset.
     */
    @Override
    public void showNameplate(RoomInfo giftInfo, HonorResourceModel resource, int duration) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) infoView.getLayoutParams();
        // The bottom margin scales with screen height, so the nameplate sits at the same relative
        // position on every device.
        layoutParams.setMargins(LanguageHelper.getDimension(R.dimen.dimen_5a), 0,
                LanguageHelper.getDimension(R.dimen.dimen_5a), getNamePlateMarginBottom());
        infoView.setLayoutParams(layoutParams);
        infoView.setBackground(loadNameplateBg(resource));

        loadHeader(giftInfo);
        TextView content = findViewById(R.id.wording);
        String format = LanguageHelper.getString(R.string.ID_GIFT_LIVE_PRESENT_GIFT_FMT);
        // The sender title is wrapped in bold tags and Html.fromHtml renders it, so the name
        // appears bold inside the localised sentence.
        String comment = String.format(format, "<b>" + giftInfo.title + "</b>", resource.getGiftName());
        content.setText(Html.fromHtml(comment));

        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check covers a reset that happens during the delay, which would
                // otherwise leave the runnable touching a released view.
                if (infoView != null) {
                    Logger.debug("VideoLuxuryGiftPresenter", " showNameplate ! ");
                    infoView.setVisibility(View.VISIBLE);
                }
            }
        }, duration);
    }

    @Override
    public boolean isGiftEnabled() {
        Logger.debug("VideoLuxuryGiftPresenter", "isEnableGiftView ：" + (giftView != null && giftView.getVisibility() == View.VISIBLE));
        // Returns false after reset, when giftView is null, and otherwise true only while the gift
        // view is VISIBLE.
        return giftView != null ? giftView.getVisibility() == View.VISIBLE : false;
    }

    @Override
    public void hideGift() {
        // Nameplate and gift are hidden by two separate posts to the executor, nameplate first.
        hideNameplate();
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (giftView != null) {
                    giftView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }


    private void loadHeader(RoomInfo giftInfo) {

        RoundedImageView headerImg = findViewById(R.id.video_gift_info_header);
        // The avatar is fetched at size 80 through UrlTemplates, with the default head image shown
        // until it loads.
        Glide.with(getContext())
                .load(UrlTemplates.buildHpUrl(giftInfo.cover, 80))
                .apply(new RequestOptions().placeholder(R.drawable.default_head_img))
                .into(headerImg);
        // pageSize 1, 2 or 3 picks a rank frame behind the avatar; any other value clears the
        // background so an earlier rank frame does not carry over.
        switch (giftInfo.pageSize) {
            case 1:
                headerImg.setBackgroundResource(R.drawable.icon_com_ranking_first);
                break;
            case 2:
                headerImg.setBackgroundResource(R.drawable.icon_com_ranking_second);
                break;
            case 3:
                headerImg.setBackgroundResource(R.drawable.icon_com_ranking_third);
                break;
            default:
                headerImg.setBackground(null);
                break;
        }
    }

    private NinePatchDrawable loadNameplateBg(HonorResourceModel resourceModel) {
        // Builds savePath + separator + file name, for example "honor/12" and "plate.9.png" give
        // "honor/12/plate.9.png"; isLocal then chooses whether that path is read from assets or
        // from the file system.
        String localResPath = String.format("%s" + File.separator + "%s",
                resourceModel.getSavePath(), resourceModel.getNameplateImgAndroid());
        return resourceModel.isLocal() ?
                BarrageResourceLoader.loadDrawableFromAssets(localResPath, getContext())
                : BarrageResourceLoader.loadDrawableFromFile(localResPath, getContext());
    }

    // 9:16 video area sized from the screen, centred in the parent
    private RelativeLayout.LayoutParams getVideoParams() {
        int screenWith = DeviceInfo.getScreenWidth(AppContext.getContext());
        int screenHeight = DeviceInfo.getScreenHeight(AppContext.getContext());
        int width = 0;
        int height = 0;
        // For portrait screens narrower than 9:16 the height is kept and the width overflows. For
        // example 1080x2340 gives a ratio of 0.4615 < 0.5625, so the size is 1316x2340, centred
        // with the sides cropped. For 1080x1920 the ratio is exactly 0.5625, so the else branch
        // gives 1080x1920.
        if (screenWith < screenHeight) {
            float ratio = (float) screenWith / screenHeight;
            if (ratio < 9f / 16f) {
                width = (int) (screenHeight * (9D / 16D));
                height = screenHeight;
            } else {
                width = screenWith;
                height = (int) (screenWith * (16D / 9D));
            }
        } else {
            // On landscape or square screens the box matches the screen height, for example
            // 1920x1080 gives 607x1080, centred with empty space on both sides.
            width = (int) (screenHeight * (9D / 16D));
            height = screenHeight;
        }
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(width, height);
        videoParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        return videoParams;

    }


    private int getNamePlateMarginBottom() {

        int giftViewMarginBottom = 0;
        int screenWith = DeviceInfo.getScreenWidth(AppContext.getContext());
        int screenHeight = DeviceInfo.getScreenHeight(AppContext.getContext());

        // The margin is a fixed fraction of screen height that differs between portrait and
        // landscape; for example a 2340 px portrait height gives (int) 231.54 = 231 px.
        if (screenWith < screenHeight) {
            giftViewMarginBottom = (int) (screenHeight * 0.09895053F);
        } else {
            giftViewMarginBottom = (int) (screenHeight * 0.089955024F);
        }
        return giftViewMarginBottom;
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // presenter stays null until setup runs, and visibility callbacks can arrive before that,
        // for example while the view is being attached.
        if (presenter != null) {
            presenter.onVisibilityChanged(visibility);
        }
    }
}
