/*
 * Lets a user without a login password choose one. The button checks the typed text with
 * StringUtils.isPasswordValid, encrypts it, and sends it with the stored mobile number through
 * changeLoginPassword. The reply comes back through onRequest; on success the cached UserInfo is
 * marked as having a login password and stored again, and the screen finishes with the
 * password-manage result code.
 */
package com.rd.yibao.password.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.UserInfo;
import com.rd.yibao.server.params.ModifyTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * 设置登录密码页面（未设置过登录密码的用户）
 */
public class SetLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.et_login_password)
	private EditText passwordEdit;
	@ViewInject(R.id.bt_set_login_password)
	private TextView confirmButton;

	/**
	 * Log tag used when encryption throws.
	 */
	private final String tag = SetLoginPasswordActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_login_password);
		ViewUtils.inject(this);

		setActionBarTitle(getString(R.string.set_login_password_title));
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the screen leaves the foreground.
		KeyboardUtils.hideKeyboard(this);
	}

	@Override
	public void onClick(View v) {
		// Not trimmed, so spaces count as part of the password and reach isPasswordValid
		// unchanged.
		String password = passwordEdit.getText().toString();
		if (!StringUtils.isPasswordValid(password)) {
			ToastUtils.showToast(this, getString(R.string.pwd_format_error));
			return;
		}
		// 登录密码修改接口沿用交易密码的参数，新密码放在 tradePassword 中
		ModifyTradePasswordParam param = new ModifyTradePasswordParam(this);
		param.setMobileNo(UserConfig.getInstance().getMobileNo());
		try {
			// The encrypted form, not the typed text, is what the request carries.
			param.setTradePassword(StringUtils.encrypt(password));
		} catch (Exception e) {
			AppLog.error(tag, e.getMessage());
		}
		showLoadingDialog(getString(R.string.global_requesting), false);
		Api.getInstance().getUserService().changeLoginPassword(param, this);
	}

	@Override
	public void onRequest(int status, int requestCode, Object result) {
		if (status == ErrorCode.ERROR_OK && requestCode == RequestCode.MODIFY_LOGIN_PASSWORD) {
			hideLoadingDialog();
			onSetResponse((BaseResponse) result);
		}
		super.onRequest(status, requestCode, result);
	}

	/**
	 * 设置成功后记下已有登录密码，并以 204 返回密码管理页
	 */
	private void onSetResponse(BaseResponse response) {
		if (response instanceof CommonResponse && response.isSuccess()) {
			UserInfo info = UserConfig.getInstance().getUserInfo();
			// The flag is written back with storeUserInfo so later reads from UserConfig see it.
			info.setSetLoginPassword(true);
			UserConfig.getInstance().storeUserInfo(info);
			Intent intent = new Intent();
			intent.putExtra("result", Activity.RESULT_OK);
			// The result code is Common.RESULT_BACK_TO_PASSWORD_MANAGE rather than RESULT_OK; only
			// the extra carries RESULT_OK.
			setResult(Common.RESULT_BACK_TO_PASSWORD_MANAGE, intent);
			finish();
		} else {
			handleServerError(response);
		}
	}
}
