/*
 * Drives a trade-password entry screen that runs in one of two modes, chosen by the
 * applyResetTradePasswordStatus extra. In mode "0" the grid entry is treated as an authorization
 * code and checked with the server through verifyMobileCode. If the server accepts it, the
 * activity starts a fresh copy of itself in mode "1" that carries that code. In mode "1" the
 * finished entry goes to ConfirmTradePasswordActivity, along with the phone, code and
 * previous-password extras when the modify flag is set. Any other status value leaves finished
 * input unused.
 */
package com.rd.yibao.password.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.rd.yibao.server.params.VerifyCodeParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * 设置交易密码页面
 */
public class SetTradePasswordActivity extends BaseActivity {

    @ViewInject(R.id.tv_notice)
    private TextView noticeView;
    @ViewInject(R.id.gird_transaction_pwd)
    private GridPasswordView passwordView;
    /**
     * Filled from intent extras in initView; each of these three strings falls back to "" when its
     * extra is absent, so none is null afterwards.
     */
    private String phoneNum;
    private String codeNum;
    private String previousPassword;
    /**
     * Holds the code typed in mode "0" so startSelfForModify can pass it on as code_num once the
     * server accepts it.
     */
    private String accreditCode;
    private final String tag = SetTradePasswordActivity.class.getSimpleName();
    //判断是不是点击修改交易密码过来的
    private boolean isModify = false;
    /**
     * Selects the mode by comparison with "0" and "1" only; a missing extra becomes "", so the
     * equals calls below never see null.
     */
    private String resetStatus = "";
    /**
     * Forwarded unchanged as reset_modify_type to the confirm screen; it is true when this
     * instance was started by startSelfForModify.
     */
    private Boolean resetModifyType = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_trade_password);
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
        // Hides the soft keyboard that the delayed focus and click from initView can leave open,
        // so it does not stay over the next screen.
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
    public void onRequest(int status, int requestCode, Object responseObj) {
        // Only successful transport results reach the switch; the base class still receives every
        // result afterwards, whatever its status.
        if (status == ErrorCode.ERROR_OK) {
            BaseResponse response = (BaseResponse) responseObj;
            switch (requestCode) {
                case RequestCode.VERIFY_CODE:
                    handleAccreditResponse(response);
                    break;
            }
        }
        super.onRequest(status, requestCode, responseObj);
    }

    private void initView() {

        setActionBarTitle(getString(R.string.set_transaction_pwd));
        isModify = getIntent().getBooleanExtra("modify", false);
        phoneNum = getIntent().getStringExtra("phone_num") == null ? "" : getIntent().getStringExtra("phone_num");
        codeNum = getIntent().getStringExtra("code_num") == null ? "" : getIntent().getStringExtra("code_num");
        previousPassword = (getIntent().getStringExtra("password_num") == null ? "" : getIntent().getStringExtra("password_num"));
        resetStatus = getIntent().getStringExtra("applyResetTradePasswordStatus") == null ? "" : getIntent().getStringExtra("applyResetTradePasswordStatus");
        resetModifyType = getIntent().getBooleanExtra("reset_modify_type", false);
        // An absent status gives "", which shows the password prompt here but matches neither
        // branch in onInputFinish.
        if (resetStatus.equals("0")) {
            noticeView.setText(getString(R.string.please_enter_accredit_code));
        } else {
            noticeView.setText(getString(R.string.please_enter_transaction_pwd));
        }
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Runs once the grid is full; the current resetStatus decides whether the entry is
                // a new password or an authorization code.
                if (resetStatus.equals("1")) {
                    startConfirmActivity(psw);
                } else if (resetStatus.equals("0")) {
                    accreditCode = psw;
                    sendVerifyCode(psw);
                }
            }
        });

        // Focus and the simulated click run 100 ms later on the main thread, after the layout is
        // attached, so the grid is ready for input when the screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordView.requestFocus();
                passwordView.setFocusable(true);
                passwordView.setFocusableInTouchMode(true);
                passwordView.callOnClick();
            }
        }, 100);
    }


    /**
     * 校验验证码
     *
     * @param pins 用户输入的验证码
     */
    private void sendVerifyCode(String pins) {
        VerifyCodeParam param = new VerifyCodeParam(this);
        // The phone comes from the stored user config, not from the phone_num extra, and the fixed
        // type marks this as the reset-trade-password kind of code check.
        param.setMobileNo(UserConfig.getInstance().getMobileNo());
        param.setCode(pins);
        param.setType("RESET_TRANS_PWD");
        Api.getInstance().getUserService().verifyMobileCode(param, this);
    }


    private void handleAccreditResponse(BaseResponse response) {
        // A null or non-CommonResponse result is dropped silently; a rejected code only shows a
        // toast and leaves the grid content as it is.
        if (response != null && (response instanceof CommonResponse)) {
            CommonResponse res = (CommonResponse) response;
            if (res.isSuccess()) {
                startSelfForModify();
            } else {
                ToastUtils.showToast(this, getString(R.string.accredit_error));
            }
        }
    }

    /**
     * 打开进入确认交易密码页面
     *
     * @param password 交易密码
     */
    private void startConfirmActivity(String password) {
        Intent intent = new Intent(this, ConfirmTradePasswordActivity.class);
        intent.putExtra("password", password);
        // Without the modify flag only the password is sent, so the confirm screen receives none
        // of the reset context.
        if (isModify) {
            intent.putExtra("modify", true);
            intent.putExtra("phone_num", phoneNum);
            intent.putExtra("applyResetTradePasswordStatus", resetStatus);
            intent.putExtra("code_num", codeNum);
            intent.putExtra("password_num", previousPassword);
            intent.putExtra("reset_modify_type", resetModifyType);
        }
        this.startActivityForResult(intent, Common.REQUEST_CONFIRM_TRADE_PASSWORD);
    }

    private void startSelfForModify() {
        // Restarts this screen in mode "1" as a modify flow, so the next entry is taken as the new
        // password; for example, code 123456 accepted in mode "0" arrives there as code_num
        // 123456.
        Intent intent = new Intent(this, SetTradePasswordActivity.class);
        intent.putExtra("phone_num", UserConfig.getInstance().getMobileNo());
        intent.putExtra("code_num", accreditCode);
        intent.putExtra("password_num", previousPassword);
        intent.putExtra("applyResetTradePasswordStatus", "1");
        intent.putExtra("reset_modify_type", true);
        intent.putExtra("modify", true);
        this.startActivityForResult(intent, Common.REQUEST_SET_TRADE_PASSWORD);
    }

}
