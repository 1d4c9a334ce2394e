/*
 * Runs a two-step exchange with the server. A button click opens the trade-password dialog, and
 * the entered password is first sent for verification; only a successful verify reply triggers the
 * revoke request, which goes either to the portfolio revoke or to the fund revoke. Both replies
 * come back through onRequest, told apart by their action code. The plain password is kept in a
 * field between the two requests because the fund path sends it again. A successful revoke
 * broadcasts a trade action, returns RESULT_OK and finishes the screen.
 */
package com.rd.yibao.trade.fund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.dialog.InputTradePasswordDialog;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.RevokeFundParam;
import com.rd.yibao.server.params.RevokePortfolioParam;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * 撤单界面：验证交易密码后撤销一笔未确认的申请（extra：product_type、allot_no）
 */
public class RevokeActivity extends BaseActivity implements View.OnClickListener,
        InputTradePasswordDialog.InputTradePasswordListener {

    @ViewInject(R.id.bt_revoke)
    private TextView revokeButton;
    @ViewInject(R.id.rl_input_psw)
    private InputTradePasswordDialog passwordDialog;

    /**
     * Read once in onCreate and used by revoke() to pick the portfolio or the fund request.
     */
    private int productType;
    private String allotNo;
    /**
     * Holds the password as typed, from onInputFinish until revoke(); only the fund path reads it,
     * and it encrypts it again there.
     */
    private String tradePassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke);
        ViewUtils.inject(this);

        setActionBarTitle(R.string.revoke_title);
        // A missing extra falls back to TYPE_FUND. Since revoke() tests only for TYPE_PORTFOLIO,
        // the values 0, 1 or anything else all take the fund path.
        productType = getIntent().getIntExtra("product_type", GetFeeParam.TYPE_FUND);
        // Is null if the extra is absent; it is passed on unchanged to either revoke param.
        allotNo = getIntent().getStringExtra("allot_no");
        revokeButton.setOnClickListener(this);
        passwordDialog.setListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click reopens the dialog; the verify request starts only when the dialog reports a
        // finished input.
        passwordDialog.show();
    }

    @Override
    public void onInputFinish(String password) {
        // 先验证交易密码，通过后再撤单
        tradePassword = password;
        // This loading dialog stays up through both requests. It is hidden only when the verify
        // step fails or when the revoke reply arrives.
        showLoadingDialog(getString(R.string.global_requesting), false);
        VerifyTradePasswordParam param = new VerifyTradePasswordParam(this);
        // If encrypt throws, the exception is only printed and the verify request below is still
        // sent.
        try {
            param.setTradePassword(StringUtils.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This activity is the callback, so the reply arrives in onRequest with action
        // VERIFY_TRADE_PASSWORD.
        Api.getInstance().getUserService().verifyTradePassword(param, this);
    }

    @Override
    public void onForgetPassword() {
        // Leaves the password dialog as it is and hands off to the manager's reset-trade-password
        // screen.
        getManager().openResetTradePassword(this);
    }

    @Override
    public void onClose(boolean byCallback) {
        // byCallback is ignored; the keyboard is hidden on every close, using the focused view or
        // else the decor view.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onRequest(int status, int action, Object data) {
        // For any status other than ERROR_OK neither handler runs and this method hides no dialog
        // itself; super.onRequest still runs below.
        if (status == ErrorCode.ERROR_OK) {
            // The cast assumes that an OK status always carries a BaseResponse; any other object
            // throws ClassCastException here.
            BaseResponse response = (BaseResponse) data;
            switch (action) {
                case RequestCode.VERIFY_TRADE_PASSWORD:
                    handleVerifyResult(response);
                    break;
                // 1203 基金撤单，1215 组合撤单
                case RequestCode.REVOKE_FUND:
                case 1215:
                    handleRevokeResult(response);
                    break;
                default:
                    break;
            }
        }
        // Runs after the handlers, for every status and action, including the ones handled above.
        super.onRequest(status, action, data);
    }

    private void handleVerifyResult(BaseResponse response) {
        // A reply of any other type returns here, with the loading dialog still showing and the
        // password dialog unchanged.
        if (!(response instanceof CommonResponse)) {
            return;
        }
        if (response.isSuccess()) {
            // Only the password dialog is hidden; the loading dialog stays because the revoke
            // request follows right away.
            passwordDialog.hide(false);
            revoke();
        } else {
            hideLoadingDialog();
            // With an empty errmsg the entered password stays in the dialog and no message is
            // shown; otherwise the password is cleared and the message is shown.
            if (!TextUtils.isEmpty(response.getErrmsg())) {
                passwordDialog.clearPassword();
                passwordDialog.setErrorMsg(response.getErrmsg());
            }
        }
    }

    /**
     * 基金撤单带交易密码，组合撤单只需申请单号
     */
    private void revoke() {
        // Only 2 (TYPE_PORTFOLIO) sends the portfolio revoke with the allot number alone; 0, 1 or
        // any other value sends the fund revoke, which also carries the encrypted password.
        if (productType == GetFeeParam.TYPE_PORTFOLIO) {
            RevokePortfolioParam param = new RevokePortfolioParam(this);
            param.setAllotNo(allotNo);
            Api.getInstance().getFundService().revokePortfolio(param, this);
        } else {
            RevokeFundParam param = new RevokeFundParam(this);
            param.setAllotNo(allotNo);
            try {
                // This encrypts the stored plain password a second time. A failure is printed and
                // the fund revoke is still sent.
                param.setTradePassword(StringUtils.encrypt(tradePassword));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply comes back as REVOKE_FUND, just as the portfolio reply comes back as 1215,
            // and both lead to handleRevokeResult.
            Api.getInstance().getFundService().revokeFund(param, this);
        }
    }

    /**
     * 撤单成功：通知各页刷新持仓，并以 result=-1 返回交易记录
     */
    private void handleRevokeResult(BaseResponse response) {
        // Hidden first, so the dialog goes away on both success and failure.
        hideLoadingDialog();
        if (response instanceof CommonResponse && response.isSuccess()) {
            // Passes the action name, with no extra data, to BaseActivity's sendBroadcast.
            sendBroadcast("easybao.action.TRADE", null);
            ToastUtils.showToast(this, getString(R.string.revoke_success));
            Intent intent = new Intent();
            // Android defines RESULT_OK as -1, so the "result" extra and the result code both
            // carry -1.
            intent.putExtra("result", Activity.RESULT_OK);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Reached when the reply is not a CommonResponse or reports failure; the screen stays
            // open.
            handleServerError(response);
        }
    }
}
