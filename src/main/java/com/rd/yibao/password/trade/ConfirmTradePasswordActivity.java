/*
 * Second step of setting, changing or resetting the trade password. The user enters the password
 * again in a grid, and confirm compares it with the "password" extra passed in. On a match, the
 * entry is encrypted and sent as a reset request when reset_modify_type is true. Otherwise the
 * modify extra chooses between a change request, which carries the SMS code, the phone and the
 * encrypted old password, and a plain set request. Server replies return through onRequest, keyed
 * by request id. Each success shows a toast, starts a user-info refresh, sets an activity result
 * and finishes; failures go to handleServerError.
 */
package com.rd.yibao.password.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.GetUserParam;
import com.rd.yibao.server.params.ModifyTradePasswordParam;
import com.rd.yibao.server.params.ResetTradePasswordModifyParam;
import com.rd.yibao.server.params.SetTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetUserResponse;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * Serves as the click listener for the confirm button and as the request callback passed to every
 * Api call below, so all replies come back to onRequest.
 */
public class ConfirmTradePasswordActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = ConfirmTradePasswordActivity.class.getSimpleName();

    /**输入的密码*/
    @ViewInject(R.id.gird_transaction_pwd)
    private GridPasswordView passwordView;

    /**确认按钮*/
    @ViewInject(R.id.confirm_pwd_button)
    private TextView confirmButton;

    /**手机验证码*/
    private String smsCode;

    /**输入的密码*/
    private String inputPassword;

    /**手机号码*/
    private String phoneNum;

    /**是否是修改交易密码*/
    private boolean modify = false;

    /**新交易密码*/
    private String password;

    /**原交易密码*/
    private String oldPassword;
    /**
     * Holds the applyResetTradePasswordStatus extra, or "" when the extra is absent, so it is
     * never null.
     */
    private String resetStatus = "";//重置交易密码申请状态
    /**
     * Checked before modify in onClick, so in a reset flow the modify flag plays no part.
     */
    private Boolean resetModify = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_trade_password);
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
        // The grid is clicked open in initView, so the keyboard is hidden whenever the screen
        // leaves the foreground.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确定按钮
            case R.id.confirm_pwd_button:
                // Both submit methods read the same inputPassword, set in onInputFinish. They
                // differ only in which request they build.
                if(!resetModify){
                    submitPassword(inputPassword);
                }else{
                    submitResetPassword(inputPassword);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 联网成功回调
     * @param status HTTP状态码
     * @param requestId 请求id
     * @param data 数据
     */
    @Override
    public void onRequest(int status, int requestId, Object data) {
        // Only ERROR_OK replies are cast to BaseResponse and routed to a handler; any other status
        // reaches only the base class.
        if (status == ErrorCode.ERROR_OK) {
            BaseResponse response = (BaseResponse) data;
            switch (requestId) {
                case RequestCode.SET_TRADE_PASSWORD:
                    /**设置交易密码请求回调*/
                    onSetPasswordResponse(response);
                    break;
                case RequestCode.RESET_TRADE_PASSWORD_MODIFY:
                    onResetPasswordResponse(response);
                    break;
                case RequestCode.GET_USER:
                    onUserInfoResponse(response);
                    break;
                case RequestCode.MODIFY_TRADE_PASSWORD:
                    /**修改交易密码请求回调*/
                    onModifyPasswordResponse(response);
                    break;
                default:
                    break;
            }
        }
        // The base class sees every reply, successful or not, after the handler above has run.
        super.onRequest(status, requestId, data);
    }


    /**
     * 初始化页面
     */
    private void initView() {

        setActionBarTitle(getString(R.string.confirm_transaction_pwd));

        //modify为true 标识为修改交易密码 false为新增密码
        modify = getIntent().getBooleanExtra("modify", false);

        //获取跳转携带的arguments
        phoneNum = getIntent().getStringExtra("phone_num");
        // Each value is null when its extra is absent. The set path reads none of these three
        // fields, only password.
        smsCode = getIntent().getStringExtra("code_num");
        oldPassword = getIntent().getStringExtra("password_num");
        // This is the first entry that every submit compares against. If it is null, equals always
        // fails, so every confirm shows the mismatch toast and nothing is sent.
        password = getIntent().getStringExtra("password");

        resetStatus = getIntent().getStringExtra("applyResetTradePasswordStatus") == null ? "" : getIntent().getStringExtra("applyResetTradePasswordStatus");
        // Defaults to false, so without this extra confirm goes through submitPassword.
        resetModify = getIntent().getBooleanExtra("reset_modify_type", false);

        confirmButton.setOnClickListener(this);
        // The button stays disabled until the grid reports a full entry, so inputPassword is never
        // read before it is set. Any later change to the grid disables it until the entry is full
        // again.
        confirmButton.setEnabled(false);

        /**
         * 监听密码输入
         */
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                //密码输入时
                confirmButton.setEnabled(false);
            }


            //密码输入完成，只有输入完成后确认按钮才可点击
            @Override
            public void onInputFinish(String psw) {
                //以inputPassword记录输入的密码
                inputPassword = psw;
                // Once the entry is complete, its value is stored and confirm becomes clickable.
                // inputPassword keeps this value until the next completed entry.
                confirmButton.setEnabled(true);

            }

        });

        // Posted to the main thread with a 100 ms delay, so it runs after onCreate has returned.
        // It then focuses the grid, makes it focusable and fires its click handling, so entry can
        // start without a tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public  void run() {
                passwordView.requestFocus();
                passwordView.setFocusable(true);
                passwordView.setFocusableInTouchMode(true);
                passwordView.callOnClick();
            }
        },100);

    }


    /**
     * 提交密码验证
     * @param password 输入的密码
     */
    private void submitPassword(String password) {
        //密码非空
        if (!StringUtils.isEmpty(password)) {
            //密码不一致时提示
            if (!password.equals(this.password)) {
                // A mismatch only shows a toast. No request is sent and the grid keeps its
                // content, so the user edits it and confirms again.
                ToastUtils.showToast(this, getString(R.string.password_differ));
            } else {
                try {
                    // True selects the change request. Otherwise the request sets a first trade
                    // password and carries nothing but the new one.
                    if (modify) {
                        //修改交易密码请求数据构造
                        ModifyTradePasswordParam param = new ModifyTradePasswordParam(this);
                        // The new and old passwords go through the same StringUtils.encrypt, so
                        // the server receives both in one form.
                        param.setTradePassword(StringUtils.encrypt(password));
                        param.setCode(smsCode);
                        param.setMobileNo(phoneNum);
                        param.setOldTradePassword(StringUtils.encrypt(oldPassword));

                        //修改交易密码请求
                        Api.getInstance().getUserService().modifyTradePassword(param, this);
                    } else {
                        //新增交易密码请求数据构造
                        SetTradePasswordParam param = new SetTradePasswordParam(this);
                        param.setTradePassword(StringUtils.encrypt(password));

                        //未设交易密码请求
                        Api.getInstance().getUserService().setTradePassword(param, this);
                    }

                } catch (Exception e) {
                    // A failure while encrypting or sending is only printed. The user sees no
                    // message, and the button stays enabled for another try.
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * 设置交易密码返回
     */
    private void onSetPasswordResponse(BaseResponse response) {
        // Replies of any other type are dropped with no message.
        if (response != null && response instanceof CommonResponse ) {
            CommonResponse pwdResponse = (CommonResponse) response;
            // Success needs both the success flag and a non-null result. Anything else goes to
            // handleServerError, and the screen stays open.
            if (pwdResponse.isSuccess() && pwdResponse.getResult() != null) {

                //修改UserConfig中的交易密码状态
                UserConfig.getInstance().setTradePasswdStatus(true);

                //提示设置交易密码成功
                ToastUtils.showToast(this, getString(R.string.enter_transaction_pwd_successed));

                //更新传入用户信息
                refreshUserInfo();

                //以RESULT_OK(-1)返回成功状态
                Intent intent = new Intent();
                intent.putExtra("result", Activity.RESULT_OK);
                // The activity result code is RESULT_FINISH_SET_TRADE_PASSWORD, which tells the
                // caller that a first password was set. RESULT_OK travels only inside the "result"
                // extra.
                setResult(Common.RESULT_FINISH_SET_TRADE_PASSWORD, intent);
                // refreshUserInfo only sends the request, so finish runs before the user reply
                // arrives.
                finish();
            } else {
                handleServerError(pwdResponse);
            }
        }
    }


    /**
     * 修改交易密码返回
     */
    private void onModifyPasswordResponse(BaseResponse response) {
        if (response != null && response instanceof CommonResponse ) {
            CommonResponse modifyResponse = (CommonResponse) response;
            if (modifyResponse.isSuccess() && modifyResponse.getResult() != null) {

                // Stored the same way as after a first set.
                UserConfig.getInstance().setTradePasswdStatus(true);

                //提示修改交易密码成功
                ToastUtils.showToast(this, getString(R.string.modify_transaction_pwd_successed));

                //更新传入用户信息
                refreshUserInfo();

                //以RESULT_OK(-1)返回成功状态
                Intent intent = new Intent();
                intent.putExtra("result", Activity.RESULT_OK);
                // The modify and reset paths both return RESULT_BACK_TO_PASSWORD_MANAGE, unlike
                // the set path.
                setResult(Common.RESULT_BACK_TO_PASSWORD_MANAGE, intent);
                finish();
            } else {
                handleServerError(modifyResponse);
            }
        }
    }

    /**
     * 重置交易密码
     */
    private void submitResetPassword(String password) {
        //密码非空
        if (!StringUtils.isEmpty(password)) {
            //密码不一致时提示
            if (!password.equals(this.password)) {
                // Same mismatch handling as submitPassword: a toast only, and nothing is sent.
                ToastUtils.showToast(this, getString(R.string.password_differ));
            } else {
                try {
                    // Reset sends the SMS code through setSmsCode and sends no old password.
                    ResetTradePasswordModifyParam param = new ResetTradePasswordModifyParam(this);
                    param.setTradePassword(StringUtils.encrypt(password));
                    param.setSmsCode(smsCode);
                    param.setMobileNo(phoneNum);

                    //新密码提交请求
                    Api.getInstance().getUserService().resetTradePassword(param, this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 重置交易密码返回
     */
    private void onResetPasswordResponse(BaseResponse response) {
        if (response != null && response instanceof CommonResponse) {
            CommonResponse pwdResponse = (CommonResponse) response;
            // Unlike the set and modify paths, a successful reset leaves the stored trade password
            // status unchanged.
            if (pwdResponse.isSuccess() && pwdResponse.getResult() != null) {

                //提示重置交易密码成功
                ToastUtils.showToast(this, getString(R.string.reset_transaction_pwd_successed));

                //更新传入用户信息
                refreshUserInfo();

                //以RESULT_OK(-1)返回成功状态
                Intent intent = new Intent();
                intent.putExtra("result", Activity.RESULT_OK);
                setResult(Common.RESULT_BACK_TO_PASSWORD_MANAGE, intent);
                finish();
            } else {
                handleServerError(pwdResponse);
            }
        }
    }

    /**
     * 刷新当前用户信息
     */
    private void refreshUserInfo(){
        // Sends GET_USER. The reply returns through onRequest to onUserInfoResponse.
        GetUserParam param = new GetUserParam(this);
        Api.getInstance().getUserService().fetchUser(param,this);
    }

    /**
     * 请求后台获取用户信息回调
     */
    private void onUserInfoResponse(BaseResponse response){
        if(response != null && response instanceof GetUserResponse){
            GetUserResponse userResponse =(GetUserResponse) response;
            // User data is stored only when the flag, the result and its data are all present.
            // Otherwise handleServerError runs and the stored info stays as it was.
            if(userResponse.isSuccess()&&userResponse.getResult() != null && userResponse.getResult().getData() != null){
                UserConfig.getInstance().storeUserInfo(userResponse.getResult().getData());

            }else{
                handleServerError(userResponse);
            }
        }
    }
}
