/*
 * Shows the user's regular investment plans for one product and lets them edit, pause, resume or
 * stop a plan. onCreate reads the product extras, wires the list adapter and the password dialog,
 * then requests the plan list; every server reply comes back through onRequest, which routes it by
 * request code. Pause, resume and stop go through a confirm dialog and then the trade password
 * dialog. onInputFinish verifies the password, and the modify request is sent only after a
 * successful verification, using the editType and selectedInfo stored earlier by the button
 * handler. A successful modify reloads the list and sets a result code for the calling screen.
 */
package com.rd.yibao.hold;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.dialog.InputTradePasswordDialog;
import com.rd.yibao.hold.adapter.RegularInfoAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.RegularInfo;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.GetRegularListParam;
import com.rd.yibao.server.params.ModifyRegularParam;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetRegularListResponse;
import com.rd.yibao.trade.fund.PurchaseRegularActivity;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.view.dialog.ConfirmDialog;

/**
 * 定期计划
 */
public class RegularPlanActivity extends BaseActivity implements InputTradePasswordDialog.InputTradePasswordListener,
		RegularInfoAdapter.RegularItemListener {

	private final String simpleName = RegularPlanActivity.class.getSimpleName();
	@ViewInject(R.id.lv_list)
	private ListView regularListView;
	@ViewInject(R.id.rl_input_psw)
	private InputTradePasswordDialog passwordDialog;
	private RegularInfoAdapter regularAdapter;
	/**
	 * Holds TYPE_DEFAULT until loadIntentExtras reads product_type; it is passed on to the modify
	 * screen, not to the list request.
	 */
	private int productType = GetFeeParam.TYPE_DEFAULT;
	private String productName;
	private String productNo;
	/**
	 * 编辑类型：0，默认；2，暂停；3，停止；4，恢复
	 */
	private int editType = 0;
	/**
	 * The plain password from onInputFinish, kept until verification succeeds so
	 * handleVerifyResponse can encrypt it again for the modify request.
	 */
	private String tradePassword;
	/**
	 * The plan whose button was pressed last; handleVerifyResponse reads it, so it must be set
	 * before the password dialog opens.
	 */
	private RegularInfo selectedInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular_plan);
		// Fills the @ViewInject fields, so it must run after setContentView and before anything
		// touches regularListView or passwordDialog.
		ViewUtils.inject(this);
		// The loading view stays up until handleRegularListResponse receives a complete list; any
		// failure replaces it with the retry error view.
		showLoadingView(regularListView);

		// The order matters: loadRegularList sends productNo, which is read here, and the click
		// listener bound next uses the adapter created in initViews.
		loadIntentExtras();
		initViews();
		bindListeners();

		loadRegularList();
	}

	/**
	 * @Title loadIntentExtras
	 * @Description 获取跳转过来的信息
	 * @return void
	 * @throws
	 */
	private void loadIntentExtras() {
		productNo = getIntent().getStringExtra("product_no");
		// A missing product_type falls back to TYPE_DEFAULT, while missing name or number extras
		// leave those fields null.
		productType = getIntent().getIntExtra("product_type", GetFeeParam.TYPE_DEFAULT);
		productName = getIntent().getStringExtra("product_name");
	}

	/**
	 * @Title initViews
	 * @Description 初始化UI
	 * @return void
	 * @throws
	 */
	private void initViews() {
		setActionBarTitle(R.string.hold_regular_title);
		// The activity is passed as the row listener, so each row button ends in onEditClick,
		// onPauseClick or onStopClick.
		regularAdapter = new RegularInfoAdapter(this, this);
		regularListView.setAdapter(regularAdapter);
	}

	/**
	 * @Title bindListeners
	 * @Description 绑定事件监听器
	 * @return void
	 * @throws
	 */
	private void bindListeners() {
		passwordDialog.setListener(this);
		regularListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position is used directly as the adapter index because the list has no
				// header rows.
				RegularInfo info = regularAdapter.getRegularInfo(position);
				openHistory(info);
			}
		});
	}

	/**
	 * @Title openHistory
	 * @Description 打开历史记录页面
	 * @return void
	 * @throws
	 */
	private void openHistory(RegularInfo info) {
		if (info==null) {
			return;
		}
		// Plans without a protocol number open nothing, because the history page is keyed by that
		// number.
		if (StringUtils.isEmpty(info.getFixProtocolNo())) {
			return;
		}
		// The history address is built by appending the plan's protocol number as a query
		// parameter.
		String url="https://m.fund.example/income/scheduledhistory?fixProtocolNo=" +info.getFixProtocolNo();
		getManager().openWeb(this, url);
	}

	/**
	 * @Title loadRegularList
	 * @Description 加载定期定投列表
	 * @return void
	 * @throws
	 */
	private void loadRegularList() {
		GetRegularListParam param = new GetRegularListParam(this);
		// The product type sent is the fixed string "1", whatever productType holds; only
		// productNo varies between requests.
		param.setProductType("1");
		param.setProductNo(productNo);
		Api.getInstance().getFundService().getRegularList(param, this);
	}

	@Override
	public void onClose(boolean byCallback) {
		// Called when the password dialog closes; it hides the soft keyboard if the input method
		// is active.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	public void onInputFinish(String password) {
		this.tradePassword = password;
		verifyTradePassword(password);
	}

	/**
	 * @Title verifyTradePassword
	 * @Description 验证交易密码是否正确
	 * @return void
	 * @throws
	 */
	private void verifyTradePassword(String password) {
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

	@Override
	public void onForgetPassword() {
		getManager().openResetTradePassword(this);
	}

	@Override
	public void onRequest(int result, int api, Object data) {
		// A non-OK result for any request code, modify and verify included, shows the loading
		// error view, whose retry reloads the list.
		if (result == ErrorCode.ERROR_OK) {
			// 1209：定投列表，1207：修改定投，1002：验证交易密码
			switch (api) {
			case RequestCode.GET_REGULAR_LIST:
				handleRegularListResponse(data);
				break;
			case RequestCode.MODIFY_REGULAR:
				handleModifyResponse(data);
				break;
			case RequestCode.VERIFY_TRADE_PASSWORD:
				handleVerifyResponse(data);
				break;
			default:
				break;
			}
		} else {
			showLoadingError(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					loadRegularList();
				}
			});
		}

		// The base class handles every reply after the routing above, whatever the result.
		super.onRequest(result, api, data);
	}

	/**
	 * @Title handleVerifyResponse
	 * @Description 处理交易密码验证结果
	 * @return void
	 * @throws
	 */
	private void handleVerifyResponse(Object data) {
		if (data == null || (data instanceof CommonResponse == false)) {
			return;
		}

		CommonResponse response = (CommonResponse) data;
		// Verification counts as passed only when the response succeeds and carries a result; the
		// dialog closes before the modify request is built.
		if (response.isSuccess() && response.getResult() != null) {
			passwordDialog.hide(true);
			// Without a selected plan, the dialog closes and nothing is sent.
			if (selectedInfo == null)
				return;

			try {
				ModifyRegularParam param = new ModifyRegularParam(this);
				// editType 2, 3 or 4 is sent as the same digit; any other value leaves the edit
				// type unset on the param.
				switch (editType) {
				case 2:
					param.setEditType("2");
					break;
				case 3:
					param.setEditType("3");
					break;
				case 4:
					param.setEditType("4");
					break;
				}
				param.setTradePassword(StringUtils.encrypt(tradePassword));
				param.setFixProtocolNo(selectedInfo.getFixProtocolNo());
				Api.getInstance().getFundService().modifyRegular(param, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!TextUtils.isEmpty(response.getErrmsg())) {
			passwordDialog.clearPassword();
			passwordDialog.setErrorMsg(response.getErrmsg());
		}
	}

	/**
	 * @Title handleRegularListResponse
	 * @Description 显示定期定投列表
	 * @return void
	 * @throws
	 */
	private void handleRegularListResponse(Object data) {
		boolean hasError = true;
		// hasError stays true unless every level is present and successful; for example, a
		// successful reply with a null fix allot list still shows the retry error.
		if (data != null && data instanceof GetRegularListResponse) {
			GetRegularListResponse response = (GetRegularListResponse) data;
			if (response.isSuccess() && response.getResult() != null && response.getResult().isSuccess()
					&& response.getResult().getData() != null && response.getResult().getData().getFixAllotList() != null) {
				hasError = false;
				// Replaces the adapter contents completely, so a reload after a modify shows only
				// the new server state.
				regularAdapter.setRegularList(response.getResult().getData().getFixAllotList());
				hideLoadingView();
			}
		}

		if (hasError) {
			showLoadingError(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					loadRegularList();
				}
			});
		}
	}

	@Override
	public void onEditClick(View view) {
		// The tag is the RegularInfo the adapter attached to this button when it bound the row.
		startEditPlan((RegularInfo) view.getTag());
	}

	@Override
	public void onPauseClick(View view) {
		showPauseDialog((RegularInfo) view.getTag());
	}

	@Override
	public void onStopClick(View view) {
		showStopDialog((RegularInfo) view.getTag());
	}

	/**
	 * @Title startEditPlan
	 * @Description 开始编辑定期定投计划
	 * @return void
	 * @throws
	 */
	private void startEditPlan(RegularInfo info) {
		// Editing needs no password here; it opens the modify screen, and onActivityResult
		// refreshes the list when that screen returns.
		selectedInfo = info;
		openModifyPlan(info);
	}

	/**
	 * @Title showPauseDialog
	 * @Description 暂停定期定投计划
	 * @return void
	 * @throws
	 */
	private void showPauseDialog(RegularInfo info) {
		selectedInfo = info;
		String title, hint;
		// The flag is compared as the string "true"; for example, "false" gives the resume title
		// and hint and sets editType to 4.
		if (info.getCanPause().equals("true")) {
			title = getString(R.string.regular_plan_bt_pause);
			hint = getString(R.string.regular_plan_hint_pause);
			editType = 2;
		} else {
			title = getString(R.string.regular_plan_bt_resume);
			hint = getString(R.string.regular_plan_hint_resume);
			editType = 4;
		}
		
		// Confirming only opens the password dialog; the change itself waits for a successful
		// verification.
		ConfirmDialog dialog = new ConfirmDialog(this, title, hint, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				passwordDialog.show();
			}
		});
		dialog.show();
	}

	/**
	 * @Title showStopDialog
	 * @Description 显示停止定投的提示框
	 * @return void
	 * @throws
	 */
	private void showStopDialog(RegularInfo info) {
		this.editType = 3;
		this.selectedInfo = info;
		ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.regular_plan_bt_finish),
				getString(R.string.regular_plan_hint_finish), new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						passwordDialog.show();
					}
				});
		dialog.show();
	}

	/**
	 * @Title handleModifyResponse
	 * @Description 执行编辑计划的回调函数
	 * @return void
	 * @throws
	 */
	private void handleModifyResponse(Object data) {
		boolean hasError = true;
		if (data != null && (data instanceof CommonResponse)) {
			CommonResponse response = (CommonResponse) data;
			if (response.isSuccess() && response.getResult() != null && response.getResult().isSuccess()
					&& response.getResult().getData() != null) {
				hasError = false;
				// editType still holds the value set when the dialog opened, so the toast matches
				// the action that was sent.
				switch (editType) {
				case 2:
					ToastUtils.showToast(this, getString(R.string.regular_plan_pause));
					break;
				case 3:
					ToastUtils.showToast(this, getString(R.string.regular_plan_stop));
					break;
				case 4:
					ToastUtils.showToast(this, getString(R.string.regular_plan_resume));
					break;
				default:
					break;
				}
				loadRegularList();
				// The result code tells the caller that a plan changed, and the list is also
				// reloaded in place.
				setResult(Common.RESULT_FINISH_REGULAR);
			}
		}

		// Any missing or unsuccessful part of the reply gives one generic failure toast.
		if (hasError) {
			ToastUtils.showToast(this, getString(R.string.regular_plan_mod_faile));
		}
	}

	/**
	 * @Title openModifyPlan
	 * @Description 修改定期定投计划
	 * @return void
	 * @throws
	 */
	private void openModifyPlan(RegularInfo info) {
		if (info==null) {
			return;
		}
		int fixAmount=0;
		try {
			// A null or non-integer amount leaves fixAmount at 0.
			fixAmount=Integer.parseInt(info.getFixAmount());
		} catch (Exception e) {
		}
		
		// Fen to yuan with two decimals: a fixAmount of "6660" gives "66.60", and 0 gives "0.00".
		String money=StringUtils.formatAmount(String.valueOf(fixAmount));
		// Opens the purchase screen in modify mode, prefilled with the plan's amount, deduction
		// day, type and minimum amount.
		getManager().openModifyRegular(this, productType, productName, productNo, info.getFixProtocolNo(), PurchaseRegularActivity.EDIT_TYPE_MODIFY, money,
				info.getFixDay(), info.getFixType(), info.getMinAmount());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 修改页面返回后刷新列表
		if (requestCode == Common.REQUEST_PURCHASE_REGULAR) {
			// Runs whatever resultCode the modify screen returns, so the list is reloaded after a
			// cancel as well.
			loadRegularList();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open password dialog first and leaves the activity only on the next
		// press.
		if (passwordDialog != null && passwordDialog.isShowing()) {
			passwordDialog.hide(true);
		} else {
			super.onBackPressed();
		}
	}
}
