/*
 * Runs one phone-number screen in two modes chosen by the FROM_SOURCE extra: login, where the
 * entered number and code are handed back to the caller, and binding, where they are sent to
 * bindPhone for the logged-in user. The user picks a country through CountryActivity, requests a
 * code through PhoneVerifyApi, and receives the outcomes through the callback methods here. Text
 * watchers keep the two buttons enabled only when their fields allow it, and a 60-second
 * VerifyCodeTimer blocks repeat requests while verifyCodeCounting is set. onDestroy cancels tagged
 * requests and the timer, and sets destroyed for late callbacks.
 */
package com.tencent.livemaster.business.phone.ui;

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
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.login.ui.LoginActivity;
import com.tencent.livemaster.business.phone.country.CountryInfo;
import com.tencent.livemaster.business.phone.country.CountryUtils;
import com.tencent.livemaster.business.phone.verify.PhoneVerifyApi;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class PhoneLoginActivity extends BaseAppActivity implements View.OnClickListener, PhoneVerifyApi.BindPhoneCallback, PhoneVerifyApi.VerifyCodeCallback {

	public final static int FROM_LOGIN_ACTIVITY = 1;
	public final static int FROM_START_TO_BIND_PHONE = 2;
	public static final String FROM_SOURCE = "FROM_SOURCE";
	/**
	 * Defaults to login mode; initIntentData overwrites it from the FROM_SOURCE extra before any
	 * view is set up.
	 */
	private int fromSource = FROM_LOGIN_ACTIVITY;
	private boolean phoneBound = false;
	/**
	 * True from VerifyCodeTimer construction until its onFinish; while set, resetInputBtn leaves
	 * the verify button alone and onClick ignores taps on it.
	 */
	private boolean verifyCodeCounting = false;
	private VerifyCodeTimer verifyCodeTimer;
	/**
	 * Set in onDestroy so a verify-code success that arrives afterwards does not start a timer on
	 * a finished screen.
	 */
	private boolean destroyed = false;

    public static final int REQUEST_CODE_MOBILE_BIND = 101;

    /**
     * Used as the request code when opening CountryActivity, and matched in onActivityResult.
     */
    public static final int RESULT_COUNTRY_SELECTED_CODE = 1;
    public static final int RESULT_PHONE_LOGIN_CODE = 2;

	protected TextView getVerifyCodeButton;

	protected RelativeLayout areaCountryLayout;

	protected TextView areaCodeText;

	protected TextView areaCountryText;
	protected EditText phoneNumberEdit;
	protected EditText verifyCodeEdit;
	protected TextView loginButton;

    /**
     * Opens the screen in bind mode. From an Activity it waits for a result under
     * REQUEST_CODE_MOBILE_BIND, which onPhoneNumBindSuccess sets to RESULT_OK; from any other
     * context no result comes back.
     */
    public static void jumpToActivityFromBind(Context context) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
		intent.putExtra(FROM_SOURCE, FROM_START_TO_BIND_PHONE);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_MOBILE_BIND);
        } else {
            context.startActivity(intent);
        }
    }

	/**
	 * Opens the screen in login mode with RESULT_PHONE_LOGIN_CODE as the request code. A
	 * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity and gets no result.
	 */
	public static void jumpToActivityFromLogin(Context context) {
		Intent intent = new Intent(context, PhoneLoginActivity.class);
		intent.putExtra(FROM_SOURCE, FROM_LOGIN_ACTIVITY);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, RESULT_PHONE_LOGIN_CODE);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_setting);
		// The mode must be read before initViews, which picks the toolbar and button titles from
		// it.
		initIntentData();
        initViews();
    }

	public void initIntentData(){
		if (getIntent() != null) {
			fromSource = getIntent().getIntExtra(FROM_SOURCE, FROM_LOGIN_ACTIVITY);
		}
	}

    private void initViews() {
		// Any mode other than the two constants sets no toolbar.
		switch (fromSource){
			case FROM_LOGIN_ACTIVITY: {
				setupToolbar(LanguageHelper.getString(R.string.ID_LOGIN_PHONE_LOGIN_TITLE));
				break;
			}
			case FROM_START_TO_BIND_PHONE:{
				setupToolbar(LanguageHelper.getString(R.string.ID_LOGIN_PHONE_BIND_TITLE));
				break;
			}
		}
		areaCountryLayout = findViewById(R.id.phone_area_country_layout);
		areaCodeText = findViewById(R.id.phone_area_code);
		areaCountryText = findViewById(R.id.phone_area_country);
		phoneNumberEdit = findViewById(R.id.phone_number);
		verifyCodeEdit = findViewById(R.id.phone_verify_code);
		getVerifyCodeButton = findViewById(R.id.phone_get_verify_code_btn);
		loginButton = findViewById(R.id.phone_login_btn);

		phoneNumberEdit.addTextChangedListener(phoneNumberWatcher);
		verifyCodeEdit.addTextChangedListener(verifyCodeWatcher);

		switch (fromSource){
			case FROM_LOGIN_ACTIVITY: {
				loginButton.setText(LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_LOGIN_BTNTITLE));
				break;
			}
			case FROM_START_TO_BIND_PHONE:{
				loginButton.setText(LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_BIND_BTNTITLE));
				break;
			}
			default:{
				break;
			}
		}

        areaCountryLayout.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Both buttons start disabled; the watchers enable them as the user types.
        loadDefaultCountry();
		resetButtons();

    }

	/**
	 * Recomputes both buttons from field lengths. Example: number "123" with an empty code enables
	 * the verify button (when no countdown runs) and disables login; typing one code digit then
	 * enables login too. The verify button is skipped during a countdown so its seconds text is
	 * not replaced.
	 */
	public void resetInputBtn() {
		int codeLen = verifyCodeEdit.getText().toString().length();
		int numberLen = phoneNumberEdit.getText().toString().length();
		if (!verifyCodeCounting) {
			if (numberLen > 0) {
				setVerifyButtonState(true);
			}
			else {
				setVerifyButtonState(false);
			}
		}
		if (codeLen > 0 && numberLen > 0) {
			setLoginButtonState(true);
		}
		else {
			setLoginButtonState(false);
		}
	}

	private void resetButtons() {
		setVerifyButtonState(false);
		setLoginButtonState(false);
	}

    private void loadDefaultCountry() {
		CountryInfo countryInfo = CountryUtils.getCurrentCountry(this);
		areaCountryText.setText(countryInfo.getCountryName());
		areaCodeText.setText(countryInfo.getAreaCode());
    }

	/**
	 * Both watchers re-run resetInputBtn on every edit so the buttons follow the current field
	 * contents.
	 */
	private TextWatcher phoneNumberWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			resetInputBtn();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};


	private TextWatcher verifyCodeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			resetInputBtn();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case RESULT_COUNTRY_SELECTED_CODE:
				// Only a confirmed pick updates the fields; the extras come from CountryActivity's
				// item click.
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					String countryName = bundle.getString("countryName");
					String countryNumber = bundle.getString("countryNumber");
					areaCodeText.setText(countryNumber);
					areaCountryText.setText(countryName);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.phone_area_country_layout:
				Intent intent = new Intent(this, CountryActivity.class);
				startActivityForResult(intent, RESULT_COUNTRY_SELECTED_CODE);
				break;

			case R.id.phone_get_verify_code_btn:
				if (!verifyCodeCounting) {
					// The area code text is expected as '+' followed by digits; splitting "+1" on
					// '+' gives "" and "1", so index 1 is the code without its sign.
					String countryCode = areaCodeText.getText().toString().split("\\+")[1].trim();
					String phoneNumber = phoneNumberEdit.getText().toString().trim();
					// This call is given no RequestTag; a success arriving after onDestroy is
					// stopped by the destroyed check instead.
					ServiceLocator.getPhoneVerifyApi().requestVerifyCode(countryCode, phoneNumber, PhoneLoginActivity.this);
				}
				break;

			case R.id.phone_login_btn:
				switch (fromSource){
					case FROM_LOGIN_ACTIVITY: {
						// Login mode returns only the number and the code to the caller; the shown
						// country code is not included.
						String phoneNumber = phoneNumberEdit.getText().toString().trim();
						String verifyCode = verifyCodeEdit.getText().toString().trim();
						Intent resultIntent = new Intent();
						resultIntent.setClass(this, LoginActivity.class);
						resultIntent.putExtra("phoneNumber", phoneNumber);
						resultIntent.putExtra("verifyCode", verifyCode);
						setResult(RESULT_OK,resultIntent);
						finish();
						break;
					}
					case FROM_START_TO_BIND_PHONE:{
						String countryCode = areaCodeText.getText().toString().split("\\+")[1].trim();
						String phoneNumber = phoneNumberEdit.getText().toString().trim();
						// The logged-in user's uid goes with the country code, number and code;
						// the RequestTag built from this activity lets onDestroy cancel the call.
						long userId = ServiceLocator.getLoginService().getUid();
						String verifyCode = verifyCodeEdit.getText().toString().trim();
						ServiceLocator.getPhoneVerifyApi().bindPhone(RequestTag.fromObject(this), userId, countryCode, phoneNumber, verifyCode,this);
						break;
					}
				}
				break;

		}
	}

	/**
	 * Both states reset the label to the get-code text, which is why resetInputBtn does not call
	 * this while a countdown runs.
	 */
	private void setVerifyButtonState(boolean enable) {
		if (enable) {
			getVerifyCodeButton.setBackground(LanguageHelper.getDrawable(com.tencent.livemaster.R.drawable.bg_solid_white_two_status));
			getVerifyCodeButton.setTextColor(LanguageHelper.getColor(com.tencent.livemaster.R.color.color_P1));
			getVerifyCodeButton.setEnabled(enable);
			getVerifyCodeButton.setText(LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_GETVERIFY));
		}
		else {
			getVerifyCodeButton.setBackground(LanguageHelper.getDrawable(com.tencent.livemaster.R.drawable.bg_solid_gray_single_status));
			getVerifyCodeButton.setTextColor(LanguageHelper.getColor(com.tencent.livemaster.R.color.text_color_light_gray));
			getVerifyCodeButton.setEnabled(enable);
			getVerifyCodeButton.setText(LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_GETVERIFY));
		}
	}

	private void setLoginButtonState(boolean enable) {
		if (enable) {
			loginButton.setBackground(LanguageHelper.getDrawable(com.tencent.livemaster.R.drawable.bg_solid_primary_two_status));
			loginButton.setTextColor(LanguageHelper.getColor(com.tencent.livemaster.R.color.color_white));
			loginButton.setEnabled(enable);
		}
		else {
			loginButton.setBackground(LanguageHelper.getDrawable(com.tencent.livemaster.R.drawable.bg_solid_gray_single_status));
			loginButton.setTextColor(LanguageHelper.getColor(com.tencent.livemaster.R.color.text_color_light_gray));
			loginButton.setEnabled(enable);
		}
	}

	private class VerifyCodeTimer extends CountDownTimer {

		public VerifyCodeTimer(long millisInFuture, long interval) {
			super(millisInFuture, interval);
			// The flag is set when the timer is built, before start, so resetInputBtn cannot
			// re-enable the button in between.
			verifyCodeCounting = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds are truncated: 59,500 ms left shows 59.
			String verifyText = String.format(LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_RETRYVERIFY_FMT), millisUntilFinished / 1000);
			getVerifyCodeButton.setText(verifyText);
		}

		@Override
		public void onFinish() {
			verifyCodeCounting = false;
			// With the flag cleared, resetInputBtn re-enables the verify button if a number is
			// still entered.
			resetInputBtn();
		}
	}

    @Override
    public void onGetPhoneVerifyCodeSuccess() {
        if (destroyed) {
            return;
        }
        // Countdown of 60 seconds ticking once per second: 60 * 1000 = 60,000 ms in 1,000 ms
        // steps.
        final int countDown = 60;
        String verifyText = String.format(LanguageHelper.getString(R.string.ID_LOGIN_PHONECELL_RETRYVERIFY_FMT), countDown);
        getVerifyCodeButton.setText(verifyText);
        verifyCodeTimer = new VerifyCodeTimer(countDown * 1000, 1000);
        verifyCodeTimer.start();
        // The timer constructor has already set verifyCodeCounting, so the watchers do not undo
        // this until onFinish.
        setVerifyButtonState(false);
    }

    @Override
    public void onGetPhoneVerifyCodeFailure(String message) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_LOGIN_PHONE_GETVERIFYCODEFAILED)).show();
    }

    @Override
    public void onPhoneNumBindSuccess() {
        phoneBound = true;
        ToastBuilder.success(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_SUCCESS)).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPhoneNumHasBinded() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PHONE_ALREADY_EXISTS)).show();
    }

    @Override
    public void onVerifyCodeFailure() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PHONE_CAPTHA_FAIL)).show();
    }

    public void onVerifyCodeTooMuch() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PHONE_CAPTHA_TOO_MUCH)).show();
    }

    @Override
    public void onBindPhoneFailure(String message) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    @Override
    public void onOperateFailure(String message) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests tagged with this activity, such as bindPhone, then the timer so no
		// onTick writes to the button afterwards.
		ServiceLocator.getPhoneVerifyApi().cancelByTag(RequestTag.fromObject(this));
		destroyed = true;
		if (verifyCodeTimer != null) {
			verifyCodeTimer.cancel();
		}
	}
}
