/*
 * Shows the soft keyboard for a view and scrolls a list so that a chosen row lines up with the
 * input area. Callers set the window height and input offset first. scrollToView then derives a
 * distance from those values and the row's window position, smooth-scrolls by it and returns it;
 * passing that value to scrollBy scrolls back. After the first lookup the row's vertical window
 * position is cached in windowLocation and reused.
 */
package com.tencent.livemaster.business.shortvideo.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.ibg.tcutils.util.DisplayUtil;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.livemaster.business.shortvideo.watch.plugin.ShortVideoCommentDialog;

public class ShortVideoCommentHelper {
    private int windowHeight;
    private int inputOffset;
    private int bottomMargin;
    private int scrollDistance;
    /**
     * Only index 1, the y coordinate, is read; once it is non-zero, no later call measures any
     * view again, even a different one.
     */
    int[] windowLocation;


    public ShortVideoCommentHelper(ShortVideoCommentDialog shortVideoCommentDialog) {

    }

    public void setInputOffset(int inputOffset) {
        this.inputOffset = inputOffset;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    /**
     * The runnable goes to the view's message queue, so the keyboard request runs after delay
     * milliseconds; a null view posts nothing.
     */
    public static void showSoftInputDelayed(final View view, long delay) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(view);
                }
            }, delay);
        }
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            if (view instanceof EditText) {
                // Focus is requested only for EditText views; other views are passed to the input
                // manager without it.
                view.requestFocus();
            }

            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }

    }



    public int scrollToView(EmptyRecyclerView recyclerView, View selectView) {
        if (recyclerView != null && selectView != null) {

            // A zero offset counts as unset: no scroll happens and 0 is returned.
            if (this.inputOffset== 0) {
                return 0;
            }

            scrollDistance = this.calculateScrollOffset(selectView, this.inputOffset);
            recyclerView.smoothScrollBy(0, scrollDistance);

            return scrollDistance;
        } else {
            return 0;
        }
    }


    public void scrollBy(EmptyRecyclerView recyclerView, int scrollDistance) {
        recyclerView.smoothScrollBy(0, -scrollDistance);
    }


    private int calculateScrollOffset(View view, int targetOffset) {
        if (targetOffset == 0) {
            return 0;
        }

        if (this.windowLocation == null) {
            this.windowLocation = new int[2];
        }

        if (view != null) {
            // 1) 优先使用已缓存的坐标
            if (this.windowLocation[1] != 0) {
                // Example: windowHeight 1000, targetOffset 200 and a cached top of 900 give 1000 +
                // 200 - 900 = 300 as the scroll distance.
                return windowHeight + targetOffset - windowLocation[1];
            }

            // 2) 首次：从 View 获取窗口坐标；若仍为 0，用 view 顶部加状态栏高度补齐
            view.getLocationInWindow(this.windowLocation);//the distance of the view's top to the window's top
            if ( this.windowLocation[1] == 0) {
                // fallback：view 的 getTop() 加上状态栏高度
                this.windowLocation[1] = view.getTop() + DisplayUtil.getStatusBarHeight(view.getContext());
            }
            return windowHeight + targetOffset - windowLocation[1];
        } else {
            return 0;
        }
    }


}
