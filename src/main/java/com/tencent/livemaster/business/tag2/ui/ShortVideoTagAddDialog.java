/*
 * A full-screen dialog fragment where the user writes a description for a tag whose name comes
 * from the "tag" argument, then submits it to create the tag. onCreateDialog reads the arguments,
 * binds the views, styles the create button and sizes the window. Tapping create fills the shared
 * TagDetail and sends it to the tag service with this fragment as the callback. The callbacks then
 * dismiss and notify the listener, or show a warning. Closing while text is typed asks for
 * confirmation first.
 */
package com.tencent.livemaster.business.tag2.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoTagDialog;
import com.tencent.livemaster.business.tag2.presenter.TagPresenter.AddTagCallback;
import com.tencent.livemaster.business.tag2.model.TagDetail;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

/**
 * 创建标签的对话框
 *
 */

public class ShortVideoTagAddDialog extends DialogFragment
        implements View.OnClickListener, AddTagCallback {

    /**
     * Gets the created tag as a selected item in onSuccess; if it is null, success only dismisses.
     */
    private ShortVideoTagSearchDialog.SearchDialogListener listener;

    /**
     * A single instance reused across create taps; each tap overwrites its title, description, uin
     * and category before sending.
     */
    private TagDetail tagDetail = new TagDetail();

    private ImageView closeButton;
    private EditText descInput;
    private TextView titleView;
    private TextView createButton;
    private TextView descCountView;

    /**
     * Null when there are no arguments or no "tag" key; the title view then keeps its layout text.
     */
    private String tagName;

    /**
     * Used for the counter text and the warning toast; no input filter is set from it here.
     */
    private int maxDescLength = 100;

    public void setListener(ShortVideoTagSearchDialog.SearchDialogListener l) {
        listener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        // The title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_tag_add);
        dialog.setCanceledOnTouchOutside(true);

        // Must run before bindViews, which reads tagName to set the title.
        readArguments();
        bindViews(dialog);
        // Must follow bindViews, because createButton is null until it is looked up there.
        styleCreateButton();

        // Stretches the window to the full screen in both directions and sets the enter and exit
        // animation style.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.PopupAnimation);

        AnalyticsUtil.pageBegin(LanguageHelper.getString(R.string.ShortVideoTagAddDialog));

        return dialog;
    }

    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            tagName = args.getString("tag");
        }
    }
    private void styleCreateButton() {
        // Enabled from the start, so a tap with an empty description still sends a create request.
        createButton.setEnabled(true);
        createButton.setTextColor(LanguageHelper.getColor(R.color.color_white));
        createButton.setBackgroundResource(R.drawable.corners_p1_common);
    }

    private void bindViews(Dialog dialog) {

        closeButton = dialog.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        descInput = dialog.findViewById(R.id.tag_desc);
        descInput.setOnClickListener(this);

        titleView = dialog.findViewById(R.id.tag_title);
        // Writes the title only when a name exists, prefixed with '#'.
        if(!StringUtil.isEmpty(tagName)) {
            titleView.setText("#" + tagName);
        }

        // Runs after descInput is looked up, because it attaches the key and text listeners to it.
        bindTextWatcher();

        createButton = dialog.findViewById(R.id.tag_create);
        createButton.setOnClickListener(this);

        descCountView = dialog.findViewById(R.id.tag_desc_count);
        descCountView.setText(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_PUBLISH_DESCRIPTION_LIMIT_TIPS_FMT), maxDescLength));

        // After 500 ms, toggles the soft keyboard and focuses the description. The activity check
        // skips this if the fragment was detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                descInput.requestFocus();
            }
        }, 500);
    }

    private void bindTextWatcher() {
        descInput.setOnKeyListener(keyListener);

        descInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns only when the length is exactly 100, the same as maxDescLength's starting
                // value; a paste that jumps past 100 gives no warning.
                if(descInput.getText().toString().length() == 100) {
                    ToastBuilder.warning(PluralStringResolver.formatPlural(R.string.ID_SHORTVIDEO_PUBLISH_DESCRIPTION_LIMIT_TIPS_FMT, maxDescLength)).show();
                }
                // Matches a change that inserted a single newline and nothing else. All newlines
                // are removed and the cursor goes where the newline was. Example: in "abc" a
                // newline at start 3 with count 1 gives "abc" and selection 3. The setText call
                // fires this watcher again, but that change is the whole text rather than "\n", so
                // it does not loop.
                if (s.length() > 0 && count > 0
                        && "\n".equals(s.subSequence(start, start + count).toString())) {

                    Logger.info("START_LIVE", "tag edit : input /n");
                    String tagDesc = s.toString().replace("\n", "");
                    descInput.setText(tagDesc);
                    descInput.setSelection(start + count - 1);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 拦截回车键和搜索键的抬起事件
     */
    protected View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes the release of Enter and Search; the key press and every other key are not
            // consumed here.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                // Asks before throwing away typed text; an empty field closes at once.
                if(descInput.length() > 0) {
                    confirmDiscard();
                }else {
                    dismissDialog();
                }
                break;
            case R.id.tag_create:
                // Title, description, login uid and category 0 are written into the shared
                // TagDetail just before each request.
                if(tagDetail != null && descInput != null && descInput.getEditableText() != null) {
                    tagDetail.setTitle(tagName);
                    tagDetail.setDesc(descInput.getEditableText().toString());
                    // The login uid is narrowed to int to fit the createUin field.
                    tagDetail.setCreateUin((int) ServiceLocator.getLoginService().getUid());
                    tagDetail.setCategory(0);
                    // The result comes back through one of this fragment's callbacks: onSuccess,
                    // onExists, onBadWord, onFailure or onCancelled.
                    ServiceLocator.getTagV2Service().addTag(RequestTag.fromObject(this), tagDetail, this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 创建tag成功
     */
    @Override
    public void onSuccess() {

        // Dismisses even if the host has already saved its state, then passes the '#'-prefixed
        // name to the listener as a selected item.
        dismissAllowingStateLoss();

        if (listener != null) {
            ShortVideoTagDialog.TagItem item = new ShortVideoTagDialog.TagItem(0, "#" + tagName, true);
            // 通知监听方添加该tag
            listener.onTagSelected(item);
        }

    }

    /**
     * 创建的tag已经存在
     */
    @Override
    public void onExists() {
        // Shows a non-cancelable warning; OK closes only the warning and the add dialog stays
        // open.
        new MaterialDialog.Builder(getActivity())
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content("\"" + tagName + "\"" + LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_DIALOG_REPEAT))
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * 标签含有敏感词
     */
    @Override
    public void onBadWord() {
        // Shows a toast only and leaves the dialog open, so the user can edit the description and
        // retry.
        ToastBuilder.warning(LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_BADWORD_FAILED)).show();
    }

    @Override
    public void onFailure() {
        // Gives the same message as onCancelled, and the dialog stays open.
        ToastBuilder.warning(LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_CREATE_FAILED)).show();
    }

    @Override
    public void onCancelled() {
        ToastBuilder.warning(LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_CREATE_FAILED)).show();
    }

    private void confirmDiscard() {
        // OK closes both this prompt and the add dialog; Cancel or Back closes only the prompt,
        // and outside taps are ignored.
        new MaterialDialog.Builder(getActivity())
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_DIALOG_ALERT))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        dismissDialog();
                    }
                })
                .build().show();
    }


    private void dismissDialog() {
        // Allowing state loss lets the close work even after the host activity has saved its
        // state.
        dismissAllowingStateLoss();
    }

}
