/*
 * Asks for the current trade password, checks it with the server and, when the server accepts it,
 * opens SetTradePasswordActivity in mode "1" with the modify flag set. The entry goes from the
 * grid's finish callback through verifyTradePassword to the server. The answer returns through
 * onRequest to handleVerifyResponse. The phone and code extras received at start are passed on
 * unchanged, together with the entered password.
 */
package com.rd.yibao.password.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.utils.StringUtils;

/**
 * 校验交易密码页面
 */
public class VerifyTradePasswordActivity extends BaseActivity {

    @ViewInject(R.id.gird_transaction_pwd)
    private GridPasswordView passwordView;
    /**
     * Set in onInputFinish before the request is sent and read by startSetTradePassword once the
     * server answers, so it holds the most recent full entry.
     */
    private String tradePassword;
    private String phoneNum;
    private String codeNum;
    private final String tag = ConfirmTradePasswordActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_trade_password);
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
        // Only results with an OK status are checked against VERIFY_TRADE_PASSWORD; every result
        // still reaches the base class.
        if (status == ErrorCode.ERROR_OK) {
            BaseResponse response = (BaseResponse) responseObj;
            switch (requestCode) {
                case RequestCode.VERIFY_TRADE_PASSWORD:
                    handleVerifyResponse(response);
                    break;
            }
        }
        super.onRequest(status, requestCode, responseObj);
    }

    private void initView() {
        setActionBarTitle(getString(R.string.verify_trade_password));
        // Either extra may be null here; both are forwarded as they are.
        phoneNum = getIntent().getStringExtra("phone_num");
        codeNum = getIntent().getStringExtra("code_num");
        // In onInputFinish the plain entry is kept in tradePassword so it can be forwarded later as
        // password_num. Only the encrypted form is sent to the server.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                tradePassword = psw;
                verifyTradePassword(tradePassword);
            }
        });

        // Delayed by 100 ms so that focus and the simulated click run after the layout is
        // attached.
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
     * 验证交易密码是否正确
     */
    private void verifyTradePassword(String password) {
        VerifyTradePasswordParam param = new VerifyTradePasswordParam(this);
        try {
            // If encryption throws, the trace is printed and the request is still sent without a
            // trade password set on the param.
            param.setTradePassword(StringUtils.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Api.getInstance().getUserService().verifyTradePassword(param, this);
    }

    private void handleVerifyResponse(BaseResponse response) {
        if (response != null && (response instanceof CommonResponse)) {
            CommonResponse res = (CommonResponse) response;
            // A success flag without a result object is handled as an error.
            if (res.isSuccess() && res.getResult() != null) {
                startSetTradePassword();
            } else {
                handleServerError(res);
            }
        }
    }

    /**
     * 交易密码正确后进入设置交易密码页面
     */
    private void startSetTradePassword() {
        // reset_modify_type is not put here, so the set screen reads false for it.
        Intent intent = new Intent(this, SetTradePasswordActivity.class);
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("code_num", codeNum);
        intent.putExtra("password_num", tradePassword);
        intent.putExtra("applyResetTradePasswordStatus", "1");
        intent.putExtra("modify", true);
        this.startActivityForResult(intent, Common.REQUEST_SET_TRADE_PASSWORD);
    }

}
