/*
 * Shows the user's income summary as a list header, then current holdings followed by paged
 * history, inside a pull-to-refresh view. refreshData checks login first: when logged out it
 * clears everything and shows the login footer; when logged in, requestData sends the asset and
 * hold-list requests together. Every response arrives in onRequest. The hold response stores
 * holdings and only then requests history page pageNo, so history always follows holdings. The
 * history response advances pageNo and either replaces or appends rows according to refreshType,
 * which onRefresh, requestData and onLoadMore set before each request.
 */
package com.rd.yibao.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshView.XRefreshViewListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.MainActivity;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseFragment;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.income.adapter.IncomeDataAdapter;
import com.rd.yibao.income.views.IncomeDataEmpty;
import com.rd.yibao.income.views.IncomeSummaryViewer;
import com.rd.yibao.income.views.IncomeSummaryViewer.SummaryClickListener;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.info.AssetInfo;
import com.rd.yibao.server.info.HistoryInfo;
import com.rd.yibao.server.info.HoldInfo;
import com.rd.yibao.server.info.PageInfo;
import com.rd.yibao.server.params.GetAssetParam;
import com.rd.yibao.server.params.GetHistoryListParam;
import com.rd.yibao.server.params.GetHoldListParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetAssetResponse;
import com.rd.yibao.server.responses.GetHistoryListResponse;
import com.rd.yibao.server.responses.GetHoldListResponse;

import java.util.List;

/**
 * The fragment is its own listener for list clicks, refresh gestures, summary-header clicks and
 * every server response, so all network results funnel through onRequest.
 */
public class IncomeFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
		XRefreshViewListener, SummaryClickListener, ResponseListener {
	@SuppressWarnings("unused")
	private final String TAG = IncomeFragment.class.getSimpleName();
	@ViewInject(R.id.rv_refreshView)
	private XRefreshView refreshView;
	@ViewInject(R.id.lv_hold_record)
	private ListView holdRecordList;
	/**
	 * Inflated only once; later onCreateView calls return the same view, so the list state is kept
	 * and no new requests are sent.
	 */
	private View rootView = null;

	private IncomeDataAdapter adapter;
	private IncomeSummaryViewer summaryViewer;
	private IncomeDataEmpty emptyView;
	/**
	 * Loading area inside the empty footer; onRequest passes it to showLoading when a request
	 * fails.
	 */
	private RelativeLayout loadingArea;

	/**
	 * Down makes the next history response replace the history list; Up makes it append.
	 */
	private RefreshType refreshType;
	/**
	 * Next history page to request: reset to 1 on every reload and advanced after each successful
	 * history page.
	 */
	private int pageNo = 1;
	private PageInfo pager;

	enum RefreshType {
		Down, Up,
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_income, container, false);
			// Injection must run before setupList, because it fills refreshView and
			// holdRecordList.
			ViewUtils.inject(this, rootView);
			setupList();
			bindListeners();
			refreshData();
		}

		return rootView;
	}

	private void setupList() {
		// The header is added before setAdapter, which older platform versions require.
		initHeaderAndEmptyViews();

		adapter = new IncomeDataAdapter(activity);
		holdRecordList.setAdapter(adapter);

		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(true);
	}

	private void bindListeners() {
		holdRecordList.setOnItemClickListener(this);
		summaryViewer.setClicklistener(this);
		emptyView.setListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToHome();
			}
		});
		refreshView.setXRefreshViewListener(this);
	}

	private void initHeaderAndEmptyViews() {
		summaryViewer = new IncomeSummaryViewer(activity);
		// Non-selectable header that shifts every adapter position by one; onItemClick subtracts
		// it again.
		holdRecordList.addHeaderView(summaryViewer, null, false);

		emptyView = new IncomeDataEmpty(activity);
		loadingArea = (RelativeLayout) emptyView.findViewById(R.id.rl_loading_area);
	}

	/**
	 * make the footer visible/invisible.
	 *
	 * @param isVisible
	 *            true is visible.
	 */
	public void setFooterVisible(boolean isVisible) {
		if (isVisible) {
			// Removing first keeps repeated calls from adding the same footer twice.
			holdRecordList.removeFooterView(emptyView);
			holdRecordList.addFooterView(emptyView, null, false);
		} else {
			holdRecordList.removeFooterView(emptyView);
		}
	}

	@Override
	public void refresh() {
		refreshData();
	}

	private void refreshData() {
		if (UserConfig.getInstance().isLogin()) {
			requestData();
		} else {
			// Logged-out path: reset the summary, empty the list, show the footer in its
			// logged-out state and stop the pull spinner.
			summaryViewer.reset();

			adapter.clearAll();
			setFooterVisible(true);
			emptyView.setLoginState(false);

			refreshView.stopRefresh();

			pageNo = 1;
		}
	}

	private void checkEmptyState() {
		if (adapter.getHistoryList().size() == 0 && adapter.getHoldList().size() == 0) {
			adapter.clearAll();
		}
	}

	private void requestData() {
		// Reload always starts at page 1, and history is requested later from handleHoldResponse,
		// not here.
		pageNo = 1;
		// 从第一页重新加载时替换历史列表
		refreshType = RefreshType.Down;
		// 获取日收益对象
		final GetAssetParam param = new GetAssetParam(activity);
		Api.getInstance().getAssetService().getAsset(param, this);

		// 获取持仓列表
		final GetHoldListParam holdParam = new GetHoldListParam(activity);
		// Both requests run in parallel; their responses can arrive in either order.
		Api.getInstance().getUserService().getHoldList(holdParam, this);
	}

	private void requestHistory(int pageNo) {
		// 获取历史列表List
		final GetHistoryListParam param = new GetHistoryListParam(activity);
		// Called with page 1 after holdings load, or with the current pageNo on load-more.
		param.setPageNo(pageNo);
		Api.getInstance().getUserService().getHistoryList(param, this);
	}

	@Override
	public void onRankClick() {
		// Opens the rank page in a web view when logged in, otherwise the fast-login screen.
		if (UserConfig.getInstance().isLogin()) {
			getHelper().openWeb(activity, "https://m.wealth.example/income/rank");
		} else {
			getHelper().openFastLogin(activity);
		}
	}

	@Override
	public void onCashClick() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: list position 1 becomes adapter row 0, which is always a separator.
		int i = position - 1; // skip the summary header view.
		if (adapter.isSectionHeader(i)) {
			return; // ignore separate row.
		}
		// Example with 2 holdings: adapter rows 1 and 2 are holdings, row 3 is the history
		// separator and row 4 is the first history item (getItem(4) gives history index 4-2-2 =
		// 0).
		if (adapter.isHoldPosition(i)) {
			HoldInfo holdInfo = (HoldInfo) adapter.getItem(i);
			if (null != holdInfo) {
				getHelper().openFundHold(activity, holdInfo.getProductType(), holdInfo.getProductNo(), holdInfo.getProductName());
			}
		} else {
			HistoryInfo historyInfo = null;
			// With no holdings, row 0 is the history separator and getItem indexes history
			// directly, so row 1 becomes getItem(0), the first history item.
			if (adapter.getHoldList().size() != 0) {
				historyInfo = (HistoryInfo) adapter.getItem(i);
			} else {
				historyInfo = (HistoryInfo) adapter.getItem(i - 1);
			}
			if (null != historyInfo) {
				getHelper().openFundHold(activity, historyInfo.getProductType(), historyInfo.getProductNo(), historyInfo.getProductName());
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the register/login view id is handled.
		case R.id.tv_regist_login:
			goToHome();
			break;
		}
	}

	@Override
	public void onRequest(int status, int id, Object response) {
		if (status == ErrorCode.ERROR_OK) { // success
			switch (id) {
			case RequestCode.GET_ASSET:
				handleAssetResponse(response);
				break;
			case RequestCode.GET_HOLD_LIST:
				handleHoldResponse(response);
				break;
			case RequestCode.GET_HISTORY_LIST:
				handleHistoryResponse(response);
				// The footer is updated only after history, because history is the last response
				// in the reload chain.
				updateFooterState();
				break;
			}
		} else {
			// On any non-OK status: wipe the list, show the footer with its loading area, stop
			// both refresh indicators and offer a retry that reloads from page 1.
			setFooterVisible(true);
			adapter.clearAll();
			adapter.notifyDataSetChanged();
			showLoading(loadingArea);
			refreshView.stopLoadMore();
			refreshView.stopRefresh();
			showLoadingError(new OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshData();
				}
			});
		}
		// Forwarded to the hosting activity on success and failure alike.
		activity.onRequest(status, id, response);
	}

	private void goToHome() {
		// Logged in with nothing listed switches the main activity to tab 0; logged in with data
		// does nothing; logged out opens fast login.
		if (UserConfig.getInstance().isLogin()) {
			// 跳转到首页去逛逛
			if (adapter.getHistoryList().size() == 0 && adapter.getHoldList().size() == 0) {
				if (activity instanceof MainActivity) {
					((MainActivity) activity).selectTab(0);
				}
			}
		} else {
			getHelper().openFastLogin(activity);
		}
	}

	private void updateFooterState() {
		// Empty after a successful load: show the footer in its logged-in empty state.
		if (adapter.hasNoItems()) {
			emptyView.setLoginState(true);
			setFooterVisible(true);
		} else {
			setFooterVisible(false);
		}
	}

	private void handleHoldResponse(Object response) {
		// Starts as failed and is cleared only when every check in the chain passes.
		boolean error = true;
		if (null != response && response instanceof GetHoldListResponse) {
			if (((GetHoldListResponse) response).isSuccess()
					&& ((GetHoldListResponse) response).getResult() != null
					&& ((GetHoldListResponse) response).getResult().isSuccess()
					&& ((GetHoldListResponse) response).getResult().getData() != null
					&& ((GetHoldListResponse) response).getResult().getData().getPossessList() != null
					&& ((GetHoldListResponse) response).getResult().getData().getPossessList().size() >= 0) {
				error = false;
				adapter.setHoldList(((GetHoldListResponse) response).getResult().getData().getPossessList());
				// Chained here so history is requested only after holdings are in the adapter.
				requestHistory(pageNo);
			}
		}
		if (error) {
			// History is not requested on this path, so the refresh indicators must be stopped
			// here.
			activity.handleServerError((BaseResponse) response);
			refreshView.stopLoadMore();
			refreshView.stopRefresh();
		}
	}

	private void handleHistoryResponse(Object response) {
		boolean error = false;
		if (null != response && response instanceof GetHistoryListResponse) {
			if (((GetHistoryListResponse) response).isSuccess()
					&& ((GetHistoryListResponse) response).getResult() != null
					&& ((GetHistoryListResponse) response).getResult().isSuccess()
					&& ((GetHistoryListResponse) response).getResult().getData() != null
					&& ((GetHistoryListResponse) response).getResult().getData().getHistoryList() != null
					&& ((GetHistoryListResponse) response).getResult().getData().getHistoryList().size() >= 0) {
				List<HistoryInfo> list = ((GetHistoryListResponse) response).getResult()
						.getData().getHistoryList();
				pager = ((GetHistoryListResponse) response).getResult().getData().getPager();
				// Example with totalPage 3: loading page 1 moves pageNo to 2, and loading page 3
				// moves it to 4; a later load-more asks for page 4, and since 3 < 4 pageNo stays
				// at 4.
				if (pager != null && pager.getTotalPage() >= pageNo) {
					++pageNo;
				}
				// requestData sets Down, so every reload from page 1 replaces the history, and only
				// a load-more (Up) appends. Passing false makes the adapter clear history first.
				if (refreshType == RefreshType.Down) {
					adapter.appendHistory(list, false);
				} else {
					adapter.appendHistory(list, true);
				}
				adapter.notifyDataSetChanged();

				// If both lists are empty, clearAll also resets the adapter's section count.
				checkEmptyState();
				hideLoading();
			} else {
				error = true;
			}
		} else {
			error = true;
		}
		if (error) {
			showLoadingError(new OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshData();
				}
			});
		}
		// Both indicators stop whatever the outcome, ending the gesture that started this request.
		refreshView.stopLoadMore();
		refreshView.stopRefresh();
	}

	private void handleAssetResponse(Object response) {
		// Unlike the hold handler, this starts as success and is set only by a failed check.
		boolean error = false;
		if (null != response && response instanceof GetAssetResponse) {
			if (((GetAssetResponse) response).isSuccess() && ((GetAssetResponse) response).getResult() != null
					&& ((GetAssetResponse) response).getResult().isSuccess()
					&& ((GetAssetResponse) response).getResult().getData() != null) {
				AssetInfo assetInfo = ((GetAssetResponse) response)
						.getResult().getData();
				// Fills the summary header; the list rows are not touched here.
				summaryViewer.showIncome(assetInfo.getLastDayEarnings(), assetInfo.getRank(), assetInfo
						.getTotalAmount(), assetInfo.getAmount(), assetInfo.getFund(), assetInfo.getScheme(),
						assetInfo.getSolid());
			} else {
				error = true;
			}
		} else {
			error = true;
		}
		if (error) {
			activity.handleServerError((BaseResponse) response);
			refreshView.stopLoadMore();
			refreshView.stopRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down reloads everything: summary, holdings and then history from page 1.
		refreshType = RefreshType.Down;
		pageNo = 1;
		refreshData();
	}

	@Override
	public void onLoadMore(boolean isSilence) {
		// Load-more requests only the next history page, appended to the existing rows; the
		// summary and holdings stay unchanged.
		refreshType = RefreshType.Up;
		requestHistory(pageNo);
	}

	@Override
	public void onRelease(float direction) {
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {
	}
}
