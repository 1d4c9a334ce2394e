/*
 * Shows a paged list of portfolios with pull-to-refresh and automatic load-more, a search overlay
 * for portfolio products, and a user card dialog with a follow button. Each server request passes
 * this activity as its callback, and onRequest routes each successful reply by request code to a
 * handler. The handler updates portfolioList, searchList or userCardInfo and pushes the result to
 * the matching adapter. pageNo is shared between the load methods and handlePortfolioResponse. A
 * creator's card must be loaded through onNameClick before onRegardClick can read userCardInfo.
 */
package com.rd.yibao.portfolio;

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
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.UserCardDialog;
import com.rd.yibao.fund.adapter.FundSearchAdapter;
import com.rd.yibao.portfolio.adapter.PortfolioListAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.PortfolioInfo;
import com.rd.yibao.server.info.SearchInfo;
import com.rd.yibao.server.info.UserCardInfo;
import com.rd.yibao.server.params.FollowUserParam;
import com.rd.yibao.server.params.GetPortfolioListParam;
import com.rd.yibao.server.params.GetSearchListParam;
import com.rd.yibao.server.params.GetUserCardParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetPortfolioListResponse;
import com.rd.yibao.server.responses.GetSearchListResponse;
import com.rd.yibao.server.responses.GetUserCardResponse;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.view.layout.SearchView;

import java.util.ArrayList;
import java.util.List;

public class PortfolioListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XRefreshView.XRefreshViewListener, UserCardDialog.UserCardListener, PortfolioListAdapter.OnNameClickListener, SearchView.SearchViewListener {

    @ViewInject(R.id.rv_refreshView)
    private XRefreshView refreshView;

    @ViewInject(R.id.combination_list)
    private ListView combinationList;
    @ViewInject(R.id.search)
    private ImageView searchButton;
    @ViewInject(R.id.actionbar_back)
    private LinearLayout actionbarBack;
    @ViewInject(R.id.search_view)
    private SearchView searchView;
    @ViewInject(R.id.usercard_dialog)
    private UserCardDialog userCardDialog;

    /**
     * Once the first portfolio reply arrives, adapter holds this same list object through
     * setItems, so clearing or appending here changes what the list view shows on its next redraw.
     */
    private PortfolioListAdapter adapter;
    private FundSearchAdapter fundSearchAdapter;
    private List<PortfolioInfo> portfolioList;
    /**
     * Holds the search results now shown, so the positions given to onSearchItemClick index into
     * it.
     */
    private List<SearchInfo> searchList;
    private UserCardInfo userCardInfo;
    /**
     * The last page number the server confirmed; onLoadMore asks for the page after it.
     */
    private int pageNo;
    /**
     * The latest search text, handed to fundSearchAdapter together with each result list.
     */
    private String keyWord;

    private final String TAG = PortfolioListActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_list);
        ViewUtils.inject(this);
        // Runs before initViews, while pageNo is still 0; the retry listener reads pageNo only
        // when tapped, and by then initViews has set it to 1.
        showInitialLoading(this, refreshView);
        initViews();
        userCardDialog.setListener(this);
    }

    private void showInitialLoading(Context context, View contentView) {
        showLoadingView(contentView);
        // The retry view appears only when offline; when online, the loading view stays until
        // handlePortfolioResponse hides it.
        if (!StringUtils.isNetworkAvailable(context)) {
            showLoadingError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPortfolioPage(pageNo);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any search left open, so coming back from a detail screen shows the plain list.
        hideSearchAndKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(searchView, this);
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
    public void onRequest(int responseCode, int reqNo, Object response) {
        // Only successful replies are dispatched; any failure just stops both refresh indicators
        // so they do not keep spinning.
        if (responseCode == ErrorCode.ERROR_OK) {
            BaseResponse rsp = (BaseResponse) response;
            switch (reqNo) {
                case RequestCode.FOLLOW_USER:
                    handleFollowResponse(rsp);
                    break;
                case RequestCode.GET_USER_CARD:
                    handleUserCardResponse(rsp);
                    break;
                case RequestCode.GET_SEARCH_LIST:
                    handleSearchResponse(rsp);
                    break;
                case RequestCode.GET_PORTFOLIO_LIST:
                    handlePortfolioResponse(rsp);
                    break;
                default:
                    break;
            }
        } else {
            refreshView.stopLoadMore();
            refreshView.stopRefresh();
        }

        // The base class sees every reply, successful or not, after the local handling.
        super.onRequest(responseCode, reqNo, response);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Opens the search overlay only when it is hidden; tapping while it is open does
                // nothing.
                if (searchView.getVisibility() == View.GONE) {
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setHint(getString(R.string.portfolio_search_hint));
                    searchView.startSearch();
                } 
                break;
            default:
                break;
        }
    }

    @Override
    public void onRegardClick() {
        // A guest is sent to the login screen and the dialog is closed instead of following.
        if (!UserConfig.getInstance().isLogin()) {
            getManager().openFastLogin(this);
            userCardDialog.hide();
            return;
        }

        // userCardInfo comes from the last card reply, so this needs onNameClick to have loaded a
        // card first; a user cannot follow themselves.
        if (UserConfig.getInstance().getUserNo().equals(userCardInfo.getUserNo())) {
            ToastUtils.showToast(this, getString(R.string.userself));
        } else {
            followUser(userCardInfo.getUserNo());
        }
    }

    @Override
    public void onNameClick(View view) {
        // The tag is the row position that PortfolioListAdapter stored when it bound the row; the
        // card is filled in when the reply arrives.
        loadUserCard(portfolioList.get((Integer) view.getTag()).getCreator().getUserNo());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getManager().openPortfolioDetail(this, portfolioList.get(position).getSchemeNo());
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onSearchTextChanged(String text) {
        // The text is stored before the request so that handleSearchResponse pairs the results
        // with the same keyword.
        keyWord = text;
        searchProducts(text);
    }

    @Override
    public void onSearchSubmit(String text) {

    }

    @Override
    public void onSearchCleared(String text) {

    }

    @Override
    public void onSearchItemClick(int position) {
        // The search result's product number is used as the scheme number for the detail screen.
        getManager().openPortfolioDetail(this, searchList.get(position).getProductNo());
        KeyboardUtils.hideKeyboard(searchView, this);
    }

    @Override
    public void onSearchClosed() {
        hideSearchAndKeyboard();
    }


    /**
     * 搜索产品
     */
    private void searchProducts(String keyWord) {
        // Old results are cleared and the empty list is pushed to the adapter at once, so stale
        // suggestions vanish while the new request is in flight.
        if (searchList == null) {
            searchList = new ArrayList<SearchInfo>();
        } else {
            searchList.clear();
        }
        fundSearchAdapter.setData(searchList, this.keyWord);
        
        GetSearchListParam param = new GetSearchListParam(this);
        param.setKeyWord(keyWord);
        // This is the same type value as the bucket getProductType2 that handleSearchResponse
        // reads.
        param.setProductType("2");
        Api.getInstance().getFundService().getSearchList(param, this);
    }

    private void handleSearchResponse(BaseResponse response) {
        if (response == null || !(response instanceof GetSearchListResponse)) {
            return;
        }
        GetSearchListResponse rsp = (GetSearchListResponse) response;
        if (rsp.isSuccess()  
                && rsp.getResult() != null
                && rsp.getResult().getData() != null
                && rsp.getResult().getData().getProductInfoListMap().getProductType2() != null) {
            // searchList is replaced with the server's list, so item clicks index the same entries
            // the adapter shows.
            searchList = rsp.getResult().getData().getProductInfoListMap().getProductType2();
            fundSearchAdapter.setData(rsp.getResult().getData().getProductInfoListMap().getProductType2(), this.keyWord);
            if (searchView != null) {
                if (searchList != null && searchList.size() > 0) {
                    searchView.showNoResult(false);
                } else {
                    searchView.showNoResult(true);
                }
            }
        } else {
            handleServerError(rsp);
        }
    }

    /**
     * Creates both adapters, wires the views and sends the page 1 request; the reply arrives later
     * through onRequest.
     */
    private void initViews() {
        setActionBarTitle(getString(R.string.portfolio));
        pageNo = 1;
        portfolioList = new ArrayList<PortfolioInfo>();
        adapter = new PortfolioListAdapter(this, this);
        fundSearchAdapter = new FundSearchAdapter(this);
        combinationList.setAdapter(adapter);
        searchView.setAutoCompleteAdapter(fundSearchAdapter);
        combinationList.setOnItemClickListener(this);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setXRefreshViewListener(this);
        loadPortfolioPage(pageNo);
        searchButton.setOnClickListener(this);
        actionbarBack.setOnClickListener(this);
        searchView.setSearchViewListener(this);
    }
    
    /**
     * Hides the soft keyboard through the window's decor view token, then hides and resets the
     * search view if it is showing.
     */
    private void hideSearchAndKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
            searchView.reset();
        }
    }

    /**
     * 
     * @param pageNo
     *            分页的页码
     * 
     */
    private void loadPortfolioPage(int pageNo) {
        // Asynchronous; the reply comes back through onRequest as GET_PORTFOLIO_LIST.
        GetPortfolioListParam param = new GetPortfolioListParam(this);
        param.setPageNo(pageNo);
        Api.getInstance().getFundService().getPortfolioList(param, this);
    }

    private void handlePortfolioResponse(BaseResponse response) {
        // The indicators stop first, so every reply, even a malformed one, ends the refresh or
        // load-more animation.
        refreshView.stopLoadMore();
        refreshView.stopRefresh();
        if (response == null || !(response instanceof GetPortfolioListResponse)) {
            hideLoadingView();
            return;
        }
        GetPortfolioListResponse rsp = (GetPortfolioListResponse) response;
        if (rsp.isSuccess()  
                && rsp.getResult() != null
                && rsp.getResult().getData() != null
                && rsp.getResult().getData().getSchemeList() != null
                && rsp.getResult().getData().getPager() != null) {
            // The page number comes from the server's pager, not the local pageNo. A page 1 reply
            // replaces the list and later pages append to it. pageNo is committed only here, so a
            // failed load-more asks for the same page again.
            pageNo = rsp.getResult().getData().getPager().getPageNo();
            if (rsp.getResult().getData().getPager().getPageNo() == 1) {
                portfolioList.clear();
            }
            
            // portfolioList is created in initViews, so this branch is the one normally taken.
            if (portfolioList != null) {
                StringUtils.appendList(portfolioList, rsp.getResult().getData().getSchemeList());
            } else {
                portfolioList = rsp.getResult().getData().getSchemeList();

            }
            // Hands over the same list object, not a copy.
            adapter.setItems(portfolioList);
        } else {
            handleServerError(rsp);
        }
        hideLoadingView();
    }
    
    private void followUser(String attentionUserNo) {
        FollowUserParam param = new FollowUserParam(this);
        param.setAttentionUserNo(attentionUserNo);
        Api.getInstance().getUserService().followUser(param, this);
    }
    
    /**
     * On success, the follow state in the reply updates the dialog's follow button.
     */
    private void handleFollowResponse(BaseResponse response) {
        if (response == null || !(response instanceof CommonResponse)) {
            return;
        }
        CommonResponse rsp = (CommonResponse) response;
        if (rsp.isSuccess()  
                && rsp.getResult() != null
                && rsp.getResult().getData() != null) {
            userCardDialog.setRegardBtnView(rsp.getResult().getData().getAttention());
        } else {
            handleServerError(rsp);
        }
    }

    private void loadUserCard(String userNo) {
        GetUserCardParam param = new GetUserCardParam(this);
        param.setIntroUserNo(userNo);
        Api.getInstance().getUserService().getUserCard(param, this);
    }
    
    private void handleUserCardResponse(BaseResponse response) {
        if (response == null || !(response instanceof GetUserCardResponse)) {
            return;
        }
        GetUserCardResponse rsp = (GetUserCardResponse) response;
        if (rsp.isSuccess()  
                && rsp.getResult() != null
                && rsp.getResult().getData() != null) {
            // Kept for onRegardClick, which follows the user shown in this card.
            userCardInfo = rsp.getResult().getData();
            userCardDialog.setUserInfo(userCardInfo);
        } else {
            handleServerError(rsp);
        }
    }

    // pull to refresh: reload from the first page
    @Override
    public void onRefresh() {
        // Setting pageNo to 1 here makes a refresh reset the paging even before the reply confirms
        // page 1.
        pageNo = 1;
        loadPortfolioPage(pageNo);
    }

    // load more: request the next page
    @Override
    public void onLoadMore(boolean isSlience) {
        // Example: after pages 1 and 2 have loaded, pageNo is 2 and this requests page 3. If that
        // request fails, pageNo stays 2, so the next load-more requests page 3 again.
        loadPortfolioPage(pageNo + 1);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        
    }



}
