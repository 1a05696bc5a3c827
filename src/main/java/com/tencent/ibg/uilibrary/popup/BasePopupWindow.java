/*
 * Every show method goes through prepare, which builds the PopupWindow once and caches it with its
 * content view. Later calls reuse both, so layout, size and dismiss settings changed after the
 * first show have no effect. Context and layout id must be set, by the caller or in
 * initAttributes, before that first show.
 */
package com.tencent.ibg.uilibrary.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup built on first show: initAttributes sets its layout and options, then initViews binds
 * the inflated content. Setters return T, the subclass, for chaining. onWindowDismissed runs
 * however the popup closes.
 */
@SuppressWarnings("unchecked")
public abstract class BasePopupWindow<T extends BasePopupWindow<T>> {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean outsideDismissible = true;

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    public T setContext(Context context) {
        this.context = context;
        return (T) this;
    }

    public Context getContext() {
        return context;
    }

    public T setContentView(int layoutId) {
        this.layoutId = layoutId;
        return (T) this;
    }

    public T setWidth(int width) {
        this.width = width;
        return (T) this;
    }

    public T setHeight(int height) {
        this.height = height;
        return (T) this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Whether a touch outside closes the popup. */
    public T setOutsideDismissible(boolean dismissible) {
        this.outsideDismissible = dismissible;
        return (T) this;
    }

    /**
     * Returns null until the first show has inflated the content.
     */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Closes the popup; onWindowDismissed follows. */
    public void onDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** Called after the popup has closed. */
    protected void onWindowDismissed() {
    }

    /**
     * initAttributes runs first so the layout id, size and flag it sets are read when the view is
     * inflated and the window is built; initViews runs last, once findViewById can reach the
     * content.
     */
    private PopupWindow prepare() {
        if (popupWindow == null) {
            initAttributes();
            // Inflated without a parent, so the root's own layout params are dropped and the
            // window's width and height decide the size.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            popupWindow = new PopupWindow(contentView, width, height);
            // The transparent background leaves the layout's look unchanged while giving the
            // window the background that outside-touch dismissal relies on.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideDismissible);
            // The same flag drives focusability, so a dismissible popup also takes focus and the
            // back key; with the flag false, touches outside pass to the window behind.
            popupWindow.setFocusable(outsideDismissible);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onWindowDismissed();
                }
            });
            initViews(contentView);
        }
        return popupWindow;
    }

    /** Below the anchor, moved by the offsets. */
    public void show(View anchor, int offsetX, int offsetY) {
        showAtAnchorView(anchor, offsetX, offsetY, Gravity.TOP | Gravity.START, 0);
    }

    /** Same as show. */
    public void showAt(View anchor, int offsetX, int offsetY) {
        show(anchor, offsetX, offsetY);
    }

    /** Below the anchor; animationStyle 0 keeps the default animation. */
    public void showAtAnchorView(View anchor, int offsetX, int offsetY, int gravity, int animationStyle) {
        PopupWindow popup = prepare();
        // Zero leaves whatever animation style the window already has.
        if (animationStyle != 0) {
            popup.setAnimationStyle(animationStyle);
        }
        popup.showAsDropDown(anchor, offsetX, offsetY, gravity);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY, int gravity) {
        prepare().showAsDropDown(anchor, offsetX, offsetY, gravity);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        prepare().showAtLocation(parent, gravity, x, y);
    }
}
