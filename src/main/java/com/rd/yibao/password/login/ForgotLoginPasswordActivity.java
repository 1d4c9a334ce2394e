/*
 * Starts the forgotten-login-password flow: the user types a mobile number, requests an SMS code,
 * then has the code verified before the password screen opens. A get-code tap first asks the
 * server whether the number is registered and sends the SMS only if it is; a successful send
 * starts a 60-second countdown on the button. A next tap sends the number and code for
 * verification and, on success, passes both to the manager's openResetLoginPassword. The shared
 * text watcher caches mobileNo and code, which every request reads, and together with the timer
 * state decides which buttons are enabled.
 */
package com.rd.yibao.password.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.listener.ObservableCountDownTimer;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.CheckMobileParam;
import com.rd.yibao.server.params.GetSmsCodeParam;
import com.rd.yibao.server.params.VerifyCodeParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CheckMobileResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetSmsCodeResponse;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * 我的-修改登录密码
 */
public class ForgotLoginPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ObservableCountDownTimer.TimerCallback {
	@ViewInject(R.id.phone_num_value)
	private EditText phoneEdit;
	@ViewInject(R.id.forget_password_code_value)
	private EditText codeEdit;
	@ViewInject(R.id.forget_password_get_code)
	private TextView getCodeButton;
	@ViewInject(R.id.forget_password_button)
	private TextView nextButton;

	/**
	 * A 60 000 ms countdown in 1 000 ms ticks; while it runs, the get-code button stays disabled
	 * even when the number is valid.
	 */
	private ObservableCountDownTimer timer;
	/**
	 * Cached on each edit of either field and sent by checkMobile, requestSmsCode and verifyCode.
	 */
	private String mobileNo;
	private String code;
	private final String tag = ForgotLoginPasswordActivity.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_login_password);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		KeyboardUtils.hideKeyboard(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != timer) {
			timer.cancel();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Request code 1009 is the registration check, 1010 the SMS send and 1011 the code verification;
	 * other codes and results whose status is not 200 go only to super.
	 */
	@Override
	public void onRequest(int status, int requestCode, Object result) {
		if (status == ErrorCode.ERROR_OK) {
			BaseResponse response = (BaseResponse) result;
			switch (requestCode) {
			case RequestCode.CHECK_MOBILE:
				onCheckMobileResponse(response);
				break;
			case RequestCode.GET_SMS_CODE:
				onSmsCodeResponse(response);
				break;
			case RequestCode.VERIFY_CODE:
				onVerifyResponse(response);
				break;
			default:
				break;
			}
		}
		super.onRequest(status, requestCode, result);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		mobileNo = phoneEdit.getText().toString();
		code = codeEdit.getText().toString();
		// Get-code needs a valid number and an idle timer, so editing the number during the
		// countdown keeps it disabled and blocks a second request.
		if (!StringUtils.isEmpty(mobileNo) && StringUtils.isMobileNo(mobileNo) && timer != null) {
			if (!timer.isRunning()) {
				StringUtils.enableViews(getCodeButton);
			} else {
				StringUtils.disableViews(getCodeButton);
			}
		} else {
			StringUtils.disableViews(getCodeButton);
		}

		// Next does not depend on the timer: a valid number and a code that passes isVerifyCode
		// enable it even if no SMS was requested from this screen.
		if (!StringUtils.isEmpty(mobileNo) && StringUtils.isMobileNo(mobileNo) && !StringUtils.isEmpty(code) && StringUtils.isVerifyCode(code)) {
			StringUtils.enableViews(nextButton);
		} else {
			StringUtils.disableViews(nextButton);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password_get_code:
			// 先检查手机号是否是注册的，然后再发送短信
			checkMobile();
			break;
		case R.id.forget_password_button:
			// 验证短信验证码
			verifyCode();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTimerTick(long millisUntilFinished) {
		// Seconds are truncated by integer division, so 30 500 ms left shows 30.
		getCodeButton.setText(String.format(getString(R.string.resent), "" + millisUntilFinished/1000));
		StringUtils.disableViews(getCodeButton);
	}

	@Override
	public void onTimeFinish() {
		// If the number was cleared or made invalid during the countdown, only the label resets.
		// The watcher enables the button later, once the number is valid again.
		if (!StringUtils.isEmpty(mobileNo) && StringUtils.isMobileNo(mobileNo)) {
			StringUtils.enableViews(getCodeButton);
		}
		getCodeButton.setText(getString(R.string.reget));
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		if (timer == null) {
			timer = new ObservableCountDownTimer(60*1000, 1000, this);
		}
		setActionBarTitle(getString(R.string.reset_login_title));
		phoneEdit.addTextChangedListener(this);
		codeEdit.addTextChangedListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Both buttons start disabled, so nothing can be sent before the first edit.
		StringUtils.disableViews(getCodeButton, nextButton);
	}

	/**
	 * 请求手机验证码
	 */
	private void requestSmsCode() {
		// Shown here and hidden in onSmsCodeResponse; checkMobile, which runs first, shows no
		// dialog.
		showLoadingDialog(getResources().getString(R.string.get_code_ing), false);
		GetSmsCodeParam param = new GetSmsCodeParam(this);
		param.setMobileNo(mobileNo);
		param.setType("FORGET_LOGIN_PWD");
		Api.getInstance().getUserService().getSmsCode(param, this);
	}

	/**
	 * 验证短信验证码
	 */
	private void verifyCode() {
		VerifyCodeParam param = new VerifyCodeParam(this);
		param.setMobileNo(mobileNo);
		param.setCode(code);
		param.setType("FORGET_LOGIN_PWD");
		// Uses the same type string as requestSmsCode.
		Api.getInstance().getUserService().verifyMobileCode(param, this);
	}
	
	/**
	 * 请求验证码回调
	 * @param result
	 */
	private void onSmsCodeResponse(BaseResponse result) {
		hideLoadingDialog();
		if (result != null && result instanceof GetSmsCodeResponse) {
			GetSmsCodeResponse response = (GetSmsCodeResponse) result;
			if (response.isSuccess()) {
				ToastUtils.showToast(this, getString(R.string.sms_code_sent));
				/** 倒计时显示 */
				timer.start();
			} else {
				handleServerError(response);
			}
		}
	}

	/**
	 * 验证接口回调
	 * @param result
	 */
	private void onVerifyResponse(BaseResponse result) {
		if (result != null && result instanceof CommonResponse) {
			CommonResponse response = (CommonResponse) result;
			if (response.isSuccess()) {
				// Passes the cached number and code that were just verified to the manager; this
				// screen is not finished here.
				getManager().openResetLoginPassword(this, mobileNo, code);
			} else {
				handleServerError(response);
			}
		}
	}
	
	/**
	 * 判断手机号是否已注册
	 */
	private void checkMobile() {
		CheckMobileParam param = new CheckMobileParam(this);
		param.setMobileNo(mobileNo);
		Api.getInstance().getUserService().checkMobile(param, this);
	}

	/**
	 * 判断手机号是否已注册接口回调
	 * @param result
	 */
	private void onCheckMobileResponse(BaseResponse result) {
		if (result != null && result instanceof CheckMobileResponse) {
			CheckMobileResponse response = (CheckMobileResponse) result;
			// The outer isSuccess reports the request itself, and getResult() carries the
			// registration answer; a missing result is handled like a failed request. A registered
			// number goes straight on to requestSmsCode, while an unregistered one only gets a
			// toast and no SMS.
			if (response.isSuccess() && response.getResult() != null) {
				if (response.getResult().isSuccess()) {
					requestSmsCode();
				}else {
					ToastUtils.showToast(this, getString(R.string.unregister));
					return;
				}
			} else {
				handleServerError(response);
			}
			
		}
	}
}
