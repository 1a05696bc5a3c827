/*
 * Collects feedback text and an optional email address and sends them through the report API. Text
 * watchers copy each edit into the content and email fields and switch the send button between a
 * dimmed and a full white colour. sendFeedback rejects empty content with an error toast;
 * otherwise it sends with this activity as the FeedbackCallback, whose success handler clears both
 * boxes and whose failure handler shows the returned hint. Requests carry a tag made from this
 * activity, and onDestroy cancels by that same tag.
 */
package com.tencent.livemaster.business.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.room.service.api.FeedbackCallback;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class FeedbackActivity extends BaseAppActivity implements FeedbackCallback {

    /**
     * Both stay null until their box is first edited; TextUtils.isEmpty treats null as empty, and
     * email is passed on as null when its box was never touched.
     */
    private String content;
    private String email;
    private EditText contentEditText;
    private EditText emailEditText;
    private TextView sendButton;

    public static void jumpToActivity(Context from) {
        Intent intent = new Intent(from, FeedbackActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupToolbar();
        toolbarTitle.setText(LanguageHelper.getString(R.string.ID_SETTING_ITEM_FEEDBACK));
        sendButton = findViewById(R.id.toolbar_btn_send);
        // The button starts dimmed because the content box starts empty.
        sendButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t20));

        contentEditText = findViewById(R.id.feedback_content_edit_text);
        // Each box is set up only if the layout contains it.
        if (contentEditText != null) {
            contentEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The colour follows whether the box holds any text: typing one character
                    // turns it white, deleting the last one dims it again. The button stays
                    // clickable either way, and sendFeedback does the empty check.
                    if (!TextUtils.isEmpty(s.toString())) {
                        sendButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
                    } else {
                        sendButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t20));
                    }
                    content = contentEditText.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Caps feedback at 1000 characters.
            contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        }

        emailEditText = findViewById(R.id.feedback_e_mail_edit_text);
        if (emailEditText != null) {
            emailEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // email is refreshed after each edit, so it matches the box's text.
                    email = emailEditText.getText().toString();
                }
            });
            // Caps the email address at 100 characters.
            emailEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        // After 500 ms, if the page is still alive and not finishing, the soft keyboard is toggled
        // and the content box takes focus; the check keeps this from running once the user has
        // left.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (activityAlive && !isFinishing()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    contentEditText.requestFocus();
                }
            }

        }, 500);
    }

    private void sendFeedback() {
        if (TextUtils.isEmpty(content)) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SETTING_FEEDBACK_NO_EMPTY)).show();
        } else {
            // The tag built here from this activity is the one onDestroy cancels.
            ServiceLocator.getReportApi().sendFeedback(RequestTag.fromObject(this), content, email, this);
        }
    }

    @Override
    public void onSendFeedbackSuccess() {
        // Setting the boxes to "" fires the watchers, so content and email become "" and the
        // button dims again.
        contentEditText.setText("");
        emailEditText.setText("");
        ToastBuilder.success(LanguageHelper.getString(R.string.ID_SETTING_FEEDBACK_SEND_SUCCESS)).show();
    }

    @Override
    public void onOperateFailure(String hint) {
        // hint is shown exactly as the failing call supplied it.
        ToastBuilder.error(hint).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class's onDestroy and cancels any request still carrying this
        // activity's tag.
        ServiceLocator.getRoomOperations().cancelByTag(RequestTag.fromObject(this));
    }
}
