/*
 * Sets the new login password at the end of the forgotten-password flow, using the mobile number
 * and SMS code read from the launching intent's "phone_num" and "code_num" extras. The text
 * watcher caches the typed password and enables confirm whenever it is non-empty. A confirm tap
 * checks the format, encrypts the password and sends the reset request with that number and code.
 * The reply arrives through onRequest, and on success the screen returns the number to its caller
 * and finishes.
 */
package com.rd.yibao.password.login;

import android.app.Activity;
import android.content.Context;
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
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.ResetLoginPasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * 忘记登录密码-修改登录密码
 */
public class ResetLoginPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	@ViewInject(R.id.new_pwd)
	private EditText newPwdEdit;
	@ViewInject(R.id.confirm_reset)
	private TextView confirmButton;
	@ViewInject(R.id.img_pwd_eye)
	private ImageView eyeButton;

	/**
	 * Latest field text, refreshed by afterTextChanged and read by resetPassword; null until the
	 * first edit.
	 */
	private String password;
	private String savedPassword;
	private final String tag = ResetLoginPasswordActivity.class.getSimpleName();

	private Context context = this;
	/**
	 * Both start empty, but initView replaces them with the intent extras, which are null when
	 * absent.
	 */
	private String phoneNum = "";
	private String smsCode = "";
	/**
	 * Starts true; each eye tap flips it, masking or unmasking the password field.
	 */
	private Boolean passwordVisible = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_login_password);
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
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Only request code 1014, the reset request, is handled here; everything is still passed on to super.
	 */
	@Override
	public void onRequest(int status, int requestCode, Object result) {
		if (status == ErrorCode.ERROR_OK) {
			BaseResponse response = (BaseResponse) result;
			switch (requestCode) {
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

	@Override
	public void afterTextChanged(Editable s) {
		// Only non-emptiness is checked while typing; the format rule is applied in resetPassword
		// on confirm.
		password = newPwdEdit.getText().toString();
		if (!StringUtils.isEmpty(password)) {
			StringUtils.enableViews(confirmButton);
		} else {
			StringUtils.disableViews(confirmButton);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pwd_eye:
			if (passwordVisible) {
				newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordVisible = false;
				Editable etable = newPwdEdit.getText();
				// Changing the input type can move the caret, so it is set back to the end of the
				// text.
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
	
	/**
	 * 初始化View
	 */
	private void initView() {
		setActionBarTitle(getString(R.string.reset_login_title));
		// Read once at creation; resetPassword sends these values unchanged.
		phoneNum = getIntent().getStringExtra("phone_num");
		smsCode = getIntent().getStringExtra("code_num");
		newPwdEdit.addTextChangedListener(this);
		confirmButton.setOnClickListener(this);

		// Confirm starts disabled until the first non-empty edit.
		StringUtils.disableViews(confirmButton);
		eyeButton.setOnClickListener(this);
	}
	
	/**
	 * 重置登录密码
	 */
	private void resetPassword() {
		// An invalid format only shows a toast; no request is sent, and the user can edit the
		// field and tap again.
		if (StringUtils.isPasswordValid(password)) {
			ResetLoginPasswordParam param = new ResetLoginPasswordParam(this);
			param.setMobileNo(phoneNum);
			param.setSmsCode(smsCode);
			try {
				// The password is sent only in the form returned by StringUtils.encrypt.
				param.setPassword(StringUtils.encrypt(password));
			} catch (Exception e) {
				AppLog.error(tag, e.getMessage());
			}
			Api.getInstance().getUserService().resetLoginPassword(param, this);
		} else {
			ToastUtils.showToast(context, getString(R.string.password_wrong));
		}
	}
	/**
	 * 重置登录密码接口回调
	 * @param result
	 */
	private void onResetResponse(BaseResponse result) {
		// On success, the caller receives Common.RESULT_BACK_TO_LOGIN, with RESULT_OK under
		// "result" and the number under "phone_num". A failure reply goes to handleServerError and
		// the screen stays open.
		if (result != null && result instanceof CommonResponse) {
			CommonResponse response = (CommonResponse) result;
			if (response.isSuccess()) {
				ToastUtils.showToast(this, getString(R.string.reset_login_pwd_success));
				Intent intent = new Intent();
				intent.putExtra("result", Activity.RESULT_OK);
				intent.putExtra("phone_num", phoneNum);
				setResult(Common.RESULT_BACK_TO_LOGIN, intent);
				finish();
			} else {
				handleServerError(response);
			}
		}
	}
}
