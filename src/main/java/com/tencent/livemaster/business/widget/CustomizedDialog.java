/*
 * Two-button message dialog built on BaseDialogFragment. newInstance inflates the layout
 * immediately, so the chained setters can fill the title, message and buttons before the dialog is
 * shown. Each button runs its listener with the live dialog, then dismisses. Only the layout id is
 * saved, so a restored dialog rebuilds its view from that id alone.
 */
package com.tencent.livemaster.business.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.livemaster.R;

@Deprecated
public class CustomizedDialog extends BaseDialogFragment {

    /**
     * Ready-made listener for buttons that should only close the dialog.
     */
    public static final OnDialogButtonListener DISMISS_LISTENER = new OnDialogButtonListener() {
        @Override
        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
            dialog.dismiss();
        }
    };

    private TextView titleView;
    private TextView messageView;

    private Button leftButton;
    private Button rightButton;

    private OnDialogButtonListener leftListener;
    private OnDialogButtonListener rightListener;

    /**
     * Saved in onSaveInstanceState so that a recreated fragment can inflate the same layout.
     */
    private int layoutRes;


    /**
     * Inflates with the caller's context; the fields are filled before the fragment is attached.
     */
    public static CustomizedDialog newInstance(Context context, int res) {
        CustomizedDialog dialog = new CustomizedDialog();
        dialog.initContentView(context, res);
        return dialog;
    }

    public void initContentView(Context context, int res) {
        View view = LayoutInflater.from(context).inflate(res, null, false);

        titleView = view.findViewById(R.id.dialog_title);
        messageView = view.findViewById(R.id.dialog_msg_text);

        leftButton = view.findViewById(R.id.dialog_left_btn);
        rightButton = view.findViewById(R.id.dialog_right_btn);

        // The listener runs before dismissal, so it still receives a dialog that is showing; a
        // null listener just closes the dialog.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(getDialog(), DialogBtn.LEFT);
                }
                dismissAllowingStateLoss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(getDialog(), DialogBtn.RIGHT);
                }
                dismissAllowingStateLoss();
            }
        });

        // Title and message start hidden and appear only when set to non-empty text.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        layoutRes = res;
        contentView = view;
    }

    /**
     * Null only when the fragment is created without newInstance, for example on restore.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A rebuilt view has a hidden title and message and no listeners, since only the layout id
        // survives. Without a saved state, savedInstanceState is null here.
        if (this.contentView == null) {
            int layout = savedInstanceState.getInt("layout", R.layout.dialog_simple_layout);
            initContentView(inflater.getContext(), layout);
        }

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layout", layoutRes);
    }

    public CustomizedDialog setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
            // An empty or null title hides the view, so the layout collapses.
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CustomizedDialog setMessage(String text) {
        if (messageView != null) {
            // A null message is passed through unchanged; anything else is truncated first.
            messageView.setText(text == null ? null : limitLength(text));
            messageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CustomizedDialog setLeftListener(OnDialogButtonListener listener) {
        this.leftListener = listener;
        return this;
    }

    public CustomizedDialog setRightListener(OnDialogButtonListener listener) {
        this.rightListener = listener;
        return this;
    }

    public String limitLength(String src) {
        // Example: 600 characters keep the first 511; exactly 512 stays unchanged.
        if (src.length() > 512) {
            src = src.substring(0, 511);
        }
        return src;
    }

    public CustomizedDialog setLeftText(String text) {
        // These setters do nothing when the view is not inflated yet.
        if (leftButton != null) {
            leftButton.setText(text);
        }
        return this;
    }

    public CustomizedDialog setRightText(String text) {
        if (rightButton != null) {
            rightButton.setText(text);
        }
        return this;
    }

    // 左，右按钮
    public CustomizedDialog setLeftButton(String text, OnDialogButtonListener listener) {
        setLeftText(text);
        setLeftListener(listener);
        return this;
    }

    public CustomizedDialog setRightButton(String text, OnDialogButtonListener listener) {
        setRightText(text);
        setRightListener(listener);
        return this;
    }

    // 只有一个按钮，单独设置单独背景
    public CustomizedDialog setSingleButton(String text, OnDialogButtonListener listener) {
        // Unlike the other setters, this one has no null checks and needs the content view. It
        // also hides the left button and the divider, leaving one full-width button with its own
        // background.
        rightButton.setText(text);
        rightButton.setBackgroundResource(R.drawable.dialog_alert_btn_bg);
        this.rightListener = listener;
        contentView.findViewById(R.id.dialog_vert_divider).setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        return this;
    }

    public interface OnDialogButtonListener {
        void onClick(Dialog dialog, CustomizedDialog.DialogBtn which);
    }

    public enum DialogBtn {
        LEFT,
        RIGHT,
    }

}
