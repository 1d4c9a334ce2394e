/*
 * Runs a fixed chain of checks before a fund purchase or regular investment and then hands off to
 * the purchase screen. onCreate reads the product from the intent and calls checkNextStep. That
 * method tests login, trade password, bank card, risk evaluation and risk match in that order, and
 * stops at the first failing check to open a screen or dialog. Each screen reports back through
 * onActivityResult, which calls checkNextStep again on success, so the checks restart from the
 * top, and otherwise usually finishes. The card step first asks for the trade password and
 * verifies it with the server before opening the add-card screen.
 */
package com.rd.yibao.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.InputTradePasswordDialog;
import com.rd.yibao.dialog.MessageDialog;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.trade.fund.PurchaseRegularActivity;
import com.rd.yibao.utils.StringUtils;

/**
 * 交易流程控制类： 0 校验是否登录，未登录则跳转到登录页面；
 * 1 校验是否设置交易密码，未设置则提示设置；
 * 2 校验是否绑卡，未绑则弹窗提示绑卡；
 * 3 校验是否已做风险评测，未评测则跳转到风险评测页面；
 * 4 校验产品风险是否与承受能力匹配，不匹配则弹窗提示；
 * 5 处理直接购买、直接定投的流程
 */
public class CheckFlowActivity extends BaseActivity implements InputTradePasswordDialog.InputTradePasswordListener {

	private static String logTag = CheckFlowActivity.class.getSimpleName();

	/**
	 * Trade types sent in the trade_type extra; the default value marks a missing type, which
	 * parseIntent rejects, and purchase acts only on the fund and regular values.
	 */
	public static int TRADE_TYPE_DEFAULT = 0x0A;
	public static int TRADE_TYPE_FUND = 0x0B;
	public static int TRADE_TYPE_REGULAR = 0x0C;
	/**
	 * Product risk labels matched exactly by parseRiskType, which maps them to risk levels 0, 1
	 * and 2 in this order.
	 */
	public static String RISK_TYPE_0 = "保守型";
	public static String RISK_TYPE_1 = "稳健型";
	public static String RISK_TYPE_2 = "激进型";

	private int tradeType = TRADE_TYPE_DEFAULT;
	private int productType = GetFeeParam.TYPE_DEFAULT;
	private String productName;
	private String productNo;
	/**
	 * Product risk level set by parseRiskType; it is -1 when the label is absent or unknown, and
	 * isRiskMatched then accepts any tolerance.
	 */
	private int riskLevel = -1;
	private String minAmount;
	private int portfolioVersion;

	@ViewInject(R.id.rl_input_psw)
	private InputTradePasswordDialog passwordDialog;
	/**
	 * Trade password as typed, held from verifyTradePassword until the server's answer arrives.
	 */
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_flow);
		ViewUtils.inject(this);

		initDialog();

		// The checks start only when the intent carries every required product field; otherwise
		// the activity closes without showing anything.
		if (parseIntent()) {
			checkNextStep();
		} else {
			finish();
		}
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
	public void onRequest(int responseCode, int requestId, Object response) {
		// Only successful responses are dispatched, and only trade-password verification is
		// expected here; every response still reaches the base class.
		if (responseCode == ErrorCode.ERROR_OK) {
			BaseResponse result = (BaseResponse) response;
			switch (requestId) {
			case RequestCode.VERIFY_TRADE_PASSWORD:
				handleVerifyResponse(result);
				break;

			default:
				break;
			}
		}
		super.onRequest(responseCode, requestId, response);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result;
		super.onActivityResult(requestCode, resultCode, data);

		// Each case reads the outcome from the "result" extra, and add-card also needs the
		// matching resultCode; a missing intent counts as failure. Success reruns checkNextStep,
		// which re-evaluates every check from the first.
		switch (requestCode) {
		case Common.REQUEST_FAST_LOGIN:
			if (data != null) {
				int resultCode1 = data.getIntExtra("result", Common.RESULT_DEFAULT);
				result = (resultCode1 == RESULT_OK) ? true : false;
			} else {
				result = false;
			}
			if (result) {
				checkNextStep();
			} else {
				finish();
			}
			break;

		case Common.REQUEST_SET_TRADE_PASSWORD: // 设置交易密码
			if (data != null) {
				int resultCode1 = data.getIntExtra("result", Common.RESULT_DEFAULT);
				result = (resultCode1 == RESULT_OK) ? true : false;
			} else {
				result = false;
			}
			// A failed or cancelled password setup shows the prompt again instead of finishing, so
			// the flow continues only once a password exists.
			if (result) {
				checkNextStep();
			} else {
				showSetPasswordDialog();
			}
			break;

		case Common.REQUEST_ADD_CARD:
			if (resultCode == Common.RESULT_FINISH_BIND_CARD) {
				if (data != null) {
					int resultCode1 = data.getIntExtra("result", Common.RESULT_DEFAULT);
					result = (resultCode1 == RESULT_OK) ? true : false;
				} else {
					result = false;
				}
				if (result) {
					checkNextStep();
				} else {
					finish();
				}
			} else {
				finish();
			}
			break;

		// The flow ends once the purchase or regular-investment screen returns, whatever its
		// result.
		case Common.REQUEST_PURCHASE_FUND:
		case Common.REQUEST_PURCHASE_REGULAR:
			finish();
			break;

		case Common.REQUEST_WEB:
			if (data != null) {
				int resultCode1 = data.getIntExtra("result", Common.RESULT_DEFAULT);
				String url = data.getStringExtra("url");
				// The evaluation counts as done only when the web page reports RESULT_OK and its
				// returned URL still contains the evaluation address that goToEvaluation opened.
				result = (resultCode1 == RESULT_OK
						&& !StringUtils.isEmpty(url) && url.contains("https://m.fundshop.example/mine/starteval")) ? true : false;
			} else {
				result = false;
			}
			if (result) {
				checkNextStep();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClose(boolean byCallback) {

		// The soft keyboard is hidden in both cases; only a close with byCallback false finishes
		// the activity.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}

		if (!byCallback) {
			finish();
		}
	}

	@Override
	public void onInputFinish(String password) {
		verifyTradePassword(password);
	}

	@Override
	public void onForgetPassword() {
		getManager().openResetTradePassword(this);
	}

	private void initDialog() {
		passwordDialog.setListener(this);
	}

	private void verifyTradePassword(String password) {
		// Kept so that openAddCard can receive the plain password once the server
		// accepts it.
		this.password = password;
		VerifyTradePasswordParam param = new VerifyTradePasswordParam(this);
		try {
			param.setTradePassword(StringUtils.encrypt(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Api.getInstance().getUserService().verifyTradePassword(param, this);
	}

	private void handleVerifyResponse(BaseResponse result) {
		// A response that is not a CommonResponse is ignored, and a failed verification with an
		// empty message leaves the dialog unchanged.
		if (result != null && result instanceof CommonResponse) {
			CommonResponse result1 = (CommonResponse) result;
			if (result1.isSuccess() && result1.getResult() != null) {
				// On success the dialog closes and the plain password stored by
				// verifyTradePassword goes to the add-card screen.
				passwordDialog.hide(true);
				getManager().openAddCard(this, this.password);
			} else {
				if (!TextUtils.isEmpty(result1.getErrmsg())) {
					passwordDialog.clearPassword();
					passwordDialog.setErrorMsg(result1.getErrmsg());
				}
			}
		}
	}

	private boolean parseIntent() {
		boolean result = false;
		if (getIntent() != null) {

			Intent intent = getIntent();
			tradeType = intent.getIntExtra("trade_type", TRADE_TYPE_DEFAULT);
			productType = intent.getIntExtra("product_type", GetFeeParam.TYPE_DEFAULT);
			productName = intent.getStringExtra("product_name");
			productNo = intent.getStringExtra("product_no");
			String risk = intent.getStringExtra("product_risk");
			parseRiskType(risk);
			minAmount = intent.getStringExtra("min_amount");
			portfolioVersion = intent.getIntExtra("portfolio_version", 0);

			// The intent is accepted only when both types differ from their defaults and name,
			// number, risk label and minimum amount are all non-empty; portfolio_version is
			// optional and defaults to 0.
			if (tradeType != TRADE_TYPE_DEFAULT
					&& productType != GetFeeParam.TYPE_DEFAULT
					&& !StringUtils.isEmpty(productName)
					&& !StringUtils.isEmpty(productNo)
					&& !StringUtils.isEmpty(risk)
					&& !StringUtils.isEmpty(minAmount)) {
				result = true;
			}
		}
		return result;
	}

	private void parseRiskType(String productRisk) {
		// An empty label leaves riskLevel untouched at its initial -1.
		if (!StringUtils.isEmpty(productRisk)) {
			if (productRisk.equals(RISK_TYPE_0)) {
				riskLevel = 0;
			} else if (productRisk.equals(RISK_TYPE_1)) {
				riskLevel = 1;
			} else if (productRisk.equals(RISK_TYPE_2)) {
				riskLevel = 2;
			} else {
				riskLevel = -1;
			}
		}
	}

	private boolean checkNextStep() {
		// The checks run in a fixed order and stop at the first failure; each failure opens a
		// screen or dialog whose outcome calls back into this method. Returns true only when
		// purchase was started.
		boolean result = false;

		if (!isLoggedIn()) {
			getManager().openFastLogin(this);
		} else if (!isTradePasswordSet()) {
			showSetPasswordDialog();
		} else if (!hasBankCard()) {
			showNoCardDialog();
		} else if (!isRiskToleranceValid()) {
			goToEvaluation();
		} else if (!isRiskMatched()) {
			showRiskDialog();
		} else {
			purchase();
			result = true;
		}

		return result;
	}

	private void goToEvaluation() {
		getManager().openWeb(this, "https://m.fundshop.example/mine/starteval");
	}

	private void purchase() {
		// A trade type that is neither fund nor regular starts nothing.
		if (tradeType == TRADE_TYPE_FUND) {
			getManager().startPurchaseFund(this, productType, productName, productNo, minAmount, portfolioVersion);
		} else if (tradeType == TRADE_TYPE_REGULAR) {
			getManager().startRegularInvest(this, productType, productName, productNo, minAmount, PurchaseRegularActivity.EDIT_TYPE_CREATE);
		}
	}

	// 未绑卡提示
	private void showNoCardDialog() {
		MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
		builder.setMessage(R.string.msg_no_card);
		// Declining to bind a card ends the whole flow.
		builder.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				CheckFlowActivity.this.finish();
			}
		});
		// Binding a card first asks for the trade password; after the server verifies it, the
		// add-card screen receives it.
		builder.setPositiveButton(R.string.bind_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showPasswordDialog();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	// 设置交易密码
	private void showSetPasswordDialog() {
		MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
		builder.setMessage(R.string.please_set_trade_password);
		// The dialog has only this button and cannot be cancelled, so the user can leave it only
		// by setting a password.
		builder.setPositiveButton(R.string.set_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getManager().startSetTradePassword(CheckFlowActivity.this, "1");
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	// 风险不匹配提示
	private void showRiskDialog() {
		MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
		builder.setMessage(R.string.msg_risk);
		builder.setNegativeButton(R.string.give_up, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				CheckFlowActivity.this.finish();
			}
		});
		// Continuing skips any further checks and goes straight to purchase.
		builder.setPositiveButton(R.string.continue_purchase, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				CheckFlowActivity.this.purchase();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	private void showPasswordDialog() {
		passwordDialog.show();
	}

	private boolean isLoggedIn() {
		return UserConfig.getInstance().isLogin();
	}

	private boolean isTradePasswordSet() {
		return UserConfig.getInstance().getUserInfo().isTradePasswdStatus();
	}

	private boolean hasBankCard() {
		return UserConfig.getInstance().hasCard();
	}

	private boolean isRiskToleranceValid() {
		int riskTolerance = UserConfig.getInstance().getInvestRiskTolerance();
		// Only tolerances 0, 1 and 2 count as a completed evaluation; any other value, such as -1,
		// sends the user to the evaluation page.
		return riskTolerance == 0 ||
				riskTolerance == 1 ||
				riskTolerance == 2;
	}

	private boolean isRiskMatched() {
		int riskTolerance = UserConfig.getInstance().getInvestRiskTolerance();
		// A product passes when the user's tolerance is at least its level: tolerance 1 against
		// level 2 gives false and shows the risk dialog, while tolerance 2 against level 0 passes.
		// An unknown product level of -1 passes for every tolerance that reaches this check.
		return riskTolerance >= riskLevel;
	}
}
