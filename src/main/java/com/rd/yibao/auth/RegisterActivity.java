/*
 * Runs the sign-up screen: the user types a phone number, password and SMS code, asks for a code,
 * and then creates an account from those values. A single TextWatcher serves all three fields. Its
 * afterTextChanged copies their text into phone, password and smsCode and enables or disables the
 * two buttons; the click, timer and checkbox handlers then work from those copies rather than the
 * views. A successful code reply starts a 60-second countdown that keeps the code button disabled.
 * A successful register reply stores the login data, uploads the push token, broadcasts a
 * login-status change and finishes with a result for the caller.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.rd.yibao.server.params.GetSmsCodeParam;
import com.rd.yibao.server.params.PushParam;
import com.rd.yibao.server.params.RegisterParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetSmsCodeResponse;
import com.rd.yibao.server.responses.LoginResponse;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;
import com.umeng.message.PushAgent;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher, ObservableCountDownTimer.TimerCallback {

    /**
     * Log tag, used when encrypting the password in register() throws.
     */
    private final String tag = RegisterActivity.class.getSimpleName();

    /**
     * Refers to this activity; used for request params, toasts and the eye-icon drawables.
     */
    private Context context = this;

    @ViewInject(value = R.id.phone_num_value)
    private EditText phoneNumEdit;
    @ViewInject(value = R.id.password_value)
    private EditText passwordEdit;
    @ViewInject(value = R.id.regist_code_value)
    private EditText codeEdit;
    @ViewInject(value = R.id.regist_get_code)
    private TextView getCodeButton;
    @ViewInject(value = R.id.checkbox_regist)
    private CheckBox agreeCheckBox;
    @ViewInject(value = R.id.regist_button)
    private TextView registButton;
    @ViewInject(value = R.id.img_pwd_eye)
    private ImageView passwordEyeIcon;

    @ViewInject(value = R.id.login_rule_1)
    private TextView rule1View;
    @ViewInject(value = R.id.login_rule_2)
    private TextView rule2View;

    /**
     * Copies of the three fields, refreshed on every text change in afterTextChanged. The checkbox
     * listener, requestSmsCode, register and onTimeFinish read these rather than the views, so
     * they see the text as of the last change.
     */
    private String phone;
    private String password;
    private String smsCode;
    /**
     * Created once in initView with a 60000 ms span and a 1000 ms tick; only a successful code
     * reply starts it.
     */
    private ObservableCountDownTimer smsTimer;
    /**
     * Records what the eye icon last set. It starts as true and only the eye-icon branch of
     * onClick flips it; while it is false, onTextChanged reapplies the hidden input type.
     */
    private Boolean passwordVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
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
        // The soft keyboard is hidden whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is started elsewhere in this class but never stopped, so it is cancelled
        // here when the screen is destroyed.
        if (null != smsTimer) {
            smsTimer.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequest(int status, int requestCode, Object response) {
        // Only status-200 responses reach the handlers: 1005 is the register reply and 1010 the
        // SMS-code reply. super.onRequest is called for every response, handled or not.
        if (status == ErrorCode.ERROR_OK) {
            // Every handled reply is cast to BaseResponse first, and each handler then checks the
            // concrete reply type before using it.
            BaseResponse resp = (BaseResponse) response;
            switch (requestCode) {
                case RequestCode.REGISTER:
                    handleRegisterResponse(resp);
                    break;
                case RequestCode.GET_SMS_CODE:
                    handleSmsCodeResponse(resp);
                    break;
                default:
                    break;
            }
        }
        super.onRequest(status, requestCode, response);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This watcher is shared by the phone, password and code fields, so s is whichever field
        // changed. Only a change to the password itself reapplies TEXT|PASSWORD to it, and the
        // selection is then put back at the end of its text.
        if (!passwordVisible && s == passwordEdit.getText()) {
            if (null != s && s.length() > 0) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            Editable etext = passwordEdit.getText();
            Selection.setSelection(etext, etext.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields are read whichever one changed, since one watcher serves them all.
        phone = phoneNumEdit.getText().toString();
        password = passwordEdit.getText().toString();
        smsCode = codeEdit.getText().toString();

        // The code button needs a valid mobile number and an idle countdown. While the countdown
        // runs the button stays disabled, even for a valid number.
        if (!StringUtils.isEmpty(phone) && StringUtils.isMobileNo(phone)
                && null != smsTimer && !smsTimer.isRunning()) {
            StringUtils.enableViews(getCodeButton);
        } else {
            StringUtils.disableViews(getCodeButton);
        }
        // Registering needs a valid phone, a non-empty password and code, and the agreement box
        // ticked. The password format is only checked later, in register().
        if (!StringUtils.isEmpty(phone) && StringUtils.isMobileNo(phone)
                && !StringUtils.isEmpty(password) && !StringUtils.isEmpty(smsCode) && agreeCheckBox.isChecked()) {
            StringUtils.enableViews(registButton);
        } else {
            StringUtils.disableViews(registButton);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.regist_get_code:
                requestSmsCode();
                break;
            case R.id.regist_button:
                register();
                break;
            case R.id.login_rule_1:
                openUserAgreement();
                break;
            case R.id.login_rule_2:
                openDisclaimer();
                break;
            case R.id.img_pwd_eye:
                // Hiding: both branches set TEXT|PASSWORD. The cursor is moved back to the end so
                // further typing appends, and the icon is swapped.
                if (passwordVisible) {
                    passwordVisible = false;
                    if (passwordEdit.getText().length() > 0) {
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    Editable etext = passwordEdit.getText();
                    Selection.setSelection(etext, etext.length());
                    passwordEyeIcon.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ic_eye_push));
                } else {
                    // Showing: VISIBLE_PASSWORD displays the characters, and the cursor is again
                    // put back at the end.
                    passwordVisible = true;
                    passwordEdit
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etext = passwordEdit.getText();
                    Selection.setSelection(etext, etext.length());
                    passwordEyeIcon.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ic_eye_normal));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Shows whole seconds left, since the division truncates: 59999 ms shows 59 and 999 ms
        // shows 0. The number is filled into the resent string format.
        getCodeButton.setText(String.format(getString(R.string.resent), ""
                + (millisUntilFinished / 1000L)));
        StringUtils.disableViews(getCodeButton);
    }

    @Override
    public void onTimeFinish() {
        // Re-enabled when the countdown ends, if the phone number is still valid.
        if (!StringUtils.isEmpty(phone) && StringUtils.isMobileNo(phone)) {
            StringUtils.enableViews(getCodeButton);
        }
        // The label is reset even when the button stays disabled because the cached phone is no
        // longer valid.
        getCodeButton.setText(getString(R.string.reget));
    }

    private void initView() {
        // The null check keeps a single timer for the life of the screen.
        if (null == smsTimer) {
            smsTimer = new ObservableCountDownTimer(60000L, 1000L, this);
        }
        setActionBarTitle(getString(R.string.regist));
        phoneNumEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        getCodeButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        rule1View.setOnClickListener(this);
        rule2View.setOnClickListener(this);
        // Both buttons start disabled until afterTextChanged finds the fields complete.
        StringUtils.disableViews(registButton, getCodeButton);

        agreeCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Works from the values cached by the last afterTextChanged. Unlike that
                        // method, it also requires StringUtils.isVerifyCode on the code before
                        // enabling the register button.
                        if (isChecked && !StringUtils.isEmpty(phone)
                                && StringUtils.isMobileNo(phone)
                                && !StringUtils.isEmpty(password)
                                && !StringUtils.isEmpty(smsCode) && StringUtils.isVerifyCode(smsCode)) {
                            StringUtils.enableViews(registButton);
                        } else {
                            StringUtils.disableViews(registButton);
                        }

                    }

                });
        passwordEyeIcon.setOnClickListener(this);
    }

    /**
     * Sends the cached phone number with type "REG". The button that calls this is only enabled
     * for a valid mobile number.
     */
    private void requestSmsCode() {// 请求验证码
        // Hidden in handleSmsCodeResponse, which only runs for a status-200 reply with request code
        // 1010.
        showLoadingDialog(getResources().getString(R.string.get_code_ing), false);
        GetSmsCodeParam param = new GetSmsCodeParam(context);
        param.setMobileNo(phone);
        param.setType("REG");
        Api.getInstance().getUserService().getSmsCode(param, this);
    }

    private void register() {// 注册
        // The password format is checked only here, at click time; an invalid one shows a toast
        // and no request is sent.
        if (StringUtils.isPasswordValid(password)) {
            RegisterParam param = new RegisterParam(context);
            param.setMobileNo(phone);
            try {
                param.setPassword(StringUtils.encrypt(password));
            } catch (Exception e) {
                AppLog.error(tag, e.getMessage());
            }
            param.setSmsCode(smsCode);
            // No loading dialog is shown for this request; the reply arrives in
            // handleRegisterResponse.
            Api.getInstance().getUserService().register(param, this);
        } else {
            ToastUtils.showToast(context,
                    getString(R.string.password_wrong));
        }
    }

    private void handleSmsCodeResponse(BaseResponse resp) {
        // The dialog is hidden before the reply type is checked, so it closes even for an
        // unexpected reply object.
        hideLoadingDialog();
        if (null != resp && resp instanceof GetSmsCodeResponse) {
            GetSmsCodeResponse tmpResp = (GetSmsCodeResponse) resp;
            if (tmpResp.isSuccess()) {
                ToastUtils.showToast(this,
                        getString(R.string.sms_code_sent));
                // The countdown starts only on a successful reply, so after a failure the button
                // stays usable for another try.
                smsTimer.start();
            } else {
                handleServerError(tmpResp);
            }
        }
    }

    private void handleRegisterResponse(BaseResponse resp) {
        // A register reply is parsed as a LoginResponse; success with data signs the user in
        // directly.
        if (null != resp && resp instanceof LoginResponse) {
            LoginResponse tmpResp = (LoginResponse) resp;
            if (tmpResp.isSuccess()) {
                if (null != tmpResp.getResult()
                        && null != tmpResp.getResult().getData()) {
                    // Login data is stored first, before the token upload and the login-status
                    // broadcast that follow it.
                    UserConfig.getInstance().storeLoginInfo(
                            tmpResp.getResult().getData());
                    uploadPushToken();//注册推送
                    sendBroadcast("easybao.action.CHANGE_LOGIN_STATUS", null);
                    ToastUtils.showToast(this,
                            getString(R.string.regist_success));
                    // The caller receives result code RESULT_FINISH_AUTH, with RESULT_OK carried
                    // in the "result" extra.
                    Intent intent = new Intent();
                    intent.putExtra("result", Activity.RESULT_OK);
                    setResult(Common.RESULT_FINISH_AUTH, intent);
                    finish();
                } else {
                    // A successful reply without data is passed to handleServerError, the same as
                    // a failed one.
                    handleServerError(tmpResp);
                }
            } else {
                handleServerError(tmpResp);
            }
        }
    }

    private void uploadPushToken() {
        // The token is uploaded only when the push agent has a non-empty registration id. Its
        // reply has no case in onRequest, so only super.onRequest sees it.
        String deviceToken = PushAgent.getInstance(this).getRegistrationId();
        if (!StringUtils.isEmpty(deviceToken)) {
            PushParam pushParam = new PushParam(this);
            pushParam.setDeviceToken(deviceToken);
            Api.getInstance().getCommonService().uploadDeviceToken(pushParam, this);
        }
    }

    /**
     * 打开用户服务协议
     */
    private void openUserAgreement() {
        // Opens the user service agreement page through getManager().openWeb.
        getManager().openWeb(this,
                "https://m.anda.example/protocol?type=EASYBAO_USER_SERVER&title=安达平台用户服务协议");
    }

    /**
     * 打开免责声明
     */
    private void openDisclaimer() {
        // Opens the disclaimer page through getManager().openWeb.
        getManager().openWeb(this,
                "https://m.anda.example/protocol?type=EASYBAO_DISCLAIMER_ANNOUNCE&title=安达平台免责声明");
    }
}
