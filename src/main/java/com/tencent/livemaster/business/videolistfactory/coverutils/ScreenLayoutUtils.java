/*
 * Computes cover heights and item widths per layout type from the screen width. getItemWidth
 * returns an even share of the width left after a dimension margin. setItemWidth writes a scaled
 * share of that width into a view's layout params.
 */
package com.tencent.livemaster.business.videolistfactory.coverutils;

import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;

public class ScreenLayoutUtils {
    /**
     * Read once when the class loads, so later screen size or rotation changes are not reflected.
     */
    public static final int screenWidth = DeviceInfo.getScreenWidth(CustomApplication.getInstance());

    /**
     * Truncates toward zero; for example, 1080 / 2.5f gives 432. An itemSizeValue of 0 gives
     * Infinity, which the cast turns into Integer.MAX_VALUE.
     */
    public static int divideSize(int screenSize, float itemSizeValue) {
        return (int) (screenSize / itemSizeValue);
    }


    // layout types: 0 single column, 1 three columns, 2 two columns
    public static int getCoverHeight(int layoutType) {
        int coverHeight = 360;
        switch (layoutType) {
            case 0:
                coverHeight = 360;
                break;
            case 1:
                coverHeight = 240;
                break;
            case 2:
                // Two-column covers get 360 only on screens wider than 720 px. For example, 1080
                // px gives 360, while exactly 720 px gives 240.
                if (ScreenLayoutUtils.screenWidth > 720) {
                    coverHeight = 360;
                } else {
                    coverHeight = 240;
                }
                break;
            default:
                coverHeight = 240;
                break;
        }

        return coverHeight;
    }


    /**
     * Types other than 1 and 2, including 0, leave the width untouched. Three columns take 0.3 of
     * the remaining width rather than a third, and two columns take 3/7 rather than half. The view
     * must already have layout params.
     */
    public static void setItemWidth(View view, int layoutType) {

        float scale = 0f;
        switch (layoutType) {
            case 1:

                scale = 0.3f;

                view.getLayoutParams().width = (int) ((ScreenLayoutUtils.screenWidth - LanguageHelper.getDimension(R.dimen.dimen_12a)) * scale);
                break;
            case 2:
                scale = 0.42857143f;
                view.getLayoutParams().width = (int) ((ScreenLayoutUtils.screenWidth - LanguageHelper.getDimension(R.dimen.dimen_9a)) * scale);
                break;
        }

    }

    public static int getItemWidth(int layoutType) {

        int width = 0;
        switch (layoutType) {
            case 0:
                width = ScreenLayoutUtils.screenWidth;
                break;
            case 1:
                // Integer division truncates. For example, a remaining width of 1044 px gives 348.
                // Unknown types fall back to this three-column width.
                width = (screenWidth - LanguageHelper.getDimension(R.dimen.dimen_12a)) / 3;
                break;
            case 2:
                width = (screenWidth - LanguageHelper.getDimension(R.dimen.dimen_9a)) / 2;
                break;
            default:
                width = (screenWidth - LanguageHelper.getDimension(R.dimen.dimen_12a)) / 3;
                break;
        }

        return width;
    }

}
