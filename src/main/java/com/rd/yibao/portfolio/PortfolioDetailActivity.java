/*
 * Shows one fund portfolio, identified by the "code_num" intent extra. onCreate binds the views,
 * then requests the portfolio detail and the three-month yield chart. Every server reply comes
 * back through onRequest, which routes it by request code to a handle method; these fill the
 * views, the per-period chart caches, the share texts or the creator card dialog. Chart requests
 * are numbered so that only the reply to the newest tab selection is drawn, and each period's
 * curves stay in memory so a loaded tab is redrawn without a request. Buying, editing, adjusting,
 * the history and detail pages and the creator card all read detailInfo, and they do nothing until
 * the detail reply has arrived.
 */
package com.rd.yibao.portfolio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.common.AppSettings;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.FundCache;
import com.rd.yibao.dialog.UserCardDialog;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.info.PortfolioDetailInfo;
import com.rd.yibao.server.info.UserCardInfo;
import com.rd.yibao.server.params.FollowPortfolioParam;
import com.rd.yibao.server.params.FollowUserParam;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.GetPortfolioChartParam;
import com.rd.yibao.server.params.GetPortfolioDetailParam;
import com.rd.yibao.server.params.GetUserCardParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetChartResponse;
import com.rd.yibao.server.responses.GetPortfolioDetailResponse;
import com.rd.yibao.server.responses.GetUserCardResponse;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.utils.ChartUtil;
import com.rd.yibao.utils.ShareUtils;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.view.layout.AutoAddLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, chart gesture, chart selection, user card and fund click listener
 * interfaces itself, so every view, list and dialog in the layout reports back to this one
 * instance.
 */
public class PortfolioDetailActivity extends BaseActivity implements View.OnClickListener, OnChartGestureListener,
        OnChartValueSelectedListener, UserCardDialog.UserCardListener, AutoAddLayout.OnFundClickListener{

    private final String tag = PortfolioDetailActivity.class.getSimpleName();

    /**
     * Intro banner; it is sized from the intro image width and height in the detail reply before
     * Glide loads the image into it.
     */
    @ViewInject(R.id.fund_combination_detail_banner)
    private ImageView banner;

    @ViewInject(R.id.ll_check_detail)
    private LinearLayout checkDetailLayout;

    @ViewInject(R.id.check_detail_)
    private TextView checkDetailText;

    /**
     * Share panel; the action bar share icon shows it and the cancel text hides it, and each
     * changes visibility only when the current state differs.
     */
    @ViewInject(R.id.root_share)
    private RelativeLayout shareRoot;

    @ViewInject(R.id.action_bar_share)
    private ImageView actionBarShare;

    @ViewInject(R.id.cancel_share)
    private TextView cancelShare;

    @ViewInject(R.id.wetchat)
    private ImageView wechatShare;

    @ViewInject(R.id.wetchat_friend)
    private ImageView wechatFriendShare;

    @ViewInject(R.id.qq)
    private ImageView qqShare;

    @ViewInject(R.id.qzone)
    private ImageView qzoneShare;

    @ViewInject(R.id.weibo)
    private ImageView weiboShare;

    @ViewInject(R.id.two_zone)
    private ImageView twoZoneShare;

    /**
     * Creator card dialog; handleUserCardResponse fills it, and its follow button reports back
     * through onRegardClick.
     */
    @ViewInject(R.id.usercard_dialog)
    private UserCardDialog userCardDialog;

    /**
     * Period tabs; updateTabStyles colors them from selectedPeriod.
     */
    @ViewInject(R.id.tab_three_months)
    private TextView tabThreeMonths;

    @ViewInject(R.id.tab_six_months)
    private TextView tabSixMonths;

    @ViewInject(R.id.tab_one_year)
    private TextView tabOneYear;

    @ViewInject(R.id.tab_nearly_year)
    private TextView tabNearlyYear;

    /**
     * Edit and adjust buttons; shown only when the portfolio's creator user number equals the
     * logged-in user's.
     */
    @ViewInject(R.id.combination_intro_edit)
    private TextView introEdit;

    @ViewInject(R.id.combination_intro_retune_positions)
    private TextView retunePositions;

    @ViewInject(R.id.fund_detail_intro)
    private TextView fundDetailIntro;

    /**
     * Legend rows for the first and second curve; handleChartResponse shows the second only when a
     * reply carries two or more curves.
     */
    @ViewInject(R.id.our_product_curve)
    private LinearLayout ourProductCurve;

    @ViewInject(R.id.three_curve)
    private LinearLayout threeCurve;

    @ViewInject(R.id.iv_xx_goto)
    private ImageView gotoIcon;

    /**
     * Last successful detail payload; null until handleDetailResponse stores it, and every action
     * that reads it checks for null first.
     */
    private PortfolioDetailInfo detailInfo;

    /**
     * Creator card payload set by handleUserCardResponse; onRegardClick reads its user number, so
     * a follow tap in the dialog assumes a card reply has already been stored.
     */
    private UserCardInfo userCardInfo;

    /**
     * Per-period caches of x labels: each element holds one curve's x points, and element i of an
     * X list pairs with element i of the matching Y list. appendChartData fills them from chart
     * replies and nothing clears them, so a loaded period is later redrawn from memory.
     */
    private  List<ArrayList<String>> threeMonthsX;
    private  List<ArrayList<String>> sixMonthsX;
    private  List<ArrayList<String>> oneYearX;
    private  List<ArrayList<String>> nearlyYearX;

    /**
     * Y values per curve, in the same order as the X lists; drawChart passes them to ChartUtil
     * unformatted.
     */
    private  List<ArrayList<String>> threeMonthsY;
    private  List<ArrayList<String>> sixMonthsY;
    private  List<ArrayList<String>> oneYearY;
    private  List<ArrayList<String>> nearlyYearY;

    /**
     * Tab ids that double as the timeInterval sent with the chart request; selectedPeriod holds
     * one of them once a tab is chosen.
     */
    private static final int TAB_THREE_MONTH = 3;
    private static final int TAB_SIX_MONTH = 6;
    private static final int TAB_ONE_YEAR = 12;
    private static final int TAB_NEARLY_YEAR = 0;

    /**
     * -1 matches no tab, so updateTabStyles changes nothing until loadChart first sets a period.
     */
    private int selectedPeriod = -1;
    /**
     * Incremented by every loadChart call, including calls served from the cache; a chart reply is
     * acted on only while the number captured for its request is still the current value.
     */
    private int chartRequests;
    /**
     * Portfolio number read from the intent in initViews; the detail, chart and follow requests
     * all send it, so it must be set before loadPortfolioDetail and loadChart run.
     */
    private String schemeNo;

    @ViewInject(R.id.fund_detail_line_chart)
    private LineChart lineChart;

    @ViewInject(R.id.fund_detail_name)
    private TextView fundName;           //组合名称

    @ViewInject(R.id.fund_detail_yield_year)
    private TextView yearEarningsRate;   //年化收益率

    @ViewInject(R.id.fund_detail_yield_day)
    private TextView dayEarningsRate;   //每日收益率

    @ViewInject(R.id.fund_detail_yield_day_key)
    private TextView yieldDayLabel;     //日收益率标题

    @ViewInject(R.id.fund_detail_risk)
    private TextView creatorView;    //作者

    @ViewInject(R.id.fund_detail_type)
    private TextView typeTag;        //分类

    @ViewInject(R.id.fund_detail_lowest_value)
    private TextView minAmount;     //最低起点

    @ViewInject(R.id.combination_name_value)
    private TextView nameValue;     //组合名称value

    //组合简介
    @ViewInject(R.id.combination_intro_value)
    private TextView introValue;

    //最近调仓
    @ViewInject(R.id.combination_adjust_value)
    private TextView adjustValue;

    @ViewInject(R.id.fund_detail_day_key)
    private TextView workDaysLabel;     //XX天Key

    @ViewInject(R.id.fund_detail_nav)
    private TextView workDays;     //XX天

    @ViewInject(R.id.combination_percent_value)
    private AutoAddLayout percentList;      //组合配比

    @ViewInject(R.id.adjust_list)
    private AutoAddLayout adjustList;       //最近调仓配比

    @ViewInject(R.id.nearly_one_year_value)
    private TextView oneYearValue;          //近一年收益率

    @ViewInject(R.id.nearly_two_year_value)
    private TextView twoYearValue;          //近两年收益率

    @ViewInject(R.id.nearly_three_year_value)
    private TextView threeYearValue;        //近三年收益率

    @ViewInject(R.id.nearly_year_value)
    private TextView allYearValue;          //近期收益率

    @ViewInject(R.id.ll_normal_problem)
    private LinearLayout problemLayout;          //常见问题layout

    @ViewInject(R.id.ll_adjust_history)
    private LinearLayout adjustHistoryLayout;          //调仓历史

    @ViewInject(R.id.combination_attention_star)
    private ImageView attentionStar;          //关注组合星星

    @ViewInject(R.id.combination_attention_text)
    private TextView attentionText;          //关注组合文字

    @ViewInject(R.id.combination_attention_layout)
    private LinearLayout attentionLayout;          //关注组合layout

    @ViewInject(R.id.combination_one_key_buy)
    private LinearLayout oneKeyBuy;         //一键购买layout

    /**
     * Share texts start from AppSettings, with string resources as fallback, in initViews;
     * handleDetailResponse later replaces the title, content and url with the portfolio's own.
     */
    private String shareTitle;

    private String shareContent;

    private String shareUrl;

    private String sharePic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_detail);
        // Injection must come before initViews, because initViews attaches listeners to the
        // injected views and configures the injected chart.
        ViewUtils.inject(this);
        ShareSDK.initSDK(this);
        // initViews also reads schemeNo, which both loads below send.
        initViews();

        // Detail and chart are requested one after the other without waiting; the three-month tab
        // is the default selection.
        loadPortfolioDetail();
        loadChart(TAB_THREE_MONTH);

        // This lets the card's follow button reach onRegardClick.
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
        // Every result goes to UMShareAPI first, whatever the request code, so share callbacks are
        // completed before the web-page case below is checked.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);

        switch (requestCode) {
            case Common.REQUEST_WEB:
                if(null != data) {
                    int result = data.getIntExtra("result", Common.RESULT_DEFAULT);
                    String url = data.getStringExtra("url");

                    // The detail is reloaded only when the web page returned RESULT_OK with the
                    // url of the adjustment or edit page, the two pages opened by openAdjustPage
                    // and openEditPage.
                    if(result == Activity.RESULT_OK && !StringUtils.isEmpty(url)) {
                        if(url.contains("https://m.fundshop.example/combination/dotransfer?")
                                || url.contains("https://m.fundshop.example/combination/edit?")) {
                            loadPortfolioDetail();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequest(int status, int code, Object data) {
        // Only responses of status 200 are dispatched here. super.onRequest still runs for every
        // status afterwards.
        if(status == ErrorCode.ERROR_OK) {
            // The cast assumes every status-200 payload is a BaseResponse; each handler then
            // checks the concrete type with instanceof and ignores other types.
            BaseResponse response = (BaseResponse) data;

            switch (code) {
                case RequestCode.GET_PORTFOLIO_CHART:
                    handleChartResponse(response);
                    break;
                case RequestCode.GET_PORTFOLIO_DETAIL:
                    handleDetailResponse(response);
                    // The loading view is hidden only here, after a status-200 detail reply; other
                    // statuses are left to super.onRequest.
                    hideLoadingView();
                    break;
                case RequestCode.FOLLOW_PORTFOLIO:
                    handleFollowResponse(response);
                    break;
                case RequestCode.GET_USER_CARD:
                    handleUserCardResponse(response);
                    break;
                case RequestCode.FOLLOW_USER:
                    handleRegardResponse(response);
                    break;
                default:
                    break;
            }
        }

        super.onRequest(status, code, data);
    }

    @Override
    public void onClick(View v) {
        // Views without a case here are ignored; there is no default branch.
        switch (v.getId()) {
            case R.id.action_bar_share:
                if(shareRoot.getVisibility() == View.GONE) {
                    shareRoot.setVisibility(View.VISIBLE);
                }
                break;
            // Following requires login; a logged-out tap opens the login page and sends nothing.
            case R.id.combination_attention_layout:
                if(!UserConfig.getInstance().isLogin()) {
                    getManager().openLogin(this);
                } else {
                    followPortfolio();
                }
                break;
            case R.id.combination_one_key_buy:
                buyPortfolio();
                break;
            case R.id.combination_intro_edit:
                openEditPage();
                break;
            case R.id.combination_intro_retune_positions:  //调仓
                openAdjustPage();
                break;
            case R.id.ll_normal_problem:
                openProblemList();
                break;
            case R.id.ll_adjust_history:
                openTransferPage();
                break;
            case R.id.check_detail_:
                openDetailUrl();
                break;
            case R.id.fund_detail_risk:
                // Nothing happens until the detail has loaded. detailInfo stays null until
                // handleDetailResponse stores it.
                if(null != detailInfo) {
                    loadUserCard(detailInfo.getCreatorUserNo());
                }
                break;
            // Tapping the tab that is already selected still runs loadChart again, which bumps
            // chartRequests and either redraws from the cache or sends a new request.
            case R.id.tab_three_months:
                loadChart(TAB_THREE_MONTH);
                break;
            case R.id.tab_six_months:
                loadChart(TAB_SIX_MONTH);
                break;
            case R.id.tab_one_year:
                loadChart(TAB_ONE_YEAR);
                break;
            case R.id.tab_nearly_year:
                loadChart(TAB_NEARLY_YEAR);
                break;
            // The share buttons send the current share fields, which keep the defaults from
            // initViews until the detail reply replaces them.
            case R.id.wetchat:
                ShareUtils.shareToWechat(true, this, shareTitle, shareContent, sharePic, shareUrl);
                break;
            case R.id.wetchat_friend:
                ShareUtils.shareToWechat(false, this, shareTitle, shareContent, sharePic, shareUrl);
                break;
            case R.id.weibo:
                ShareUtils.shareToSinaWeibo(this, new String[]{shareTitle, shareContent, sharePic, shareUrl});
                break;
            case R.id.qq:
                ShareUtils.shareToQQ(this, new String[]{shareTitle, shareContent, sharePic, shareUrl});
                break;
            case R.id.qzone:
                ShareUtils.shareToQZone(this, shareTitle, shareContent, sharePic, shareUrl);
                break;
            case R.id.two_zone:
                // Only the url is handed on here, not the title, content or picture.
                StringUtils.shareLink(this, shareUrl);
                break;
            case R.id.cancel_share:
                if(shareRoot.getVisibility() == View.VISIBLE) {
                    shareRoot.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFundClick(View view, String fundCode) {
        // Fund taps from both AutoAddLayout lists, the holdings and the last adjustment, open that
        // fund's detail page.
        getManager().openFundDetail(this, fundCode);
    }

    //跳转至调仓历史页面
    private void openTransferPage() {
        // Needs a loaded detail with a non-empty scheme number; otherwise the tap is ignored.
        if(null != detailInfo && !StringUtils.isEmpty(detailInfo.getSchemeNo())) {
            String url = "https://m.fundshop.example/combination/transfer?schemeNo=" + detailInfo.getSchemeNo();
            getManager().openWeb(this, url);
        }
    }

    //跳转至常见问题页面
    private void openProblemList() {
        // Needs no loaded data, so it works before the detail reply arrives.
        getManager().openWeb(this, "https://m.fundshop.example/problemlist?type=SCHEME");
    }

    //跳转至编辑页面
    private void openEditPage() {
        if(null != detailInfo && !StringUtils.isEmpty(detailInfo.getSchemeNo())) {
            String url = "https://m.fundshop.example/combination/edit?schemeNo=" + detailInfo.getSchemeNo();
            getManager().openWeb(this, url);
        }
    }

    //跳转至调仓页面
    private void openAdjustPage() {
        if(null != detailInfo) {
            // When the server's adjustable flag is false, a toast is shown instead of opening the
            // page; a missing scheme number ignores the tap silently.
            if(!detailInfo.getAdjustable()) {
                ToastUtils.showToast(this, "一天只能提交一次调仓");
            } else if(!StringUtils.isEmpty(detailInfo.getSchemeNo())) {
                // The current holdings are put into FundCache before the page opens; when that
                // page returns RESULT_OK, onActivityResult reloads the detail.
                FundCache.setFundList(detailInfo.getFundList());
                String url = "https://m.fundshop.example/combination/dotransfer?schemeNo=" + detailInfo.getSchemeNo();
                getManager().openWeb(this, url);
            }
        }
    }

    private void initViews() {
        setActionBarTitle(getString(R.string.profile_detail));

        // The lists start empty, so loadChart's cache check and appendChartData always have a list
        // to work with.
        threeMonthsX = new ArrayList<ArrayList<String>>();
        sixMonthsX = new ArrayList<ArrayList<String>>();
        oneYearX = new ArrayList<ArrayList<String>>();
        nearlyYearX = new ArrayList<ArrayList<String>>();

        threeMonthsY = new ArrayList<ArrayList<String>>();
        sixMonthsY = new ArrayList<ArrayList<String>>();
        oneYearY = new ArrayList<ArrayList<String>>();
        nearlyYearY = new ArrayList<ArrayList<String>>();

        schemeNo = getIntent().getStringExtra("code_num");

        problemLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        adjustHistoryLayout.setOnClickListener(this);
        oneKeyBuy.setOnClickListener(this);
        checkDetailText.setOnClickListener(this);
        creatorView.setOnClickListener(this);
        actionBarShare.setOnClickListener(this);
        cancelShare.setOnClickListener(this);
        wechatShare.setOnClickListener(this);
        wechatFriendShare.setOnClickListener(this);
        qqShare.setOnClickListener(this);
        qzoneShare.setOnClickListener(this);
        weiboShare.setOnClickListener(this);
        twoZoneShare.setOnClickListener(this);
        tabThreeMonths.setOnClickListener(this);
        tabSixMonths.setOnClickListener(this);
        tabOneYear.setOnClickListener(this);
        tabNearlyYear.setOnClickListener(this);
        introEdit.setOnClickListener(this);
        retunePositions.setOnClickListener(this);

        percentList.setListener(this);
        adjustList.setListener(this);

        gotoIcon.setVisibility(View.GONE);

        // Runs after injection, because it configures the injected lineChart.
        initChart();

        // Each share field takes the AppSettings value when that value is non-empty, and the
        // bundled string resource otherwise.
        shareUrl = StringUtils.isEmpty(AppSettings.getInstance().getShareUrl()) ? getString(R.string.share_url) : AppSettings.getInstance().getShareUrl();
        sharePic = StringUtils.isEmpty(AppSettings.getInstance().getSharePic()) ? getString(R.string.share_pic) : AppSettings.getInstance().getSharePic();
        shareContent = StringUtils.isEmpty(AppSettings.getInstance().getShareDescription()) ? getString(R.string.share_content) : AppSettings.getInstance().getShareDescription();
        shareTitle = StringUtils.isEmpty(AppSettings.getInstance().getShareTitle()) ? getString(R.string.share_title) : AppSettings.getInstance().getShareTitle();
    }

    private void initChart() {
        // drawChart reruns this same setup before every draw; the activity is passed twice, along
        // with the application context.
        ChartUtil.setupChart(lineChart, this, this, getApplicationContext());
    }

    /**
     * Highlights the one tab that matches selectedPeriod and resets the other three; a value
     * matching no tab, such as the initial -1, changes nothing.
     */
    private void updateTabStyles() {
        if(selectedPeriod == TAB_THREE_MONTH) {
            highlightTab(tabThreeMonths);
            resetTab(tabSixMonths);
            resetTab(tabOneYear);
            resetTab(tabNearlyYear);
        } else if(selectedPeriod == TAB_SIX_MONTH) {
            resetTab(tabThreeMonths);
            highlightTab(tabSixMonths);
            resetTab(tabOneYear);
            resetTab(tabNearlyYear);
        } else if(selectedPeriod == TAB_ONE_YEAR) {
            resetTab(tabThreeMonths);
            resetTab(tabSixMonths);
            highlightTab(tabOneYear);
            resetTab(tabNearlyYear);
        } else if(selectedPeriod == TAB_NEARLY_YEAR) {
            resetTab(tabThreeMonths);
            resetTab(tabSixMonths);
            resetTab(tabOneYear);
            highlightTab(tabNearlyYear);
        }
    }

    /**
     * A selected tab is white text on orange; resetTab applies the inverse, orange text on white.
     */
    private void highlightTab(TextView highlightTabView) {
        highlightTabView.setTextColor(getResources().getColor(R.color.white));
        highlightTabView.setBackgroundColor(getResources().getColor(R.color.orange));
    }

    private void resetTab(TextView resetTabView) {
        resetTabView.setTextColor(getResources().getColor(R.color.orange));
        resetTabView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    //请求折线图
    private void loadChart(int timeInterval) {
        // This is set before any request, so the response is stored and drawn under the selected
        // period. Each selection outdates any chart request still pending, so only the reply to
        // the latest one reaches handleChartResponse, for the period it was sent with.
        this.selectedPeriod = timeInterval;
        final int chartRequest = ++chartRequests;

        // Tabs are restyled at once, before any data arrives, so the selection shows even while a
        // request is pending.
        updateTabStyles();

        // A period is served from its cache when the cache holds at least one curve and the X and
        // Y lists have the same length; in that case no request is sent.
        switch (timeInterval) {
            case TAB_THREE_MONTH:
                if(threeMonthsX != null && threeMonthsY != null && threeMonthsX.size() > 0
                        && threeMonthsX.size() == threeMonthsY.size()) {
                    drawChart(threeMonthsX, threeMonthsY);
                    return;
                }
                break;
            case TAB_SIX_MONTH:
                if(sixMonthsX != null && sixMonthsY != null && sixMonthsX.size() > 0
                        && sixMonthsX.size() == sixMonthsY.size()) {
                    drawChart(sixMonthsX, sixMonthsY);
                    return;
                }
                break;
            case TAB_ONE_YEAR:
                if(oneYearX != null && oneYearY != null && oneYearX.size() > 0
                        && oneYearX.size() == oneYearY.size()) {
                    drawChart(oneYearX, oneYearY);
                    return;
                }
                break;
            case TAB_NEARLY_YEAR:
                if(nearlyYearX != null && nearlyYearY != null && nearlyYearX.size() > 0
                        && nearlyYearX.size() == nearlyYearY.size()) {
                    drawChart(nearlyYearX, nearlyYearY);
                    return;
                }
                break;
            default:
                break;
        }

        // Otherwise the chart for this interval and scheme is requested, with a listener wrapped
        // around this activity's onRequest.
        GetPortfolioChartParam param = new GetPortfolioChartParam(this);
        param.setTimeInterval(timeInterval);
        param.setSchemeNo(schemeNo);
        Api.getInstance().getChartService().getPortfolioChart(param, new ResponseListener() {
            @Override
            public void onRequest(int status, int code, Object data) {
                // Example: tapping six months and then one year before either reply arrives sets
                // the counter to 2 and then 3; the six-month listener holds 2 and fails this test,
                // so its reply is dropped entirely, super.onRequest included.
                if(chartRequest == chartRequests) {
                    PortfolioDetailActivity.this.onRequest(status, code, data);
                }
            }
        });
    }

    //绘制收益曲线
    private void drawChart(List<ArrayList<String>> listX, List<ArrayList<String>> listY) {
        // Setup runs first so each draw starts from the configured chart; the data sets below are
        // then added to it.
        ChartUtil.setupChart(lineChart, this, this, getApplicationContext());

        // With null lists, which handleChartResponse passes for a malformed curve, only the setup
        // runs and no data set is added.
        if(listX != null && listY != null) {
            try {
                // Walks the curves from last to first, so curve 1 (blue) is added before curve 0
                // (orange); curves past index 1 have their labels formatted but are never added.
                for(int i = listX.size() - 1;i >= 0;i--) {
                    ArrayList<String> arrayListX = new ArrayList<String>();
                    for (int j = 0; j < listX.get(i).size(); j++) {
                        // Only the x labels go through StringUtils.formatChartLabel; the y values
                        // reach ChartUtil as stored.
                        arrayListX.add(StringUtils.formatChartLabel(listX.get(i).get(j)));
                    }

                    if(i == 0) {
                        ChartUtil.addDataSet(lineChart, arrayListX,
                                listY.get(i), getResources().getColor(R.color.orange));
                    } else if(i == 1) {
                        ChartUtil.addDataSet(lineChart, arrayListX,
                                listY.get(i), getResources().getColor(R.color.line_blue));
                    }
                }
            } catch (Exception e) {
                // Any exception, for example a Y list shorter than the X list, is printed, and the
                // chart keeps whatever sets were added before it.
                e.printStackTrace();
            }
        }
    }

    private void handleChartResponse(BaseResponse response) {
        if(response != null && response instanceof GetChartResponse) {
            GetChartResponse chartResponse = (GetChartResponse) response;
            // A failed or empty reply goes to handleServerError and leaves the caches and the
            // chart untouched.
            if(chartResponse.isSuccess() && chartResponse.getResult() != null
                    && chartResponse.getResult().getData() != null
                    && chartResponse.getResult().getData().getChart() != null
                    && chartResponse.getResult().getData().getChart().size() > 0) {
                int size = chartResponse.getResult().getData().getChart().size();

                // One curve shows only the first legend row; two or more show both.
                if(size == 1) {
                    ourProductCurve.setVisibility(View.VISIBLE);
                    threeCurve.setVisibility(View.GONE);
                } else if(size >= 2) {
                    ourProductCurve.setVisibility(View.VISIBLE);
                    threeCurve.setVisibility(View.VISIBLE);
                } else {
                    ourProductCurve.setVisibility(View.GONE);
                    threeCurve.setVisibility(View.GONE);
                }

                // Each valid curve is appended to the cache of the selected period, and then that
                // whole cache is redrawn. With two curves the chart is drawn twice: first orange
                // alone, then blue and orange together.
                for(int i = 0; i < size;i++) {

                    if(chartResponse.getResult().getData().getChart().get(i).getXpoint() != null
                            && chartResponse.getResult().getData().getChart().get(i).getYpoint() != null
                            && chartResponse.getResult().getData().getChart().get(i).getXpoint().size() ==
                            chartResponse.getResult().getData().getChart().get(i).getYpoint().size()) {

                        // selectedPeriod is read when the reply arrives; the filter in loadChart
                        // drops replies from older loads, so it still equals the period this
                        // request was sent for.
                        if(selectedPeriod == TAB_THREE_MONTH) {
                            appendChartData(threeMonthsX, threeMonthsY, chartResponse.getResult().getData().getChart().get(i).getXpoint(), chartResponse.getResult().getData().getChart().get(i).getYpoint());
                            drawChart(threeMonthsX, threeMonthsY);
                        } else if(selectedPeriod == TAB_SIX_MONTH) {
                            appendChartData(sixMonthsX, sixMonthsY, chartResponse.getResult().getData().getChart().get(i).getXpoint(), chartResponse.getResult().getData().getChart().get(i).getYpoint());
                            drawChart(sixMonthsX, sixMonthsY);
                        } else if(selectedPeriod == TAB_ONE_YEAR) {
                            appendChartData(oneYearX, oneYearY, chartResponse.getResult().getData().getChart().get(i).getXpoint(), chartResponse.getResult().getData().getChart().get(i).getYpoint());
                            drawChart(oneYearX, oneYearY);
                        } else if(selectedPeriod == TAB_NEARLY_YEAR) {
                            appendChartData(nearlyYearX, nearlyYearY, chartResponse.getResult().getData().getChart().get(i).getXpoint(), chartResponse.getResult().getData().getChart().get(i).getYpoint());
                            drawChart(nearlyYearX, nearlyYearY);
                        }
                    } else {
                        // A curve whose X or Y list is null, or whose lists differ in size, is not
                        // cached and the chart is redrawn without data; a later valid curve in the
                        // same reply draws again.
                        drawChart(null, null);
                    }
                }
            } else {
                handleServerError(chartResponse);
            }
        }
    }

    /**
     * Adds one curve's x and y points at the same index of the two lists passed in, which keeps
     * their pairing; the callers pass the field lists that initViews has already created.
     */
    private void appendChartData(List<ArrayList<String>> listX, List<ArrayList<String>> listY, ArrayList<String> x, ArrayList<String> y) {
        if(listX == null) {
            listX = new ArrayList<ArrayList<String>>();
        }

        if(listY == null) {
            listY = new ArrayList<ArrayList<String>>();
        }

        listX.add(x);
        listY.add(y);
    }

    /**
     * The reply goes straight to onRequest with no request numbering, so every reply fills the
     * views; this runs from onCreate and again after the edit or adjustment page returns.
     */
    private void loadPortfolioDetail() {
        GetPortfolioDetailParam param = new GetPortfolioDetailParam(this);
        param.setSchemeNo(schemeNo);
        Api.getInstance().getFundService().getPortfolioDetail(param, this);
    }

    /**
     * Sends only the scheme number; handleFollowResponse sets the star state from the attention
     * value in the reply.
     */
    private void followPortfolio() {
        FollowPortfolioParam param = new FollowPortfolioParam(this);
        param.setSchemeNo(schemeNo);
        Api.getInstance().getUserService().followPortfolio(param, this);
    }

    private void handleFollowResponse(BaseResponse response) {
        if(response != null && response instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) response;
            if(commonResponse.isSuccess() && commonResponse.getResult() != null
                    && commonResponse.getResult().getData() != null) {
                // Attention 1 shows the pushed star with orange text; any other value shows the
                // normal star with grey text. These are the same two styles handleDetailResponse
                // picks from isAttention.
                if(commonResponse.getResult().getData().getAttention() == 1) {
                    attentionStar.setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.star_normal_push));
                    attentionText.setTextColor(getResources().getColor(R.color.orange));
                    attentionText.setText(getString(R.string.press_regard));
                } else {
                    attentionStar.setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.star_normal));
                    attentionText.setTextColor(getResources().getColor(R.color.grey));
                    attentionText.setText(getString(R.string.regard));
                }
            } else {
                // On failure the star keeps its previous state.
                handleServerError(commonResponse);
            }
        }
    }

    /**
     * Requests the card for the given creator; the reply comes back as GET_USER_CARD and fills
     * userCardDialog.
     */
    private void loadUserCard(String creatorUserNo) {
        GetUserCardParam param = new GetUserCardParam(this);
        param.setIntroUserNo(creatorUserNo);
        Api.getInstance().getUserService().getUserCard(param, this);
    }

    /**
     * The reply comes back as FOLLOW_USER and ends in handleRegardResponse, which updates the
     * dialog's follow button.
     */
    private void followUser(String targetUserNo) {
        FollowUserParam param = new FollowUserParam(this);
        param.setAttentionUserNo(targetUserNo);
        Api.getInstance().getUserService().followUser(param, this);
    }

    private void handleRegardResponse(BaseResponse response) {
        if(response != null && response instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) response;
            if(commonResponse.isSuccess() && commonResponse.getResult() != null
                    && commonResponse.getResult().getData() != null) {
                // The dialog receives the raw attention value and sets its button look from it.
                userCardDialog.setRegardBtnView(commonResponse.getResult().getData().getAttention());
            } else {
                handleServerError(commonResponse);
            }
        }
    }

    private void handleUserCardResponse(BaseResponse response) {
        if(response != null && response instanceof GetUserCardResponse) {
            GetUserCardResponse userCardResponse = (GetUserCardResponse) response;
            if(userCardResponse.isSuccess() && userCardResponse.getResult() != null
                    && userCardResponse.getResult().getData() != null) {
                // Stored so onRegardClick can compare against, and follow, the card's user number.
                userCardInfo = userCardResponse.getResult().getData();
                userCardDialog.setUserInfo(userCardInfo);
            } else {
                handleServerError(userCardResponse);
            }
        }
    }

    //购买组合
    private void buyPortfolio() {
        // Buying needs a loaded detail with at least one scheme tag, so an empty tag list makes
        // the tap do nothing. The first tag goes to the check flow together with the name, number,
        // minimum amount and version.
        if(null == detailInfo || null == detailInfo.getSchemeTags() || detailInfo.getSchemeTags().size() == 0){
            return;
        }
        getManager().openCheckFlow(this, CheckFlowActivity.TRADE_TYPE_FUND, GetFeeParam.TYPE_PORTFOLIO, detailInfo.getSchemeName(), detailInfo.getSchemeNo(), detailInfo.getMinAmount(), detailInfo.getSchemeVersion(), detailInfo.getSchemeTags().get(0));
    }

    //打开查看详情页面
    private void openDetailUrl() {
        // Opens the detail's own url as given, and only when it is non-empty.
        if(null != detailInfo && !StringUtils.isEmpty(detailInfo.getDetailUrl())) {
            getManager().openWeb(this, detailInfo.getDetailUrl());
        }
    }
    private void handleDetailResponse(BaseResponse body) {
        if(body != null && body instanceof GetPortfolioDetailResponse) {
            GetPortfolioDetailResponse response = (GetPortfolioDetailResponse) body;
            if(response.isSuccess() && null != response.getResult()
                    && null != response.getResult().getData()) {

                // Stored before the views are filled, so every action that reads detailInfo works
                // from here on; shareUrl now points at this portfolio's own page.
                detailInfo = response.getResult().getData();
                shareUrl = "https://m.fundshop.example/combination/detail?schemeNo=" + detailInfo.getSchemeNo();

                fundName.setText(response.getResult().getData().getSchemeName());    //组合名称
                yieldDayLabel.setText(getString(R.string.yield_day_string));
                workDaysLabel.setText(getString(R.string.already_work));     //"已运作"天
                workDays.setText(String.valueOf(response.getResult().getData().getWorkDays()) + getString(R.string.day));     //"XX天"

                // Nicknames longer than 10 characters are masked to their first four and last four
                // characters: the 12-character name abcdefghijkl shows as by.abcd***ijkl, while
                // names of 10 or fewer show in full.
                int userNameLength = response.getResult().getData().getCreatorNickname().length();
                if(userNameLength <= 10) {
                    creatorView.setText("by." + response.getResult().getData().getCreatorNickname());    //作者
                } else {
                    creatorView.setText("by." + response.getResult().getData().getCreatorNickname().substring(0, 4) + "***"
                            + response.getResult().getData().getCreatorNickname().substring(userNameLength - 4, userNameLength));    //作者
                }


                // The tag count picks the labels: null hides both, one tag shows only the type,
                // two tags show the type and the second tag, and zero or more than two hide both.
                if(null == response.getResult().getData().getSchemeTags()){
                    typeTag.setVisibility(View.GONE);
                    fundDetailIntro.setVisibility(View.GONE);
                } else if(response.getResult().getData().getSchemeTags().size() == 1) {
                    typeTag.setVisibility(View.VISIBLE);
                    fundDetailIntro.setVisibility(View.GONE);
                    typeTag.setText(response.getResult().getData().getSchemeTags().get(0));
                } else if(response.getResult().getData().getSchemeTags().size() == 2) {
                    typeTag.setVisibility(View.VISIBLE);
                    fundDetailIntro.setVisibility(View.VISIBLE);
                    typeTag.setText(response.getResult().getData().getSchemeTags().get(0));
                    fundDetailIntro.setText(response.getResult().getData().getSchemeTags().get(1));
                } else {
                    typeTag.setVisibility(View.GONE);
                    fundDetailIntro.setVisibility(View.GONE);
                }
                // The minimum amount goes through StringUtils.formatAmount with the ten-thousand
                // unit string, and the result is placed into the yuan format string.
                minAmount.setText(String.format(getString(R.string.yuan), StringUtils.formatAmount(response.getResult().getData().getMinAmount(), getString(R.string.ten_thousand))));     //最低起投

                nameValue.setText(response.getResult().getData().getSchemeName());       //名称
                introValue.setText(response.getResult().getData().getSchemeDesc());     //组合简介

                // Without a last adjustment, the time text keeps its previous content.
                if(null != response.getResult().getData().getLastAdjust()) {
                    adjustValue.setText(response.getResult().getData().getLastAdjust().getUpdateTime());   //最近调仓
                }

                // All six yield values go through StringUtils.setYieldText with the same three
                // colors: dark orange, green and grey.
                StringUtils.setYieldText(oneYearValue, detailInfo.getYieldYear(),
                        getResources().getColor(R.color.dark_orange),
                        getResources().getColor(R.color.main_text_color_green),
                        getResources().getColor(R.color.grey));
                StringUtils.setYieldText(twoYearValue, detailInfo.getYieldTwoYear(),
                        getResources().getColor(R.color.dark_orange),
                        getResources().getColor(R.color.main_text_color_green),
                        getResources().getColor(R.color.grey));
                StringUtils.setYieldText(threeYearValue, detailInfo.getYieldThreeYear(),
                        getResources().getColor(R.color.dark_orange),
                        getResources().getColor(R.color.main_text_color_green),
                        getResources().getColor(R.color.grey));
                StringUtils.setYieldText(allYearValue, detailInfo.getYieldAllYear(),
                        getResources().getColor(R.color.dark_orange),
                        getResources().getColor(R.color.main_text_color_green),
                        getResources().getColor(R.color.grey));

                //年化收益率
                StringUtils.setYieldText(yearEarningsRate, detailInfo.getYearEarningsRate(),
                        getResources().getColor(R.color.dark_orange),
                        getResources().getColor(R.color.main_text_color_green),
                        getResources().getColor(R.color.grey));

                //日收益率
                StringUtils.setYieldText(dayEarningsRate, detailInfo.getTodayEarningsRate(),
                        getResources().getColor(R.color.dark_orange),
                        getResources().getColor(R.color.main_text_color_green),
                        getResources().getColor(R.color.grey));

                // A null fund list leaves the holdings list as it was.
                if(null != response.getResult().getData().getFundList()) {
                    percentList.setList(response.getResult().getData().getFundList());   //组合配比
                }

                // The adjustment list and the history entry show only when the last adjustment
                // holds at least one fund.
                if(null != response.getResult().getData().getLastAdjust()
                        && null != response.getResult().getData().getLastAdjust().getFundList()
                        && response.getResult().getData().getLastAdjust().getFundList().size() > 0) {
                    adjustList.setVisibility(View.VISIBLE);
                    adjustHistoryLayout.setVisibility(View.VISIBLE);
                    adjustList.setHistoryList(response.getResult().getData().getLastAdjust().getFundList());   //最近调仓配比
                } else {
                    adjustList.setVisibility(View.GONE);
                    adjustHistoryLayout.setVisibility(View.GONE);

                }

                if(response.getResult().getData().isAttention()) {
                    attentionStar.setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.star_normal_push));
                    attentionText.setTextColor(getResources().getColor(R.color.orange));
                    attentionText.setText(getString(R.string.press_regard));
                } else {
                    attentionStar.setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.star_normal));
                    attentionText.setTextColor(getResources().getColor(R.color.grey));
                    attentionText.setText(getString(R.string.regard));
                }

                // The banner block needs both the intro flag and a non-empty image url; the
                // more-detail link inside it also needs isIntroMore.
                if(response.getResult().getData().isIntroConfig()
                        && !StringUtils.isEmpty(response.getResult().getData().getIntroImageUrl())) {
                    checkDetailLayout.setVisibility(View.VISIBLE);
                    StringUtils.setViewSize(this, banner, response.getResult().getData().getIntroImageWidth(), response.getResult().getData().getIntroImageHeight());

                    Glide.with(this)
                            .load(response.getResult().getData().getIntroImageUrl())
                            .into(banner);

                    if(response.getResult().getData().isIntroMore()) {
                        checkDetailText.setVisibility(View.VISIBLE);
                    } else {
                        checkDetailText.setVisibility(View.GONE);
                    }
                } else {
                    checkDetailLayout.setVisibility(View.GONE);
                }

                // Only the creator sees edit and adjust; openEditPage and openAdjustPage
                // themselves do not check this.
                if(response.getResult().getData().getCreatorUserNo().equals(
                        UserConfig.getInstance().getUserNo())) {
                    introEdit.setVisibility(View.VISIBLE);
                    retunePositions.setVisibility(View.VISIBLE);
                } else {
                    introEdit.setVisibility(View.GONE);
                    retunePositions.setVisibility(View.GONE);
                }

                // Share content and title prefer the portfolio's description and name, and fall
                // back to the same defaults as initViews.
                if(!StringUtils.isEmpty(response.getResult().getData().getSchemeDesc())) {
                    shareContent = response.getResult().getData().getSchemeDesc();
                } else {
                    shareContent = StringUtils.isEmpty(AppSettings.getInstance().getShareDescription()) ? getString(R.string.share_content) : AppSettings.getInstance().getShareDescription();
                }

                if(!StringUtils.isEmpty(response.getResult().getData().getSchemeName())) {
                    shareTitle = response.getResult().getData().getSchemeName();
                } else {
                    shareTitle = StringUtils.isEmpty(AppSettings.getInstance().getShareTitle()) ? getString(R.string.share_title) : AppSettings.getInstance().getShareTitle();
                }
            } else {
                handleServerError(response);
            }
        }
    }

    /**
     * The chart callbacks below are required by the listener interfaces and do nothing, so
     * gestures and value taps on the chart have no effect here.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onRegardClick() {
        // A logged-out tap opens login and hides the card; a logged-in user tapping their own card
        // gets a toast instead of a follow request.
        if(!UserConfig.getInstance().isLogin()) {
            getManager().openLogin(this);
            userCardDialog.hide();
        } else {
            if(UserConfig.getInstance().getUserNo().equals(userCardInfo.getUserNo())) {
                ToastUtils.showToast(this, getString(R.string.userself));
            } else {
                followUser(userCardInfo.getUserNo());
            }
        }
    }
}
