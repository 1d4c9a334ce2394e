/*
 * Shows the user's portfolio list in a pull-to-refresh list, capped at six entries, with the count
 * shown in the title as n/6. onCreate injects the views, wires the listeners, shows a loading view
 * with a network check, then requests page 1. Replies come back through onRequest, which passes
 * list responses to handlePortfolioResponse. That method fills the shared portfolios list and
 * switches between the list layout and an empty background. Creating a portfolio opens a web
 * search page; if that page returns OK with the search URL, page 1 is reloaded, and pull-down
 * refresh does the same.
 */
package com.rd.yibao.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.mine.adapter.PortfolioAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.SimplePortfolioInfo;
import com.rd.yibao.server.params.GetMyPortfolioListParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetMyPortfolioListResponse;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的组合
 */
public class PortfolioActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XRefreshView.XRefreshViewListener {

	@ViewInject(R.id.rv_refreshView) private XRefreshView refreshView;

	@ViewInject(R.id.lv_portfolio) private ListView portfolioListView;

	@ViewInject(R.id.tv_build_btn) private TextView buildButton;

	@ViewInject(R.id.action_bar_menu) private TextView actionBarMenuView;

	@ViewInject(R.id.ll_my_portfolio) private LinearLayout portfolioLayout;

	@ViewInject(R.id.rl_my_portfolio_bg) private RelativeLayout emptyBackground;

	private PortfolioAdapter adapter;

	private final String tag = PortfolioActivity.class.getSimpleName();

	private Context context = this;

	/**
	 * Number of portfolios shown, at most 6 after a non-empty response; onClick uses it to decide
	 * whether the create menu may open the search page.
	 */
	private int portfolioCount = 0;

	/**
	 * Every path in this class sets this to 1 before requesting, so only the first page is ever
	 * fetched.
	 */
	private int pageNo = 1;

	/**
	 * Backs item clicks: onItemClick indexes this list by row position, so it must hold the same
	 * items, in the same order, as the adapter.
	 */
	List<SimplePortfolioInfo> portfolios;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_portfolio);

		// Must run before initViews, because the ViewInject fields stay null until injection.
		ViewUtils.inject(this);

		initViews();

		// The loading view is hidden only after a successful list reply in onRequest.
		loadWithNetworkCheck(this, refreshView);

		requestPortfolios(String.valueOf(pageNo));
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

		switch (requestCode) {
		case Common.REQUEST_WEB: {
			if (data != null) {
				// Defaults to Common.RESULT_DEFAULT when the extra is absent, so only an explicit
				// RESULT_OK can trigger a reload.
				int result = data.getIntExtra("result", Common.RESULT_DEFAULT);

				String url = data.getStringExtra("url");

				if (result == Activity.RESULT_OK && !StringUtils.isEmpty(url)
						&& url.contains("https://m.finance-app.example/combination/search")) {
					// Resetting to page 1 makes the reply clear the old list instead of appending
					// to it.
					pageNo = 1;

					requestPortfolios(String.valueOf(pageNo));
				}

			}
		}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_menu: {
			// For example, with 6 portfolios shown the search page is not opened and a toast names
			// the limit instead.
			if (portfolioCount < 6) {
				openPortfolioSearch();
			} else {
				ToastUtils.showToast(context, getString(R.string.max_create_portfolio));
			}
		}
			break;
		case R.id.tv_build_btn: {
			// The build button opens the search page without checking the cap.
			openPortfolioSearch();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequest(int status, int requestCode, Object result) {

		if (status == ErrorCode.ERROR_OK) {

			BaseResponse response = (BaseResponse) result;

			switch (requestCode) {
			case RequestCode.GET_MY_PORTFOLIO_LIST: {
				handlePortfolioResponse(response);

                hideLoadingView();
			}
				break;
			}
		}else{
			// On a failed request both spinners are stopped so the refresh view does not stay
			// busy; the loading view is left as it is.
			refreshView.stopLoadMore();
			refreshView.stopRefresh();
		}

		// The base class handles every reply after the local handling, on success or failure.
		super.onRequest(status, requestCode, result);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row position is used directly as an index into portfolios.
		getManager().openPortfolioDetail(this, portfolios.get(position).getSchemeNo());
	}

	private void initViews() {

		setActionBarTitle(getString(R.string.my_portfolio));

		setActionBarMenuVisibility(View.VISIBLE);

		setActionBarMenuListener(this);

		setActionBarMenuText(getString(R.string.create));

		buildButton.setOnClickListener(this);

		pageNo = 1;

		portfolios = new ArrayList<SimplePortfolioInfo>();

		adapter = new PortfolioAdapter(this);

		portfolioListView.setAdapter(adapter);

		portfolioListView.setOnItemClickListener(this);

		refreshView.setPullRefreshEnable(true);

		// Load-more is enabled, but onLoadMore only stops the spinner.
		refreshView.setPullLoadEnable(true);

		refreshView.setAutoLoadMore(true);

		refreshView.setXRefreshViewListener(this);
	}

	private void requestPortfolios(String pageNumber) {
		GetMyPortfolioListParam param = new GetMyPortfolioListParam(context);
		param.setPageNo(pageNumber);

		Api.getInstance().getUserService().getMyPortfolioList(param, this);
	}

	private void handlePortfolioResponse(BaseResponse response) {
		// Stopping the spinners first ends the refresh for any outcome, including a null or
		// unrelated response.
		refreshView.stopRefresh();

		refreshView.stopLoadMore();

		if (response != null && response instanceof GetMyPortfolioListResponse) {
			GetMyPortfolioListResponse resp = (GetMyPortfolioListResponse) response;

			if ((resp.isSuccess() && resp.getResult() != null)
					&& (resp.getResult().getData() != null)) {

                if(resp.getResult().getData().getSchemeList()!=null && resp.getResult().getData().getSchemeList().size()>0){

                    emptyBackground.setVisibility(View.GONE);
                    portfolioLayout.setVisibility(View.VISIBLE);
                    // Provisional value; the loop below overwrites it with the capped count.
                    portfolioCount = resp.getResult().getData().getSchemeList().size();

                    // A page-1 reply replaces the accumulated list, while any other page would
                    // append to it.
                    if(resp.getResult().getData().getPager().getPageNo()==1){
                        portfolios.clear();
                    }

                    adapter.setPortfolios(resp.getResult().getData().getSchemeList());

                    actionBarMenuView.setVisibility(View.VISIBLE);

                    // 最多显示 6 个组合
                    for (int i = 0; i < resp.getResult().getData().getSchemeList().size(); i++) {
                        // Example: 8 schemes add items 0 to 5, so portfolioCount ends at 6, the
                        // loop breaks at i = 6, and the title reads (6/6).
                        if(i<6){
                            portfolios.add(resp.getResult().getData().getSchemeList().get(i));
                            portfolioCount = i+1;
                        }else{
                            break;
                        }
                    }

                    setActionBarTitle(String.format("%s(%d/6)", getString(R.string.my_portfolio), portfolioCount));

				adapter.setPortfolios(portfolios);

                }else{
                    // With no schemes, portfolioCount becomes 0, the create menu is hidden, and
                    // the title loses its count.
                    emptyBackground.setVisibility(View.VISIBLE);
                    portfolioCount = 0;

                    actionBarMenuView.setVisibility(View.GONE);
                    portfolioLayout.setVisibility(View.GONE);
                    setActionBarTitle(getString(R.string.my_portfolio));
                }

			} else {

				// Reached when the response is unsuccessful or its result or data is null.
				handleServerError(resp);

			}

		}
	}


	private void openPortfolioSearch() {
		// This URL must stay equal to the one checked in onActivityResult, or returning from the
		// page will not reload the list.
		getManager().openWeb(this, "https://m.finance-app.example/combination/search");
	}

	@Override
	public void onRefresh() {
		pageNo = 1;

		requestPortfolios(String.valueOf(pageNo));
	}

	@Override
	public void onLoadMore(boolean isSilence) {
		// There is no paging, so any load-more attempt ends at once.
		refreshView.stopLoadMore();
	}

	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {

	}

    /**
     * 先检查网络, 没有网络时手动显示加载失败提示, 点击后重新请求
     * @param context 上下文
     * @param parentView 要加载的父布局
     */
    private void loadWithNetworkCheck(Context context, View parentView) {
        // The loading view is always shown; the error with a retry that requests the current
        // pageNo appears only when the network is unavailable.
        showLoadingView(parentView);
        if (!StringUtils.isNetworkAvailable(context)) {
            showLoadingError(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestPortfolios(String.valueOf(pageNo));
                }
            });
        }
    }

}
