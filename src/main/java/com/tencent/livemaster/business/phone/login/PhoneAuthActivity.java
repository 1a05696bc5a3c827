/*
 * Screen where the user picks a country, enters a phone number, requests an SMS code and logs in.
 * The country and area code come from storage or, on first use, from a SIM-based lookup, and they
 * are saved whenever one is chosen. Text watchers re-check which buttons are enabled, and a
 * 60-second countdown blocks repeat code requests. Login builds a PhoneLoginRequest from the area
 * code, number and code and hands it to PhoneLoginManager, which calls onSucceed or onFail here to
 * close the screen or just the dialog.
 */
package com.tencent.livemaster.business.phone.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.phone.country.CountryInfo;
import com.tencent.livemaster.business.phone.country.CountryUtils;
import com.tencent.livemaster.business.phone.ui.CountryActivity;
import com.tencent.livemaster.business.phone.verify.PhoneVerifyApi;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.report.LoginReport;

public class PhoneAuthActivity extends BaseAppActivity implements View.OnClickListener,
        PhoneVerifyApi.VerifyCodeCallback, PhoneLoginListener {

    /**
     * Request code for the CountryActivity launch; onActivityResult reads the picked country only
     * under this code.
     */
    public static final int RESULT_COUNTRY_SELECTED_CODE = 1;
    public static final int RESULT_PHONE_LOGIN_CODE = 2;

    protected TextView areaCodeText;
    protected TextView countryText;
    protected EditText phoneEdit;
    protected EditText verifyCodeEdit;
    protected TextView getCodeButton;
    protected TextView loginButton;
    protected RelativeLayout countryLayout;

    /**
     * Replaced on each code success and cancelled in onDestroy, so no tick touches views after the
     * screen is gone.
     */
    protected CodeCountDown countDownTimer;
    /**
     * True from CodeCountDown construction until its onFinish; while it is true, resetInputBtn
     * leaves the get-code button alone and clicks on it are ignored.
     */
    private boolean isCountingDown = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity Context, such as the one
     * PhoneLoginManager.start receives.
     */
    public static void jumpToActivityFromLogin(Context callerActivity) {
        Intent intent = new Intent(callerActivity, PhoneAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callerActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_setting);

        initViews();
    }

    /**
     * The region is loaded before both buttons are disabled, so the screen opens with both buttons
     * off until a watcher fires on typing.
     */
    private void initViews() {
        setupToolbar(LanguageHelper.getString(R.string.ID_LOGIN_PHONE_LOGIN_TITLE));

        countryLayout = findViewById(R.id.phone_area_country_layout);
        areaCodeText = findViewById(R.id.phone_area_code);
        countryText = findViewById(R.id.phone_area_country);
        phoneEdit = findViewById(R.id.phone_number);
        verifyCodeEdit = findViewById(R.id.phone_verify_code);
        getCodeButton = findViewById(R.id.phone_get_verify_code_btn);
        loginButton = findViewById(R.id.phone_login_btn);

        // The watchers are field initializers, so they already exist here even though they are
        // declared further down.
        phoneEdit.addTextChangedListener(phoneWatcher);
        verifyCodeEdit.addTextChangedListener(codeWatcher);

        loginButton.setText(LanguageHelper
                .getString(R.string.ID_LOGIN_PHONECELL_LOGIN_BTNTITLE));

        countryLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        loadSavedRegion();
        resetButtons();
    }

    /**
     * Get-code needs a non-empty phone and no running countdown; login needs both fields
     * non-empty. E.g. phone "123" with an empty code enables get-code and disables login. Lengths
     * are not trimmed, so spaces alone count.
     */
    public void resetInputBtn() {
        int codeLength = verifyCodeEdit.getText().toString().length();
        int phoneLength = phoneEdit.getText().toString().length();

        if (!isCountingDown) {
            if (phoneLength > 0) {
                updateGetCodeButton(true);
            } else {
                updateGetCodeButton(false);
            }
        }

        if (codeLength > 0 && phoneLength > 0) {
            updateLoginButton(true);
        } else {
            updateLoginButton(false);
        }
    }

    private void resetButtons() {
        updateGetCodeButton(false);
        updateLoginButton(false);
    }

    /**
     * Uses the stored name and area code only when both are non-empty; otherwise it resolves them
     * from the SIM via CountryUtils and saves them, so later opens reuse the result.
     */
    private void loadSavedRegion() {
        String name = StoreManager
                .getString("phone_country_name", "");
        String area = StoreManager.getString(
                "phone_number_name", "");
        if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(area)) {
            countryText.setText(name);
            areaCodeText.setText(area);
        } else {
            CountryInfo country = CountryUtils
                    .getCurrentCountry(this);
            String countryName = country.getCountryName();
            String areaCode = country.getAreaCode();
            countryText.setText(countryName);
            areaCodeText.setText(areaCode);
            saveRegion(countryName, areaCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        switch (requestCode) {
            case RESULT_COUNTRY_SELECTED_CODE:
                // Only a RESULT_OK reply is read, and its extras must carry countryName and
                // countryNumber.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    String countryNumber = bundle.getString("countryNumber");
                    // getAreaCode parses this text for requests, and saveRegion keeps the choice
                    // across restarts.
                    areaCodeText.setText(countryNumber);
                    countryText.setText(countryName);
                    saveRegion(countryName, countryNumber);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveRegion(String countryName, String areaCode) {
        StoreManager.putString("phone_country_name", countryName);
        StoreManager.putString("phone_number_name", areaCode);
    }

    /**
     * Takes the trimmed text after the first '+'; e.g. "+86" splits into "" and "86" and gives
     * "86". The text needs a '+' followed by characters, because otherwise index 1 does not exist
     * and an ArrayIndexOutOfBoundsException is thrown.
     */
    private String getAreaCode() {
        return areaCodeText != null ? areaCodeText.getText().toString().split("\\+")[1].trim() : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_area_country_layout: {
                Intent intent = new Intent(PhoneAuthActivity.this,
                        CountryActivity.class);
                startActivityForResult(intent, RESULT_COUNTRY_SELECTED_CODE);
            }
            break;

            case R.id.phone_get_verify_code_btn: {
                // Guards against a second request while a countdown runs.
                if (isCountingDown) {
                    break;
                }
                new LoginReport().setEventType("mobile_code_start").reportLoginEvent();

                String phoneNum = getAreaCode();
                String phone = this.phoneEdit.getText().toString().trim();

                // This activity is the VerifyCodeCallback, so success starts the countdown and
                // failure shows a toast.
                ServiceLocator.getPhoneVerifyApi()
                        .requestVerifyCode(phoneNum, phone, this);
                break;
            }

            case R.id.phone_login_btn: {
                // The loading dialog opened here is closed by onSucceed or onFail.
                showLoadingDialog();
                new LoginReport().setEventType("mobile_login_start").reportLoginEvent();
                String phoneNum = getAreaCode();
                String phone = phoneEdit.getText().toString().trim();
                String code = verifyCodeEdit.getText().toString().trim();
                // The value Logger.endStep returns for this tag is attached to the request as its
                // start time.
                long startTime = Logger.endStep("LOGIN_MODULE", "GOOGLE_LOGIN", "Start get AccessToken!");
                // The login number is the area code followed directly by the phone, e.g. "86" and
                // "5550100" give "865550100".
                PhoneLoginRequest req = new PhoneLoginRequest(phoneNum + phone, code);
                req.setStartTime(startTime);


                // Passes this activity as the PhoneLoginListener; the manager keeps only a weak
                // reference to it.
                PhoneLoginManager.getInstance().requestPhoneLogin(req, this);

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Both branches set the label to the get-code string, so any countdown text is replaced until
     * the next tick.
     */
    private void updateGetCodeButton(boolean enable) {
        if (enable) {
            getCodeButton.setBackground(LanguageHelper.getDrawable(R.drawable.bg_solid_white_two_status));
            getCodeButton.setTextColor(LanguageHelper.getColor(R.color.color_P1));
            getCodeButton.setEnabled(enable);

            String text = LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_GETVERIFY);
            getCodeButton.setText(text);
        } else {
            getCodeButton.setBackground(LanguageHelper.getDrawable(R.drawable.bg_solid_gray_single_status));
            getCodeButton.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
            getCodeButton.setEnabled(enable);

            String text = LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_GETVERIFY);
            getCodeButton.setText(text);

        }
    }

    private void updateLoginButton(boolean enable) {
        if (enable) {
            loginButton.setBackground(LanguageHelper.getDrawable(R.drawable.bg_solid_primary_two_status));
            loginButton.setTextColor(LanguageHelper.getColor(R.color.color_white));
            loginButton.setEnabled(enable);
        } else {
            loginButton.setBackground(LanguageHelper.getDrawable(R.drawable.bg_solid_gray_single_status));
            loginButton.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
            loginButton.setEnabled(enable);
        }
    }

    /**
     * The work is posted through TaskExecutor rather than run inline; it closes the loading dialog
     * and then finishes the screen.
     */
    @Override
    public void onSucceed() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                finish();
            }
        });
    }

    @Override
    public void onAuthSuccess() {

    }

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            resetInputBtn();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            resetInputBtn();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Cancels the countdown first so no later tick updates views, then cancels PhoneVerifyApi
     * requests tagged with this activity.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        ServiceLocator.getPhoneVerifyApi().cancelByTag(RequestTag.fromObject(this));
        super.onDestroy();
    }

    /**
     * Only dismisses the dialog, so the screen stays open for another attempt; PhoneLoginManager
     * also reports the failure to the PhoneAuthCallback.
     */
    @Override
    public void onFail(int result) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    /**
     * Forwards the back action to the PhoneAuthCallback registered with PhoneLoginManager, if that
     * callback is still referenced.
     */
    @Override
    public void onBackButtonClick() {
        super.onBackButtonClick();

        if (PhoneLoginManager.getInstance().getCallback() != null) {
            PhoneLoginManager.getInstance().getCallback().onBackClicked();
        }
    }

    /**
     * System back takes the same path, so both back routes notify the callback.
     */
    @Override
    public void onBackPressed() {
        onBackButtonClick();
    }

    /**
     * Shows the 60-second label, replaces any earlier timer and starts a 60000 ms countdown
     * ticking every 1000 ms; constructing CodeCountDown sets isCountingDown before the button is
     * disabled.
     */
    @Override
    public void onGetPhoneVerifyCodeSuccess() {
        String text = String.format(LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_RETRYVERIFY_FMT),
                60);
        getCodeButton.setText(text);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CodeCountDown(60000L, 1000L);
        countDownTimer.start();
        updateGetCodeButton(false);
        new LoginReport().setEventType("mobile_code_success").reportLoginEvent();
    }

    /**
     * The server's error text is not shown, only a generic toast; no countdown starts, so the
     * button stays as it was.
     */
    @Override
    public void onGetPhoneVerifyCodeFailure(String error) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_LOGIN_PHONE_GETVERIFYCODEFAILED)).show();
        new LoginReport().setEventType("mobile_code_failed").reportLoginEvent();
    }

    /**
     * Shows a generic toast whatever reason is passed in.
     */
    public void onOperateFailure(String reason) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    /**
     * Countdown for the code button; it writes the outer isCountingDown flag and the button label
     * directly.
     */
    private class CodeCountDown extends CountDownTimer {

        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isCountingDown = true;
        }

        /**
         * Shows whole seconds left, e.g. 45999 ms left shows 45.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            String text = String.format(LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_RETRYVERIFY_FMT),
                    millisUntilFinished / 1000);
            getCodeButton.setText(text);
        }

        /**
         * Clears the flag and re-checks both buttons, so get-code is enabled again when a phone
         * number is entered.
         */
        @Override
        public void onFinish() {
            isCountingDown = false;
            resetInputBtn();
        }

    }
}
