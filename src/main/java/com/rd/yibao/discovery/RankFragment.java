/*
 * Shows two rank lists, one of portfolios and one of users, each inside its own pull-to-refresh
 * view, with switchTab choosing which one is visible. onCreateView requests both lists at once.
 * onRequest routes each reply by apiId to a handler, and the handler replaces that whole list,
 * since neither request carries a page. Tapping a portfolio row opens its detail. Tapping a
 * portfolio nickname or a user row fetches a user card, which goes to MainActivity together with
 * selectedIndex.
 */
package com.rd.yibao.discovery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.MainActivity;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseFragment;
import com.rd.yibao.discovery.adapter.RankPortfolioAdapter;
import com.rd.yibao.discovery.adapter.RankUserAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.info.RankPortfolioInfo;
import com.rd.yibao.server.info.RankUserInfo;
import com.rd.yibao.server.info.UserCardInfo;
import com.rd.yibao.server.params.GetPortfolioRankListParam;
import com.rd.yibao.server.params.GetUserCardParam;
import com.rd.yibao.server.params.GetUserRankListParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetPortfolioRankListResponse;
import com.rd.yibao.server.responses.GetUserCardResponse;
import com.rd.yibao.server.responses.GetUserRankListResponse;
import com.rd.yibao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements View.OnClickListener, RankPortfolioAdapter.OnNicknameClickListener, ResponseListener {

    private final String TAG = RankFragment.class.getSimpleName();

    private View rootView;

    private Activity activity;

    /**
     * Receives every request result and each fetched card; the cast in onAttach throws unless the
     * host is a MainActivity.
     */
    private MainActivity mainActivity;

    @ViewInject(R.id.rl_portfolio)
    private RelativeLayout portfolioLayout;

    @ViewInject(R.id.rl_tarento)
    private RelativeLayout tarentoLayout;

    @ViewInject(R.id.tv_portfolio)
    private TextView portfolioText;

    @ViewInject(R.id.tv_portfolio_img)
    private TextView portfolioIndicator;

    @ViewInject(R.id.tv_tarento)
    private TextView tarentoText;

    @ViewInject(R.id.tv_tarento_img)
    private TextView tarentoIndicator;

    @ViewInject(R.id.rv_refreshView_portfolo)
    private XRefreshView portfolioRefreshView;

    @ViewInject(R.id.lv_portfolio)
    private ListView portfolioListView;

    /**
     * Rows of the portfolio list; a non-empty reply makes this field the response's own list.
     */
    private List<RankPortfolioInfo> portfolios;

    private RankPortfolioAdapter portfolioAdapter;

    /**
     * Last card fetched; it is only stored and forwarded.
     */
    private UserCardInfo userCard;

    @ViewInject(R.id.rv_refreshView_tarento)
    private XRefreshView tarentoRefreshView;

    @ViewInject(R.id.ll_root_area)
    private LinearLayout rootArea;

    @ViewInject(R.id.lv_tarento)
    private ListView tarentoListView;

    /**
     * Only users with a non-zero popRank, so list positions match the user rows, not the server
     * list.
     */
    private List<RankUserInfo> rankUsers;

    private RankUserAdapter tarentoAdapter;

    /**
     * Position of the last tapped user row, starting at 0. A nickname tap in the portfolio list
     * does not change it, so that card is sent with the last user row position.
     */
    private int selectedIndex = 0;

    /**
     * Returns the live list, which each user rank reply clears and refills in place.
     */
    public List<RankUserInfo> getRankUsers() {
        return rankUsers;
    }

    /**
     * The replacement becomes what row taps index and what the next reply refills; the adapter
     * keeps its old rows until that reply.
     */
    public void setRankUsers(List<RankUserInfo> rankUsers) {
        this.rankUsers = rankUsers;
    }

    public RankUserAdapter getTarentoAdapter() {
        return tarentoAdapter;
    }

    /**
     * Replaces only the field. tarentoListView keeps the adapter set in initViews, while later
     * replies go to this one.
     */
    public void setTarentoAdapter(RankUserAdapter tarentoAdapter) {
        this.tarentoAdapter = tarentoAdapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        mainActivity = (MainActivity) getActivity();
    }

    /**
     * Nothing is reloaded here; the lists reload only by pull-down or the no-network retry.
     */
    @Override
    public void refresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        ViewUtils.inject(this, rootView);
        initViews();

        // Both requests share one loading view. The first response routed to a handler hides it,
        // even while the other is pending or if it was unsuccessful. Results with an httpState
        // other than 200 never hide it.
        setupPageState(activity, rootArea);
        loadPortfolioRank();
        loadUserRank();


        return rootView;
    }

    /**
     * With no network the error view replaces the loading view, and its retry requests both lists
     * again.
     */
    private void setupPageState(Context context, View rootArea) {
        showLoading(rootArea);

        if (!StringUtils.isNetworkAvailable(context)) {
            showLoadingError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPortfolioRank();
                    loadUserRank();
                }
            });
        }
    }

    @Override
    public void onNicknameClick(View view) {
        // The tag must be an Integer position in portfolios; the unboxing cast throws if it is
        // null or of another type.
        loadUserCard(portfolios.get((int) view.getTag()).getCreateUserNo());
    }

    /**
     * Both tab layouts pass their own id, which switchTab compares against.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_portfolio:
            case R.id.rl_tarento:
                switchTab(view.getId());
                break;
        }
    }

    @Override
    public void onRequest(int httpState, int apiId, Object result) {
        // Only httpState 200 is routed by apiId. Anything else stops all four spinners. Either way
        // the result is passed on to MainActivity.
        if (httpState == ErrorCode.ERROR_OK) {
            BaseResponse apiResult = (BaseResponse) result;
            switch (apiId) {
                case RequestCode.GET_PORTFOLIO_RANK_LIST:
                    handlePortfolioResponse(apiResult);
                    break;
                case RequestCode.GET_USER_RANK_LIST:
                    handleUserRankResponse(apiResult);
                    break;
                case RequestCode.GET_USER_CARD:
                    handleUserCardResponse(apiResult);
                    break;
            }
        } else {
            portfolioRefreshView.stopLoadMore();
            portfolioRefreshView.stopRefresh();
            tarentoRefreshView.stopLoadMore();
            tarentoRefreshView.stopRefresh();
        }
        mainActivity.onRequest(httpState, apiId, result);
    }

    /**
     * Each refresh view gets its own listener instance, so pull-down reloads only the list it
     * wraps.
     */
    private void initViews() {
        portfolioLayout.setOnClickListener(this);
        tarentoLayout.setOnClickListener(this);

        portfolios = new ArrayList<>();
        portfolioAdapter = new RankPortfolioAdapter(activity, this);
        portfolioListView.setAdapter(portfolioAdapter);

        portfolioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes portfolios directly, which lines up while portfolios is the list last
                // handed to portfolioAdapter.
                getHelper().openPortfolioDetail(activity, portfolios.get(position).getSchemeNo());
            }
        });

        tarentoRefreshView.setPullRefreshEnable(true);
        tarentoRefreshView.setPullLoadEnable(true);
        tarentoRefreshView.setAutoLoadMore(true);
        tarentoRefreshView.setXRefreshViewListener(new RankUserRefreshListener());

        portfolioRefreshView.setPullRefreshEnable(true);
        portfolioRefreshView.setPullLoadEnable(true);
        portfolioRefreshView.setAutoLoadMore(true);
        portfolioRefreshView.setXRefreshViewListener(new PortfolioRefreshListener());

        rankUsers = new ArrayList<>();
        tarentoAdapter = new RankUserAdapter(activity);
        tarentoListView.setAdapter(tarentoAdapter);

        tarentoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The request is sent first; selectedIndex is read only when the card reply is
                // handled.
                loadUserCard(rankUsers.get(position).getUserNo());
                selectedIndex = position;
            }
        });
    }

    /**
     * tabId must be a layout id, R.id.rl_portfolio or R.id.rl_tarento. Any other id leaves both
     * tabs unselected and both lists hidden.
     */
    public void switchTab(@IdRes int tabId) {

        portfolioText.setTextColor(ActivityCompat.getColor(activity, R.color.main_text_color_grey));
        tarentoText.setTextColor(ActivityCompat.getColor(activity, R.color.main_text_color_grey));

        portfolioIndicator.setBackground(null);
        tarentoIndicator.setBackground(null);

        portfolioRefreshView.setVisibility(View.GONE);
        tarentoRefreshView.setVisibility(View.GONE);

        if (tabId == R.id.rl_portfolio) {
            portfolioText.setTextColor(ActivityCompat.getColor(activity, R.color.orange));
            portfolioIndicator.setBackground(ActivityCompat.getDrawable(activity, R.drawable.ic_triangle));
            portfolioRefreshView.setVisibility(View.VISIBLE);
        } else if (tabId == R.id.rl_tarento) {
            tarentoText.setTextColor(ActivityCompat.getColor(activity, R.color.orange));
            tarentoIndicator.setBackground(ActivityCompat.getDrawable(activity, R.drawable.ic_triangle));
            tarentoRefreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends no page number; the reply comes back to onRequest as GET_PORTFOLIO_RANK_LIST.
     */
    private void loadPortfolioRank() {
        GetPortfolioRankListParam portfolioRankListParam = new GetPortfolioRankListParam(activity);
        Api.getInstance().getCommonService().getPortfolioRankList(portfolioRankListParam, this);
    }

    /**
     * Replaces the whole portfolio list. A missing or empty scheme list leaves it empty, so the
     * adapter is given no rows.
     */
    private void handlePortfolioResponse(BaseResponse apiResult) {
        portfolioRefreshView.stopLoadMore();
        portfolioRefreshView.stopRefresh();

        if (apiResult != null && apiResult instanceof GetPortfolioRankListResponse) {
            GetPortfolioRankListResponse portfolioResponse = (GetPortfolioRankListResponse) apiResult;

            if (portfolioResponse.isSuccess()) {
                if (portfolioResponse.getResult() != null && portfolioResponse.getResult().getData() != null) {

                    // Empties the current list object, which may be the previous reply's list.
                    portfolios.clear();

                    if (portfolioResponse.getResult().getData().getSchemeList() != null && portfolioResponse.getResult().getData().getSchemeList().size() > 0) {
                        portfolios = portfolioResponse.getResult().getData().getSchemeList();
                    }

                    portfolioAdapter.setPortfolios(portfolios);

                }
            }
        }

        // Runs on every routed reply, including unsuccessful or malformed ones.
        hideLoading();
    }

    private void loadUserCard(String introUserNo) {
        GetUserCardParam userCardParam = new GetUserCardParam(activity);
        userCardParam.setIntroUserNo(introUserNo);
        Api.getInstance().getUserService().getUserCard(userCardParam, this);
    }

    private void handleUserCardResponse(BaseResponse apiResult) {
        if (apiResult != null && apiResult instanceof GetUserCardResponse) {

            GetUserCardResponse userCardResponse = (GetUserCardResponse) apiResult;

            if (userCardResponse.isSuccess()) {

                if (userCardResponse.getResult() != null && userCardResponse.getResult().getData() != null) {

                    userCard = userCardResponse.getResult().getData();
                    mainActivity.setUserCard(userCard, selectedIndex);
                }
            }
        }
    }

    /**
     * Sends no page number; the reply comes back to onRequest as GET_USER_RANK_LIST.
     */
    private void loadUserRank() {
        GetUserRankListParam userRankListParam = new GetUserRankListParam(activity);
        Api.getInstance().getCommonService().getUserRankList(userRankListParam, this);
    }

    /**
     * Clears rankUsers in place and copies in users whose popRank is not 0. For example, server
     * ranks 1, 0, 2 give two rows, with positions 0 and 1 holding ranks 1 and 2.
     */
    private void handleUserRankResponse(BaseResponse apiResult) {
        tarentoRefreshView.stopLoadMore();
        tarentoRefreshView.stopRefresh();

        if (apiResult != null && apiResult instanceof GetUserRankListResponse) {
            GetUserRankListResponse userRankListResponse = (GetUserRankListResponse) apiResult;

            if (userRankListResponse.isSuccess()) {

                if (userRankListResponse.getResult() != null && userRankListResponse.getResult().getData() != null) {

                    rankUsers.clear();

                    if (userRankListResponse.getResult().getData().getCustomerList() != null && userRankListResponse.getResult().getData().getCustomerList().size() > 0) {
                        //跳过没有排名的用户
                        for(int x = 0;x < userRankListResponse.getResult().getData().getCustomerList().size();x ++){
                            if(userRankListResponse.getResult().getData().getCustomerList().get(x).getPopRank() != 0){
                                rankUsers.add(userRankListResponse.getResult().getData().getCustomerList().get(x));
                            }
                        }
                    }

                    tarentoAdapter.setRankUsers(rankUsers);
                }
            }
        }

        // Runs on every routed reply, like the one in handlePortfolioResponse.
        hideLoading();
    }

    /**
     * Refresh listener for the user list. Each load fetches the whole ranking with no page number,
     * so onRefresh() reloads everything and onLoadMore(boolean) only stops load-more.
     */
    public class RankUserRefreshListener implements XRefreshView.XRefreshViewListener {

        @Override
        public void onRefresh() {
            loadUserRank();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Ends the load-more spinner right away, since there is no further page to fetch.
            tarentoRefreshView.stopLoadMore();
        }

    }

    /**
     * Refresh listener for the portfolio list. Like the user list, each load fetches everything,
     * so onLoadMore(boolean) only stops load-more.
     */
    public class PortfolioRefreshListener implements XRefreshView.XRefreshViewListener {

        @Override
        public void onRefresh() {
            loadPortfolioRank();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Ends the load-more spinner right away, since there is no further page to fetch.
            portfolioRefreshView.stopLoadMore();
        }

    }

}
