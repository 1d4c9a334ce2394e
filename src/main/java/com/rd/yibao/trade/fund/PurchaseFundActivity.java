/*
 * Lets the user enter an amount for a fund or portfolio purchase, confirm it with the trade
 * password and submit it to the server. Setup reads the product from the intent, shows the bound
 * card and the minimum amount, and requests the fee. afterTextChanged and the rule checkbox keep
 * the purchase button enabled only while the amount is valid and the rules are accepted. Tapping
 * purchase refreshes the fee and opens the password dialog; the server verifies the typed
 * password, and the same password is then reused for the purchase request. Server replies arrive
 * in onRequest, and the outcome is shown on a result page, or, when the session has expired, the
 * login data is cleared and the activity closes.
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
import com.rd.yibao.dialog.InputTradePasswordDialog;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.CardInfo;
import com.rd.yibao.server.info.CommonInfo;
import com.rd.yibao.server.info.FeeInfo;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.LogoutParam;
import com.rd.yibao.server.params.PurchaseFundParam;
import com.rd.yibao.server.params.PurchasePortfolioParam;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetFeeResponse;
import com.rd.yibao.trade.result.PurchaseFundResultActivity;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.BankUtils;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

import java.text.SimpleDateFormat;

/**
 * 购买基金界面
 */
public class PurchaseFundActivity extends BaseActivity implements TextWatcher, View.OnClickListener, InputTradePasswordDialog.InputTradePasswordListener {

	private final String logTag = PurchaseFundActivity.class.getSimpleName();

	@ViewInject(R.id.iv_bank)
	private ImageView bankIcon;

	@ViewInject(R.id.tv_bank)
	private TextView bankNameText;

	@ViewInject(R.id.tv_limit)
	private TextView limitText;

	@ViewInject(R.id.et_amount)
	private EditText amountEdit;

	@ViewInject(R.id.tv_error_msg)
	private TextView errorMsgText;

	@ViewInject(R.id.tv_date)
	private TextView dateText;

	@ViewInject(R.id.cb_rule)
	private CheckBox ruleCheckBox;

	@ViewInject(R.id.tv_rule_1)
	private TextView rule1Text;

	@ViewInject(R.id.tv_rule_2)
	private TextView rule2Text;

	@ViewInject(R.id.tv_purchase)
	private TextView purchaseButton;

	@ViewInject(R.id.rl_input_psw)
	private InputTradePasswordDialog passwordDialog;
	/**
	 * Bound card read in showCardInfo; validateAmount reads its per-transaction limit, so it must
	 * be set before any amount is checked.
	 */
	private CardInfo cardInfo;
	private int productType;
	private String productName;
	private String productNo;
	private String minAmountText; // 最小投资额字符串
	/**
	 * Parsed from minAmountText and compared against amount * 100; stays 0 when the text does not
	 * parse.
	 */
	private double minAmountValue; // 最小投资额
	private String password;

	private int portfolioVersion = 0;
	/**
	 * Typed amount; the limit checks and every server request use it multiplied by 100.
	 */
	private double amount = 0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_fund);
		ViewUtils.inject(this);

		initViews();

		// parseIntent already ran inside initViews; the fee is requested here while amount is
		// still 0, and its reply fills in the first-earnings date.
		if (parseIntent()) {
			requestFee(productType);
		}
	}

	@Override
	public void onResume() {
		// Reopens the password dialog before the base resume when it was open at pause; onPause
		// hides the keyboard.
		if (passwordDialog.isShowing()) {
			passwordDialog.show();
		}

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
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onRequest(int responseCode, int requestId, Object response) {
		// Only successful responses are dispatched here; every response, failed or not, also goes
		// to the base class.
		if (responseCode == ErrorCode.ERROR_OK) {
			BaseResponse result = (BaseResponse) response;
			switch (requestId) {
			case RequestCode.PURCHASE_FUND:
				handlePurchaseResponse(result);
				break;

			case RequestCode.GET_FEE:
				handleFeeResponse(result);
				break;

			case RequestCode.PURCHASE_PORTFOLIO:
				handlePortfolioPurchaseResponse(result);
				break;

			case RequestCode.VERIFY_TRADE_PASSWORD:
				handleVerifyResponse(response);
				break;

			default:
				break;
			}
		}
		super.onRequest(responseCode, requestId, response);
	}

	private void handleVerifyResponse(Object response) {
		if (response != null && response instanceof CommonResponse) {
			CommonResponse result = (CommonResponse) response;
			// The loading dialog from verifyTradePassword is hidden on both success and failure,
			// before the purchase request shows its own.
			hideLoadingDialog();
			if (result.isSuccess() && result.getResult() != null) {
				passwordDialog.hide(true);
				// submitPurchase uses the password stored in onInputFinish, because the verify
				// reply does not carry it.
				submitPurchase(this.password);
			} else {
				if (!TextUtils.isEmpty(result.getErrmsg())) {
					passwordDialog.clearPassword();
					passwordDialog.setErrorMsg(result.getErrmsg());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_purchase:
			// The fee is requested again for the current amount just before the dialog opens;
			// handleFeeResponse writes the fee into the dialog only while it is showing, so this
			// reply lands in it.
			requestFee(productType);
			passwordDialog.show();
			passwordDialog.setMoney(StringUtils.formatMoney(amount)
					+ getString(R.string.income_yuan));
			break;

		case R.id.tv_rule_1:
			openFundSaleProtocol();
			break;

		case R.id.tv_rule_2:
			openWithholdingProtocol();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than s. The button ends up enabled only when the amount
		// validates and the rules box is checked.
		String value = amountEdit.getText().toString();
		if (StringUtils.isEmpty(value)) {
			// An empty field counts as 0, so the checkbox listener can't validate an older amount.
			amount = 0;
			StringUtils.disableViews(new View[]{purchaseButton});
		} else {
			try {
				// If the text does not parse, amount becomes 0 and validation fails on the minimum.
				amount = Double.parseDouble(value);
			} catch (Exception e) {
				amount = 0;
				AppLog.error(logTag, e.getMessage());
			}
			if (validateAmount()) {
				if (ruleCheckBox.isChecked()) {
					StringUtils.enableViews(new View[]{purchaseButton});
				} else {
					StringUtils.disableViews(new View[]{purchaseButton});
				}
			} else {
				StringUtils.disableViews(new View[]{purchaseButton});
			}
		}
	}

	@Override
	public void onClose(boolean byCallback) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	public void onInputFinish(String password) {
		this.password = password;
		verifyTradePassword(password);
	}

	private void verifyTradePassword(String tradePassword) {
		showLoadingDialog(getString(R.string.global_requesting), false);
		VerifyTradePasswordParam param = new VerifyTradePasswordParam(this);
		try {
			param.setTradePassword(StringUtils.encrypt(tradePassword));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Api.getInstance().getUserService().verifyTradePassword(param, this);
	}

	@Override
	public void onForgetPassword() {
		getManager().openResetTradePassword(this);
	}

	private boolean validateAmount() {
		boolean result = false;
		// amount is scaled by 100 before both comparisons, so the minimum and the card's
		// per-transaction limit are in hundredths of the typed unit. With a minimum of 10000,
		// typing 50 gives 5000 and shows the minimum error, while 100 gives 10000 and passes if it
		// is within the limit. A failed check disables the button and writes the message; success
		// clears it.
		if (amount * 100.0f < minAmountValue) {
			StringUtils.disableViews(new View[]{purchaseButton});
			String errorMsg = String.format(getString(R.string.err_min_amount),
					StringUtils.formatAmount(String.valueOf(minAmountValue)));
			errorMsgText.setText(errorMsg);
		} else if (amount * 100 > cardInfo.getPerLimit()) {
			StringUtils.disableViews(new View[]{purchaseButton});
			String errorMsg = String.format(getString(R.string.err_max_amount),
					StringUtils.formatAmount(cardInfo.getPerLimit(), getString(R.string.ten_thousand)));
			errorMsgText.setText(errorMsg);
		} else {
			errorMsgText.setText("");
			result = true;
		}
		return result;
	}

	private void initViews() {
		// A failed parse shows a toast and closes the screen before any listener is attached.
		if (!parseIntent()) {
			ToastUtils.showToastResId(this, R.string.err_unknown);
			finish();
		} else {
			setActionBarTitle(productName);
			showCardInfo();
			showMinAmountHint();

			amountEdit.addTextChangedListener(this);

			// Mirrors afterTextChanged: the button is enabled only if the current amount validates
			// and the box is now checked.
			ruleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (validateAmount() && isChecked) {
						StringUtils.enableViews(new View[]{purchaseButton});
					} else {
						StringUtils.disableViews(new View[]{purchaseButton});
					}
				}
			});

			purchaseButton.setOnClickListener(this);
			// The button starts disabled until a valid amount is typed and the rules are accepted.
			StringUtils.disableViews(new View[]{purchaseButton});
			rule1Text.setOnClickListener(this);
			rule2Text.setOnClickListener(this);

			passwordDialog.setListener(this);
		}
	}

	private void showCardInfo() {
		cardInfo = UserConfig.getInstance().getCardInfo();
		int resId = BankUtils.getBankIconRes(cardInfo.getBankCode());
		if (resId != 0) {
			bankIcon.setImageResource(resId);
		}

		// The label shows only the last four characters of the card number, for example 1234 for a
		// number ending in 1234, so the number needs at least four characters.
		StringBuilder sb = new StringBuilder(cardInfo.getBankCardNo());
		String cardNoEnd = sb.substring(sb.length() - 4, sb.length());
		String bankName = cardInfo.getBankName() + String.format(getString(R.string.bank_card_no), cardNoEnd);
		bankNameText.setText(bankName);

		String str = getString(R.string.regular_limit_each)
				+ StringUtils.formatAmount("" + cardInfo.getPerLimit())
				+ getString(R.string.income_yuan);
		limitText.setText(str);
	}

	private void showMinAmountHint() {
		try {
			// A missing or malformed minimum is logged and leaves minAmountValue at 0 with no
			// hint, so the minimum check then accepts any amount of zero or more.
			minAmountValue = Double.parseDouble(minAmountText);
		} catch (Exception e) {
			AppLog.error(logTag, e.getMessage());
			return;
		}
		String hint = String.format(getString(R.string.min_amount), StringUtils.formatAmount("" + minAmountValue));
		amountEdit.setHint(hint);
	}

	private boolean parseIntent() {
		boolean result = false;
		if (getIntent() != null) {
			// product_type defaults to the fund type here, whereas CheckFlowActivity requires it
			// explicitly.
			productType = getIntent().getIntExtra("product_type", GetFeeParam.TYPE_FUND);
			productName = getIntent().getStringExtra("product_name");
			productNo = getIntent().getStringExtra("product_no");
			minAmountText = getIntent().getStringExtra("min_amount");
			portfolioVersion = getIntent().getIntExtra("portfolio_version", 0);
		}

		// A product name, a product number and a bound card are all required, otherwise a
		// not-supported toast appears. A portfolio also needs a non-zero portfolio_version: a
		// portfolio with version 0 returns false without that toast.
		if (StringUtils.isEmpty(productName) ||
				StringUtils.isEmpty(productNo) ||
				!UserConfig.getInstance().hasCard()) {
			ToastUtils.showToastResId(this, R.string.not_support);
		} else {
			if (productType != GetFeeParam.TYPE_PORTFOLIO || portfolioVersion != 0) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open password dialog and leaves the screen only when none is
		// showing.
		if (passwordDialog != null && passwordDialog.isShowing()) {
			passwordDialog.hide(false);
		} else {
			super.onBackPressed();
		}
	}

	private void submitPurchase(String password) {
		// Product types other than fund and portfolio submit nothing.
		if (productType == GetFeeParam.TYPE_FUND) {
			requestFundPurchase(password);
		} else if (productType == GetFeeParam.TYPE_PORTFOLIO) {
			requestPortfolioPurchase(password);
		}
	}

	private void requestFee(int productType) {
		GetFeeParam param = new GetFeeParam(this);
		// The amount is sent multiplied by 100 and formatted by formatAmountParam, the same way as
		// in both purchase requests.
		param.setAmount(StringUtils.formatAmountParam(amount * 100));
		param.setProductNo(productNo);
		param.setProductType(productType + "");
		Api.getInstance().getFundService().getFee(param, this);
	}

	private void requestFundPurchase(String password) {
		showLoadingDialog(getString(R.string.loading), false);
		PurchaseFundParam param = new PurchaseFundParam(this);
		param.setAmount(StringUtils.formatAmountParam(amount * 100));
		param.setFundCode(productNo);
		try {
			param.setTradePassword(StringUtils.encrypt(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Api.getInstance().getFundService().purchaseFund(param, this);
	}

	private void requestPortfolioPurchase(String password) {
		showLoadingDialog(getString(R.string.loading), false);
		PurchasePortfolioParam param = new PurchasePortfolioParam(this);
		param.setAmount(StringUtils.formatAmountParam(amount * 100));
		// Portfolio purchases identify the scheme by productNo plus portfolioVersion, which
		// parseIntent requires to be non-zero for portfolios.
		param.setSchemeNo(productNo);
		param.setSchemeVersion(portfolioVersion);
		try {
			param.setTradePassword(StringUtils.encrypt(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Api.getInstance().getFundService().purchasePortfolio(param, this);
	}

	private void handleFeeResponse(BaseResponse result) {
		// The fee reply only fills views. On success the first-earnings date is converted from
		// date-time to date-only and shown, and the fee is set only when the password dialog is
		// open.
		hideLoadingDialog();
		if (result != null && result instanceof GetFeeResponse) {
			GetFeeResponse result1 = (GetFeeResponse) result;
			if (result1.isSuccess() && result1.getResult() != null
					&& result1.getResult().getData() != null) {
				FeeInfo feeInfo = result1.getResult().getData();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				dateText.setText(String.format(getString(R.string.buy_fund_tip_date),
                        StringUtils.convertDate(sdf, dateFormat, feeInfo.getFirstEarningsDt())));

				if (passwordDialog != null && passwordDialog.isShowing()) {
					passwordDialog.setFee(StringUtils.formatAmount("" + feeInfo.getFeeAmount(),
							getString(R.string.ten_thousand))
							+ getString(R.string.income_yuan));
				}
			} else {
				handleServerError(result1);
			}
		}
	}

	private void handlePurchaseResponse(BaseResponse response) {
		hideLoadingDialog();
		if (response != null && response instanceof CommonResponse) {
			CommonResponse result = (CommonResponse) response;
			if (result.isSuccess() && result.getResult() != null
					&& result.getResult().getData() != null) {
				// On success a trade broadcast goes out before the result page opens with the
				// apply and confirm dates.
				sendBroadcast("easybao.action.TRADE", null);
				CommonInfo info = result.getResult().getData();
				openResultPage(info.getApplyDt(), info.getConfirmDt(), null);
			} else {
				handleServerError(result);
				String code = result.getErrcode();
				// An auth error code means the session has expired, so handleTokenExpired logs out
				// and closes instead of opening the result page; other failures show the server
				// message on the result page.
				if (!TextUtils.isEmpty(code) && code.equals(ErrorCode.ERROR_CODE_AUTH)) {
					handleTokenExpired();
				} else {
					openResultPage(null, null, result.getErrmsg());
				}
			}
			passwordDialog.hide(true);
		}
	}

	private void handleTokenExpired() {
		// The logout request is sent before the stored login info is removed. The caller receives
		// RESULT_BACK_TO_HOME with show_login true when the activity finishes.
		requestLogout();
		ToastUtils.showToast(this, getString(R.string.auth_time_out));
		UserConfig.getInstance().removeLoginInfo();
		sendBroadcast("easybao.action.CHANGE_LOGIN_STATUS", null);
		Intent data = new Intent();
		data.putExtra("result", RESULT_OK);
		data.putExtra("show_login", true);
		setResult(Common.RESULT_BACK_TO_HOME, data);
		finish();
	}

	private void requestLogout() {
		LogoutParam param = new LogoutParam(this);
		Api.getInstance().getUserService().logout(param, this);
	}

	private void handlePortfolioPurchaseResponse(BaseResponse response) {
		hideLoadingDialog();
		if (response != null && response instanceof CommonResponse) {
			CommonResponse result = (CommonResponse) response;
			if (result.isSuccess() && result.getResult() != null
					&& result.getResult().getData() != null) {
				sendBroadcast("easybao.action.TRADE", null);
				CommonInfo info = result.getResult().getData();
				openResultPage(info.getApplyDt(), info.getConfirmDt(), null);

				passwordDialog.hide(true);
			} else {
				// Portfolio failures have no auth-error branch: the server message goes to the
				// result page, and the dialog closes with false instead of true.
				handleServerError(result);
				openResultPage(null, null, result.getErrmsg());

				passwordDialog.hide(false);
			}
		}
	}

	private void openFundSaleProtocol() {
		getManager().openWeb(this, "https://m.fundshop.example/protocol?type=PUBLIC_FUND_ONLINE_SALE&title=示例网上基金销售自助式前台服务协议");
	}

	private void openWithholdingProtocol() {
		getManager().openWeb(this, "https://m.fundshop.example/protocol?type=PRINCIPAL_WITHHOLDING&title=委托代扣授权书");
	}

	private void openResultPage(String applyDate, String confirmDate, String msg) {
		Intent intent = new Intent(this, PurchaseFundResultActivity.class);
		intent.putExtra("product_type", productType);
		intent.putExtra("product_no", productNo);
		intent.putExtra("product_name", productName);
		intent.putExtra("apply_date", applyDate);
		intent.putExtra("confirm_date", confirmDate);
		intent.putExtra("msg", msg);
		// money is amount * 100 formatted with the ten-thousand unit string plus the income_yuan
		// suffix, the same format used for the fee.
		intent.putExtra("money", StringUtils.formatAmount("" + amount * 100, getString(R.string.ten_thousand))
				+ getString(R.string.income_yuan));
		startActivityForResult(intent, Common.REQUEST_PURCHASE_FUND_RESULT);
	}
}
