/*
 * Signs a user in with a phone number and a password. Text changes in either field cache both
 * values, and the login button is enabled once the number is a valid mobile number and the
 * password is non-empty. Tapping login first checks with the server that the number is registered.
 * Only then is the password checked against the local format rule, encrypted and sent. Replies
 * arrive in onRequest and are routed by request code; a successful login stores the user data,
 * uploads the push token, broadcasts a login-status change and finishes with the auth result code.
 * An eye button switches the password between masked and plain text.
 */
package com.rd.yibao.auth;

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
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.CheckMobileParam;
import com.rd.yibao.server.params.LoginParam;
import com.rd.yibao.server.params.PushParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CheckMobileResponse;
import com.rd.yibao.server.responses.LoginResponse;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;
import com.umeng.message.PushAgent;

/**
 * Description:登录<br>
 * 
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener
{
    private final String simpleClassName = LoginActivity.class.getSimpleName();
    /**
     * The same object as this; used for resource lookups in the click handler.
     */
    private final Context context = this;
    /**
     * Boxed flag that starts true and flips on each eye tap; while it is true, the next tap masks
     * the password.
     */
    private Boolean passwordVisible = true;

    @ViewInject(R.id.phone_num_value)
    private EditText phoneEdit;

    @ViewInject(R.id.login_code_value)
    private EditText passwordEdit;

    @ViewInject(R.id.forget_login_password_button)
    private TextView forgetPasswordButton;

    @ViewInject(R.id.login_button)
    private TextView loginButton;

    @ViewInject(R.id.login_pwd_eye)
    private ImageView eyeButton;

    /**
     * Cached by afterTextChanged; the registration check and login send these values.
     */
    private String mobileNo;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView and before initViews, which uses the injected views.
        ViewUtils.inject(this);

        initViews();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent is ignored. Only result code 202 returned for request 132 refills the
        // phone number.
        if (data != null)
        {
            // 找回密码页返回时回填手机号
            if (requestCode == Common.REQUEST_FORGOT_LOGIN_PASSWORD && resultCode == Common.RESULT_BACK_TO_LOGIN)
            {
                String phoneNumber = data.getStringExtra("phone_num");
                if (phoneNumber != null)
                {
                    // setText fires the text watcher, so the cached number and the login button
                    // state update just as if the user had typed the number.
                    phoneEdit.setText(phoneNumber);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Both fields use this watcher, so a change in either one re-reads both values.
        mobileNo = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();

        // Here the password is only checked for emptiness. Its format is checked later in login(),
        // which shows a toast instead of sending the request.
        if (StringUtils.isEmpty(mobileNo) || !StringUtils.isMobileNo(mobileNo) || StringUtils.isEmpty(password))
        {
            StringUtils.disableViews(new View[]
                { loginButton });
        }
        else
        {
            StringUtils.enableViews(new View[]
                { loginButton });
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_button:
                // Login starts with the registration check; the actual login request is sent from
                // that check's reply.
                checkMobileRegistered();
                break;

            case R.id.forget_login_password_button:
                getManager().openForgetPassword(this);
                break;

            case R.id.login_pwd_eye:
            {
                if (passwordVisible)
                {
                    // setInputType can move the cursor, so the selection call below puts it back
                    // at the end of the text.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                    Editable ea = passwordEdit.getText();
                    Selection.setSelection(ea, ea.length());
                    // The icon follows the state: the push icon while the password is masked, the
                    // normal icon while it is visible.
                    eyeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_eye_push));
                }
                else
                {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                    Editable ea = passwordEdit.getText();
                    Selection.setSelection(ea, ea.length());
                    eyeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_eye_normal));
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * requestCode 1007 is the login reply and 1009 the registration check. Only status 200 replies
     * are dispatched, and the base class always runs afterwards.
     */
    @Override
    public void onRequest(int status, int requestCode, Object result)
    {
        if (status == ErrorCode.ERROR_OK)
        {
            // The cast happens before dispatch, so any OK result must be a BaseResponse or null.
            BaseResponse response = (BaseResponse) result;
            switch (requestCode)
            {
                case RequestCode.LOGIN:
                    handleLoginResponse(response);
                    break;

                case RequestCode.CHECK_MOBILE:
                    handleCheckMobileResponse(response);
                    break;
                default:
                    break;
            }
        }

        super.onRequest(status, requestCode, result);
    }

    private void initViews()
    {
        StringUtils.disableViews(new View[]
            { loginButton });

        setActionBarTitle(getString(R.string.password_login));

        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);

        forgetPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
    }

    private void login()
    {
        // A password that fails isPasswordValid is rejected here with a toast, and no request is
        // sent.
        if (StringUtils.isPasswordValid(password))
        {
            LoginParam loginParam = new LoginParam(this);
            loginParam.setMobileNo(mobileNo);
            try
            {
                // The request carries the output of StringUtils.encrypt rather than the typed
                // text.
                loginParam.setPassword(StringUtils.encrypt(password));

            }
            catch (Exception e)
            {
                AppLog.error(simpleClassName, e.getMessage());
            }

            Api.getInstance().getUserService().login(loginParam, this);
        }
        else
        {
            // 提示密码错误
            ToastUtils.showToast(this, getString(R.string.password_wrong));
        }
    }

    private void handleLoginResponse(BaseResponse response)
    {
        if (response != null && response instanceof LoginResponse)
        {
            LoginResponse loginResponse = (LoginResponse) response;
            // All three must hold: the success flag, a result and its data. Otherwise the reply
            // goes to handleServerError.
            if (loginResponse.isSuccess() && loginResponse.getResult() != null
                    && loginResponse.getResult().getData() != null)
            {
                // The login info is stored first, so it is already in place before the token
                // upload and the login-status broadcast.
                UserConfig.getInstance().storeLoginInfo(loginResponse.getResult().getData());
                uploadPushToken();
                sendBroadcast("easybao.action.CHANGE_LOGIN_STATUS", null);

                Intent intent = new Intent();
                intent.putExtra("result", Activity.RESULT_OK);
                // The activity result code is the auth-finished code; RESULT_OK travels only as
                // the "result" extra.
                setResult(Common.RESULT_FINISH_AUTH, intent);
                finish();
            }
            else
            {
                handleServerError(loginResponse);
            }
        }
    }

    private void uploadPushToken()
    {
        // The push SDK's registration id serves as the device token, and it is uploaded only when
        // non-empty.
        String token = PushAgent.getInstance(this).getRegistrationId();
        // 有token才想后台传
        if (!StringUtils.isEmpty(token))
        {
            PushParam param = new PushParam(this);
            param.setDeviceToken(token);
            Api.getInstance().getCommonService().uploadDeviceToken(param, this);
        }
    }

    private void checkMobileRegistered()
    {
        CheckMobileParam checkMobileParam = new CheckMobileParam(this);
        checkMobileParam.setMobileNo(mobileNo);

        // The reply comes back to onRequest under the check-mobile request code.
        Api.getInstance().getUserService().checkMobile(checkMobileParam, this);
    }

    private void handleCheckMobileResponse(BaseResponse response)
    {
        if (response != null && response instanceof CheckMobileResponse)
        {
            CheckMobileResponse checkMobileResponse = (CheckMobileResponse) response;
            // The outer isSuccess is the request status. The inner result's isSuccess tells
            // whether the number is registered.
            if (checkMobileResponse.isSuccess() && checkMobileResponse.getResult() != null)
            {
                if (checkMobileResponse.getResult().isSuccess())
                {
                    // 调用登录接口
                    login();
                }
                else
                {
                    // 提示手机号未注册
                    ToastUtils.showToast(this, getString(R.string.unregister));
                }
            }
            else
            {
                handleServerError(checkMobileResponse);
            }
        }
    }
}
