/*
 * Shows a one-time "like" hint popup: localized text over an animated GIF background.
 * showAsDropDown shows it only while the SHOW_GUIDE_LIKE flag in StoreManager is false, and it
 * posts a task that dismisses the window after 5 seconds. Any dismissal, whether by timer or by an
 * outside touch, sets that flag and cancels the timer, so later showAsDropDown calls do nothing.
 */
package com.tencent.livemaster.business.guide;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.popup.BasePopupWindow;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;

public class GuideLikeWindow extends  BasePopupWindow<GuideLikeWindow> {

    /**
     * Posted when the window is shown and cancelled in onWindowDismissed; when it runs, it closes
     * the window.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            onDismiss();
        }
    };

    public static GuideLikeWindow create(Context context) {
        return new GuideLikeWindow(context);
    }

    public GuideLikeWindow(Context context) {
        setContext(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.view_new_guide_like_window);
        setOutsideDismissible(true);
    }

    private AppCompatTextView tipsText;
    private ImageView tipsBackground;
    @Override
    protected void initViews(View view) {
        tipsText = (AppCompatTextView)findViewById(R.id.new_guide_tips_text);
        tipsText.setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_LIKE));
        tipsBackground = (ImageView)findViewById(R.id.new_guide_tips_bg);
        // The drawable resource id is boxed into an Integer so Glide treats it as a resource model
        // and decodes it as a GIF. RESOURCE caches the decoded result on disk.
        Glide.with(getContext())
                .asGif()
                .load(Integer.valueOf(R.drawable.new_guide_like_anim_bg))
                .apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(tipsBackground);
    }

    @Override
    public void showAsDropDown(View view, int offsetX, int offsetY, int gravity) {
        // The flag defaults to false, so the hint shows until the first dismissal stores true.
        if (!StoreManager.getBoolean("SHOW_GUIDE_LIKE", false)) {
            super.showAsDropDown(view, offsetX, offsetY, gravity);
            // 5000L is the auto-dismiss delay in milliseconds.
            TaskExecutor.getInstance().postDelayed(dismissTask, 5000L);
        }
    }

    @Override
    protected void onWindowDismissed() {
        super.onWindowDismissed();
        StoreManager.putBoolean("SHOW_GUIDE_LIKE", true);
        // Cancelling here keeps a manual dismissal from being followed by a second onDismiss from
        // the timer.
        TaskExecutor.getInstance().cancel(dismissTask);
    }
}
