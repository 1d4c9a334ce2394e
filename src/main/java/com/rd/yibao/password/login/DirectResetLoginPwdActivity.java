/*
 * Lets the signed-in user set a new login password on one screen, using an SMS code sent to the
 * mobile number held in UserConfig instead of a typed one. A get-code tap sends the SMS request,
 * and a successful reply starts a 60-second countdown that keeps that button disabled and shows
 * the seconds left. One text watcher serves both fields: it caches their values and decides
 * whether confirm is enabled. A confirm tap encrypts the cached password and sends the reset, and
 * server replies come back through onRequest to the matching handler, which on success returns a
 * result and closes the screen.
 */
package com.rd.yibao.password.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.MessageDialog;
import com.rd.yibao.listener.ObservableCountDownTimer;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.GetSmsCodeParam;
import com.rd.yibao.server.params.ResetLoginPasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetSmsCodeResponse;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * 我的-修改登录密码-找回修改密码页面
 */
public class DirectResetLoginPwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ObservableCountDownTimer.TimerCallback {
	@ViewInject(R.id.reset_login_code)
	private EditText codeEdit;
	@ViewInject(R.id.reset_login_new_pwd)
	private EditText newPwdEdit;
	@ViewInject(R.id.confirm_reset)
	private TextView confirmButton;
	@ViewInject(R.id.reset_login_get_code)
	private TextView getCodeButton;
	@ViewInject(R.id.img_pwd_eye)
	private ImageView eyeButton;
	@ViewInject(R.id.tv_notice)
	private TextView noticeText;

	/**
	 * Counts down 60 000 ms in 1 000 ms ticks and calls onTimerTick and onTimeFinish on this
	 * activity; it is created in initView and cancelled in onDestroy.
	 */
	private ObservableCountDownTimer timer;
	/**
	 * Together with smsCode, holds the latest field text, refreshed by afterTextChanged and read
	 * by resetPassword; newPassword stays null and smsCode empty until the first edit.
	 */
	private String newPassword;
	private final String tag = DirectResetLoginPwdActivity.class.getSimpleName();

	private Context context = this;
	private String smsCode = "";
	/**
	 * Starts true; each eye tap flips it and switches the password field between masked and
	 * visible input.
	 */
	private Boolean passwordVisible = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direct_reset_login_password);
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
		// Hides the soft keyboard whenever the screen leaves the foreground.
		KeyboardUtils.hideKeyboard(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown may still be running, so it is cancelled to stop tick callbacks once the
		// screen is destroyed.
		if (null != timer) {
			timer.cancel();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Results are routed by request code: 1010 goes to the SMS code handler and 1014 to the reset
	 * handler. Only results with status == 200 are routed here, and every result is still passed on
	 * to super afterwards.
	 */
	@Override
	public void onRequest(int status, int requestCode, Object result) {
		if (status == ErrorCode.ERROR_OK) {
			// Every OK result is cast to BaseResponse before dispatch; each handler then checks
			// the concrete response type itself.
			BaseResponse response = (BaseResponse) result;
			switch (requestCode) {
			case RequestCode.GET_SMS_CODE:
				onSmsCodeResponse(response);
				break;
			case RequestCode.RESET_LOGIN_PASSWORD:
				onResetResponse(response);
				break;
			default:
				break;
			}
		}
		super.onRequest(status, requestCode, result);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * One watcher serves both fields, so both values are read again on every edit. The confirm
	 * button is enabled only when the password is non-empty and the code passes isVerifyCode.
	 * resetPassword sends the values cached here.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		newPassword = newPwdEdit.getText().toString();
		smsCode = codeEdit.getText().toString();
		if (!StringUtils.isEmpty(newPassword) && !StringUtils.isEmpty(smsCode) && StringUtils.isVerifyCode(smsCode)) {
			StringUtils.enableViews(confirmButton);
		} else {
			StringUtils.disableViews(confirmButton);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_login_get_code:
			requestSmsCode();
			break;
		case R.id.img_pwd_eye:
			// The first tap masks the text, because passwordVisible starts true, and shows the
			// pushed eye icon; the next tap shows plain text again with the normal icon.
			if (passwordVisible) {
				newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordVisible = false;
				Editable etable = newPwdEdit.getText();
				// Changing the input type can move the caret, so it is put back at the end of the
				// current text.
				Selection.setSelection(etable, etable.length());
				eyeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_eye_push));
			} else {
				newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordVisible = true;
				Editable etable = newPwdEdit.getText();
				Selection.setSelection(etable, etable.length());
				eyeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_eye_normal));
			}
			break;
		case R.id.confirm_reset:
			resetPassword();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTimerTick(long millisUntilFinished) {
		// Shows whole seconds, truncated by integer division: 59 999 ms left gives 59999/1000 =
		// 59. The button is disabled again on every tick.
		getCodeButton.setText(String.format(getString(R.string.resent), "" + millisUntilFinished/1000));
		StringUtils.disableViews(getCodeButton);
	}

	@Override
	public void onTimeFinish() {
		// Runs once the full 60 seconds have passed, making the button usable again with a label
		// for a fresh request.
		StringUtils.enableViews(getCodeButton);
		getCodeButton.setText(getString(R.string.reget));
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		// Builds the timer once; requestSmsCode repeats the same null check before each request.
		if (timer == null) {
			timer = new ObservableCountDownTimer(60*1000, 1000, this);
		}
		setActionBarTitle(getString(R.string.reset_login_title));
		// The notice shows the stored mobile number after StringUtils.maskPhone; requestSmsCode
		// and resetPassword send this same number.
		noticeText.setText(String.format(getString(R.string.push_code_later), StringUtils.maskPhone(this, UserConfig.getInstance().getMobileNo())));
		newPwdEdit.addTextChangedListener(this);
		codeEdit.addTextChangedListener(this);
		confirmButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

		// Confirm starts disabled until afterTextChanged sees both fields valid. Get-code starts
		// enabled because the number comes from UserConfig and nothing has to be typed first.
		StringUtils.disableViews(confirmButton);
		StringUtils.enableViews(getCodeButton);
		eyeButton.setOnClickListener(this);
	}

	/**
	 * 请求手机验证码
	 */
	private void requestSmsCode() {
		// The loading dialog is hidden again in onSmsCodeResponse, which onRequest reaches only
		// when the status is OK.
		showLoadingDialog(getResources().getString(R.string.get_code_ing), false);
		if (timer == null) {
			timer = new ObservableCountDownTimer(60*1000, 1000, this);
		}
		GetSmsCodeParam param = new GetSmsCodeParam(this);
		param.setMobileNo(UserConfig.getInstance().getMobileNo());
		// ForgotLoginPasswordActivity uses the same type string for its SMS and verify requests.
		param.setType("FORGET_LOGIN_PWD");
		Api.getInstance().getUserService().getSmsCode(param, this);
	}
	/**
	 * 请求验证码回调
	 * @param result
	 */
	private void onSmsCodeResponse(BaseResponse result) {
		hideLoadingDialog();
		// A null or differently typed response is ignored. A reply that reports failure goes to
		// handleServerError and does not start the countdown.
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
	 * 重置登录密码
	 */
	private void resetPassword() {
		// The password format is checked only here, on confirm, not in the watcher. An invalid
		// password opens a one-button dialog and nothing is sent.
		if (StringUtils.isPasswordValid(newPassword)) {
			ResetLoginPasswordParam param = new ResetLoginPasswordParam(this);
			param.setMobileNo(UserConfig.getInstance().getMobileNo());
			param.setSmsCode(smsCode);
			try {
				// Only the encrypted form goes into the request; the typed text stays in
				// newPassword.
				param.setPassword(StringUtils.encrypt(newPassword));
			} catch (Exception e) {
				AppLog.error(tag, e.getMessage());
			}
			Api.getInstance().getUserService().resetLoginPassword(param, this);
		} else {
			MessageDialog.MessageDialogBuilder messageDialogBuilder =
					new MessageDialog.MessageDialogBuilder(this);
			messageDialogBuilder.setMessage(getString(R.string.pwd_format_error));
			messageDialogBuilder.setPositiveButton(getString(R.string.pwd_error_confirm),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			messageDialogBuilder.create().show();
		}
	}
	/**
	 * 重置登录密码接口回调
	 * @param result
	 */
	private void onResetResponse(BaseResponse result) {
		// On success, Common.RESULT_BACK_TO_PASSWORD_MANAGE, with RESULT_OK stored under "result",
		// goes back to the activity that started this one before the screen closes; a failure
		// reply leaves it open.
		if (result != null && result instanceof CommonResponse) {
			CommonResponse response = (CommonResponse) result;
			if (response.isSuccess()) {
				ToastUtils.showToast(this, getString(R.string.reset_login_pwd_success));
				Intent intent = new Intent();
				intent.putExtra("result", Activity.RESULT_OK);
				setResult(Common.RESULT_BACK_TO_PASSWORD_MANAGE, intent);
				finish();
			} else {
				handleServerError(response);
			}
		}
	}
	
}
