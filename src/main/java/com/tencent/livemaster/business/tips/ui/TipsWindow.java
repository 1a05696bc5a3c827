/*
 * Builds a popup tip bubble around an inflated TipsView and shows it below or above an anchor
 * view, with its arrow under the anchor's centre. create returns null when the context's activity
 * is not alive. configure or setContent must run before showAt, because showAt uses the arrow view
 * and direction that configure stores. showAt measures the bubble and picks a horizontal offset
 * that keeps it inside the screen. It then sets a left margin that slides the arrow toward the
 * anchor's centre and drops the popup from the anchor.
 */
package com.tencent.livemaster.business.tips.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

public class TipsWindow {
    private Context context;
    private PopupWindow popupWindow;

    private TipsView tipsView;
    // 箭头view
    private CustomArrowView arrowView;
    // 起始位置间隔
    private int arrowGapStart = LanguageHelper.getDimension(R.dimen.dimen_4a);
    // 结束位置间隔
    private int arrowGapEnd = LanguageHelper.getDimension(R.dimen.dimen_4a);
    // 指向View的横向偏移（负数左移）
    private int offsetX;
    // 指向View的垂直偏移（负数上移）
    private int offsetY;
    // 箭头方向位置 0 向上 1 向下
    private int position;

    public static TipsWindow create(Context context) {
        TipsWindow tipsWindow = new TipsWindow();
        if (!tipsWindow.init(context)) {
            return null;
        } else {
            return tipsWindow;
        }
    }

    private boolean init(Context context) {
        this.context = context;
        if (ActivityUtils.isActivityAlive(this.context)) {
            if (popupWindow == null) {
                tipsView = (TipsView) LayoutInflater.from(this.context).inflate(
                        R.layout.view_guidance_tips_window,
                        null);
                // The popup is not focusable and takes the wrap-content size of the TipsView.
                popupWindow = new PopupWindow(tipsView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
                // 允许窗口超出屏幕边界
                popupWindow.setClippingEnabled(false);
                ColorDrawable dw = new ColorDrawable(0x0);
                popupWindow.setBackgroundDrawable(dw);
                // 刷新宽高
                popupWindow.update();
            }
        } else {
            return false;
        }
        return true;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }

    public TipsWindow setContent(String text, int direction, int maxWidth) {
        return configure(text,
                direction,
                LanguageHelper.getDimension(R.dimen.dimen_3a),
                LanguageHelper.getDimension(R.dimen.dimen_3a),
                maxWidth,
                false);
    }

    public TipsWindow configure(String text, int direction, int gapStart, int gapEnd, int maxWidth, boolean shake) {
        // Widths above the screen width are clamped, so 2000 on a 1080-wide screen becomes 1080.
        if (maxWidth > DeviceInfo.getScreenWidth(context)) {
            maxWidth = DeviceInfo.getScreenWidth(context);
        }
        tipsView.show(text, direction, gapStart, gapEnd, maxWidth, shake);
        arrowGapStart = gapStart;
        arrowGapEnd = gapEnd;
        // Must follow tipsView.show, which records the direction that getArrowView reads.
        arrowView = tipsView.getArrowView();
        position = direction;

        return this;
    }

    public boolean showAt(View attachView, int xOff, int yOff) {
        // Shows nothing and returns false when there is no popup, the content view's activity has
        // died or no anchor is given.
        if (popupWindow == null || !hasValidContext() || attachView == null) {
            return false;
        }
        positionArrow(attachView);
        popupWindow.showAsDropDown(attachView, offsetX + xOff, offsetY + yOff);
        return true;
    }

    private void positionArrow(View attachView) {
        // Measures the bubble so its width and height are known before positioning.
        tipsView.measure(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        int[] positions = new int[2];
        attachView.getLocationOnScreen(positions);
        int popWinWidth = tipsView.getMeasuredWidth();
        int popWinMargin = 0;
        int screenWidth = DeviceInfo.getScreenWidth(context);

        // The anchor's centre lies left of half the bubble width, and offsetX reduces to minus the
        // anchor's x, pinning the bubble to the screen's left edge. Take an anchor at x 20 and 40
        // wide, a 200-wide bubble, a gap of 8 and a 16-wide arrow. The centre 40 is below 100,
        // offsetX is -20 and the arrow margin is 40-8-8 = 24.
        if (positions[0] + attachView.getMeasuredWidth()/2 < popWinWidth / 2) {
            popWinMargin = positions[0] + attachView.getMeasuredWidth() / 2 - arrowGapStart - arrowView
                    .getMeasuredWidth() / 2;

            offsetX = popWinWidth / 2 - positions[0] - attachView.getMeasuredWidth() / 2 + (attachView.getMeasuredWidth() / 2 - popWinWidth/2);
        } else if (popWinWidth / 2 + positions[0] + attachView.getMeasuredWidth()/2 > screenWidth) {
            // The bubble would pass the right edge, so its right side is aligned to the screen.
            // With the anchor at x 1000, 40 wide, on a 1080 screen: 100+1000+20 = 1120 > 1080.
            // offsetX is 1080-1000-200 = -120 and the margin is 1020-8-1080+200-8 = 124.
            popWinMargin = positions[0] + attachView.getMeasuredWidth() / 2 - arrowView
                    .getMeasuredWidth() / 2 - screenWidth + popWinWidth - arrowGapStart;
            offsetX = screenWidth - positions[0] - popWinWidth;
        } else {
            // Otherwise the bubble is centred on the anchor, and the arrow margin is half the
            // bubble width minus the gap and half the arrow width.
            popWinMargin = popWinWidth/2 - arrowGapStart - arrowView
                    .getMeasuredWidth() / 2;
            offsetX = attachView.getMeasuredWidth() / 2 - popWinWidth/2;
        }

        setArrowMargin(popWinMargin);

        // Direction 1 lifts the popup by its own height plus the anchor's height so it sits above
        // the anchor. Any other value drops it directly below.
        if (position == 1) {
            // 箭头向下 显示在view上方
            offsetY = -tipsView.getMeasuredHeight() - attachView.getMeasuredHeight();
        } else {
            offsetY = 0;
        }
    }

    private void setArrowMargin(int popWinMargin) {
        // Requires the arrow's layout params to be RelativeLayout params, or the cast throws. Only
        // the left margin is set and the others become 0.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        layoutParams.setMargins(popWinMargin, 0, 0, 0);
        arrowView.setLayoutParams(layoutParams);
    }

    private boolean hasValidContext() {
        // Checks the activity of the context the content view was inflated with.
        return ActivityUtils.isActivityAlive(popupWindow.getContentView().getContext());
    }

    public TipsView getTipsView() {
        return tipsView;
    }
}
