/*
 * Signs a user in with a phone number and an SMS verification code. Typing in either field
 * refreshes the cached number and code, and enables the get-code and login buttons only when their
 * inputs pass validation; the login button also needs the agreement checkbox. Tapping get-code
 * first asks the server whether the number is registered, and only a registered number leads to
 * the SMS request, whose success starts a 60-second countdown that keeps the button disabled.
 * Server replies come back through onRequest, which routes them to a handler by request code. A
 * successful login stores the user data, uploads the push token, broadcasts a login-status change
 * and finishes with the auth result code.
 */
package com.rd.yibao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.listener.ObservableCountDownTimer;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.CheckMobileParam;
import com.rd.yibao.server.params.FastLoginParam;
import com.rd.yibao.server.params.GetSmsCodeParam;
import com.rd.yibao.server.params.PushParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CheckMobileResponse;
import com.rd.yibao.server.responses.GetSmsCodeResponse;
import com.rd.yibao.server.responses.LoginResponse;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;
import com.umeng.message.PushAgent;

/**
 * Description:快速登录<br>
 * 
 */
public class FastLoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        ObservableCountDownTimer.TimerCallback
{
    public static final String CLASS_NAME = FastLoginActivity.class.getName();
    private final String simpleClassName = FastLoginActivity.class.getSimpleName();

    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.phone_num_value)
    private EditText phoneEdit;

    @ViewInject(R.id.login_code_value)
    private EditText codeEdit;

    @ViewInject(R.id.login_get_code)
    private TextView getCodeButton;

    @ViewInject(R.id.password_login_button)
    private TextView passwordLoginButton;

    @ViewInject(R.id.login_button)
    private TextView loginButton;

    @ViewInject(R.id.checkbox_fast_login)
    private CheckBox fastLoginCheckBox;

    @ViewInject(R.id.login_rule_1)
    private TextView ruleOneText;

    @ViewInject(R.id.login_rule_2)
    private TextView ruleTwoText;

    /**
     * Snapshots of the two fields, refreshed on every text change; the request methods send these
     * values instead of reading the views again.
     */
    private String mobileNo;
    private String verifyCode;
    /**
     * Shared by the text watcher, the tick and finish callbacks and the SMS reply handler: it is
     * created in initViews, started only after a successful SMS reply and cancelled in onDestroy.
     */
    private ObservableCountDownTimer countdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);
        // Must follow setContentView, which creates the views, and come before initViews, which
        // uses the injected fields.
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
        if (null != countdownTimer)
        {
            // Stops further ticks, which would otherwise keep changing the button text after the
            // screen is gone.
            countdownTimer.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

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
        // Both fields share this watcher, so a change in either one re-reads both values and
        // re-evaluates both buttons.
        mobileNo = phoneEdit.getText().toString();
        verifyCode = codeEdit.getText().toString();

        // While a countdown is running, get-code stays disabled even for a valid number. For
        // example, a valid number typed with 30 seconds left still leaves the button off.
        if (StringUtils.isEmpty(mobileNo) || !StringUtils.isMobileNo(mobileNo) || countdownTimer == null
                || countdownTimer.isRunning())
        {
            StringUtils.disableViews(new View[]
                { getCodeButton });
        }
        else
        {
            StringUtils.enableViews(new View[]
                { getCodeButton });
        }

        // Login needs a valid number, a well-formed code and the ticked checkbox. The checkbox
        // listener in initViews applies the same rule when only the box changes.
        if (StringUtils.isEmpty(mobileNo) || !StringUtils.isMobileNo(mobileNo) || StringUtils.isEmpty(verifyCode)
                || !StringUtils.isVerifyCode(verifyCode) || !fastLoginCheckBox.isChecked())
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
            // The action bar menu button, wired up through setActionBarMenuListener in initViews.
            case R.id.action_bar_menu:
                getManager().openRegister(this);
                break;
            // Get-code does not request the SMS directly; it starts the registration check, and
            // that reply decides whether a code is sent.
            case R.id.login_get_code:
                checkMobileRegistered();
                break;
            case R.id.login_rule_1:
                openUserAgreement();
                break;
            case R.id.login_rule_2:
                openDisclaimer();
                break;
            case R.id.login_button:
                submitFastLogin();
                break;
            case R.id.password_login_button:
                getManager().openLogin(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimerTick(long millisUntilFinished)
    {
        // Integer division truncates the seconds: 59500 ms left shows as 59.
        getCodeButton.setText(String.format(getString(R.string.resent), "" + millisUntilFinished / 1000));
        // Disabled on each tick, so the button stays off for the whole countdown.
        StringUtils.disableViews(new View[]
            { getCodeButton });

    }

    @Override
    public void onTimeFinish()
    {
        // The button is re-enabled only while the phone field still holds a valid number.
        if (!StringUtils.isEmpty(mobileNo) && StringUtils.isMobileNo(mobileNo))
        {
            StringUtils.enableViews(new View[]
                { getCodeButton });
        }

        // The label goes back to the re-get text whether or not the button is re-enabled.
        getCodeButton.setText(getString(R.string.reget));
    }

    /**
     * requestCode tells which request this reply belongs to. Only status 200 replies are dispatched
     * here, and every one is cast to BaseResponse. The base class is always called afterwards.
     */
    @Override
    public void onRequest(int status, int requestCode, Object result)
    {
        if (status == ErrorCode.ERROR_OK)
        {
            // The cast happens before the switch, so any OK result must be a BaseResponse or null,
            // whatever the request code.
            BaseResponse response = (BaseResponse) result;
            switch (requestCode)
            {
                case RequestCode.FAST_LOGIN:
                    handleLoginResponse(response);
                    break;
                case RequestCode.CHECK_MOBILE:
                    handleCheckMobileResponse(response);
                    break;
                case RequestCode.GET_SMS_CODE:
                    handleGetSmsCodeResponse(response);
                    break;
                default:
                    break;
            }
        }

        super.onRequest(status, requestCode, result);
    }

    private void handleGetSmsCodeResponse(BaseResponse response)
    {
        // Closes the dialog opened in requestSmsCode before the reply is checked, so it closes on
        // success and on a server error alike.
        hideLoadingDialog();

        if (response != null && response instanceof GetSmsCodeResponse)
        {
            GetSmsCodeResponse smsCodeResponse = (GetSmsCodeResponse) response;

            if (smsCodeResponse.isSuccess())
            {
                ToastUtils.showToast(this, getString(R.string.sms_code_sent));
                // The countdown starts only once the server confirms the SMS was sent; a failed
                // request leaves get-code usable.
                countdownTimer.start();
            }
            else
            {
                handleServerError(smsCodeResponse);
            }
        }
    }

    private void handleLoginResponse(BaseResponse response)
    {
        if (response != null && response instanceof LoginResponse)
        {
            LoginResponse loginResponse = (LoginResponse) response;
            // All three must hold: the success flag, a result and its data. If any is missing, the
            // reply goes to handleServerError.
            if (loginResponse.isSuccess() && loginResponse.getResult() != null
                    && loginResponse.getResult().getData() != null)
            {
                // The login info is stored first, so it is already in place before the token
                // upload and the login-status broadcast.
                UserConfig.getInstance().storeLoginInfo(loginResponse.getResult().getData());
                uploadPushToken();
                sendBroadcast("easybao.action.CHANGE_LOGIN_STATUS", null);

                Intent intent = new Intent();
                // The activity result code is the auth-finished code; RESULT_OK travels only as
                // the "result" extra.
                intent.putExtra("result", Activity.RESULT_OK);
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
        // The push SDK's registration id serves as the device token.
        String token = PushAgent.getInstance(this).getRegistrationId();
        // 有token才想后台传
        if (!StringUtils.isEmpty(token))
        {
            PushParam param = new PushParam(this);
            param.setDeviceToken(token);
            Api.getInstance().getCommonService().uploadDeviceToken(param, this);
        }
    }

    private void requestSmsCode()
    {
        // This dialog is hidden in handleGetSmsCodeResponse when the SMS reply arrives.
        showLoadingDialog(getResources().getString(R.string.get_code_ing), false);

        // initViews already creates the timer, so this only matters if it is still null.
        if (countdownTimer == null)
        {
            // 60000 ms in total with 1000 ms ticks gives a 60-second countdown that updates once
            // per second.
            countdownTimer = new ObservableCountDownTimer(60000L, 1000L, this);
        }

        GetSmsCodeParam smsCodeParam = new GetSmsCodeParam(this);
        smsCodeParam.setMobileNo(mobileNo);
        smsCodeParam.setType("LOGIN");
        Api.getInstance().getUserService().getSmsCode(smsCodeParam, this);
    }

    private void checkMobileRegistered()
    {
        CheckMobileParam checkMobileParam = new CheckMobileParam(this);
        // Sends the cached number; the get-code button is only enabled while that number passes
        // the mobile-number check.
        checkMobileParam.setMobileNo(mobileNo);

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
                    // 调用发送验证码接口
                    requestSmsCode();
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

    private void submitFastLogin()
    {
        // Uses the cached number and code, which had to pass validation for the login button to be
        // enabled.
        FastLoginParam loginParam = new FastLoginParam(this);
        loginParam.setMobileNo(mobileNo);
        loginParam.setVerifyCode(verifyCode);
        Api.getInstance().getUserService().fastLogin(loginParam, this);
    }

    /**
     * Opens the user service agreement; the protocol type and the page title are passed as query
     * parameters of the URL.
     */
    private void openUserAgreement()
    {
        getManager().openWeb(this,
                "https://m.platform.example/protocol?type=EASYBAO_USER_SERVER&title=示例平台用户服务协议");
    }

    /**
     * Same page route as openUserAgreement, but with the disclaimer type and title.
     */
    private void openDisclaimer()
    {
        getManager().openWeb(this,
                "https://m.platform.example/protocol?type=EASYBAO_DISCLAIMER_ANNOUNCE&title=示例平台免责声明");
    }

    private void initViews()
    {
        // Created here because afterTextChanged keeps get-code disabled while the timer is null;
        // with the timer in place, typing a valid number enables the button.
        if (countdownTimer == null)
        {
            countdownTimer = new ObservableCountDownTimer(60000L, 1000L, this);
        }

        setActionBarTitle(R.string.login_easybao);
        setActionBarBackVisibility(View.GONE);
        setActionBarCloseVisibility(View.VISIBLE);
        setActionBarMenuVisibility(View.VISIBLE);
        // The menu button is handled in onClick, where it opens registration.
        setActionBarMenuListener(this);

        // Both buttons start disabled until the text watcher finds valid input.
        StringUtils.disableViews(new View[]
            { loginButton, getCodeButton });

        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);

        getCodeButton.setOnClickListener(this);
        passwordLoginButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        ruleOneText.setOnClickListener(this);
        ruleTwoText.setOnClickListener(this);

        // Ticking the box fires no text change, so afterTextChanged would not re-check the login
        // button; this listener does it instead.
        fastLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Same conditions as the login check in afterTextChanged, with isChecked standing
                // in for the box's state.
                if (isChecked && !StringUtils.isEmpty(mobileNo) && StringUtils.isMobileNo(mobileNo)
                        && !StringUtils.isEmpty(verifyCode) && StringUtils.isVerifyCode(verifyCode))
                {
                    StringUtils.enableViews(new View[]
                        { loginButton });
                }
                else
                {
                    StringUtils.disableViews(new View[]
                        { loginButton });
                }
            }
        });
    }
}
