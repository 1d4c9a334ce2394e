/*
 * Shows the user's followed users, portfolios and funds as three tabs that share one
 * pull-to-refresh view, and lets each row's button send a follow request whose returned attention
 * state is then applied to that row and to the tab's count. onCreate injects the views, builds the
 * adapters in initViews, and then requests page 1 of all three lists. Each Api call gets this
 * activity as its callback, so every reply comes back through onRequest, which routes it by
 * request code to a handle method. Those methods merge pages into the lists, update the counts
 * array and push the data to the adapters. Click handlers store the clicked row index (and, for
 * users, which path opened the request) in fields that the reply handlers read later, so state is
 * shared between a click and its asynchronous reply.
 */
package com.rd.yibao.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.rd.yibao.dialog.UserCardDialog;
import com.rd.yibao.mine.adapter.FundAdapter;
import com.rd.yibao.mine.adapter.RegardPortfolioAdapter;
import com.rd.yibao.mine.adapter.RegardUserAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.PortfolioInfo;
import com.rd.yibao.server.info.SimpleFundInfo;
import com.rd.yibao.server.info.SimpleUserInfo;
import com.rd.yibao.server.info.UserCardInfo;
import com.rd.yibao.server.params.FollowFundParam;
import com.rd.yibao.server.params.FollowPortfolioParam;
import com.rd.yibao.server.params.FollowUserParam;
import com.rd.yibao.server.params.GetRegardFundListParam;
import com.rd.yibao.server.params.GetRegardPortfolioListParam;
import com.rd.yibao.server.params.GetRegardUserListParam;
import com.rd.yibao.server.params.GetUserCardParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetRegardFundListResponse;
import com.rd.yibao.server.responses.GetRegardPortfolioListResponse;
import com.rd.yibao.server.responses.GetRegardUserListResponse;
import com.rd.yibao.server.responses.GetUserCardResponse;
import com.rd.yibao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks of the three adapters and the user card dialog, so each list button,
 * each creator-name tap and the dialog's follow button all land in this activity.
 */
public class RegardActivity extends BaseActivity implements OnClickListener, UserCardDialog.UserCardListener,
        FundAdapter.OnFundButtonClickListener, RegardPortfolioAdapter.OnRegardPortfolioClickListener,
        RegardUserAdapter.OnUserButtonClickListener {

    private final String tag = RegardActivity.class.getSimpleName();
    /**
     * Holds this activity; selectTab uses it to load the triangle drawable.
     */
    private Context context = this;

    // 三个TAB
    @ViewInject(R.id.rl_usr)
    private RelativeLayout userLayout;
    @ViewInject(R.id.rl_portfolio)
    private RelativeLayout portfolioLayout;
    @ViewInject(R.id.rl_fund)
    private RelativeLayout fundLayout;

    // 列表
    @ViewInject(R.id.rv_refreshView)
    private XRefreshView refreshView;
    @ViewInject(R.id.lv_usr)
    private ListView userListView;
    @ViewInject(R.id.lv_portfolio)
    private ListView portfolioListView;
    @ViewInject(R.id.lv_fund)
    private ListView fundListView;

    // 三个TAB下的数据统计
    @ViewInject(R.id.tv_usr_num)
    private TextView userCountText;
    @ViewInject(R.id.tv_usr_img)
    private TextView userImgText;
    @ViewInject(R.id.tv_portfolio_num)
    private TextView portfolioCountText;
    @ViewInject(R.id.tv_portfolio_img)
    private TextView portfolioImgText;
    @ViewInject(R.id.tv_fund_num)
    private TextView fundCountText;
    @ViewInject(R.id.tv_fund_img)
    private TextView fundImgText;

    // 无数据页面背景
    @ViewInject(R.id.ll_regard_bg)
    private LinearLayout regardBgLayout;
    @ViewInject(R.id.tv_bg_notice)
    private TextView bgNoticeText;
    @ViewInject(R.id.usercard_dialog)
    private UserCardDialog userCardDialog;
    @ViewInject(R.id.rl_content_layout)
    private RelativeLayout contentLayout;

    /**
     * These three lists are indexed by tab: 0 users, 1 portfolios, 2 funds. initViews fills them
     * in that order, and selectTab and the counts array depend on the same order.
     */
    private List<ListView> listViews = new ArrayList<>();
    private List<TextView> countTexts = new ArrayList<>();
    private List<TextView> imgTexts = new ArrayList<>();

    // 三个TAB的统计数
    private int[] counts = new int[] {0, 0, 0};

    // 三个TAB的关注列表
    private List<SimpleUserInfo> userList;
    /**
     * May be replaced by the list object taken from a reply when it is empty at merge time, so it
     * is not always the instance created in initViews.
     */
    private List<PortfolioInfo> portfolioList;
    private List<SimpleFundInfo> fundList;
    // 按钮被选择状态序列
    private List<Boolean> portfolioChecked;
    /**
     * One flag per fund row, passed to the adapter together with fundList. handleFollowFund sets a
     * flag to true when the reply's attention value is anything but 1.
     */
    private List<Boolean> fundChecked;

    private RegardUserAdapter userAdapter;
    private RegardPortfolioAdapter portfolioAdapter;
    private FundAdapter fundAdapter;
    /**
     * These are 1-based page numbers for each tab. initViews sets them to 1 before onCreate uses
     * them for the first requests, and pull-down refresh resets them to 1.
     */
    private int userPage;
    private int portfolioPage;
    private int fundPage;
    /**
     * These hold the row index captured when a button or row is tapped. The follow reply handlers
     * read the row to update from these fields, not from the reply.
     */
    private int fundPosition;
    private int portfolioPosition;
    private int userPosition;

    /**
     * The last card loaded by handleUserCard. onRegardClick follows the user on this card, so it
     * must be set by a successful GET_USER_CARD reply before the dialog's button is used.
     */
    private UserCardInfo userCardInfo;
    /**
     * A value of 0 means the follow came from a user list button and 1 means it came from the card
     * dialog. handleFollowUser picks its branch from this value.
     */
    private int requestTypeOwner = 0;
    /**
     * Only value 1 lets a follow from the card update a user row and the user count. With 2,
     * userPosition does not point at the user whose card is shown.
     */
    private int clickType = 1; // 1为点击用户列表项, 2为点击组合创建者名字
    /**
     * These are taken from the pager of each list reply. They stay 0 until a reply arrives, so a
     * load-more before then only stops the footer.
     */
    private int userTotalPage = 0;
    private int portfolioTotalPage = 0;
    private int fundTotalPage = 0;

    // 当前选中的TAB下标
    private int currentTab = 0;

    @ViewInject(R.id.tv_user)
    private TextView userText;
    @ViewInject(R.id.tv_portfolio)
    private TextView portfolioText;
    @ViewInject(R.id.tv_fund)
    private TextView fundText;


    /**
     * setContentView and ViewUtils.inject must run before initViews, because initViews reads the
     * injected fields. initViews also sets the page numbers to 1 that the requests below send.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regard);
        ViewUtils.inject(this);

        initViews();

        // Shows the loading overlay over the content. The three requests below are sent whatever
        // the network check finds.
        checkNetworkAndLoad(this, contentLayout);

        requestUserList(String.valueOf(userPage));
        requestPortfolioList(String.valueOf(portfolioPage));
        requestFundList(String.valueOf(fundPage));

        userCardDialog.setListener(this);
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

    /**
     * Only status == 200 is parsed. Any other value just stops both refresh indicators so they do
     * not hang. The superclass still receives every reply.
     */
    @Override
    public void onRequest(int status, int requestCode, Object object) {
        if(status == ErrorCode.ERROR_OK){
            BaseResponse response = (BaseResponse)object;

            switch (requestCode){
                case RequestCode.FOLLOW_USER:
                    handleFollowUser(response);
                    break;

                // Only the user list reply hides the loading view that checkNetworkAndLoad showed;
                // the portfolio and fund replies leave it alone.
                case RequestCode.GET_REGARD_USER_LIST:
                    handleUserList(response);
                    hideLoadingView();

                    break;

                case RequestCode.GET_REGARD_PORTFOLIO_LIST:
                    handlePortfolioList(response);
                    break;

                case RequestCode.GET_REGARD_FUND_LIST:
                    handleFundList(response);
                    break;

                case RequestCode.FOLLOW_PORTFOLIO:
                    handleFollowPortfolio(response);
                    break;

                case RequestCode.FOLLOW_FUND:
                    handleFollowFund(response);
                    break;

                case RequestCode.GET_USER_CARD:
                    handleUserCard(response);
                    break;
            }
        }else {
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        }
        super.onRequest(status, requestCode, object);
    }

    @Override
    public void onClick(View view) {

        // The index passed to selectTab matches the tab order of listViews, countTexts and
        // imgTexts.
        switch (view.getId()){
            case R.id.rl_usr:
                selectTab(0);
                break;
            case R.id.rl_portfolio:
                selectTab(1);
                break;
            case R.id.rl_fund:
                selectTab(2);
                break;
        }
    }

    @Override
    public void onFBtnClick(View view) {
        // The view tag is read as the row index. It is stored here first so handleFollowFund knows
        // which flag in fundChecked to set once the reply comes back.
        fundPosition = (int)view.getTag(); // 被点击位置
        followFund(fundList.get((int)view.getTag()).getFundCode());
    }

    @Override
    public void onNameClick(View view) {
        // Marks that the card comes from a portfolio creator, so a follow from that card only
        // updates the dialog and leaves the user rows and user count untouched.
        clickType = 2;
        requestUserCard(portfolioList.get((int)view.getTag()).getCreator().getUserNo());
    }

    @Override
    public void onPBtnClick(View view) {
        // Stored so handleFollowPortfolio can set the matching entry in portfolioChecked.
        portfolioPosition = (int)view.getTag(); // 被点击位置
        followPortfolio(portfolioList.get((int)view.getTag()).getSchemeNo());
    }

    @Override
    public void onUBtnClick(View view) {
        userPosition = (int)view.getTag(); // 被点击位置
        // Sends the reply to the branch of handleFollowUser that updates userList at userPosition
        // and the user count, without touching the dialog.
        requestTypeOwner = 0;
        followUser(userList.get((int)view.getTag()).getUserNo());
    }

    @Override
    public void onRegardClick() {
        // Sends the reply to the dialog branch, which also updates the row when clickType is 1. It
        // uses the user number from the card loaded most recently.
        requestTypeOwner = 1;
        followUser(userCardInfo.getUserNo());
    }


    /**
     * Sets up the tab lists, click listeners, adapters and the shared refresh view. Each list is
     * created empty here so the reply handlers can clear or append to it without null checks.
     */
    private void initViews(){
        setActionBarTitle(R.string.my_regard);

        // The order of the add calls sets the tab index: user is 0, portfolio is 1, fund is 2.
        listViews.add(userListView);
        listViews.add(portfolioListView);
        listViews.add(fundListView);

        countTexts.add(userCountText);
        countTexts.add(portfolioCountText);
        countTexts.add(fundCountText);

        imgTexts.add(userImgText);
        imgTexts.add(portfolioImgText);
        imgTexts.add(fundImgText);

        userLayout.setOnClickListener(this);
        portfolioLayout.setOnClickListener(this);
        fundLayout.setOnClickListener(this);

        // 用户列表
        userPage = 1;
        userList = new ArrayList<>();
        userAdapter = new RegardUserAdapter(this, this);
        userListView.setAdapter(userAdapter);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Records that the card was opened from this row, so a follow made from the card
                // updates this same row and counts[0].
                clickType = 1;
                userPosition = position;
                requestUserCard(userList.get(position).getUserNo());
            }
        });

        // One XRefreshView serves all three lists. RefreshListener chooses which list to reload
        // from currentTab.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setXRefreshViewListener(new RefreshListener());

        // 组合列表
        portfolioPage = 1;
        portfolioList = new ArrayList<>();
        portfolioChecked = new ArrayList<>();
        portfolioAdapter = new RegardPortfolioAdapter(this, this);
        portfolioListView.setAdapter(portfolioAdapter);
        portfolioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getManager().openPortfolioDetail(RegardActivity.this, portfolioList.get(position).getSchemeNo());
            }
        });

        // 基金列表
        fundPage = 1;
        fundList = new ArrayList<>();
        fundChecked = new ArrayList<>();
        fundAdapter = new FundAdapter(this, this);
        fundListView.setAdapter(fundAdapter);
        fundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getManager().openFundDetail(RegardActivity.this, fundList.get(position).getFundCode());
            }
        });
    }


    /**
     * Resets all three tabs to grey with no triangle and hidden lists, then highlights the chosen
     * one. position must be 0, 1 or 2, because listViews.get(position) throws for any other index.
     */
    public void selectTab(int position){
        // 隐藏三个列表
        for (int i = 0; i < listViews.size(); i++){
            listViews.get(i).setVisibility(View.GONE);
        }
        // 清空三个小三角形
        for (int i = 0; i < imgTexts.size(); i++){
            imgTexts.get(i).setBackground(null);
        }
        // 三个TAB的文字和数量恢复默认颜色
        userText.setTextColor(ActivityCompat.getColor(this, R.color.main_text_color_grey));
        portfolioText.setTextColor(ActivityCompat.getColor(this, R.color.main_text_color_grey));
        fundText.setTextColor(ActivityCompat.getColor(this, R.color.main_text_color_grey));
        userCountText.setTextColor(ActivityCompat.getColor(this, R.color.main_text_color_grey));
        portfolioCountText.setTextColor(ActivityCompat.getColor(this, R.color.main_text_color_grey));
        fundCountText.setTextColor(ActivityCompat.getColor(this, R.color.main_text_color_grey));
        // 选中的TAB以及列表显示出来及颜色修改
        int resId = 0;
        if(position == 0){
            userText.setTextColor(ActivityCompat.getColor(this, R.color.orange));
            userCountText.setTextColor(ActivityCompat.getColor(this, R.color.orange));
            resId = R.string.no_regard_user;
        }else if(position == 1){
            portfolioText.setTextColor(ActivityCompat.getColor(this, R.color.orange));
            portfolioCountText.setTextColor(ActivityCompat.getColor(this, R.color.orange));
            resId = R.string.no_regard_portfolio;
        }else if (position == 2){
            fundText.setTextColor(ActivityCompat.getColor(this, R.color.orange));
            fundCountText.setTextColor(ActivityCompat.getColor(this, R.color.orange));
            resId = R.string.no_regard_fund;
        }

        listViews.get(position).setVisibility(View.VISIBLE);
        currentTab = position;
        // A white background is used only when the tab has followed items; otherwise the list is
        // transparent and the notice text set below describes this tab's empty case.
        if(counts[position] > 0){
            listViews.get(position).setBackgroundColor(ActivityCompat.getColor(this, R.color.white));
        }else {
            listViews.get(position).setBackgroundColor(ActivityCompat.getColor(this, R.color.transparent));
        }
        bgNoticeText.setText(getString(resId));
        imgTexts.get(position).setBackground(ActivityCompat.getDrawable(context, R.drawable.ic_triangle));
    }

    /**
     * Pull-down resets the current tab's page to 1 and fetches it again. Pull-up asks for the next
     * page only while pages remain. For example, with userPage 2 and userTotalPage 3 it requests
     * page 3; on the next pull 3 < 3 is false, so it just stops the footer.
     */
    private class RefreshListener implements XRefreshView.XRefreshViewListener {
        @Override
        public void onRefresh() {
            if(currentTab == 0){
                userPage = 1;
                requestUserList(String.valueOf(userPage));
            }else if (currentTab == 1){
                portfolioPage = 1;
                requestPortfolioList(String.valueOf(portfolioPage));
            }else if (currentTab == 2){
                fundPage = 1;
                requestFundList(String.valueOf(fundPage));
            }
        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onLoadMore(boolean b) {
            if(currentTab == 0){
                if(userPage < userTotalPage){
                    userPage++;
                    requestUserList(String.valueOf(userPage));
                }else {
                    refreshView.stopLoadMore();
                }
            }else if (currentTab == 1){
                if(portfolioPage < portfolioTotalPage){
                    portfolioPage++;
                    requestPortfolioList(String.valueOf(portfolioPage));
                }else {
                    refreshView.stopLoadMore();
                }
            }else if (currentTab == 2){
                if(fundPage < fundTotalPage){
                    fundPage++;
                    requestFundList(String.valueOf(fundPage));
                }else {
                    refreshView.stopLoadMore();
                }
            }
        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    }


    /**
     * Sends the request; the reply returns as FOLLOW_USER. handleFollowUser applies whatever
     * attention value the reply holds instead of assuming a direction.
     */
    private void followUser(String userNo){
        FollowUserParam param = new FollowUserParam(this);
        param.setAttentionUserNo(userNo);
        Api.getInstance().getUserService().followUser(param, this);
    }


    /**
     * Treats attention 0 or 2 as not followed and lowers counts[0]; any other value raises it. For
     * example, a count of 5 with a reply of 0 shows 4. Which row changes depends on
     * requestTypeOwner, clickType and userPosition, all set at click time.
     */
    private void handleFollowUser(BaseResponse response){
        if(response != null && response instanceof CommonResponse){
            CommonResponse result = (CommonResponse)response;
            if (result.isSuccess() && result.getResult() != null && result.getResult().getData() != null) {

                if(requestTypeOwner == 1){
                    // Updates the dialog's follow button first, whatever opened the card.
                    userCardDialog.setRegardBtnView(result.getResult().getData().getAttention());
                    // A card opened from a portfolio creator (clickType 2) does not change the
                    // user list or count here.
                    if(clickType == 1) { // 点击用户列表项的操作
                        userList.get(userPosition).setAttention(result.getResult().getData().getAttention());
                        userAdapter.setUsers(userList);
                        if (result.getResult().getData().getAttention() == 0 || result.getResult().getData().getAttention() == 2) {
                            counts[0]--;
                        } else {
                            counts[0]++;
                        }
                        userCountText.setText(String.valueOf(counts[0]));
                    }
                }else { // 点击关注按钮操作
                    userList.get(userPosition).setAttention(result.getResult().getData().getAttention());
                    userAdapter.setUsers(userList);
                    if (result.getResult().getData().getAttention() == 0 || result.getResult().getData().getAttention() == 2) {
                        counts[0]--;
                    } else {
                        counts[0]++;
                    }
                    userCountText.setText(String.valueOf(counts[0]));
                }
            } else {
                handleServerError(result);
            }
        }
    }


    private void requestUserList(String pageNo){
        GetRegardUserListParam param = new GetRegardUserListParam(this);
        param.setPageNo(pageNo);
        Api.getInstance().getUserService().getRegardUserList(param, this);
    }


    /**
     * Stops both spinners before anything else, so they end even when the reply is not a usable
     * list. A reply with pageNo 1 replaces the list; later pages are appended with
     * StringUtils.appendList.
     */
    private void handleUserList(BaseResponse response){
        refreshView.stopLoadMore();
        refreshView.stopRefresh();

        if(response != null && response instanceof GetRegardUserListResponse){
            GetRegardUserListResponse result = (GetRegardUserListResponse)response;
            if(result.isSuccess() && result.getResult() != null && result.getResult().getData() != null){
                if(result.getResult().getData().getAttentionList() != null && result.getResult().getData().getAttentionList().size() > 0){
                    userListView.setBackgroundColor(ActivityCompat.getColor(this, R.color.white));
                    long pageNo = result.getResult().getData().getPager().getPageNo();
                    userTotalPage = result.getResult().getData().getPager().getTotalPage();

                    // The clear depends on the page number in the reply, not on the local
                    // userPage.
                    if(pageNo == 1){
                        userList.clear();
                    }

                    if(userList != null && userList.size() > 0){
                        StringUtils.appendList(userList, result.getResult().getData().getAttentionList());
                    }else {
                        // Reached when the list is empty, for example right after the page-1
                        // clear. The list from the reply is then used as userList itself.
                        userList = result.getResult().getData().getAttentionList();
                    }

                    // The count comes from the pager total, not from the rows loaded so far. With
                    // 23 followed users and only 10 loaded, the tab still shows 23.
                    counts[0] = result.getResult().getData().getPager().getTotalCount();
                    userCountText.setText(String.valueOf(counts[0]));
                    userAdapter.setUsers(userList);
                }else {
                      // An empty reply resets the tab only when the local page is 1. An empty
                      // later page leaves the rows already shown in place.
                      if(userPage == 1){ // 第一页下拉刷新,数为零
                          userListView.setBackgroundColor(ActivityCompat.getColor(this, R.color.transparent));
                          userList.clear();
                          counts[0] = 0;
                          userCountText.setText(getString(R.string.zero));
                          userAdapter.setUsers(userList);
                      }
                }
            }else {
                handleServerError(result);
            }
        }
    }

    private void requestPortfolioList(String pageNo){
        GetRegardPortfolioListParam param = new GetRegardPortfolioListParam(this);
        param.setPageNo(pageNo);
        Api.getInstance().getUserService().getRegardPortfolioList(param, this);
    }


    /**
     * Works like handleUserList, but also keeps portfolioChecked, the flag list the adapter
     * receives together with the portfolios.
     */
    private void handlePortfolioList(BaseResponse response){
        refreshView.stopLoadMore();
        refreshView.stopRefresh();

        if (response != null && response instanceof GetRegardPortfolioListResponse) {
            GetRegardPortfolioListResponse result = (GetRegardPortfolioListResponse) response;
            if (result.isSuccess() && result.getResult() != null && result.getResult().getData() != null) {
                if(result.getResult().getData().getAttentionList() != null && result.getResult().getData().getAttentionList().size() > 0){
                    portfolioListView.setBackgroundColor(ActivityCompat.getColor(this, R.color.white));
                    long pageNo = result.getResult().getData().getPager().getPageNo();
                    portfolioTotalPage = result.getResult().getData().getPager().getTotalPage();

                    if (pageNo == 1) {
                        portfolioList.clear();
                        portfolioChecked.clear();

                    }

                    if(portfolioList != null && portfolioList.size() > 0){
                        StringUtils.appendList(portfolioList, result.getResult().getData().getAttentionList());
                    }else {
                        portfolioList = result.getResult().getData().getAttentionList();
                    }

                    // Adds one false flag for each item in the pager's total count. For example, a
                    // total of 3 on page 1 gives [false, false, false] after the clear above.
                    for (int i = 0; i < result.getResult().getData().getPager().getTotalCount(); i++) {
                        portfolioChecked.add(false);
                    }

                    counts[1] = result.getResult().getData().getPager().getTotalCount();
                    portfolioCountText.setText(String.valueOf(counts[1]));

                    portfolioAdapter.setPortfolios(portfolioList, portfolioChecked);

                }else { // 第一页下拉刷新,数为零
                    // With the local page at 1 and an empty reply, the rows, flags and count are
                    // all cleared and the count text shows the zero string.
                    if(portfolioPage == 1) {
                        portfolioListView.setBackgroundColor(ActivityCompat.getColor(this, R.color.transparent));
                        portfolioList.clear();
                        portfolioChecked.clear();
                        counts[1] = 0;

                        portfolioCountText.setText(getString(R.string.zero));

                        portfolioAdapter.setPortfolios(portfolioList, portfolioChecked);
                    }
                }
            }else {
                handleServerError(result);
            }
        }
    }

    private void requestFundList(String pageNo){
        GetRegardFundListParam param = new GetRegardFundListParam(this);
        param.setPageNo(pageNo);
        Api.getInstance().getUserService().getRegardFundList(param, this);
    }


    /**
     * Works like handlePortfolioList but for funds, using fundList, fundChecked and counts[2].
     */
    private void handleFundList(BaseResponse response){
        refreshView.stopLoadMore();
        refreshView.stopRefresh();

        if (response != null && response instanceof GetRegardFundListResponse) {
            GetRegardFundListResponse result = (GetRegardFundListResponse) response;
            if (result.isSuccess() && result.getResult() != null && result.getResult().getData() != null) {
                if(result.getResult().getData().getAttentionList() != null && result.getResult().getData().getAttentionList().size() > 0){
                    fundListView.setBackgroundColor(ActivityCompat.getColor(this, R.color.white));
                    long pageNo = result.getResult().getData().getPager().getPageNo();
                    fundTotalPage = result.getResult().getData().getPager().getTotalPage();

                    if (pageNo == 1) {
                        fundList.clear();
                        fundChecked.clear();
                    }

                    if (fundList != null && fundList.size() > 0) {
                        StringUtils.appendList(fundList, result.getResult().getData().getAttentionList());
                    } else {
                        fundList = result.getResult().getData().getAttentionList();
                    }

                    for (int i = 0; i < result.getResult().getData().getPager().getTotalCount(); i++) {
                        fundChecked.add(false);
                    }

                    counts[2] = result.getResult().getData().getPager().getTotalCount();
                    fundCountText.setText(String.valueOf(counts[2]));

                    fundAdapter.setFunds(fundList, fundChecked);

                }else { // 第一页下拉刷新,数为零
                    if(fundPage == 1) {
                        fundListView.setBackgroundColor(ActivityCompat.getColor(this, R.color.transparent));
                        fundList.clear();
                        fundChecked.clear();
                        counts[2] = 0;
                        fundCountText.setText(getString(R.string.zero));
                        fundAdapter.setFunds(fundList, fundChecked);
                    }
                }
            }else {
                handleServerError(result);
            }
        }
    }


    /**
     * The reply arrives as FOLLOW_FUND and is applied to the row stored in fundPosition by
     * onFBtnClick.
     */
    private void followFund(String code){
        FollowFundParam param = new FollowFundParam(this);
        param.setFundCode(code);
        Api.getInstance().getUserService().followFund(param, this);
    }


    /**
     * The flag is true unless attention is 1. So a reply of 1 gives false, and 0 or 2 gives true.
     * The count moves the other way: it goes down for 0 or 2 and up for any other value.
     */
    private void handleFollowFund(BaseResponse response){
        if(response != null && response instanceof CommonResponse){
            CommonResponse result = (CommonResponse)response;
            if (result.isSuccess() && result.getResult() != null && result.getResult().getData() != null) {

                boolean b = result.getResult().getData().getAttention() == 1 ? false : true;
                fundChecked.set(fundPosition, b);
                fundAdapter.setFunds(fundList, fundChecked);

                if (result.getResult().getData().getAttention() == 0 || result.getResult().getData().getAttention() == 2) {
                    counts[2]--;
                } else {
                    counts[2]++;
                }
                fundCountText.setText(String.valueOf(counts[2]));
            } else {
                handleServerError(result);
            }
        }
    }



    /**
     * The reply arrives as GET_USER_CARD. handleUserCard stores it so onRegardClick can follow
     * that user.
     */
    private void requestUserCard(String userNo){
        GetUserCardParam param = new GetUserCardParam(this);
        param.setIntroUserNo(userNo);
        Api.getInstance().getUserService().getUserCard(param, this);
    }


    /**
     * A successful reply replaces userCardInfo and passes it to the dialog. On failure the
     * previous card stays in place.
     */
    private void handleUserCard(BaseResponse response){
        if(response != null && response instanceof GetUserCardResponse){
            GetUserCardResponse result = (GetUserCardResponse)response;
            if(result.isSuccess() && result.getResult() != null && result.getResult().getData() != null){
                userCardInfo = result.getResult().getData();
                userCardDialog.setUserInfo(userCardInfo);
            }else {
                handleServerError(result);
            }
        }
    }

    private void followPortfolio(String code){
        FollowPortfolioParam param = new FollowPortfolioParam(this);
        param.setSchemeNo(code);
        Api.getInstance().getUserService().followPortfolio(param, this);
    }


    /**
     * Mirrors handleFollowFund for portfolios. The flag at portfolioPosition is true unless
     * attention is 1, and counts[1] goes down for attention 0 or 2.
     */
    private void handleFollowPortfolio(BaseResponse response){
        if(response != null && response instanceof CommonResponse){
            CommonResponse result = (CommonResponse)response;
            if (result.isSuccess() && result.getResult() != null && result.getResult().getData() != null) {

                boolean b = result.getResult().getData().getAttention() == 1 ? false : true;
                portfolioChecked.set(portfolioPosition, b);
                portfolioAdapter.setPortfolios(portfolioList, portfolioChecked);

                if (result.getResult().getData().getAttention() == 0 || result.getResult().getData().getAttention() == 2) {
                    counts[1]--;
                } else {
                    counts[1]++;
                }
                portfolioCountText.setText(String.valueOf(counts[1]));
            } else {
                handleServerError(result);
            }
        }
    }


    /**
     * Always shows the loading overlay over view. When there is no network it also shows an error
     * whose retry button sends all three list requests again. When the network is available it
     * sends nothing itself; onCreate sends the first requests.
     */
    private void checkNetworkAndLoad(Context context, View view){

        showLoadingView(view);

        if(!StringUtils.isNetworkAvailable(context)){
            showLoadingError(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry uses the current page numbers, which are still 1 when this runs
                    // from onCreate.
                    requestUserList(String.valueOf(userPage));
                    requestPortfolioList(String.valueOf(portfolioPage));
                    requestFundList(String.valueOf(fundPage));
                }
            });
        }
    }

}
