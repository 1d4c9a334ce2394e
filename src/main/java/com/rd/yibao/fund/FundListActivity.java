/*
 * Lists funds page by page and offers a keyword search overlay over the list. onCreate shows a
 * loading view, wires views and listeners in initViews, then requests the first page. Server
 * replies come back through onRequest, which dispatches by request id: handleFundListResponse
 * merges pages into fundList for the list adapter, and handleSearchResponse replaces searchResults
 * for the search adapter. pageNo is shared state holding the last page number the server
 * confirmed, and keyword holds the latest search text used for highlighting.
 */
package com.rd.yibao.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.fund.adapter.FundListAdapter;
import com.rd.yibao.fund.adapter.FundSearchAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.FundList;
import com.rd.yibao.server.info.SearchInfo;
import com.rd.yibao.server.params.GetFundListParam;
import com.rd.yibao.server.params.GetSearchListParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetFundListResponse;
import com.rd.yibao.server.responses.GetSearchListResponse;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.view.layout.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity of Fund List
 * @see BaseActivity
 * @see View.OnClickListener
 * @see AdapterView.OnItemClickListener
 * @see XRefreshView.XRefreshViewListener
 * @see SearchView.SearchViewListener
 */
public class FundListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XRefreshView.XRefreshViewListener, SearchView.SearchViewListener {

	// TAG
	private final String TAG = FundListActivity.class.getSimpleName();

	// 数据 - Data
	private int pageNo;
	/**
	 * Latest search text, stored before each search request so the search adapter can highlight
	 * it.
	 */
	private String keyword;
	private List<FundList> fundList;
	private List<SearchInfo> searchResults;

	// 视图 - Views
	@ViewInject(R.id.actionbar_back)
	private LinearLayout backLayout;
	@ViewInject(R.id.search)
	private ImageView searchButton;
	@ViewInject(R.id.fund_list)
	private ListView fundListView;
	@ViewInject(R.id.rv_refreshView)
	private XRefreshView refreshView;
	@ViewInject(R.id.search_view)
	private SearchView searchView;

	// List Adapter
	private FundListAdapter fundListAdapter;
	private FundSearchAdapter searchAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_list);
		ViewUtils.inject(this);
		// Runs before initViews but only needs refreshView, which ViewUtils.inject has already
		// filled.
		showLoadingOrRetry(this, refreshView);
        // Must run before the request below: it sets pageNo to 1 and creates fundList and both
        // adapters, which the response handlers use.
        initViews();
		// 请求基金列表
		requestFundList(String.valueOf(pageNo));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from a detail screen closes any open search overlay and keyboard, so the list
		// is shown again.
		hideSearchPanel();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(KeyboardUtils.isKeyboardShown(this)){
			KeyboardUtils.hideKeyboard(searchView,this);
		}
	}

	/**
	 * 无网络时点击进行加载
	 * @param ctx
	 */
	private void showLoadingOrRetry(Context ctx, View tagetview) {
		//显示加载框
		showLoadingView(tagetview);
		//当没有网络时，显示重新加载按钮
		if (!StringUtils.isNetworkAvailable(ctx)) {
			// Without a network the retry button requests the current page again, which is page 1
			// on first launch.
			showLoadingError(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestFundList(String.valueOf(pageNo));
				}
			});
		}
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
	public void onRequest(int code, int requestId, Object obj) {
		// Only a success code lets the result be cast to BaseResponse; any other code just stops
		// both pull animations. super.onRequest runs in both cases after the local handling.
		if (code == ErrorCode.ERROR_OK) {
			BaseResponse response = (BaseResponse) obj;
			switch (requestId) {
			case RequestCode.GET_FUND_LIST:
				handleFundListResponse(response);
				break;
			case RequestCode.GET_SEARCH_LIST:
				handleSearchResponse(response);
				break;
			}
		} else {
			//网络返回异常，取消XRefreshView 上下拉刷新动画
			refreshView.stopLoadMore();
			refreshView.stopRefresh();
		}
		super.onRequest(code, requestId, obj);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// The search overlay opens only when hidden, so repeated taps while it is open do
			// nothing.
			if (searchView.getVisibility() == View.GONE) {
				searchView.setVisibility(View.VISIBLE);
				searchView.setHint(getString(R.string.fund_search_hint));
				searchView.startSearch();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter was handed this same fundList object, so the clicked position indexes the
		// row's fund.
		getManager().openFundDetail(this, fundList.get(position).getFundCode());
	}

	@Override
	public void onSearchTextChanged(String searchText) {
		// Stored first so searchFunds passes the new text to the adapter before the request is
		// sent.
		this.keyword = searchText;
		searchFunds(searchText);
	}

	@Override
	public void onSearchSubmit(String searchText) {
		// Do Nothing
	}

	@Override
	public void onSearchCleared(String searchText) {
		// Do Nothing
	}

	@Override
	public void onSearchItemClick(int position) {
		// searchResults holds the list from the latest search response, matching the rows the
		// adapter shows.
		getManager().openFundDetail(this,searchResults.get(position).getProductNo());
		KeyboardUtils.hideKeyboard(searchView,this);
	}

	@Override
	public void onSearchClosed() {
		hideSearchPanel();
	}

	/**
	 * 搜索基金
	 * @param keyword
	 */
	private void searchFunds(String keyword) {
		// Old results are cleared and the empty list is pushed to the adapter at once, so stale
		// rows vanish while the request is in flight.
		if (searchResults == null) {
			searchResults = new ArrayList<SearchInfo>();
		} else {
			searchResults.clear();
		}
		searchAdapter.setData(searchResults, this.keyword);
		GetSearchListParam param = new GetSearchListParam(this);
		param.setKeyWord(keyword);
		// Only product type "1" is requested; handleSearchResponse reads results back through
		// getProductType1.
		param.setProductType("1");
		Api.getInstance().getFundService().getSearchList(param, this);
	}

	/**
	 * 处理搜索响应
	 * @param response
	 */
	private void handleSearchResponse(BaseResponse response) {
		// Null responses and responses of another type are ignored.
		if (response == null)
			return;
		if (response instanceof GetSearchListResponse) {
			GetSearchListResponse gslr = (GetSearchListResponse) response;
			if (gslr.isSuccess()
					&& gslr.getResult() != null
					&& gslr.getResult().getData() != null
					&& gslr.getResult().getData().getProductInfoListMap() != null) {
				// Results replace the earlier list rather than being appended.
				searchResults = gslr.getResult().getData()
						.getProductInfoListMap().getProductType1();
				searchAdapter.setData(gslr.getResult().getData()
						.getProductInfoListMap().getProductType1(), keyword);
				if(searchView != null){
					// A null or empty result list switches the search view to its no-result state.
					if (searchResults != null && searchResults.size() > 0) {
						searchView.showNoResult(false);
					} else {
						searchView.showNoResult(true);
					}
				}
			} else {
				// On failure the previous results stay cleared from searchFunds.
				handleServerError(gslr);
				return;
			}
		}
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		setActionBarTitle(getString(R.string.fund));
		// The first request in onCreate uses this value, so the list always starts at page 1.
		pageNo = 1;
		fundList = new ArrayList<FundList>();
		fundListAdapter = new FundListAdapter(this);
		searchAdapter = new FundSearchAdapter(this);
		fundListView.setAdapter(fundListAdapter);
		searchView.setAutoCompleteAdapter(searchAdapter);
		fundListView.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		searchView.setSearchViewListener(this);
		// Pull-down refresh, pull-up load and automatic load at the bottom all route to onRefresh
		// and onLoadMore.
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(true);
		refreshView.setXRefreshViewListener(this);
	}
	
	/**
	 * 获取基金列表
	 * @param pageNo
	 */
	private void requestFundList(String pageNo) {
		// The page number is sent as a string; the reply arrives asynchronously in onRequest.
		GetFundListParam param = new GetFundListParam(this);
		param.setPageNo(pageNo);
		Api.getInstance().getFundService().getFundList(param, this);
	}
	
	/**
	 * 隐藏输入法
	 */
	private void hideSearchPanel() {
		// 预防输入法一直显示问题
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view token hides the keyboard whichever view currently holds focus.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.getDecorView().getWindowToken(), 0);
		}
		
		// reset clears the overlay's state when it is hidden, so the next open starts empty.
		if (searchView.getVisibility() == View.VISIBLE) {
			searchView.setVisibility(View.GONE);
			searchView.reset();
		}
	}

	/**
	 * 处理获取基金返回列表
	 * @param response
	 */
	private void handleFundListResponse(BaseResponse response) {
		//刷新
		refreshView.stopLoadMore();
		// Both animations stop before any checks, so a failed or malformed reply still ends the
		// spinner.
		refreshView.stopRefresh();
		if (response instanceof GetFundListResponse) {
			GetFundListResponse gflr = (GetFundListResponse) response;
			if (gflr.isSuccess() && gflr.getResult() != null
					&& gflr.getResult().getData() != null
					&& gflr.getResult().getData().getPublicList() != null) {
				//如果为第一页清空fundList，之后追加
				pageNo = gflr.getResult().getData().getPager().getPageNo();
				// Page 1 clears the list, so a pull refresh replaces the rows instead of adding
				// duplicates; later pages are appended.
				if(gflr.getResult().getData().getPager().getPageNo() == 1){
					fundList.clear();
				}
				if (fundList != null) {
					StringUtils.appendList(fundList, gflr.getResult().getData()
							.getPublicList());
				} else {
					fundList = gflr.getResult().getData().getPublicList();
				}
				// The adapter receives the same list object that this class keeps appending to.
				fundListAdapter.setData(fundList);
			} else {
				// A failed reply leaves pageNo unchanged, so the next load asks for the same page
				// again.
				handleServerError(gflr);
			}
		}
		hideLoadingView();
	}
	
	@Override
	public void onRefresh() {
		// If this refresh fails, pageNo stays 1 and the next load-more asks for page 2.
		pageNo = 1;
		requestFundList(String.valueOf(pageNo));
	}

	@Override
	public void onLoadMore(boolean autoLoad) {
		// The next page number is committed only when its page arrives, so a failed load-more asks
		// for the same page again. For example, after page 1 the first load-more asks for "2".
		requestFundList(String.valueOf(pageNo + 1));
	}

	@Override
	public void onRelease(float direction) {
		// Do Nothing
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {
		// Do Nothing
	}
}
