/*
 * First step of changing the trade password: it checks the account's phone by SMS before moving
 * on. The phone field starts with the number from UserConfig. One TextWatcher on both fields
 * re-reads them on every edit and enables or disables the get-code and next buttons. Get-code
 * sends a CHANGE_TRANS_PWD code request, and a confirmed send starts a 60-second countdown whose
 * ticks keep that button disabled. Next asks the server to verify the code. On success, if the
 * typed number equals the stored user's number, the number and code go to
 * getManager().startTradePasswordModify.
 */
package com.rd.yibao.password.trade;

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
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.listener.ObservableCountDownTimer;
import com.rd.yibao.password.login.ResetLoginPasswordActivity;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.GetSmsCodeParam;
import com.rd.yibao.server.params.VerifyCodeParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetSmsCodeResponse;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * Acts as the text watcher for both fields, the click listener for both buttons, the countdown
 * callback and the request callback.
 */
public class ModifyTradePasswordActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, ObservableCountDownTimer.TimerCallback{

    private final String TAG = ResetLoginPasswordActivity.class.getSimpleName();
    /**
     * 获取验证码按钮
     */
    @ViewInject(R.id.modify_trade_get_code)
    private TextView getCodeButton;

    /**
     * 下一步按钮
     */
    @ViewInject(R.id.modify_next)
    private TextView nextButton;

    /**
     * 手机号
     */
    @ViewInject(R.id.modify_trade_phone)
    private EditText phoneEdit;

    /**
     * 验证码输入框
     */
    @ViewInject(R.id.modify_trade_code)
    private EditText codeEdit;

    /**
     * 手机号码
     */
    private String mobileNo;

    /**
     * 短信验证码倒数用
     */
    private ObservableCountDownTimer countDownTimer;

    /**
     * 验证码
     */
    private String smsCode = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_trade_password);
        //此注入为viewinject标签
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
        // Stops the countdown so its callbacks, which update getCodeButton, do not keep running
        // after the screen is destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 联网成功回调
     *
     * @param status    HTTP状态码
     * @param requestId 请求id
     * @param data      数据
     */
    @Override
    public void onRequest(int status, int requestId, Object data) {
        // Only ERROR_OK replies reach a handler; the base class receives every reply afterwards.
        if (status == ErrorCode.ERROR_OK) {
            BaseResponse response = (BaseResponse) data;
            switch (requestId) {
                case RequestCode.GET_SMS_CODE:
                    /**生成验证码请求回调*/
                    onSmsCodeResponse(response);
                    break;
                case RequestCode.VERIFY_CODE:
                    /**校验验证码请求回调*/
                    onVerifyResponse(response);
                    break;
                default:
                    break;
            }
        }
        super.onRequest(status, requestId, data);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //文字改变之前
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //文字改变时
    }

    @Override
    public void afterTextChanged(Editable s) {
        //文字改变完毕

        mobileNo = phoneEdit.getText().toString();
        // Both the phone and the code field have this watcher, so either edit is picked up here.
        smsCode = codeEdit.getText().toString();

        //电话号码输入框
        //电话号码格式验证，满足条件显示获取手机验证码按钮
        if (!StringUtils.isEmpty(mobileNo) && StringUtils.isMobileNo(mobileNo) && countDownTimer != null && !countDownTimer.isRunning()) {
            // Get-code is enabled only for a non-empty number that passes isMobileNo while no
            // countdown runs. Editing during a countdown therefore cannot bring it back early.
            StringUtils.enableViews(getCodeButton);
        } else {
            StringUtils.disableViews(getCodeButton);
        }

        //验证码输入框
        //电话号码格式、验证码验证，满足条件显示下一步按钮
        if (!StringUtils.isEmpty(mobileNo) && StringUtils.isMobileNo(mobileNo) && !StringUtils.isEmpty(smsCode) && StringUtils.isPasswordValid(smsCode)) {
            // Next needs a valid number plus a non-empty code that passes
            // StringUtils.isPasswordValid, the same check used for passwords.
            StringUtils.enableViews(nextButton);
        } else {
            StringUtils.disableViews(nextButton);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_trade_get_code:
                //验证码按钮
                //发送验证码
                requestSmsCode();
                break;

            case R.id.modify_next:
                //下一步按钮
                //验证验证码
                verifyCode();
                break;

            default:
                break;
        }
    }


    @Override
    public void onTimerTick(long millisUntilFinished) {
        //倒计时计时,显示倒计时
        getCodeButton.setText(String.format(getString(R.string.resent), millisUntilFinished / 1000 + ""));
        // The button stays hidden during the countdown, and onTimeFinish shows it again for a valid
        // number. The label shows whole seconds left, so 59000 ms gives "59".
        StringUtils.disableViews(getCodeButton);
    }


    @Override
    public void onTimeFinish() {
        //倒计时结束,显示正常标签
        if (!StringUtils.isEmpty(mobileNo) && StringUtils.isMobileNo(mobileNo)) {
            // The button is enabled again only if the last number seen is valid. The label is
            // reset either way.
            StringUtils.enableViews(getCodeButton);
        }
        getCodeButton.setText(getString(R.string.reget));
    }



    /**
     * 初始化页面
     */
    private void initView() {
        if (countDownTimer == null) {
            // The timer runs 60000 ms in total with 1000 ms ticks. It is created here but started
            // only after the server confirms that a code was sent.
            countDownTimer = new ObservableCountDownTimer(60 * 1000, 1000, this);
        }
        setActionBarTitle(getString(R.string.modify_transaction_pwd));

        //电话号码获取自UserConfig
        mobileNo = UserConfig.getInstance().getMobileNo();
        //从userConfig读入电话号码直接显示
        phoneEdit.setText(mobileNo);
        //光标作用于验证码输入框上
        codeEdit.requestFocus();
        //匹配文字改变事件
        codeEdit.addTextChangedListener(this);
        // Listeners are attached after the prefill, so setText does not run afterTextChanged. The
        // two lines below set the starting button state, and the watcher takes over from the first
        // edit.
        phoneEdit.addTextChangedListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        StringUtils.disableViews(nextButton);
        StringUtils.enableViews(getCodeButton);
    }


    /**
     * 发送验证码
     */
    private void requestSmsCode() {
        //发送验证码请求时，显示加载对话框
        showLoadingDialog(getResources().getString(R.string.get_code_ing), false);
        // Repeats the null check from initView, so the timer exists before the reply handler
        // starts it.
        if (countDownTimer == null) {
            countDownTimer = new ObservableCountDownTimer(60 * 1000, 1000, this);
        }


        GetSmsCodeParam param = new GetSmsCodeParam(this);
        // Uses the number from the last edit, or the prefilled number if nothing was typed.
        param.setMobileNo(mobileNo);
        param.setType("CHANGE_TRANS_PWD");

        Api.getInstance().getUserService().getSmsCode(param, this);
    }


    /**
     * 返回验证码回调处理
     */
    private void onSmsCodeResponse(BaseResponse response) {
        //加载动画消失
        hideLoadingDialog();
        if (response != null && response instanceof GetSmsCodeResponse) {
            GetSmsCodeResponse smsCodeResponse = (GetSmsCodeResponse) response;
            if (smsCodeResponse.isSuccess()) {
                //成功，获取按钮开始倒计时
                ToastUtils.showToast(this, getString(R.string.sms_code_sent));
                // Each tick disables getCodeButton, so no second request can be made until the
                // countdown ends. A failed send leaves the timer idle.
                countDownTimer.start();
            } else {
                handleServerError(smsCodeResponse);
            }
        }

    }

    /**
     * 验证码校验
     */
    private void verifyCode() {

        VerifyCodeParam param = new VerifyCodeParam(this);
        param.setMobileNo(mobileNo);
        // Sends the code as typed, with the same type string as the code request.
        param.setCode(smsCode);
        param.setType("CHANGE_TRANS_PWD");
        Api.getInstance().getUserService().verifyMobileCode(param, this);
    }


    /**
     * 验证码校验回调
     */
    private void onVerifyResponse(BaseResponse response) {
        if (response != null && response instanceof CommonResponse) {
            CommonResponse verifyResponse = (CommonResponse) response;
            if (verifyResponse.isSuccess()) {
                //验证成功，设置界面跳转
                startTradePasswordModify();
            } else {
                handleServerError(verifyResponse);
            }
        }

    }


    /**
     * 跳转修改交易密码设置页面
     */
    private void startTradePasswordModify() {
        // Compares the field with the number in the stored user info. A mismatch shows a toast and
        // the screen stays open, even though the server accepted the code.
        if (mobileNo.equals(UserConfig.getInstance().getUserInfo().getMobileNo())) {
            // The number and the verified code go on to the next screen.
            getManager().startTradePasswordModify(this, mobileNo, smsCode);
        } else {
            ToastUtils.showToast(this, getString(R.string.input_phone_error));
        }

    }
}
