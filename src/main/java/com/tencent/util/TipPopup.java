/*
 * Shows a tip layout in a full-width popup pinned to the top of an activity's window over the
 * status bar area, and removes it when the tip's animation reports its end through onEnd.
 */
package com.tencent.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DisplayUtil;
import com.tencent.livemaster.business.widget.toast.TipLayout;
import com.tencent.xffects.R;

public class TipPopup implements TipLayout.OnAnimationEndListener {

    private PopupWindow mPopupWindow;

    public void showTip(Activity mActivity) {

        int heightOfTips = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_27a);
        View contentView = LayoutInflater.from(mActivity)
                .inflate(com.tencent.livemaster.R.layout.activity_popupwindow_tips, null);
        int statusBarHeight = DisplayUtil.getStatusBarHeight(mActivity);
        onEnd();
        // The popup is as tall as the status bar plus the tip, so it covers the status bar while
        // the tip content sits below it.
        mPopupWindow =
                new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, statusBarHeight + heightOfTips);
        mPopupWindow.setContentView(contentView);
        // With clipping off the popup may extend over the status bar, and without focus the
        // activity keeps key input.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.TOP, 0, 0);

        TipLayout rlTips = contentView.findViewById(com.tencent.livemaster.R.id.rl_tips);
        ViewGroup.LayoutParams params = rlTips.getLayoutParams();
        // The tip view is sized to the popup's height, and its top padding adds the status bar
        // height to a fixed dimension so its content starts below the status bar.
        params.height = heightOfTips + statusBarHeight;
        rlTips.setLayoutParams(params);
        rlTips.setPadding(0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_15a) + statusBarHeight, 0, 0);
        // The popup is dismissed from onEnd, after the tip animation. Each call first dismisses
        // any earlier popup and then replaces mPopupWindow.
        rlTips.setAnimationEnd(this);
        rlTips.show();
    }

    @Override
    public void onEnd() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
