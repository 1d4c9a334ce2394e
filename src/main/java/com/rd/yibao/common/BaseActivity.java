/*
 * Common base for the app's screens. It sets the status bar colour and push start-up in onCreate,
 * picks slide animations on every start and finish, and reports resume and pause to analytics. It
 * also acts as the shared response listener: network failures show a toast, an auth error code
 * starts a single token refresh, and a failed refresh logs the user out and unwinds to the home
 * screen. onActivityResult passes special result codes up the back stack, finishing each screen
 * until the intended one is reached. The remaining helpers set up action bar views that may be
 * missing, a single progress dialog and a reusable loading view.
 */
package com.rd.yibao.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.yibao.MainActivity;
import com.rd.yibao.activity.R;
import com.rd.yibao.auth.FastLoginActivity;
import com.rd.yibao.auth.LoginActivity;
import com.rd.yibao.auth.RegisterActivity;
import com.rd.yibao.card.AddCardActivity;
import com.rd.yibao.fund.FundListActivity;
import com.rd.yibao.hold.FundHoldActivity;
import com.rd.yibao.mine.PasswordManageActivity;
import com.rd.yibao.navigation.ActivityNavigator;
import com.rd.yibao.password.trade.ConfirmTradePasswordActivity;
import com.rd.yibao.password.trade.SetTradePasswordActivity;
import com.rd.yibao.portfolio.PortfolioListActivity;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.GetRefreshTokenParam;
import com.rd.yibao.server.params.LogoutParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetRefreshTokenResponse;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.trade.fund.PurchaseFundActivity;
import com.rd.yibao.trade.fund.PurchaseRegularActivity;
import com.rd.yibao.trade.fund.RedeemActivity;
import com.rd.yibao.trade.result.PurchaseFundResultActivity;
import com.rd.yibao.trade.result.PurchaseRegularResultActivity;
import com.rd.yibao.trade.result.RedeemResultActivity;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.StatusBarUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.view.loading.LoadingHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 基类
 */
public abstract class BaseActivity extends FragmentActivity implements ResponseListener {

	private static final String LOG_TAG = BaseActivity.class.getSimpleName();

	/**
	 * Created on the first showLoadingView call with that call's view; later calls reuse it and
	 * ignore any new view passed in.
	 */
	private LoadingHelper mLoadingViewHelper;

	/**
	 * True until the first logout on this instance, so the logout steps run at most once.
	 */
	private boolean mShowLogin = true;

	private ActivityNavigator mManager;
	/**
	 * Only one dialog is tracked at a time; showing a new one dismisses the old one first.
	 */
	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计
		PushAgent.getInstance(this).onAppStart();
		// A failure to look up or apply the colour is only logged, so onCreate still finishes.
		try {
			StatusBarUtils.setColor(this, getResources().getColor(R.color.orange));

		} catch (Exception e) {
			AppLog.error(LOG_TAG, e.getMessage());
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// The animation is overridden right after the start call, so it applies to this
		// transition.
		super.startActivityForResult(intent, requestCode);

		// Here the target decides: opening FastLoginActivity slides up from the bottom, while
		// anything else slides in from the right.
		if (intent != null && intent.getComponent() != null
				&& intent.getComponent().getClassName().equals(FastLoginActivity.CLASS_NAME)) {
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
		} else {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Unlike startActivityForResult, this checks the current screen, so only screens launched
		// from FastLoginActivity slide vertically.
		if (this instanceof FastLoginActivity) {
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
		} else {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// FastLoginActivity leaves by sliding down, the reverse of how it opened; other screens
		// slide out to the right.
		if (this instanceof FastLoginActivity) {
			overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
		} else {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * Shared response hook, which subclasses call after their own handling. A non-200 status
	 * closes the loading dialog and shows a network toast, and lets a refresh (1004) that failed
	 * this way be sent again. Task 1004 is the token refresh reply. Any other reply with errcode
	 * 18001 starts a refresh.
	 */
	@Override
	public void onRequest(int httpState, int requestCode, Object obj) {

		if (httpState != ErrorCode.ERROR_OK) {
			hideLoadingDialog();
			ToastUtils.showToast(this, getResources().getString(R.string.check_network));
			// 刷新token请求未送达，下次过期时重新刷新
			if (requestCode == RequestCode.GET_REFRESH_TOKEN) {
				refresh = false;
			}
		} else {
			// On success obj must be a non-null BaseResponse, because getErrcode is called on it
			// below.
			BaseResponse response = (BaseResponse) obj;
			if (requestCode == RequestCode.GET_REFRESH_TOKEN) {
				onRefreshTokenRequest(response);
			} else {
				if (!StringUtils.isEmpty(response.getErrcode()) && response.getErrcode().equals(ErrorCode.ERROR_CODE_AUTH)) {
					// 刷新token
					refreshToken();
				}
			}
		}
	}

	/**
	 * 注销登陆
	 */
	private void logout() {
		// Runs the logout steps only once; later calls just keep the flag false.
		if (mShowLogin) {
			pushLogoutInfo();
			ToastUtils.showToast(BaseActivity.this, getString(R.string.auth_time_out));
			// 清除用户信息
			UserConfig.getInstance().removeLoginInfo();
			// 发送同步通知
			sendBroadcast(Common.ACTION_CHANGE_LOGIN_STATUS, null);

			// The home screen opens fast login itself, unless fast login is already on top. Any
			// other screen finishes with RESULT_BACK_TO_HOME, and onActivityResult passes that
			// down the stack to MainActivity.
			if (this instanceof MainActivity) {
				if (Common.isOnTop(BaseActivity.this, FastLoginActivity.CLASS_NAME)) {

				} else {
					getManager().openFastLogin(BaseActivity.this);
				}

			} else {
				Intent close = new Intent();
				close.putExtra(Common.EXTRA_RESULT, Activity.RESULT_OK);
				close.putExtra(Common.EXTRA_SHOW_LOGIN, true);
				setResult(Common.RESULT_BACK_TO_HOME, close);
				this.finish();
			}
		}
		// Cleared whether or not the steps ran, so an auth failure seen again on the same screen
		// does not repeat the toast or navigation.
		mShowLogin = false;
	}

	/**
	 * 通知服务端注销
	 */
	private void pushLogoutInfo() {

		LogoutParam logoutParam = new LogoutParam(this);
		// The logout reply comes back through onRequest, because this activity is the listener.
		Api.getInstance().getUserService().logout(logoutParam, this);

	}

	/**
	 * Set when a refresh request is sent, and reset only when that request fails at the HTTP
	 * level.
	 */
	private boolean refresh = false;

	private void onRefreshTokenRequest(BaseResponse response) {
		if (response != null && response instanceof GetRefreshTokenResponse) {
			GetRefreshTokenResponse resp = (GetRefreshTokenResponse) response;
			// A refresh that succeeds with data stores the new auth info; any other reply of this
			// type logs out. A null reply or one of another type does nothing.
			if (resp.isSuccess() && resp.getResult() != null && resp.getResult().getData() != null) {
				UserConfig.getInstance().storeAuthInfo(resp.getResult().getData());
			} else {
				logout();
			}
		}
	}

	/**
	 * refresh stays true once a refresh reply arrives, so each activity instance sends at most one
	 * refresh request that gets a reply. The token is copied into the param before the stored one
	 * is blanked.
	 */
	protected void refreshToken() {
		if (!refresh) {
			GetRefreshTokenParam refreshTokenParam = new GetRefreshTokenParam(this);
			// With no refresh token stored, nothing is sent and refresh stays false.
			if (UserConfig.getInstance().getAuthInfo().getRefreshToken() != null
					&& !StringUtils.isEmpty(UserConfig.getInstance().getAuthInfo().getRefreshToken())) {

				refreshTokenParam.setRefreshToken(UserConfig.getInstance().getAuthInfo().getRefreshToken());
				// 防止多次请求

				UserConfig.getInstance().getAuthInfo().setRefreshToken("");
				refresh = true;
				Api.getInstance().getUserService().refreshToken(refreshTokenParam, this);

			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// 友盟统计
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Bound in onStart, after subclasses have set their layout in onCreate; back and close
		// both go through onFinish.
		bindActionBarBack();
		bindActionBarClose();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the window is torn down.
		hideLoadingDialog();
		super.onDestroy();
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false blocks the system search UI on every screen.
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each special result code unwinds the stack. Every screen that is not the target sets the
		// same code and finishes, so the code travels up to the target screen. For example,
		// RESULT_BACK_TO_FUND_LIST raised three screens deep finishes each screen in turn until
		// FundListActivity, or MainActivity, receives it and stays open.
		switch (resultCode) {
		case Common.RESULT_BACK_TO_HOME:
			if (!(this instanceof MainActivity)) {
				setResult(Common.RESULT_BACK_TO_HOME, data);
				this.finish();
			}
			break;
		case Common.RESULT_BACK_TO_LOGIN:
			if (!(this instanceof LoginActivity) && !(this instanceof MainActivity)) {
				setResult(Common.RESULT_BACK_TO_LOGIN, data);
				this.finish();
			}
			break;
		case Common.RESULT_BACK_TO_PASSWORD_MANAGE:
			if (!(this instanceof PasswordManageActivity) && !(this instanceof MainActivity)) {
				setResult(Common.RESULT_BACK_TO_PASSWORD_MANAGE, data);
				this.finish();
			}
			break;
		case Common.RESULT_BACK_TO_FUND_LIST:
			if (!(this instanceof FundListActivity) && !(this instanceof MainActivity)) {
				setResult(Common.RESULT_BACK_TO_FUND_LIST, data);
				this.finish();
			}
			break;
		case Common.RESULT_BACK_TO_PORTFOLIO_LIST:
			if (!(this instanceof PortfolioListActivity) && !(this instanceof MainActivity)) {
				setResult(Common.RESULT_BACK_TO_PORTFOLIO_LIST, data);
				this.finish();
			}
			break;
		case Common.RESULT_BACK_TO_FUND_HOLD:
			if (!(this instanceof FundHoldActivity) && !(this instanceof MainActivity)) {
				setResult(Common.RESULT_BACK_TO_FUND_HOLD, data);
				this.finish();
			}
			break;

		// The reverse rule applies here: only the auth screens finish and pass the code on, and
		// the first other screen that receives it stays open.
		case Common.RESULT_FINISH_AUTH:
			if (this instanceof FastLoginActivity || this instanceof LoginActivity || this instanceof RegisterActivity) {
				setResult(Common.RESULT_FINISH_AUTH, data);
				this.finish();
			}
			break;
		case Common.RESULT_FINISH_BIND_CARD:
			if (this instanceof AddCardActivity) {
				setResult(Common.RESULT_FINISH_BIND_CARD, data);
				this.finish();
			}
			break;
		case Common.RESULT_FINISH_PURCHASE:
			if (this instanceof CheckFlowActivity || this instanceof PurchaseFundActivity
					|| this instanceof PurchaseFundResultActivity) {
				setResult(Common.RESULT_FINISH_PURCHASE, data);
				this.finish();
				break;
			}
			// 不属于申购流程时继续按定投流程处理
		case Common.RESULT_FINISH_REGULAR:
			// A RESULT_FINISH_PURCHASE arriving here from the case above is passed on as
			// RESULT_FINISH_REGULAR, so the regular-purchase screens also close.
			if (this instanceof CheckFlowActivity || this instanceof PurchaseRegularActivity
					|| this instanceof PurchaseRegularResultActivity) {
				setResult(Common.RESULT_FINISH_REGULAR, data);
				this.finish();
			}
			break;
		case Common.RESULT_FINISH_REDEEM:
			if (this instanceof CheckFlowActivity || this instanceof RedeemActivity || this instanceof RedeemResultActivity) {
				setResult(Common.RESULT_FINISH_REDEEM, data);
				this.finish();
			}
			break;
		case Common.RESULT_FINISH_SET_TRADE_PASSWORD:
			if (this instanceof SetTradePasswordActivity || this instanceof ConfirmTradePasswordActivity) {
				setResult(Common.RESULT_FINISH_SET_TRADE_PASSWORD, data);
				this.finish();
			}
			break;
		}
	}

	/**
	 * The back and close buttons call this, so a subclass can override it to change what those
	 * buttons do.
	 */
	protected void onFinish() {
		this.finish();
	}

	/**
	 * Created on first use and kept for the life of the activity.
	 */
	public ActivityNavigator getManager() {
		if (null == mManager) {
			mManager = new ActivityNavigator();
		}

		return mManager;
	}

	public void handleServerError(BaseResponse resp) {
		if (null != resp) {

			String errCode = resp.getErrcode();
			// The auth code gets no toast; the refresh or logout path in onRequest handles it.
			if (!TextUtils.isEmpty(errCode) && errCode.equals(ErrorCode.ERROR_CODE_AUTH)) {
			} else if (!TextUtils.isEmpty(resp.getErrmsg())) {
				ToastUtils.showToast(BaseActivity.this, resp.getErrmsg());
			}
		}
	}

	protected void showLoadingDialog(String msg, boolean cancelable) {
		hideLoadingDialog();
		// The dialog is indeterminate; setCancelable then applies the caller's choice over the
		// cancelable flag passed here.
		mLoadingDialog = ProgressDialog.show(this, null, msg, true, true);
		mLoadingDialog.setCancelable(cancelable);
	}

	protected void hideLoadingDialog() {
		if (null != mLoadingDialog) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	/**
	 * 设置主标题
	 */
	protected void setActionBarTitle(String title) {
		// Each action bar helper looks the view up every time and does nothing if the layout lacks
		// it.
		TextView txt = (TextView) findViewById(R.id.actionbar_title);
		if (null != txt) {
			txt.setText(title);
		}
	}

	/**
	 * 设置主标题
	 */
	protected void setActionBarTitle(int resId) {
		TextView txt = (TextView) findViewById(R.id.actionbar_title);
		if (null != txt) {
			txt.setText(resId);
		}
	}

	/**
	 * 设置次级标题
	 */
	protected void setActionBarSubTitle(String subTitle) {
		TextView txt = (TextView) findViewById(R.id.actionbar_sub_title);
		if (null != txt) {
			txt.setText(subTitle);
		}
	}

	/**
	 * 设置次级标题显示属性
	 */
	protected void setActionBarSubTitleVisibility(int visibility) {
		TextView txt = (TextView) findViewById(R.id.actionbar_sub_title);
		if (null != txt) {
			txt.setVisibility(visibility);
		}
	}

	/**
	 * 设置“返回”显示属性
	 */
	protected void setActionBarBackVisibility(int visibility) {
		LinearLayout backButton = (LinearLayout) findViewById(R.id.actionbar_back);
		if (null != backButton) {
			backButton.setVisibility(visibility);
		}
	}

	/**
	 * 设置右侧功能按钮是否显示
	 */
	protected void setActionBarMenuVisibility(int visibility) {
		TextView menu = (TextView) findViewById(R.id.action_bar_menu);
		if (null != menu) {
			menu.setVisibility(visibility);
		}
	}

	/**
	 * 设置功能按钮单击监听
	 */
	protected void setActionBarMenuListener(OnClickListener listener) {
		TextView menu = (TextView) findViewById(R.id.action_bar_menu);
		if (null != menu) {
			menu.setOnClickListener(listener);
		}
	}

	/**
	 * 设置功能按钮是否可用
	 */
	protected void setActionBarMenuEnable(boolean enable) {
		TextView menu = (TextView) findViewById(R.id.action_bar_menu);
		if (null != menu) {
			menu.setEnabled(enable);
		}
	}

	/**
	 * 设置功能按钮文字
	 */
	protected void setActionBarMenuText(int resId) {
		TextView menu = (TextView) findViewById(R.id.action_bar_menu);
		if (null != menu) {
			menu.setText(resId);
		}
	}

	/**
	 * 设置功能按钮文字
	 */
	protected void setActionBarMenuText(String text) {
		TextView menu = (TextView) findViewById(R.id.action_bar_menu);
		if (null != menu) {
			menu.setText(text);
		}
	}


	/**
	 * 设置功能按钮图标
	 */
	protected void setActionBarMenuImage(@DrawableRes int resId) {
		TextView menu = (TextView) findViewById(R.id.action_bar_menu);
		if (null != menu) {
			Drawable drawable = getResources().getDrawable(resId);

			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, 50, 50);

			// The bounds are a fixed 50 by 50 pixels, whatever the screen density.
			menu.setCompoundDrawables(drawable, null, null, null);

		}
	}

	/**
	 * 设置关闭相应按钮状态
	 */
	protected void setActionBarCloseVisibility(int visibility) {
		LinearLayout closeButton = (LinearLayout) findViewById(R.id.actionbar_close);
		if (null != closeButton) {
			closeButton.setVisibility(visibility);
		}
	}

	/**
	 * 发送广播
	 */
	protected void sendBroadcast(String action, Bundle bundle) {
		// The bundle is optional; with null the broadcast carries only the action.
		Intent intent = new Intent(action);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		sendBroadcast(intent);
	}

	private void bindActionBarBack() {
		LinearLayout backButton = (LinearLayout) findViewById(R.id.actionbar_back);
		if (null != backButton) {
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onFinish();
				}
			});
		}
	}

	private void bindActionBarClose() {
		LinearLayout closeButton = (LinearLayout) findViewById(R.id.actionbar_close);
		if (null != closeButton) {
			closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onFinish();
				}
			});
		}
	}

	protected void showLoadingView(View customView) {
		if (mLoadingViewHelper != null) {
			mLoadingViewHelper.showLoading(getString(R.string.loading));
		} else {
			mLoadingViewHelper = new LoadingHelper(customView);
			mLoadingViewHelper.showLoading(getString(R.string.loading));
		}
	}

	/**
	 * Does nothing until showLoadingView has created the helper; showLoadingEmpty below follows
	 * the same rule.
	 */
	protected void showLoadingError(OnClickListener listener) {
		if (mLoadingViewHelper != null) {
			mLoadingViewHelper.showError(getString(R.string.loading_error), getString(R.string.retry), listener);
		}
	}

	protected void showLoadingEmpty(OnClickListener listener) {
		if (mLoadingViewHelper != null) {
			mLoadingViewHelper.showEmpty(getString(R.string.hold_detial_data_empty), getString(R.string.refresh), listener);
		}
	}

	protected void hideLoadingView() {
		if (mLoadingViewHelper != null) {
			mLoadingViewHelper.hide();
		}
	}
}
