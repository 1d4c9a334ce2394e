/*
 * Shows one fund's detail screen. It reads the fund code from the launching intent, requests the
 * fund's details and its yield chart, and fills the views when the replies come back through
 * onRequest. The detail reply sets fundDetail, which the follow, purchase, regular-investment,
 * file and history actions need, so those actions do nothing until it arrives. Chart data are
 * cached per interval tab as paired lists of x and y series: a tab with cached data redraws at
 * once, otherwise a request is sent and only the reply to the latest selection is used. A share
 * panel opens from the action bar, and its title, text and link start from app settings and are
 * later replaced by the fund's own data.
 */
package com.rd.yibao.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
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
import com.rd.yibao.listener.NoDoubleClickListener;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.info.FundDetailInfo;
import com.rd.yibao.server.params.FollowFundParam;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.GetFundChartParam;
import com.rd.yibao.server.params.GetFundDetailParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetChartResponse;
import com.rd.yibao.server.responses.GetFundDetailResponse;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.utils.ChartUtil;
import com.rd.yibao.utils.ShareUtils;
import com.rd.yibao.utils.StringUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：基金产品详情页
 */
public class FundDetailActivity extends BaseActivity implements OnClickListener,
		OnChartGestureListener, OnChartValueSelectedListener {

	/**
	 * 购买按钮
	 */
	@ViewInject(R.id.tv_purchase)
	private TextView purchaseText;

	/**
	 * 查对
	 */
	@ViewInject(R.id.ll_check_detail)
	private LinearLayout checkDetailLayout;

	/**
	 * 查对文字
	 */
	@ViewInject(R.id.check_detail_)
	private TextView checkDetailText;

	/**
	 * banner
	 */
	@ViewInject(R.id.fund_combination_detail_banner)
	private ImageView combinationBanner;

	/**
	 * 根方法：初始化基金产品详情页
	 * 
	 * @param savedInstanceState
	 *            Bundle参数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMShareAPI.get(this);
		setContentView(R.layout.activity_fund_detail);
		// ViewUtils.inject fills every @ViewInject field, so it has to come before showLoading and
		// initView, which read those fields.
		ViewUtils.inject(this);
		ShareSDK.initSDK(this);
		showLoading(this, contentLayout);
		// initView sets fundCode from the intent, so it must run before loadFundDetail and
		// loadChart, which both send it with their requests.
		initView();
		loadFundDetail(); // 载入基金详情信息
		// The detail and chart requests run independently, and only the detail reply hides the
		// loading view.
		loadChart(THREE_MONTHS); // 默认展示三个月的收益率曲线
	}

	/**
	 * The loading view is always shown. The retry handler is attached only when there is no
	 * network at this moment, and a retry repeats both the detail request and the three-month
	 * chart request.
	 */
	private void showLoading(Context context, View contentLayout) {
		showLoadingView(contentLayout);
		if (!StringUtils.isNetworkAvailable(context)) {
			showLoadingError(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadFundDetail();
					loadChart(THREE_MONTHS);
				}
			});
		}
	}

	/**
	 * 当前activity已恢复，则维持运行状态
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 当前activity运行被中断
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 当前activity被销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/***
	 * 三方分享
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards activity results to the UMeng share API, which needs them to complete share and
		// authorisation flows started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 点击事件方法
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Clicks from the views registered in initView arrive here. The share targets read the
		// current share fields, so they use the fund's own title, text and link once the detail
		// reply has replaced the defaults.
		switch (v.getId()) {
		case R.id.action_bar_share:
			if (shareRoot.getVisibility() == View.GONE) {
				shareRoot.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.fund_attention_layout:
			// Following requires a logged-in user. Otherwise the fast-login screen opens and no
			// follow request is sent.
			if (!UserConfig.getInstance().isLogin()) {
				getManager().openFastLogin(this);
				break;
			}
			followFund();
			break;
		case R.id.ll_normal_problem:
			openProblemList();
			break;
		case R.id.yield_curve_layout:
			openNetValueHistory();
			break;
		// Each tab passes its interval constant to loadChart, which either redraws from the cache
		// or requests the data.
		case R.id.tab_three_months:
			loadChart(THREE_MONTHS);
			break;
		case R.id.tab_six_months:
			loadChart(SIX_MONTHS);
			break;
		case R.id.tab_one_year:
			loadChart(ONE_YEAR);
			break;
		case R.id.tab_nearly_year:
			loadChart(NEARLY_YEAR);
			break;
		// 点击文件打开h5页面
		case R.id.ll_fund_file:
			openFundFile();
			break;
		case R.id.wetchat:
			ShareUtils.shareToWechat(true, this, shareTitle, shareContent,
					sharePic, shareUrl);
			break;
		case R.id.wetchat_friend:
			ShareUtils.shareToWechat(false, this, shareTitle, shareContent,
					sharePic, shareUrl);
			break;
		case R.id.weibo:
			ShareUtils.shareToSinaWeibo(this, new String[] { shareTitle,
					shareContent, sharePic, shareUrl });
			break;
		case R.id.qq:
			ShareUtils.shareToQQ(this, new String[] { shareTitle,
					shareContent, sharePic, shareUrl });
			break;
		case R.id.qzone:
			ShareUtils.shareToQZone(this, shareTitle, shareContent,
					sharePic, shareUrl);
			break;
		case R.id.two_zone:
			StringUtils.shareLink(this, shareUrl);
			break;
		case R.id.cancel_share:
			if (shareRoot.getVisibility() == View.VISIBLE) {
				shareRoot.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 方法描述：点击文件打开h5页面
	 */
	private void openFundFile() {
		// The link is built only when the detail has loaded with a non-empty fund code, so a click
		// before that does nothing.
		if (fundDetail != null
				&& !StringUtils
						.isEmpty(fundDetail.getFundCode())) {
			String url = "https://m.fundshop.example/fund/fundfile?fundCode="
					+ fundDetail.getFundCode();
			getManager().openWeb(this, url);
		}
	}

	/**
	 * 打开产品常见问题
	 */
	private void openProblemList() {
		getManager().openWeb(this, "https://m.fundshop.example/problemlist?type=FUND");
	}

	/**
	 * 收益曲线
	 */
	@ViewInject(R.id.our_product_curve)
	private LinearLayout ourProductCurve;

	/**
	 * Second curve area. handleChartResponse shows it only when the reply holds two or more
	 * series, while ourProductCurve is shown whenever there is at least one.
	 */
	@ViewInject(R.id.three_curve)
	private LinearLayout threeCurve;

	/**
	 * 基金详情
	 */
	private FundDetailInfo fundDetail;

	/**
	 * 基金代码
	 */
	private String fundCode;

	/**
	 * 三个月X坐标集合
	 */
	private List<ArrayList<String>> threeMonthsXs;

	/**
	 * 六个月X坐标集合
	 */
	private List<ArrayList<String>> sixMonthsXs;

	/**
	 * 一年X坐标集合
	 */
	private List<ArrayList<String>> oneYearXs;

	/**
	 * 近一年X坐标集合
	 */
	private List<ArrayList<String>> nearlyYearXs;

	/**
	 * 三个月Y坐标集合
	 */
	private List<ArrayList<String>> threeMonthsYs;

	/**
	 * 六个月Y坐标集合
	 */
	private List<ArrayList<String>> sixMonthsYs;

	/**
	 * 一年Y坐标集合
	 */
	private List<ArrayList<String>> oneYearYs;

	/**
	 * 近一年Y坐标集合
	 */
	private List<ArrayList<String>> nearlyYearYs;

	/**
	 * 分享页面分享标题
	 */
	private String shareTitle;

	/**
	 * 分享内容
	 */
	private String shareContent;

	/**
	 * 分享跳转页面url
	 */
	private String shareUrl;
	/**
	 * 分享图标
	 */
	private String sharePic;

	/**
	 * 线形图
	 */
	@ViewInject(R.id.fund_detail_line_chart)
	private LineChart lineChart;

	/**
	 * 内容试图
	 */
	@ViewInject(R.id.rl_content)
	private RelativeLayout contentLayout;

	/**
	 * 基金名称
	 */
	@ViewInject(R.id.fund_detail_name)
	private TextView fundName;

	/**
	 * 年化收益率数值
	 */
	@ViewInject(R.id.fund_detail_yield_year)
	private TextView yearYieldText;

	/**
	 * 万分收益值
	 */
	@ViewInject(R.id.fund_detail_yield_day)
	private TextView dayYieldText;

	/**
	 * 万分收益key
	 */
	@ViewInject(R.id.fund_detail_yield_day_key)
	private TextView dayYieldKey;

	/**
	 * 风险等级数值
	 */
	@ViewInject(R.id.fund_detail_risk)
	private TextView riskText;

	/**
	 * 类型
	 */
	@ViewInject(R.id.fund_detail_type)
	private TextView typeText;

	/**
	 * 起投金额数值
	 */
	@ViewInject(R.id.fund_detail_lowest_value)
	private TextView lowestValue;

	/**
	 * 基金公司数值
	 */
	@ViewInject(R.id.fund_company_value)
	private TextView companyValue;

	/**
	 * 基金经理
	 */
	@ViewInject(R.id.fund_manager_value)
	private TextView managerValue;

	/**
	 * 基金规模
	 */
	@ViewInject(R.id.fund_size_value)
	private TextView sizeValue;

	/**
	 * 发布时间
	 */
	@ViewInject(R.id.fund_time_value)
	private TextView timeValue;

	/**
	 * 万元，百元收益key
	 */
	@ViewInject(R.id.fund_detail_day_key)
	private TextView navDayKey;

	/**
	 * 万元，百元收益值
	 */
	@ViewInject(R.id.fund_detail_nav)
	private TextView navText;

	/**
	 * 近一年收益值
	 */
	@ViewInject(R.id.nearly_one_year_value)
	private TextView nearlyOneYearValue;

	/**
	 * 近两年收益值
	 */
	@ViewInject(R.id.nearly_two_year_value)
	private TextView nearlyTwoYearValue;

	/**
	 * 近三年年化收益率数值
	 */
	@ViewInject(R.id.nearly_three_year_value)
	private TextView nearlyThreeYearValue;

	/**
	 * 成立以来年化收益率数值
	 */
	@ViewInject(R.id.nearly_year_value)
	private TextView nearlyYearValue;

	/**
	 * 用户是否关注图标状态
	 */
	@ViewInject(R.id.fund_attention_star)
	private ImageView attentionStar;

	/**
	 * 用户是否关注按钮文字状态
	 */
	@ViewInject(R.id.fund_attention_text)
	private TextView attentionText;

	/**
	 * 关注按钮layout
	 */
	@ViewInject(R.id.fund_attention_layout)
	private LinearLayout attentionLayout;

	/**
	 * 常见问题layout
	 */
	@ViewInject(R.id.ll_normal_problem)
	private LinearLayout normalProblemLayout;

	/**
	 * 文件模块layout
	 */
	@ViewInject(R.id.ll_fund_file)
	private LinearLayout fundFileLayout;

	@ViewInject(R.id.will_vote)
	private TextView willVoteText;

	private void initView() {
		setActionBarTitle(getString(R.string.fund_detail));
		// Each interval gets its own pair of caches. Element i of an X list holds the labels of
		// series i, and element i of the matching Y list holds its values, so the two lists grow
		// together.
		threeMonthsXs = new ArrayList<ArrayList<String>>();
		sixMonthsXs = new ArrayList<ArrayList<String>>();
		oneYearXs = new ArrayList<ArrayList<String>>();
		nearlyYearXs = new ArrayList<ArrayList<String>>();
		threeMonthsYs = new ArrayList<ArrayList<String>>();
		sixMonthsYs = new ArrayList<ArrayList<String>>();
		oneYearYs = new ArrayList<ArrayList<String>>();
		nearlyYearYs = new ArrayList<ArrayList<String>>();
		// The fund code comes from the intent extra "code_num" and is sent with both the detail
		// and chart requests. If the extra is missing, it is null.
		fundCode = getIntent().getStringExtra("code_num");
		attentionLayout.setOnClickListener(this);
		normalProblemLayout.setOnClickListener(this);
		fundFileLayout.setOnClickListener(this);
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

		yieldCurveLayout.setOnClickListener(this);
		initChart();
		// Share fields start from app settings and fall back to string resources when a setting is
		// null. handleDetailResponse later overwrites the title, text and link with the fund's own
		// data.
		shareTitle = AppSettings.getInstance().getShareTitle() == null ? getString(R.string.share_title)
				: AppSettings.getInstance().getShareTitle();
		shareContent = AppSettings.getInstance().getShareDescription() == null ? getString(R.string.share_content)
				: AppSettings.getInstance().getShareDescription();
		sharePic = AppSettings.getInstance().getSharePic() == null ? getString(R.string.share_pic)
				: AppSettings.getInstance().getSharePic();
		shareUrl = AppSettings.getInstance().getShareUrl() == null ? getString(R.string.share_url)
				: AppSettings.getInstance().getShareUrl();

		// The purchase and regular-investment buttons use NoDoubleClickListener rather than this
		// activity's onClick. Both actions do nothing until fundDetail holds at least one tag.
		purchaseText.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				startPurchase();
			}
		});

		willVoteText.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				onRegularInvestClick();
			}
		});
	}

	private final String logTag = FundDetailActivity.class.getSimpleName();

	/**
	 * Called from initView and again by loadChart and drawChart before each draw, so every redraw
	 * starts from a freshly set-up chart.
	 */
	private void initChart() {
		ChartUtil.setupChart(lineChart, this, this,
				getApplicationContext());
	}

	/**
	 * Holds the interval of the most recently selected tab. It starts as NONE, which matches no
	 * tab, until the first loadChart call.
	 */
	private int selectedMonths = NONE;
	/**
	 * Counts the chart loads started so far. The callback in loadChart compares its own number
	 * against this to drop replies that a later selection has outdated.
	 */
	private int chartRequests;

	private final static int NONE = -1;
	/**
	 * Each month count is sent unchanged as the request's time interval and also picks the cache
	 * and the tab. NEARLY_YEAR uses 0, and NONE is never sent.
	 */
	private final static int THREE_MONTHS = 3;
	private final static int SIX_MONTHS = 6;
	private final static int ONE_YEAR = 12;
	private final static int NEARLY_YEAR = 0;

	// 图标的按钮
	@ViewInject(R.id.tab_three_months)
	private TextView tabThreeMonths;
	// 图标的按钮
	@ViewInject(R.id.tab_six_months)
	private TextView tabSixMonths;
	// 图标的按钮
	@ViewInject(R.id.tab_one_year)
	private TextView tabOneYear;
	// 图标的按钮
	@ViewInject(R.id.tab_nearly_year)
	private TextView tabNearlyYear;

	/**
	 * Clicking the curve area opens the net-value history page for the loaded fund.
	 */
	@ViewInject(R.id.yield_curve_layout)
	private RelativeLayout yieldCurveLayout;

	/**
	 * Warning tip, shown only when the detail reply carries a non-empty warning.
	 */
	@ViewInject(R.id.common_detail_tip_layout)
	private LinearLayout commonTipLayout;
	@ViewInject(R.id.common_detail_tip)
	private TextView commonTip;

	@ViewInject(R.id.action_bar_share)
	private ImageView actionBarShare; // actionBar分享按钮
	/**
	 * The share panel's visibility is its open state, checked by onClick and onBackPressed.
	 */
	@ViewInject(R.id.root_share)
	private RelativeLayout shareRoot; // 分享根布局
	@ViewInject(R.id.cancel_share)
	private TextView cancelShare; // 取消
	@ViewInject(R.id.wetchat)
	private ImageView wechatShare; // 微信
	@ViewInject(R.id.wetchat_friend)
	private ImageView wechatFriendShare; // 微信朋友圈
	@ViewInject(R.id.qq)
	private ImageView qqShare; // qq
	@ViewInject(R.id.qzone)
	private ImageView qzoneShare; // qq空间
	@ViewInject(R.id.weibo)
	private ImageView weiboShare; // 微博
	/**
	 * This target shares only the link, through StringUtils.shareLink.
	 */
	@ViewInject(R.id.two_zone)
	private ImageView twoZoneShare;

	/**
	 * Exactly one tab is highlighted for each known interval. With NONE no branch runs, and the
	 * tabs keep their current look.
	 */
	private void updateMonthTabs() {
		if (selectedMonths == THREE_MONTHS) {
			selectTab(tabThreeMonths);
			unselectTab(tabSixMonths);
			unselectTab(tabOneYear);
			unselectTab(tabNearlyYear);
		} else if (selectedMonths == SIX_MONTHS) {
			unselectTab(tabThreeMonths);
			selectTab(tabSixMonths);
			unselectTab(tabOneYear);
			unselectTab(tabNearlyYear);
		} else if (selectedMonths == ONE_YEAR) {
			unselectTab(tabThreeMonths);
			unselectTab(tabSixMonths);
			selectTab(tabOneYear);
			unselectTab(tabNearlyYear);
		} else if (selectedMonths == NEARLY_YEAR) {
			unselectTab(tabThreeMonths);
			unselectTab(tabSixMonths);
			unselectTab(tabOneYear);
			selectTab(tabNearlyYear);
		}
	}

	/**
	 * selectTab and unselectTab swap the same two colours between text and background.
	 */
	private void selectTab(TextView tab) {
		tab.setTextColor(getResources()
				.getColor(R.color.white));
		tab.setBackgroundColor(getResources().getColor(
				R.color.orange));
	}

	private void unselectTab(TextView tab) {
		tab.setTextColor(getResources().getColor(
				R.color.orange));
		tab.setBackgroundColor(getResources()
				.getColor(R.color.white));
	}

	private void loadChart(int months) {
		initChart();
		selectedMonths = months;
		// Each selection outdates any chart request still pending, so only the reply to the latest
		// one reaches handleChartResponse, and selectedMonths is then the interval it was sent with.
		final int chartRequest = ++chartRequests;
		// Tabs are restyled before any data is present, so the highlight moves at once even while
		// a request is still in flight.
		updateMonthTabs();
		// 已有缓存数据则直接绘制，否则请求图表数据
		switch (months) {
		case THREE_MONTHS:
			// A cache is used only when it holds at least one series and as many value lists as
			// label lists. A cache hit returns after the counter has advanced, so a late reply to
			// an earlier tab is dropped rather than drawn over the cached chart.
			if (threeMonthsXs != null && threeMonthsYs != null
					&& threeMonthsXs.size() > 0
					&& threeMonthsXs.size() == threeMonthsYs.size()) {
				drawChart(threeMonthsXs, threeMonthsYs);
				return;
			}
			break;
		case SIX_MONTHS:
			if (sixMonthsXs != null && sixMonthsYs != null
					&& sixMonthsXs.size() > 0
					&& sixMonthsXs.size() == sixMonthsYs.size()) {
				drawChart(sixMonthsXs, sixMonthsYs);
				return;
			}
			break;
		case ONE_YEAR:
			if (oneYearXs != null && oneYearYs != null
					&& oneYearXs.size() > 0
					&& oneYearXs.size() == oneYearYs.size()) {
				drawChart(oneYearXs, oneYearYs);
				return;
			}
			break;
		case NEARLY_YEAR:
			if (nearlyYearXs != null && nearlyYearYs != null
					&& nearlyYearXs.size() > 0
					&& nearlyYearXs.size() == nearlyYearYs.size()) {
				drawChart(nearlyYearXs, nearlyYearYs);
				return;
			}
			break;
		}
		// On a cache miss, the interval and fund code go to the chart service. The reply is routed
		// through this activity's onRequest, which sends GET_FUND_CHART replies to
		// handleChartResponse.
		GetFundChartParam param = new GetFundChartParam(this);
		param.setTimeInterval(months);
		param.setFundCode(fundCode);
		Api.getInstance().getChartService().getFundChart(param, new ResponseListener() {
			@Override
			public void onRequest(int status, int requestCode, Object obj) {
				// For example, selecting six months sends token 1, and selecting one year before
				// that reply arrives sends token 2. The six-month reply then sees 1 != 2 and is
				// discarded entirely, including the base class handling in onRequest. It neither
				// fills the six-month cache nor draws, so that tab requests again next time.
				if (chartRequest == chartRequests) {
					FundDetailActivity.this.onRequest(status, requestCode, obj);
				}
			}
		});
	}

	/**
	 * 空钩子函数
	 */
	private void emptyHook() {
	}

	private void onRegularInvestClick() {
		startRegularInvest();
	}

	private void onReserved() {
	}

	/**
	 * 打开净值历史
	 */
	private void openNetValueHistory() {
		// The loaded detail supplies the fund code, so nothing opens before it arrives.
		if (fundDetail == null) {
			return;
		}
		String url = "https://m.fundshop.example/fund/nethistory?fundCode="
				+ fundDetail.getFundCode();
		getManager().openWeb(this, url);
	}

	/**
	 * 方法：请求关注基金
	 */
	private void followFund() {
		// Nothing is sent before the detail loads. The reply goes to handleAttentionResponse,
		// which sets the star from the server's attention value instead of toggling it locally.
		if (fundDetail == null) {
			return;
		}
		FollowFundParam param;
		param = new FollowFundParam(this);
		param.setFundCode(fundDetail.getFundCode());
		Api.getInstance().getUserService().followFund(param, this);
	}

	/**
	 * 方法：处理线形图表标数据返回
	 */
	private void handleChartResponse(BaseResponse baseResponse) {
		// Replies that are not GetChartResponse are ignored. A reply that fails or holds no series
		// goes to handleServerError and leaves the caches untouched.
		if (baseResponse != null
				&& baseResponse instanceof GetChartResponse) {
			GetChartResponse response = (GetChartResponse) baseResponse;
			if (response.isSuccess() && response.getResult() != null
					&& response.getResult().getData() != null
					&& response.getResult().getData().getChart() != null
					&& response.getResult().getData().getChart().size() > 0) {
				int chartCount = response.getResult().getData()
						.getChart().size();
				if (chartCount == 1) {
					ourProductCurve.setVisibility(View.VISIBLE);
					threeCurve.setVisibility(View.GONE);
				} else {
					if (chartCount >= 2) {
						ourProductCurve.setVisibility(View.VISIBLE);
						threeCurve.setVisibility(View.VISIBLE);
					} else {
						ourProductCurve.setVisibility(View.GONE);
						threeCurve.setVisibility(View.GONE);
					}
				}
				// Each usable series is appended to the selected tab's cache and the whole cache
				// is redrawn, so a two-series reply draws twice, the second time with both lines.
				// A series whose X or Y list is missing or of different length is not cached. If
				// series 0 is rejected but series 1 is kept, series 1 lands at cache index 0 and
				// is drawn orange.
				for (int i = 0; i < chartCount; i++) {
					if (response.getResult().getData().getChart()
							.get(i).getXpoint() != null
							&& response.getResult().getData()
									.getChart().get(i).getYpoint() != null
							&& response
									.getResult().getData().getChart().get(i)
									.getXpoint().size() == response
									.getResult().getData().getChart().get(i)
									.getYpoint().size()) {
						// Points are filed under the selected tab. loadChart passes on only the
						// reply to the latest selection, so that is the interval it was sent with.
						if (selectedMonths == THREE_MONTHS) {
							appendPoints(threeMonthsXs, threeMonthsYs, response
									.getResult().getData().getChart().get(i)
									.getXpoint(), response.getResult()
									.getData().getChart().get(i).getYpoint());
							drawChart(threeMonthsXs, threeMonthsYs);
						} else if (selectedMonths == SIX_MONTHS) {
							appendPoints(sixMonthsXs, sixMonthsYs, response
									.getResult().getData().getChart().get(i)
									.getXpoint(), response.getResult()
									.getData().getChart().get(i).getYpoint());
							drawChart(sixMonthsXs, sixMonthsYs);
						} else if (selectedMonths == ONE_YEAR) {
							appendPoints(oneYearXs, oneYearYs, response
									.getResult().getData().getChart().get(i)
									.getXpoint(), response.getResult()
									.getData().getChart().get(i).getYpoint());
							drawChart(oneYearXs, oneYearYs);
						} else if (selectedMonths == NEARLY_YEAR) {
							appendPoints(nearlyYearXs, nearlyYearYs, response
									.getResult().getData().getChart().get(i)
									.getXpoint(), response.getResult()
									.getData().getChart().get(i).getYpoint());
							drawChart(nearlyYearXs, nearlyYearYs);
						}
					} else {
						// With null lists drawChart changes nothing, so the chart keeps whatever
						// was drawn before.
						drawChart(null, null);
					}
				}
			} else {
				handleServerError(response);
			}
		}
	}

	/**
	 * Adds one series' labels and values at the same index of the two caches, keeping their sizes
	 * equal as loadChart's cache check expects.
	 */
	private void appendPoints(List<ArrayList<String>> xs,
			List<ArrayList<String>> ys, ArrayList<String> x, ArrayList<String> y) {
		if (xs == null) {
			xs = new ArrayList<ArrayList<String>>();
		}
		if (ys == null) {
			ys = new ArrayList<ArrayList<String>>();
		}
		xs.add(x);
		ys.add(y);
	}

	/**
	 * Draws from the last cached series to the first. Only index 0 (orange) and index 1 (blue)
	 * produce a data set, so index 0 is added last and any series beyond the second is not drawn.
	 * X labels pass through StringUtils.formatChartLabel, while Y values go in unchanged. An
	 * exception is printed and stops the drawing, which can leave only part of the series on the
	 * chart.
	 */
	private void drawChart(List<ArrayList<String>> xPoints,
			List<ArrayList<String>> yPoints) {
		if (xPoints != null && yPoints != null)
			try {
				// The chart is cleared first, so a redraw after each appended series adds every
				// cached series once.
				initChart();
				for (int i = xPoints.size() - 1; i >= 0; i--) {
					ArrayList<String> xPointsList = new ArrayList<String>();
					for (int j = 0; j < xPoints.get(i).size(); j++) {
						xPointsList.add(StringUtils.formatChartLabel(xPoints
								.get(i).get(j)));
					}
					if (i == 0) {
						ChartUtil
								.addDataSet(
										lineChart,
										xPointsList,
										yPoints.get(i),
										getResources().getColor(R.color.orange));

					} else if (i == 1) {
						ChartUtil
								.addDataSet(
										lineChart,
										xPointsList,
										yPoints.get(i),
										getResources().getColor(
												R.color.line_blue));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 方法：资金关注返回数据处理
	 */
	private void handleAttentionResponse(BaseResponse baseResponse) {
		// Only a successful CommonResponse with data changes the star. An attention value of 1
		// shows the followed style, and any other value shows the unfollowed style.
		if (baseResponse != null
				&& baseResponse instanceof CommonResponse) {
			CommonResponse response = (CommonResponse) baseResponse;
			if (response.isSuccess() && response.getResult() != null
					&& response.getResult().getData() != null) {
				if (response.getResult().getData()
						.getAttention() == 1) {
					attentionStar.setImageDrawable(ActivityCompat.getDrawable(
							this, R.drawable.star_normal_push));
					attentionText.setTextColor(getResources().getColor(
							R.color.orange));
					attentionText.setText(getString(R.string.press_regard));
				} else {
					attentionStar.setImageDrawable(ActivityCompat.getDrawable(
							this, R.drawable.star_normal));
					attentionText.setTextColor(getResources().getColor(
							R.color.grey));
					attentionText.setText(getString(R.string.regard));
				}
			} else {
				handleServerError(response);
			}
		}
	}

	/**
	 * 方法：加载基金详情
	 */
	private void loadFundDetail() {
		// The reply comes back through onRequest to handleDetailResponse, after which the loading
		// view is hidden.
		GetFundDetailParam param = new GetFundDetailParam(this);
		param.setFundCode(fundCode);
		Api.getInstance().getFundService().getFundDetail(param, this);
	}

	/**
	 * 方法：处理基金详情返回数据
	 */
	private void handleDetailResponse(BaseResponse baseResponse) {
		// fundDetail is set before any view is filled, which enables the actions that need it. A
		// failed reply goes to handleServerError and leaves fundDetail as it was.
		if (baseResponse != null
				&& baseResponse instanceof GetFundDetailResponse) {
			GetFundDetailResponse response = (GetFundDetailResponse) baseResponse;
			if (response.isSuccess() && response.getResult() != null
					&& response.getResult().getData() != null) {
				fundDetail = response.getResult().getData();
				// The share link now points at this fund, replacing the settings value from
				// initView.
				shareUrl = "https://m.fundshop.example/fund/detail?fundCode="
						+ fundDetail.getFundCode();
				fundName.setText(response.getResult().getData().getFundName()
						+ "  (" + response.getResult().getData().getFundCode()
						+ ")");
				StringUtils
						.setYieldText(yearYieldText, response.getResult()
								.getData().getYearYield(), getResources()
								.getColor(R.color.dark_orange), getResources()
								.getColor(R.color.main_text_color_green),
								getResources().getColor(R.color.grey));
				StringUtils
						.setYieldText(dayYieldText, response.getResult()
								.getData().getDayYield(), getResources()
								.getColor(R.color.dark_orange), getResources()
								.getColor(R.color.main_text_color_green),
								getResources().getColor(R.color.grey));
				StringUtils
						.setYieldText(yearYieldText, response.getResult()
								.getData().getYearYield(), getResources()
								.getColor(R.color.dark_orange), getResources()
								.getColor(R.color.main_text_color_green),
								getResources().getColor(R.color.grey));
				StringUtils
						.setYieldText(dayYieldText, response.getResult()
								.getData().getDayYield(), getResources()
								.getColor(R.color.dark_orange), getResources()
								.getColor(R.color.main_text_color_green),
								getResources().getColor(R.color.grey));
				// Monetary funds get a different pair of labels for the daily yield and the net
				// value.
				if (response.getResult().getData()
						.isMonetaryFund()) {
					dayYieldKey.setText(getString(R.string.non_yield_day_string));
					navDayKey.setText(getString(R.string.non_wan_nav_string));
				} else {
					dayYieldKey.setText(getString(R.string.yield_day_string));
					navDayKey.setText(getString(R.string.wan_nav_string));
				}

				navText.setText(response.getResult().getData().getUnitNv());
				// Tags are used only when there are at least two: the first fills the risk text
				// and the second the type text. With fewer tags, both views keep their previous
				// text.
				if (response.getResult().getData().getFundTags() != null
						&& response.getResult().getData().getFundTags().size() > 1) {
					riskText.setText(response.getResult().getData().getFundTags()
							.get(0));
					typeText.setText(response.getResult().getData().getFundTags()
							.get(1));
				}
				// The minimum amount is formatted by StringUtils.formatAmount with the
				// ten-thousand unit string, then placed into the yuan format string.
				lowestValue
						.setText(String.format(
								getString(R.string.yuan),
								StringUtils.formatAmount(
										response.getResult().getData()
												.getMinAmount(),
										getString(R.string.ten_thousand))));
				// All four digest fields are skipped together when the digest is missing.
				if (response.getResult().getData().getDigest() != null) {
					companyValue.setText(response.getResult().getData()
							.getDigest().getCompany());
					managerValue.setText(response.getResult().getData()
							.getDigest().getManager());
					sizeValue.setText(response.getResult().getData()
							.getDigest().getScale());
					timeValue.setText(response.getResult().getData()
							.getDigest().getRegisterDate());
				}
				StringUtils
						.setYieldText(nearlyOneYearValue, response.getResult()
								.getData().getYearYield(), getResources()
								.getColor(R.color.dark_orange), getResources()
								.getColor(R.color.main_text_color_green),
								getResources().getColor(R.color.grey));
				StringUtils.setYieldText(nearlyTwoYearValue, response.getResult()
						.getData().getTwoYearYield(), getResources().getColor(
						R.color.dark_orange), getResources().getColor(
						R.color.main_text_color_green), getResources()
						.getColor(R.color.grey));
				StringUtils.setYieldText(nearlyThreeYearValue, response.getResult()
						.getData().getThreeYearYield(), getResources()
						.getColor(R.color.dark_orange), getResources()
						.getColor(R.color.main_text_color_green),
						getResources().getColor(R.color.grey));
				StringUtils
						.setYieldText(nearlyYearValue, response.getResult().getData()
								.getAllYearYield(), getResources().getColor(
								R.color.dark_orange), getResources().getColor(
								R.color.main_text_color_green), getResources()
								.getColor(R.color.grey));
				if (response.getResult().getData().isAttention()) {
					attentionStar.setImageDrawable(ActivityCompat.getDrawable(
							this, R.drawable.star_normal_push));
					attentionText.setTextColor(getResources().getColor(
							R.color.orange));
					attentionText.setText(getString(R.string.press_regard));
				} else {
					attentionStar.setImageDrawable(ActivityCompat.getDrawable(
							this, R.drawable.star_normal));
					attentionText.setTextColor(getResources().getColor(
							R.color.grey));
					attentionText.setText(getString(R.string.regard));
				}
				// The intro banner appears only when it is enabled and has an image URL. Its size
				// is set from the reported width and height before Glide loads the image, and the
				// "more" text follows isIntroMore.
				if (response.getResult().getData().isIntroConfig()
						&& !StringUtils.isEmpty(response.getResult()
								.getData().getIntroImageUrl())) {
					checkDetailLayout.setVisibility(View.VISIBLE);
					adjustBannerSize(
							combinationBanner,
							response.getResult().getData()
									.getIntroImageWidth(),
							response.getResult().getData()
									.getIntroImageHeight());
					Glide.with(this)
							.load(response.getResult().getData().getIntroImageUrl())
							.into(combinationBanner);
					if (response.getResult().getData().isIntroMore()) {
						checkDetailText.setVisibility(View.VISIBLE);
					} else {
						checkDetailText.setVisibility(View.GONE);
					}
				} else {
					checkDetailLayout.setVisibility(View.GONE);
				}
				// Purchase status enables or disables both trade buttons together and greys them
				// when they are disabled.
				if (response.getResult().getData().isPurchaseStatus()) {
					StringUtils.enableViews(new View[] { purchaseText });
					StringUtils.enableViews(new View[] { willVoteText });
					purchaseText.setBackgroundColor(getResources().getColor(
							R.color.orange));
					willVoteText.setBackgroundColor(getResources().getColor(
							R.color.light_orange));
				} else {
					StringUtils.disableViews(new View[] { purchaseText });
					StringUtils.disableViews(new View[] { willVoteText });
					purchaseText.setBackgroundColor(getResources().getColor(
							R.color.light_grey));
					willVoteText.setBackgroundColor(getResources().getColor(
							R.color.light_grey));
				}
				// A missing or empty warning hides the tip and clears its text.
				if (!StringUtils.isEmpty(response.getResult().getData()
						.getWarning())
						&& response.getResult().getData().getWarning()
								.length() > 0) {
					commonTipLayout.setVisibility(View.VISIBLE);
					commonTip.setText(response.getResult().getData()
							.getWarning());
				} else {
					commonTipLayout.setVisibility(View.GONE);
					commonTip.setText("");
				}
				// Share text and title prefer the fund's product text and name, then the app
				// setting when it is non-empty, then the string resource. Unlike initView, an
				// empty setting counts as missing here.
				if (!StringUtils.isEmpty(response.getResult()
						.getData().getProductContent())) {
					shareContent = response.getResult()
							.getData().getProductContent();
				} else {
					shareContent = StringUtils
							.isEmpty(AppSettings.getInstance()
									.getShareDescription()) ? getString(R.string.share_content)
									: AppSettings.getInstance()
											.getShareDescription();
				}
				if (!StringUtils.isEmpty(response.getResult()
						.getData().getFundName())) {
					shareTitle = response.getResult().getData()
							.getFundName();
				} else {
					shareTitle = StringUtils
							.isEmpty(AppSettings.getInstance()
									.getShareTitle()) ? getString(R.string.share_title)
									: AppSettings.getInstance().getShareTitle();
				}
			} else {
				handleServerError(response);
			}
		}

	}

	/**
	 * 方法：调整banner图大小
	 */
	private void adjustBannerSize(ImageView image, String width, String height) {
		// The banner fills the display width and keeps the reported aspect ratio. For a 1080-pixel
		// screen and a reported 750 by 300 image, h = 1080 * 300 / 750 = 432. Multiplying before
		// dividing keeps integer division from truncating the ratio. If either size fails to parse
		// or the width is 0, the exception is printed and the height stays 0. The cast requires
		// the banner's layout params to be RelativeLayout.LayoutParams.
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int w = wm.getDefaultDisplay().getWidth();
		int h = 0;
		try {
			h = w * Integer.parseInt(height) / Integer.parseInt(width);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image
				.getLayoutParams();
		params.height = h;
		params.width = w;
		image.setLayoutParams(params);
	}

	@Override
	public void onRequest(int status, int requestCode, Object obj) {
		// Replies are dispatched by request code only on ERROR_OK, and the cast expects every OK
		// reply object to be a BaseResponse. The base class onRequest is called afterwards for
		// every status.
		if (status == ErrorCode.ERROR_OK) {
			BaseResponse baseResponse = (BaseResponse) obj;
			switch (requestCode) {
			case RequestCode.FOLLOW_FUND: // 关注基金
				handleAttentionResponse(baseResponse);
				break;
			case RequestCode.GET_FUND_DETAIL: // 基金详情
				handleDetailResponse(baseResponse);
				// Only the detail reply hides the loading view; chart and follow replies do not.
				hideLoadingView();
				break;
			case RequestCode.GET_FUND_CHART: // 图表数据
				handleChartResponse(baseResponse);
				break;
			}
		}
		super.onRequest(status, requestCode, obj);
	}

	/**
	 * 点击购买分发
	 */
	private void startPurchase() {
		// Both trade paths need the loaded detail with at least one tag, because the first tag is
		// passed to the check flow. The two methods differ only in the trade type constant.
		if (fundDetail != null && fundDetail.getFundTags() != null && fundDetail.getFundTags().size() != 0) {
			getManager()
					.openCheckFlow(this, CheckFlowActivity.TRADE_TYPE_FUND,
							GetFeeParam.TYPE_FUND, fundDetail.getFundName(),
							fundDetail.getFundCode(),
							fundDetail.getMinAmount(), 0,
							fundDetail.getFundTags().get(0));
		}
	}

	/**
	 * 点击定投方法
	 */
	private void startRegularInvest() {
		// Same preconditions as startPurchase, with the regular-investment trade type.
		if (fundDetail != null && fundDetail.getFundTags() != null && fundDetail.getFundTags().size() != 0) {
			getManager()
					.openCheckFlow(this, CheckFlowActivity.TRADE_TYPE_REGULAR,
							GetFeeParam.TYPE_FUND, fundDetail.getFundName(),
							fundDetail.getFundCode(),
							fundDetail.getMinAmount(), 0,
							fundDetail.getFundTags().get(0));
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open share panel and leaves the screen only when the panel is
		// already hidden.
		if (shareRoot.getVisibility() == View.VISIBLE) {
			shareRoot.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * These chart gesture and selection callbacks do nothing on this screen.
	 */
	@Override
	public void onChartGestureStart(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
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
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
			float velocityY) {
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
}
