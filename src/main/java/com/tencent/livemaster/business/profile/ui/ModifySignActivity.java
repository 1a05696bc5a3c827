/*
 * Screen that edits one line of profile text, a nickname or a signature, and returns it to the
 * caller under the "edittext" extra. The text, title and request code arrive as intent extras, and
 * the request code picks the length limit, the empty-text rule and the wording of the discard
 * warning. A text watcher replaces typed or pasted newlines and enables Save only when the trimmed
 * text differs from the original. Back, the toolbar back button and Save all lead to canExit or
 * saveAndFinish, which sets the result and finishes.
 */
package com.tencent.livemaster.business.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.live.uikit.plugin.helper.TextUtil;

public class ModifySignActivity extends BaseAppActivity {

    EditText editText;
    String originalText;
    private MenuItem saveMenuItem;
    // 1002: nickname, 1001: signature
    private int requestCode;

    /**
     * The caller gets the edited text in onActivityResult under "edittext" when the user saves;
     * requestCode is also stored as an extra so this screen can choose its rules.
     */
    public static void jumpToActivityForResult(Activity activity, String editString, String title, final int requestCode) {
        Intent intent = new Intent(activity, ModifySignActivity.class);
        intent.putExtra("edittext", editString);
        intent.putExtra("title", title);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a result and sets no request code, so the screen falls back to nickname
     * rules: 16 characters and no empty save. The same text serves as both title and initial
     * content.
     */
    public static void jumpToActivityFor(Activity activity, String text) {
        Intent intent = new Intent(activity, ModifySignActivity.class);
        intent.putExtra("edittext", text);
        intent.putExtra("title", text);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sign);
        setupToolbar();
        toolbarTitle.setText(getIntent().getStringExtra("title"));

        requestCode = getIntent().getIntExtra("requestCode", EditProfileActivity.REQUEST_CODE_MODIFY_NICK);
        editText = findViewById(R.id.modify_edit_text);
        originalText = getIntent().getStringExtra("edittext");
        editText.setText(originalText);
        if (!TextUtils.isEmpty(originalText)) {
            editText.setSelection(originalText.length());
        }
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // When the inserted text contains a newline, the newlines in the whole field are
                // replaced with spaces. setText fires this watcher again with the full text as the
                // inserted span, and that pass skips the rewrite once no newline is left. The
                // cursor is then put back after the inserted span.
                if (count > 0) {
                    CharSequence subSequence = charSequence.subSequence(start, start + count);
                    if (subSequence.toString().contains("\n")) {

                        editText.setText(TextUtil.replaceNewlines(charSequence
                                .toString(), " "));
                        editText.setSelection(start + count);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (saveMenuItem == null) {
                    return;
                }
                // The trimmed text is compared with the untrimmed original, so for an original of
                // "abc", typing "abc " leaves Save disabled. saveAndFinish returns the text
                // untrimmed.
                saveMenuItem.setEnabled(!TextUtils.equals(editable.toString().trim(), originalText));
                if (requestCode == EditProfileActivity.REQUEST_CODE_MODIFY_NICK && TextUtils.isEmpty(editable.toString().trim())) {
                    // 昵称不能为空
                    saveMenuItem.setEnabled(false);
                }

            }
        });
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(requestCode == EditProfileActivity.REQUEST_CODE_MODIFY_NICK ? 16 : 50)});
    }

    @Override
    public void onBackPressed() {
        if (canExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Sends the toolbar back button through the same unsaved-change check as the system back key.
     */
    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    private boolean canExit() {
        // An enabled Save item means there is an unsaved change, so the warning dialog is shown
        // and exit is refused. Its positive button saves and finishes, and cancel leaves the user
        // on the screen.
        if (saveMenuItem != null && saveMenuItem.isEnabled()) {
            new MaterialDialog.Builder(this)
                    .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                    .content(LanguageHelper.getString((requestCode == EditProfileActivity.REQUEST_CODE_MODIFY_SIGN) ?
                            R.string.ID_EDITPROFILE_DIALOG_SIGNATURE_CHANGED : R.string.ID_EDITPROFILE_DIALOG_NICK_CHANGED))
                    .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                    .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            saveAndFinish();
                        }
                    }).show();
            return false;
        }

        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // No auto-line switching by pressing ENTER
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Save starts disabled so an untouched field cannot be returned; the text watcher turns it
        // on.
        saveMenuItem = menu.add(R.string.ID_COMMON_SAVE);
        saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveMenuItem.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Saves on any menu item routed here; Save is the only item this class adds.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        saveAndFinish();
        return super.onMenuItemClick(item);
    }

    private void saveAndFinish() {

        Intent intent = new Intent();
        intent.putExtra("edittext", editText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
