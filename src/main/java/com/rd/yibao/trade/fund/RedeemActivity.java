/*
 * Runs the redemption screen for a single fund, redeemed by share count, or for a portfolio,
 * redeemed as its whole current asset. initView reads the product details from intent extras, sets
 * up the layout for the product type and attaches listeners. For a fund, each edit of the amount
 * runs isAmountValid and then checkAmount, which show tips and enable or disable the redeem
 * button. Pressing redeem opens the password dialog, and the server must verify the password
 * before redeemWithPassword sends the fund or portfolio redemption. A CommonResponse to the
 * redemption opens the result page on both success and failure, and success also sends a trade
 * broadcast.
 */
package com.rd.yibao.trade.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.InputTradePasswordDialog;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.CardInfo;
import com.rd.yibao.server.info.CommonInfo;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.RedeemFundParam;
import com.rd.yibao.server.params.RedeemPortfolioParam;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.trade.result.RedeemResultActivity;
import com.rd.yibao.utils.BankUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

/**
 * 基金/组合赎回页面
 */
public class RedeemActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        InputTradePasswordDialog.InputTradePasswordListener {
    /***赎回按钮*/
    @ViewInject (R.id.tv_redeem)
    private TextView redeemButton;

    @ViewInject (R.id.redeem_all)
    private TextView redeemAllButton;

    @ViewInject (R.id.redeemable_shares)
    private TextView redeemableShares;

    @ViewInject (R.id.et_amount)
    private EditText amountInput;

    @ViewInject (R.id.tv_asset)
    private TextView assetText;

    @ViewInject (R.id.tv_bank)
    private TextView bankText;

    @ViewInject (R.id.iv_bank)
    private ImageView bankIcon;

    /**
     * A layout view used like a dialog: it is shown on redeem, cleared on a wrong password and
     * hidden after verification or redemption.
     */
    @ViewInject (R.id.rl_input_psw)
    private InputTradePasswordDialog passwordDialog;

    @ViewInject (R.id.redeem_layout)
    private LinearLayout redeemLayout;

    @ViewInject (R.id.ll_portfolio_tip)
    private LinearLayout portfolioTipLayout;

    @ViewInject (R.id.error_redeem_layout)
    private LinearLayout errorLayout;

    @ViewInject (R.id.error_redeem_msg)
    private TextView errorMsgText;

    @ViewInject (R.id.error_redeem_all)
    private TextView errorRedeemAllButton;

    @ViewInject (R.id.tv_amount)
    private TextView amountLabel;

    private String productNo; //基金或者组合的产品编号
    private String productName; //基金或者组合的产品名称
    /**
     * shares and minShares stay strings and are parsed to Double on every check, so a value that
     * cannot be parsed makes that check return false.
     */
    private String shares; //剩余份数
    private String minShares; //最少赎回份数
    private String currentAsset; //当前净资产
    private String inputShares; //输入的赎回份数
    /**
     * Holds the raw password from onInputFinish until verification succeeds. It is then encrypted
     * again into the redeem request.
     */
    private String tradePassword; //交易密码
    /**
     * Decides fund versus portfolio behaviour everywhere; a value that is neither leaves the
     * layout and redeem dispatch untouched.
     */
    private int productType; //产品类型 基金或组合

    private final String tag = RedeemActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole field is read again each time, so text set by code (redeemAll,
        // showLessThanHoldTip, showOverMaxTip clearing it) re-enters this method and is validated
        // like typed input.
        inputShares = amountInput.getText().toString();
        // Short-circuit order matters: checkAmount, which may rewrite the input, only runs once
        // the input is within min and hold. The redeem button is enabled only when both checks
        // pass.
        if (isAmountValid() && checkAmount(minShares, shares, inputShares)) {
            StringUtils.enableViews(redeemButton);
        } else {
            StringUtils.disableViews(redeemButton);
        }
    }

    /**
     * 关闭数字输入dialog
     * @param byCallback 是否在验证通过后关闭
     */
    @Override
    public void onClose(boolean byCallback) {
        // byCallback is not consulted; the soft keyboard is hidden through the decor view's window
        // token in both cases.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 输入完成
     * @param password 交易密码
     */
    @Override
    public void onInputFinish(String password) {
        // Stored because the verification response arrives later in handleVerifyResult, which
        // needs the password again to build the redeem request.
        tradePassword = password;
        verifyTradePassword(password);
    }

    /**
     *验证交易密码
     * @param password 交易密码
     */
    private void verifyTradePassword(String password) {
        // The loading dialog stays up until handleVerifyResult hides it.
        showLoadingDialog(getString(R.string.global_requesting), false);
        VerifyTradePasswordParam param = new VerifyTradePasswordParam(this);
        try {
            // If encryption throws, the exception is only printed and the verify request is still
            // sent.
            param.setTradePassword(StringUtils.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Api.getInstance().getUserService().verifyTradePassword(param, this);
    }

    /**
     * 忘记密码
     */
    @Override
    public void onForgetPassword() {
        getManager().openResetTradePassword(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons fill the field with the full holding, which runs afterTextChanged and
            // its validation.
            case R.id.redeem_all:
            case R.id.error_redeem_all:
                redeemAll();
                break;

            case R.id.tv_redeem:
                // The dialog shows the amount being redeemed: typed shares with a share unit for a
                // fund, or the formatted asset in yuan for a portfolio.
                passwordDialog.show();
                if (productType == GetFeeParam.TYPE_FUND) {
                    passwordDialog.setMoney(inputShares + getString(R.string.hold_detail_share));
                } else if (productType == GetFeeParam.TYPE_PORTFOLIO) {
                    passwordDialog.setMoney(StringUtils.formatAmount(currentAsset) + getString(R.string.income_yuan));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequest(int status, int action, Object data) {
        // Only ERROR_OK responses are routed to the handlers; super.onRequest runs afterwards for
        // every status, including errors.
        if (status == ErrorCode.ERROR_OK) {
            BaseResponse response = (BaseResponse)data;
            switch (action) {
                case RequestCode.REDEEM_FUND:
                    handleFundRedeemResult(response);
                    break;

                case RequestCode.REDEEM_PORTFOLIO:
                    handlePortfolioRedeemResult(response);
                    break;

                case RequestCode.VERIFY_TRADE_PASSWORD:
                    // The verify branch receives the raw data object rather than the BaseResponse
                    // cast above.
                    handleVerifyResult(data);
                    break;

                default:
                    break;
            }
        }

        super.onRequest(status, action, data);
    }

    /**
     * 交易密码验证
     *
     * @param data 请求结果
     */
    private void handleVerifyResult(Object data) {
        if (data == null || !(data instanceof CommonResponse)) {
            return;
        }

        CommonResponse response = (CommonResponse)data;
        // Success needs a non-null result. On a failure that carries a message, the typed password
        // is cleared and the message is shown inside the dialog; a failure without a message
        // leaves the dialog as it is.
        if (response.isSuccess() && response.getResult() != null) {
            passwordDialog.hide(true);
            // Sends the redeem request with the stored password before hideLoadingDialog below
            // runs.
            redeemWithPassword(tradePassword);
        } else if (!TextUtils.isEmpty(response.getErrmsg())) {
            passwordDialog.clearPassword();
            passwordDialog.setErrorMsg(response.getErrmsg());
        }

        hideLoadingDialog();
    }

    /**
     * 初始化
     */
    private void initView() {
        if (getIntent() != null) {
            // A missing product_type extra defaults to a fund.
            productType = getIntent().getIntExtra("product_type", GetFeeParam.TYPE_FUND);

            productNo = getIntent().getStringExtra("product_no");
            productName = getIntent().getStringExtra("product_name");
            shares = getIntent().getStringExtra("shares");
            minShares = getIntent().getStringExtra("min_shares");
            currentAsset = getIntent().getStringExtra("current_asset");
        }

        // The title is set before the check, so an unsupported page still shows the product name.
        setActionBarTitle(productName);
        // With no product name or number, or no bound card, a toast is shown and setup stops
        // before any listener is attached, so the buttons and input do nothing.
        if (StringUtils.isEmpty(productName)
                || StringUtils.isEmpty(productNo)
                || !UserConfig.getInstance().hasCard()) {
            ToastUtils.showToastResId(RedeemActivity.this, R.string.not_support);
            return;
        }

        redeemableShares.setText(shares);
        amountInput.setHint(minShares + getString(R.string.hold_detail_share));

        redeemButton.setOnClickListener(this);
        redeemAllButton.setOnClickListener(this);
        errorRedeemAllButton.setOnClickListener(this);
        passwordDialog.setListener(this);
        amountInput.addTextChangedListener(this);
        // Only reached when hasCard() is true, which showBankCard relies on to read card info.
        showBankCard();

        if (productType == GetFeeParam.TYPE_FUND) {
            amountInput.setEnabled(true);
            amountInput.setClickable(true);
            assetText.setVisibility(View.GONE);
            amountLabel.setText(getString(R.string.redeem_share));
            redeemLayout.setVisibility(View.VISIBLE);
            portfolioTipLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            errorMsgText.setTextColor(getResources().getColor(R.color.main_text_color_red));
            // For a fund the button stays disabled until a valid amount is typed.
            StringUtils.disableViews(redeemButton);
        } else if (productType == GetFeeParam.TYPE_PORTFOLIO) {
            // A portfolio is redeemed whole, so the input is hidden and the button is enabled at
            // once without validation.
            amountInput.setEnabled(false);
            amountInput.setClickable(false);
            amountInput.setVisibility(View.GONE);
            assetText.setVisibility(View.VISIBLE);
            assetText.setText(StringUtils.formatAmount(currentAsset));
            amountLabel.setText(getString(R.string.expected_to_arrive_amount));
            redeemLayout.setVisibility(View.GONE);
            portfolioTipLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            StringUtils.enableViews(redeemButton);
        }
    }

    /**
     * 密码验证通过后按产品类型进行赎回
     * @param password 交易密码
     */
    private void redeemWithPassword(String password) {
        // Product types other than fund and portfolio send no request.
        if (productType == GetFeeParam.TYPE_FUND) {
            redeemFund(password);
        } else if (productType == GetFeeParam.TYPE_PORTFOLIO) {
            redeemPortfolio(password);
        }
    }

    /**
     * 判断输入的赎回份额大小是否合法
     * 1、输入份额 > 持有剩余份额：不合法，清空输入
     * 2、持有剩余份额 < 最小赎回份额*2：只能全部赎回，输入被改为持有剩余份额
     * 3、持有剩余份额 - 输入份额 < 最小赎回份额：不合法，建议全部赎回
     * 4、其余情况合法
     * @param min 最小赎回份额
     * @param hold 持有剩余份额
     * @param input 输入份额
     * @return 是否合法
     */
    private boolean checkAmount(String min, String hold, String input) {
        // Any parse failure is caught and leaves the result false, which keeps the button
        // disabled.
        boolean result = false;

        try {
            Double minValue = Double.parseDouble(min);
            Double holdValue = Double.parseDouble(hold);
            Double inputValue = Double.parseDouble(input);
            if (inputValue > holdValue) {
                showOverMaxTip(true);
            } else if (holdValue < minValue * 2) {
                if (!hold.equals(input)) {
                    showLessThanHoldTip();
                }

                // This returns true even while the "must redeem all" tip is shown, so the button
                // stays enabled.
                result = true;
            } else if (holdValue - inputValue > 0
                    && (long)(holdValue * 100) - (long)(inputValue * 100) < (long)(minValue * 100)) {
                showLessSuggestTip();
            } else {
                hideErrorTip();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 判断输入的份额是否合法，错误的情况分为两种
     * 1、份额小于最小赎回份额
     * 2、份额大于持有剩余份额
     * @return true 合法
     */
    private boolean isAmountValid() {
        // Example with min=100 and hold=1000: "50" shows the below-min tip, and "1200" shows the
        // over-max tip without clearing the field. Input that cannot be parsed, such as ".",
        // returns false and leaves any tip as it was.
        boolean result = false;
        // Empty input clears any tip and returns false, so the button is disabled without an error
        // message.
        if (!StringUtils.isEmpty(inputShares) && inputShares.length() > 0) {
            try {
                Double minValue = Double.parseDouble(minShares);
                Double holdValue = Double.parseDouble(shares);
                Double inputValue = Double.parseDouble(inputShares);
                if (inputValue < minValue) {
                    showBelowMinTip();
                } else if (inputValue > holdValue) {
                    showOverMaxTip(false);
                } else {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hideErrorTip();
        }

        return result;
    }

    /**
     * 低于最小赎回份额
     */
    private void showBelowMinTip() {
        // Each tip method swaps redeemLayout out for errorLayout; hideErrorTip swaps them back.
        redeemLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorMsgText.setText(String.format(getString(R.string.min_enable_shares), minShares));
    }

    /**
     * 大于持有剩余份额
     */
    private void showOverMaxTip(boolean clear) {
        redeemLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        if (clear) {
            amountInput.setText("");
        }
        errorMsgText.setText(String.format(getString(R.string.max_enable_shares), shares));
    }

    /**
     * 持有剩余份额不足，只能全部赎回
     */
    private void showLessThanHoldTip() {
        redeemLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // Replacing the text triggers afterTextChanged again; setSelection then moves the cursor
        // to the end of the new value.
        amountInput.setText(shares);
        amountInput.setSelection(shares.length());
        errorMsgText.setText(getString(R.string.enable_shares_less));
    }

    /**
     * 持有剩余份额 - 输入份额 < 最小赎回份额
     */
    private void showLessSuggestTip() {
        redeemLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // Only this tip shows the inline redeem-all button, and hideErrorTip hides it again.
        errorRedeemAllButton.setVisibility(View.VISIBLE);
        errorMsgText.setText(getString(R.string.enable_shares_less_suggest));
    }

    /**
     * 隐藏错误提示
     */
    private void hideErrorTip() {
        redeemLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        errorRedeemAllButton.setVisibility(View.GONE);
        errorMsgText.setText("");
    }

    /**
     * 处理基金赎回结果
     * @param response 基金赎回结果
     */
    private void handleFundRedeemResult(BaseResponse response) {
        // The loading dialog is hidden before the type check, so it is dismissed even when the
        // response cannot be used.
        hideLoadingDialog();
        if (response == null || !(response instanceof CommonResponse)) {
            return;
        }

        CommonResponse commonResponse = (CommonResponse)response;
        if (commonResponse.isSuccess()
                && commonResponse.getResult() != null
                && commonResponse.getResult().getData() != null) {
            sendBroadcast("easybao.action.TRADE", null);
            CommonInfo commonInfo = commonResponse.getResult().getData();
            // Success passes the apply and confirm dates with a null message; failure passes null
            // dates with the server's errmsg.
            openResultPage(commonInfo.getApplyDt(), commonInfo.getConfirmDt(), null);
            passwordDialog.hide(true);
        } else {
            handleServerError(commonResponse);
            openResultPage(null, null, commonResponse.getErrmsg());
            passwordDialog.hide(false);
        }
    }

    /**
     * 处理组合赎回结果
     * @param response 请求结果
     */
    private void handlePortfolioRedeemResult(BaseResponse response) {
        // Same steps as handleFundRedeemResult; only the request code that routes here differs.
        hideLoadingDialog();
        if (response == null || !(response instanceof CommonResponse)) {
            return;
        }

        CommonResponse commonResponse = (CommonResponse)response;
        if (commonResponse.isSuccess()
                && commonResponse.getResult() != null
                && commonResponse.getResult().getData() != null) {
            sendBroadcast("easybao.action.TRADE", null);
            CommonInfo commonInfo = commonResponse.getResult().getData();
            openResultPage(commonInfo.getApplyDt(), commonInfo.getConfirmDt(), null);
            passwordDialog.hide(true);
        } else {
            handleServerError(commonResponse);
            openResultPage(null, null, commonResponse.getErrmsg());
            passwordDialog.hide(false);
        }
    }

    /**
     * 赎回全部
     */
    private void redeemAll() {
        amountInput.setText(shares);
    }

    /**
     * 赎回基金
     * @param password 交易密码
     */
    private void redeemFund(String password) {
        // Checks the amount again (positive and not above the holding) just before sending; if the
        // check fails, no request is made and nothing is shown.
        if (isFundAmountValid()) {
            RedeemFundParam param = new RedeemFundParam(this);
            param.setFundCode(productNo);
            // The typed string is sent as entered, not reformatted.
            param.setShares(inputShares);
            try {
                param.setTradePassword(StringUtils.encrypt(password));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Api.getInstance().getFundService().redeemFund(param, this);
        }
    }

    /**
     * 赎回组合
     * @param password 交易密码
     */
    private void redeemPortfolio(String password) {
        // The portfolio request carries no amount, only the scheme number and password.
        RedeemPortfolioParam param = new RedeemPortfolioParam(this);
        param.setSchemeNo(productNo);
        try {
            param.setTradePassword(StringUtils.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Api.getInstance().getFundService().redeemPortfolio(param, this);
    }

    /**
     * 基金赎回份额是否合法
     * @return true 合法
     */
    private boolean isFundAmountValid() {
        boolean result = false;
        try {
            // A null inputShares throws during parsing, is caught, and yields false.
            Double inputVal = Double.parseDouble(inputShares);
            Double maxVal = Double.parseDouble(shares);
            if (inputVal > 0 && inputVal <= maxVal) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 显示银行卡信息
     */
    private void showBankCard() {
        CardInfo cardInfo = UserConfig.getInstance().getCardInfo();
        // When no icon resource maps to the bank code (0), the icon keeps its layout default.
        int bankIconRes = BankUtils.getBankIconRes(cardInfo.getBankCode());
        if (bankIconRes != 0) {
            bankIcon.setImageResource(bankIconRes);
        }

        StringBuilder sb = new StringBuilder(cardInfo.getBankCardNo());
        // Takes the last four characters of the card number; for example, "6222000011112222" gives
        // "2222".
        String lastAccount = sb.substring(sb.length() - 4, sb.length());
        String bankLabel = cardInfo.getBankName() + String.format(getString(R.string.bank_card_no), lastAccount);
        bankText.setText(bankLabel);
    }

    /**
     * 打开结果页面
     */
    private void openResultPage(String applyDate, String confirmDate, String msg) {
        Intent it = new Intent(this, RedeemResultActivity.class);
        it.putExtra("product_type", productType);
        it.putExtra("apply_date", applyDate);
        it.putExtra("confirm_date", confirmDate);
        it.putExtra("product_name", productName);
        it.putExtra("msg", msg);
        if (productType == GetFeeParam.TYPE_FUND) {
            // "money" carries the share count for a fund and the unformatted current asset for a
            // portfolio.
            it.putExtra("money", inputShares);
        } else if (productType == GetFeeParam.TYPE_PORTFOLIO) {
            it.putExtra("money", currentAsset);
        }
        // Started for a result with REQUEST_REDEEM_RESULT; onActivityResult here only delegates to
        // super.
        startActivityForResult(it, Common.REQUEST_REDEEM_RESULT);
    }
}
