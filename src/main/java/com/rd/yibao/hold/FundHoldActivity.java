/*
 * Shows one held product: the type, number and name come from the launching intent and drive two
 * server requests, whose answers both arrive in onRequest. The hold chart is requested once in
 * onCreate. The hold detail is requested on every onResume. A successful detail response is kept
 * in holdDetail and in three share/asset strings. Those values colour the redeem, purchase and
 * fixed-plan buttons and decide whether a tap opens the next screen or only shows a reason toast.
 * The chart response is drawn into the LineChart through ChartUtil, and the chart gesture and
 * selection callbacks are left empty.
 */
package com.rd.yibao.hold;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.rd.yibao.common.Common;
import com.rd.yibao.hold.view.HoldSummaryViewer;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.FundHoldDetailInfo;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.GetFundHoldDetailParam;
import com.rd.yibao.server.params.GetHoldChartParam;
import com.rd.yibao.server.responses.GetChartResponse;
import com.rd.yibao.server.responses.GetFundHoldDetailResponse;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.utils.ChartUtil;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Registered as the click listener for the trade and entrance views, and passed to ChartUtil as
 * the chart's gesture and value-selection listener.
 */
public class FundHoldActivity extends BaseActivity implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {

    @ViewInject(R.id.rl_root_laytou)
    private RelativeLayout rootLayout;
    @ViewInject(R.id.sl_scrollview)
    private ScrollView scrollView;
    @ViewInject(R.id.ll_loading_area)
    private RelativeLayout loadingArea;
    @ViewInject(R.id.tv_title_name)
    private TextView titleText;
    @ViewInject(R.id.hold_detail_warn_tip)
    private LinearLayout warnTipLayout;
    @ViewInject(R.id.tv_wait_comfirm)
    private TextView waitConfirmText;
    @ViewInject(R.id.view_summary_viewer)
    private HoldSummaryViewer summaryViewer;
    @ViewInject(R.id.rl_record)
    private RelativeLayout recordLayout;
    @ViewInject(R.id.bt_redeem)
    private Button redeemButton;
    @ViewInject(R.id.bt_purchase)
    private Button purchaseButton;
    @ViewInject(R.id.rl_fund_detail_entrance)
    private RelativeLayout fundDetailEntrance;
    @ViewInject(R.id.rl_fix_allot_entrance)
    private RelativeLayout fixAllotEntrance;
    @ViewInject(R.id.bt_fix_allot)
    private Button fixAllotButton;
    @ViewInject(R.id.tv_plan_no)
    private TextView planNoText;
    @ViewInject(R.id.tv_income_detail)
    private TextView incomeDetailText;
    @ViewInject(R.id.tv_charts_empty)
    private TextView chartsEmptyText;
    @ViewInject(R.id.lc_chart)
    private LineChart lineChart;
    @ViewInject(R.id.tv_plan_arrow)
    private ImageView planArrow;

    // Tag for log usage.
    private final String logTag = FundHoldActivity.class.getSimpleName();

    // Products types.
    private int productType = GetFeeParam.TYPE_DEFAULT;

    // Product name.
    private String productName = "";

    // Product No.
    private String productNo = "";

    // Enable total share quantity.
    private String enableShare = "0";

    // Minimal quantity in quit.
    private String minRedeemShare = "0";

    // The holding current asset.
    private String currentAsset = "0";

    /**
     * Null until the first successful hold-detail response; openRedeem, openPurchase,
     * openFixAllotPurchase and openIncomeDetail all check it, so taps made before the data arrive
     * do nothing.
     */
    private FundHoldDetailInfo holdDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fund_hold);

        ViewUtils.inject(this);

        // Show loading data view when activity is created.
        showLoadingView(loadingArea);

        // readIntent must run first because initView, loadChart and the later hold-detail request
        // all read productType and productNo.
        readIntent();
        initView();
        bindClickListeners();
        // Only the chart is requested here; the detail request comes from onResume, which follows
        // onCreate, so a first launch sends both requests.
        loadChart();
    }

    /**
     * Read the intent for árguments.
     */
    private void readIntent() {
        Intent intent = getIntent();
        // A missing extra leaves the type at TYPE_DEFAULT, which matches neither branch of
        // openFundDetail, so that entrance then does nothing.
        productType = intent.getIntExtra("product_type", GetFeeParam.TYPE_DEFAULT);
        productNo = intent.getStringExtra("product_no");
        productName = intent.getStringExtra("product_name");
    }

    /**
     * Initialize all views.
     */
    private void initView() {
        // Set activity title bar.
        setActionBarTitle(getString(R.string.hold_detail_title_bar));

        // Set profit info view.
        summaryViewer.setType(productType);

        // Set package product has no fix plan function.
        if (productType == GetFeeParam.TYPE_PORTFOLIO) {
            // For portfolios the fixed-plan controls stay GONE; showHoldDetail later changes the
            // entrance's listener and enabled state but never its visibility.
            fixAllotButton.setVisibility(View.GONE);
            fixAllotEntrance.setVisibility(View.GONE);
        }
    }

    /**
     * Binding all click listeners.
     */
    private void bindClickListeners() {
        // Binding click listeners.
        recordLayout.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        fundDetailEntrance.setOnClickListener(this);
        fixAllotEntrance.setOnClickListener(this);
        fixAllotButton.setOnClickListener(this);
        // Every view sends its clicks to onClick, which dispatches on the view id; showHoldDetail
        // later rebinds or removes the listener of fixAllotEntrance.
        incomeDetailText.setOnClickListener(this);
    }

    /**
     * Load chart info from server.
     */
    private void loadChart() {
        GetHoldChartParam param = new GetHoldChartParam(this);
        param.setProductNo(productNo);
        param.setProductType(productType);
        // Passing this makes the reply come back through onRequest with request id GET_HOLD_CHART.
        Api.getInstance().getChartService().getHoldChart(param, this);
    }


    /**
     * Load fund hold detail from server.
     */
    public void loadHoldDetail() {
        GetFundHoldDetailParam param = new GetFundHoldDetailParam(this);
        param.setProductNo(productNo);
        param.setProductType(productType);
        // Public because the retry action in onRequest also calls it; the reply comes back as
        // GET_FUND_HOLD_DETAIL.
        Api.getInstance().getUserService().getFundHoldDetail(param, this);
    }

    /**
     * Initial draw.
     *
     * @param xPoint
     * @param yPoint
     */
    private void drawChart(ArrayList<String> xPoint, ArrayList<String> yPoint) {

        // Setup chart viewer.
        ChartUtil.setupChart(lineChart, this, this, getApplicationContext());
        // Each x value is reformatted into a display label, while the y values go to ChartUtil
        // unchanged; showChart only passes lists of equal size.
        ArrayList<String> xvalues = new ArrayList<String>();
        for (int i = 0; i < xPoint.size(); i++) {
            String sL = StringUtils.formatChartLabel(xPoint.get(i));
            xvalues.add(sL);
        }

        // Add data set.
        ChartUtil.addDataSet(lineChart, xvalues, yPoint, this.getResources().getColor(R.color.button_main_color));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load new hold detail after come back from other pages to help update data.
        loadHoldDetail();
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

        // After finished trading and check the flow.
        switch (resultCode) {
            case Common.RESULT_FINISH_REDEEM:
                // Open the trade records when the result is OK.
                if (null != data && data.getIntExtra("result", Common.RESULT_DEFAULT) == Activity.RESULT_OK) {
                    openRecords();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Ids not listed here fall through to default and are ignored.
        switch (v.getId()) {

            // Open fund detail activity.
            case R.id.rl_fund_detail_entrance:
                openFundDetail();
                break;

            case R.id.tv_income_detail:
                openIncomeDetail();
                break;

            // Open transaction record page.
            case R.id.rl_record:
                openRecords();
                break;

            // Open plan record page.
            case R.id.rl_fix_allot_entrance:
                openFixAllotPlan();
                break;

            // Redeem activity.
            case R.id.bt_redeem:
                openRedeem();
                break;

            // Fix allot activity.
            case R.id.bt_fix_allot:
                openFixAllotPurchase();
                break;

            // Purchase activity.
            case R.id.bt_purchase:
                openPurchase();
                break;

            default:
                break;
        }

    }

    /**
     * Open redeem parts.
     */
    private void openRedeem() {
        // Entrance of redemption.
        if (null != holdDetail) {
            // The current fund can not be redeemed.
            if (!holdDetail.isCanSell()) {
                // A blank reason means the tap ends silently with no toast.
                if (!TextUtils.isEmpty(holdDetail.getCanNotSellReason())) {
                    ToastUtils.showToast(this, holdDetail.getCanNotSellReason());
                }
            } else {
                // enableShare, minRedeemShare and currentAsset are the values copied in
                // showHoldDetail from the same detail that allowed selling.
                getManager().startRedeemActivity(this, productType, productName, productNo,
                        enableShare, minRedeemShare, currentAsset);
            }
        }
    }

    /**
     * Open fix allot purchase parts.
     */
    private void openFixAllotPurchase() {
        if (null != holdDetail) {
            // The current fund can not be subscribed to the fixed.
            if (!holdDetail.isCanFix()) {
                if (!TextUtils.isEmpty(holdDetail.getCanNotFixReason())) {
                    ToastUtils.showToast(this, holdDetail.getCanNotFixReason());
                }
            } else if (null != holdDetail.getProductTags()
                    && holdDetail.getProductTags().size() != 0) {
                // Runs only when at least one product tag exists, and only the first tag is
                // passed; with no tags the tap is ignored.
                getManager().openCheckFlow(this, CheckFlowActivity.TRADE_TYPE_REGULAR, productType,
                        productName, productNo, holdDetail.getMinAmount(),
                        holdDetail.getProductVersion(), holdDetail.getProductTags().get(0));
            }
        }
    }

    /**
     * Open purchase parts.
     */
    private void openPurchase() {
        if (null != holdDetail) {
            // The current fund can not be purchased.
            if (!holdDetail.isCanBuy()) {
                if (!TextUtils.isEmpty(holdDetail.getCanNotBuyReason())) {
                    ToastUtils.showToast(this, holdDetail.getCanNotBuyReason());
                }
            } else if (null != holdDetail.getProductTags()
                    && holdDetail.getProductTags().size() != 0) {
                // Same gate as the fixed-plan purchase, but it opens the check flow with the fund
                // trade type.
                getManager().openCheckFlow(this, CheckFlowActivity.TRADE_TYPE_FUND, productType,
                        productName, productNo, holdDetail.getMinAmount(),
                        holdDetail.getProductVersion(), holdDetail.getProductTags().get(0));
            }
        }
    }

    /**
     * Open record parts.
     */
    private void openRecords() {
        // Also reached from onActivityResult after a finished redemption.
        getManager().startRecordActivity(this, productType, productNo);
    }

    /**
     * Open fund detail parts.
     */
    private void openFundDetail() {
        // Only fund and portfolio types have a detail page; any other type makes the tap do
        // nothing.
        if (productType == GetFeeParam.TYPE_FUND) {
            getManager().openFundDetail(this, productNo);
        } else if (productType == GetFeeParam.TYPE_PORTFOLIO) {
            getManager().openPortfolioDetail(this, productNo);
        }
    }

    /**
     * Open fix allot plan detail parts.
     */
    private void openFixAllotPlan() {
        getManager().startFixAllotPlanActivity(this, productType, productName, productNo);
    }

    /**
     * Open fund income detail.
     */
    private void openIncomeDetail() {

        // Product no and type should not be null.
        if (null != holdDetail
                && !StringUtils.isEmpty(holdDetail.getProductNo())
                && !StringUtils.isEmpty(holdDetail.getProductType())) {

            // Build url.
            String url = new StringBuilder()
                    .append("https://m.fundapp.example/income/fundincomedetail")
                    .append("?productNo=")
                    .append(holdDetail.getProductNo())
                    .append("&productType=")
                    .append(holdDetail.getProductType()).toString();
            // The address carries the product number and type from holdDetail rather than from the
            // intent; a null detail or an empty number or type opens nothing.
            getManager().openWeb(this, url);
        }
    }

    @Override
    public void onRequest(int state, int requestId, Object response) {

        // Handle if server responded a success data.
        if (state == ErrorCode.ERROR_OK) {
            // Success responses are routed by request id, so the two requests can arrive in either
            // order.
            switch (requestId) {
                // Handle if got fund hold detail from  server
                // has been success.
                case RequestCode.GET_FUND_HOLD_DETAIL:
                    showHoldDetail(response);
                    break;

                case RequestCode.GET_HOLD_CHART:
                    showChart(response);
                    break;

                default:
                    break;
            }
        } else {
            // Any non-OK state from either request shows the error view, and its retry re-sends
            // both the detail and the chart request.
            showLoadingError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadHoldDetail();
                    loadChart();
                }
            });

        }
        // The base class is called after the screen has handled the response, on both the success
        // and the error path.
        super.onRequest(state, requestId, response);
    }

    /**
     * Show fund hold detail page.
     *
     * @param response
     */
    private void showHoldDetail(Object response) {

        // This flag makes hideLoadingView run exactly once: inside the success branch, or at the
        // end when the response is missing or invalid.
        boolean allowHidden = true;
        // Get data into views.
        if (null != response && response instanceof GetFundHoldDetailResponse) {
            GetFundHoldDetailResponse getResponse = (GetFundHoldDetailResponse) response;
            if (getResponse.isSuccess() && getResponse.getResult() != null && getResponse.getResult().getData() != null) {

                // Replaced on each valid response, so the click handlers always read the latest
                // flags and reasons.
                holdDetail = getResponse.getResult().getData();
                // Get shares or money can be redemption.
                enableShare = holdDetail.getEnableShare();
                minRedeemShare = holdDetail.getMinRedeemShare();
                currentAsset = holdDetail.getCurrentAsset();
                // Set the title of product.
                titleText.setText(holdDetail.getProductName());
                summaryViewer.setSummary(holdDetail.getDayEarnings(), holdDetail.getTotalEarnings(),
                        holdDetail.getCurrentAsset(), holdDetail.getInvestAmount(),
                        holdDetail.getDayEarningsRate(), holdDetail.getWanNav(),
                        holdDetail.getTotalShare(), holdDetail.getHqDt());

                // The colours only show state; disabled-looking buttons still reach the open
                // methods, which then toast the reason.
                if (holdDetail.isCanSell()) {
                    redeemButton.setBackground(getResources().getDrawable(R.color.regular_sell));
                } else {
                    redeemButton.setBackground(getResources().getDrawable(R.color.disable_color));
                    // For example, a current asset that formats to "0.00" while selling is not
                    // allowed relabels the redeem button with the empty-hold text and switches the
                    // summary to its empty state.
                    if (StringUtils.formatAmount(holdDetail.getCurrentAsset()).equals("0.00")) {
                        redeemButton.setText(R.string.hold_detail_empty);
                        summaryViewer.showEmptyHold();
                    }
                }

                if (holdDetail.isCanFix()) {
                    fixAllotButton.setBackground(getResources().getDrawable(R.color.regular_to_regular));
                } else {
                    fixAllotButton.setBackground(getResources().getDrawable(R.color.disable_color));
                }

                if (holdDetail.isCanBuy()) {
                    purchaseButton.setBackground(getResources().getDrawable(R.color.regular_buy));
                    warnTipLayout.setVisibility(View.GONE);
                } else {
                    purchaseButton.setBackground(getResources().getDrawable(R.color.disable_color));
                    warnTipLayout.setVisibility(View.VISIBLE);
                }

                // The ten-thousand income title and the hidden date apply only to monetary funds
                // of the plain fund type.
                if (productType == GetFeeParam.TYPE_FUND && holdDetail.isMonetaryFund()) {
                    summaryViewer.setTenThousandIncomeTitle();
                    summaryViewer.hideHqdt();
                }

                if (holdDetail.isHasEarningsDetail()) {
                    incomeDetailText.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the link's space in the layout, unlike GONE.
                    incomeDetailText.setVisibility(View.INVISIBLE);
                }

                // A null or non-numeric value makes parseInt throw. The exception is caught,
                // result stays 0, and the pending text is cleared.
                int result = 0;

                // Wait comfirm display.
                try {
                    result = Integer.parseInt(holdDetail.getWaitConfirm());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, "2" is formatted into the pending-confirmation string as "2", while
                // "0" clears the text.
                if (result != 0) {
                    waitConfirmText.setText(String.format(getString(R.string.hold_detail_wait_comfirm), "" + result));
                } else {
                    waitConfirmText.setText("");
                }

                // Fix allot state.
                if (holdDetail.getHasFixHistory()) {
                    // With history the entrance is clickable and opens the plan list; without it
                    // the entrance is disabled, shows the not-exist text and loses its listener.
                    fixAllotEntrance.setEnabled(true);
                    planNoText.setText("");
                    fixAllotEntrance.setOnClickListener(this);
                    planArrow.setVisibility(View.VISIBLE);
                } else {
                    fixAllotEntrance.setEnabled(false);
                    planNoText.setText(R.string.not_exist);
                    fixAllotEntrance.setOnClickListener(null);
                    planArrow.setVisibility(View.GONE);
                }

                // When got the hold detail from server,
                // hide the loading view.
                hideLoadingView();
                // Prevents the second hideLoadingView call below.
                allowHidden = false;
            }
        }

        if (allowHidden) {
            hideLoadingView();
        }


    }

    /**
     * Show the earnings chart.
     *
     * @param response
     */
    private void showChart(Object response) {

        // Get data into views.
        if (null != response && response instanceof GetChartResponse) {
            GetChartResponse getResponse = (GetChartResponse) response;
            // The chart list must be non-null; an empty one shows the empty-chart text. Anything
            // else goes to handleServerError.
            if (getResponse.isSuccess() && getResponse.getResult() != null && getResponse.getResult().getData() != null && getResponse.getResult().getData().getChart() != null) {
                // Each chart entry is drawn in turn; an entry with a null list or unequal sizes,
                // for example 5 x points and 4 y points, is drawn from two empty lists instead.
                int cSize = getResponse.getResult().getData().getChart().size();
                for (int i = 0; i < cSize; i++) {
                    if (getResponse.getResult().getData().getChart().get(i).getXpoint() == null || getResponse.getResult().getData().getChart().get(i).getYpoint() == null
                            || getResponse.getResult().getData().getChart().get(i).getXpoint().size() != getResponse.getResult().getData().getChart().get(i).getYpoint().size()) {
                        drawChart(new ArrayList<String>(), new ArrayList<String>());
                    } else {
                        drawChart(getResponse.getResult().getData().getChart().get(i).getXpoint(), getResponse.getResult().getData().getChart().get(i).getYpoint());
                    }

                }
                // An empty chart list hides the chart and shows the empty text; a non-empty list
                // never resets these views.
                if (cSize == 0) {
                    lineChart.setVisibility(View.INVISIBLE);
                    chartsEmptyText.setVisibility(View.VISIBLE);
                }

            } else {
                // Failures outside the loading-error path are passed to the base class's
                // server-error handling.
                handleServerError(getResponse);
            }
        }
    }

    /**
     * The gesture callbacks below are required by OnChartGestureListener and do nothing, so chart
     * touches cause no extra action here.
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

    /**
     * Selecting or deselecting a chart value has no effect on this screen.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
