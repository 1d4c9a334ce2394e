/*
 * Runs the "hot" home tab: a ListView of lego sections under a header with a banner carousel, fund
 * and portfolio entry buttons and a guide link, plus a product search overlay. onCreateView
 * injects the views, builds them, then requests the lego page and the config. Every network reply
 * returns through onRequest, which passes it by request code to the search, lego or config
 * handler. The config reply supplies banners. A scheduler started in onResume and shut down in
 * onPause advances bannerIndex and posts to bannerHandler, which moves the pager on the main
 * thread.
 */
package com.rd.yibao.hot;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.MainActivity;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseFragment;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.ConfigManager;
import com.rd.yibao.fund.adapter.FundSearchAdapter;
import com.rd.yibao.hot.adapter.BannerPagerAdapter;
import com.rd.yibao.hot.adapter.LegoListAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.info.BannerInfo;
import com.rd.yibao.server.info.ConfigInfo;
import com.rd.yibao.server.info.LegoInfo;
import com.rd.yibao.server.info.LegoPieceInfo;
import com.rd.yibao.server.info.SearchInfo;
import com.rd.yibao.server.params.GetConfigParam;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.GetLegoListParam;
import com.rd.yibao.server.params.GetSearchListParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetConfigResponse;
import com.rd.yibao.server.responses.GetLegoListResponse;
import com.rd.yibao.server.responses.GetSearchListResponse;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.utils.KeyboardUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.utils.UrlRouter;
import com.rd.yibao.view.layout.LegoLayout;
import com.rd.yibao.view.layout.LegoPieceLayout;
import com.rd.yibao.view.layout.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HotFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, XRefreshView.XRefreshViewListener
		, MainActivity.CollapsibleTab, MainActivity.BannerListener, BannerPagerAdapter.OnBannerClickListener,
		ResponseListener, LegoLayout.OnBannerClickListener, LegoLayout.OnHeaderClickListener, LegoPieceLayout.OnPieceClickListener, 
		SearchView.SearchViewListener {

	private final String TAG = HotFragment.class.getSimpleName();

	/**
	 * 1-based lego page most recently requested. initViews and onRefresh set it to 1, load-more
	 * raises it, and a failed load-more lowers it back.
	 */
	private int pageNo;
	private TextView fundButton;

	private TextView combinationButton;

	private ViewPager bannerPager;

	private LinearLayout bannerIndexLayout;

	private View rootView;

	private LayoutInflater inflater;
	private View headerView;

	private ScheduledExecutorService bannerScheduler;
	/**
	 * Volatile because BannerRotateTask reads these on the scheduler thread while the main thread
	 * replaces the list and updates the index.
	 */
	private volatile List<BannerInfo> bannerList;
	private volatile int bannerIndex = 0;

	private BannerPagerAdapter bannerAdapter;
	private TextView guideText;

	/**
	 * Taken from the pager of the last successful lego reply. While it is true, onLoadMore
	 * requests nothing.
	 */
	private boolean lastPage;
	@ViewInject(R.id.rv_refreshView)
	private XRefreshView refreshView;
	@ViewInject(R.id.lego_list)
	private ListView legoListView;
	
	private LegoListAdapter legoAdapter;

	private ListView headerListView;

	private FundSearchAdapter searchAdapter;

	@ViewInject(R.id.search_view)
	private SearchView searchView;
	
	@ViewInject(R.id.search)
	private ImageView searchButton;
	
	private List<LegoInfo> legoList;
	private List<SearchInfo> searchList;

	@Override
	public void refresh() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_hot, container, false);
		
		// Injection must come before initViews, which uses refreshView, legoListView, searchView
		// and searchButton.
		ViewUtils.inject(this, rootView);
		initViews();
		
		//刷新时设置弹层屏幕
		setupPageState(activity, refreshView);
		//请求数据
		requestLegoPage(pageNo+"");
		// This request runs alongside the lego request, so their replies can reach onRequest in
		// either order.
		requestConfig();
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume builds a fresh executor. It is paired with the shutdown in onPause.
		startBannerTimer();
		
		//如果返回页面时弹出了搜索栏，则隐藏搜索栏，并收起键盘
		hideSearchView();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		stopBannerTimer();
		//如果页面切换时键盘是打开的，则关闭键盘
		if(KeyboardUtils.isKeyboardShown(activity)){
			KeyboardUtils.hideKeyboard(searchView, activity);
		}
	}

	@Override
	public void onSearchTextChanged(String keyword) {
		// The keyword is kept in the field so handleSearchResponse can pass it to the adapter with
		// the results. Every text change sends a new request.
		this.keyword = keyword;
		
		searchFunds(keyword);
	}
	
	@Override
	public void onSearchSubmit(String keyword)
	{
		
	}
	
	@Override
	public void onSearchCleared(String keyword)
	{
		
	}
	
	@Override
	public void onSearchClosed()
	{
		hideSearchView();
	}
	
	@Override
	public void onSearchItemClick(int position)
	{
		//标题项不可点击：(1)标题 -> 基金 (2)标题 -> 组合
		if(searchList.get(position).getTitleType() == null || (!searchList.get(position).getTitleType().equals("1") 
				&& !searchList.get(position).getTitleType().equals("2") && !searchList.get(position).getTitleType().equals("3"))) {
			//1-基金 2-组合
			if (searchList.get(position).getProductType().equals("1")) {
				getHelper().openFundDetail(activity, searchList.get(position).getProductNo());
				
			} else if (searchList.get(position).getProductType().equals("2")) {
				getHelper().openPortfolioDetail(activity, searchList.get(position).getProductNo());
			}
			
			//重置搜索栏并关闭键盘
			searchView.reset();
			KeyboardUtils.hideKeyboard(searchView, activity);
			
		}
	}
	
	@Override
	public void onLeaveTab()
	{
		hideSearchView();
	}

	@Override
	public boolean isCollapsed()
	{
		//搜索栏可见时条件不满足，否则满足
		return searchView.getVisibility() != View.VISIBLE;
	}
	
	@Override
	public void onBackPressed()
	{
		hideSearchView();
	}
	
	/**
	 * 收起键盘并隐藏搜索栏
	 */
	private void hideSearchView()
	{
		// The keyboard is hidden through the decor view's window token only while the input method
		// is active. The overlay is reset only if it is visible, so repeated calls only affect the
		// keyboard.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
		if(searchView.getVisibility() == View.VISIBLE){
			searchView.setVisibility(View.GONE);
			searchView.reset();
		}
	};

	private void setupPageState(Context context, View contentView) {
		// The loading overlay goes up first. Without a network it is replaced by an error view
		// whose retry requests the current pageNo again, but not the config.
		showLoading(contentView);
		if(!StringUtils.isNetworkAvailable(context)){
			showLoadingError(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestLegoPage(pageNo+"");
				}
			});
		}
	}
	
	private String keyword = "";
	/**
	 * 搜索基金
	 */
	private void searchFunds(String keyword) {
		// The list is cleared and handed to the adapter before the request, so old results
		// disappear while the new query runs.
		if(searchList == null ){
			searchList = new ArrayList<SearchInfo>();
		}else{
			searchList.clear();
		}
		
		searchAdapter.setData(searchList,this.keyword);
		
		GetSearchListParam param = new GetSearchListParam(activity);
		param.setKeyWord(keyword);
		Api.getInstance().getFundService().getSearchList(param, this);
	}
	
	/**
	 * 处理搜索结果
	 */
	private void handleSearchResponse(BaseResponse response)
	{
		if (response == null)
		{
			return;
		}
		if (response instanceof GetSearchListResponse)
		{
			GetSearchListResponse r = (GetSearchListResponse) response;
			// Results are applied only for a successful reply with a non-null product map.
			// Otherwise an error toast shows and the list stays empty from searchFunds.
			if (r.isSuccess() && r.getResult() != null
					&& r.getResult().getData() != null 
					&& r.getResult().getData().getProductInfoListMap() != null)
			{
				if(searchList == null ){
					searchList = new ArrayList<SearchInfo>();
				}
				searchList.clear();
				
				//组织数据添加标题
				if(r.getResult().getData().getProductInfoListMap().getProductType2() != null ){
					SearchInfo info = new SearchInfo();
					info.setTitleType("2");
					info.setProductName(getString(R.string.portfolio));
					searchList.add(info);
					searchList.addAll(r.getResult().getData().getProductInfoListMap().getProductType2());
				}
				
				if(r.getResult().getData().getProductInfoListMap().getProductType1() != null ){
					SearchInfo info = new SearchInfo();
					info.setTitleType("1");
					info.setProductName(getString(R.string.fund));
					searchList.add(info);
					searchList.addAll(r.getResult().getData().getProductInfoListMap().getProductType1());
				}
				
				//搜索不到时显示无结果提示
				searchAdapter.setData(searchList,keyword);
				if(searchView != null){
					if(searchList!=null&&searchList.size()>0){
						searchView.showNoResult(false);
					}else{
						searchView.showNoResult(true);
					}
				}
			}
			else
			{
				showErrorMessage(r);
			}
		}
	}
	
	private void initViews()
	{
		// Each call resets paging and starts new lego and search lists. The header view is added
		// to the ListView before setAdapter, which older ListView versions require.
		pageNo = 1;
		if (bannerList == null)
		{
			bannerList = new ArrayList<BannerInfo>();
		}
		inflater = LayoutInflater.from(activity);
		headerView = inflater.inflate(R.layout.hot_fragment_head_layout, null,
				false);
		bannerIndexLayout = (LinearLayout) headerView
				.findViewById(R.id.banner_index_layout);
		headerListView = legoListView;
		headerListView.addHeaderView(headerView);
		legoList = new ArrayList<LegoInfo>();
		searchList = new ArrayList<SearchInfo>();
		// The fragment is passed three times. It implements the lego banner, header and piece
		// click interfaces.
		legoAdapter = new LegoListAdapter(activity.getApplicationContext(), this, this, this);
		searchAdapter = new FundSearchAdapter(activity);
		searchView.setAutoCompleteAdapter(searchAdapter);
		legoListView.setAdapter(legoAdapter);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(true);
		refreshView.setXRefreshViewListener(this);
		fundButton = (TextView) headerView
				.findViewById(R.id.fund_button);
		combinationButton = (TextView) headerView
				.findViewById(R.id.combination_button);
		guideText = (TextView) headerView.findViewById(R.id.tv_guide);
		bannerPager = (ViewPager) headerView.findViewById(R.id.hot_banner);
		fundButton.setOnClickListener(this);
		combinationButton.setOnClickListener(this);
		guideText.setOnClickListener(this);
		
		bannerAdapter = new BannerPagerAdapter(activity.getApplicationContext(), this);
		// The pager starts with the empty bannerList and gets real banners only when the config
		// reply arrives.
		bannerAdapter.setData(bannerList);
		bannerPager.setAdapter(bannerAdapter);
		
		// 搜索相关
		searchButton.setOnClickListener(this);
		searchView.setSearchViewListener(this);
		
		bannerPager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onBannerClick(String url)
	{
		if (!StringUtils.isEmpty(url))
		{
			openUrl(url);
		}
	}

	// 收到点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// The overlay opens only when it is GONE. While it is visible, a click does nothing.
			if(searchView.getVisibility() == View.GONE){
				searchView.setVisibility(View.VISIBLE);
				searchView.setHint(getString(R.string.global_search_hint));
				searchView.startSearch();
			}
			break;
		case R.id.combination_button:
			getHelper().openPortfolioList(activity);
			break;
		case R.id.fund_button:
			getHelper().openFundList(activity);
			break;
		case R.id.tv_guide:// 新手指南 跳转到指南页面
			getHelper()
					.openWeb(activity,
							"https://m.fundapp.example/instructions/newbie");
			break;
		default:

			break;
		}

	}

	@Override
	public void onBannersLoaded(List<BannerInfo> bannerList) {
		// Replaces the list reference that the timer reads, gives the new list to the pager
		// adapter, then rebuilds the dots.
		this.bannerList = bannerList;
		if(legoAdapter == null ){
			legoAdapter = new LegoListAdapter(activity.getApplicationContext(), this, this, this);
		}
		bannerAdapter.setData(bannerList);
		buildBannerIndicators();
	}

	private void buildBannerIndicators()
	{
		if (inflater == null)
		{
			inflater = LayoutInflater.from(activity);
		}
		// The dots are rebuilt from scratch so their count always equals bannerList.size(). For
		// example, 3 banners give solid, hollow, hollow.
		if (bannerIndexLayout.getChildCount() > 0)
		{
			bannerIndexLayout.removeAllViews();
		}
		for (int i = 0; i < bannerList.size(); i++)
		{
			ImageView indexImage = (ImageView) inflater.inflate(
					R.layout.index_imageview, null, false);
			if (i == 0)
			{
				indexImage.setImageDrawable(getResources().getDrawable(
						R.drawable.solid_index));
			}
			else
			{
				indexImage.setImageDrawable(getResources().getDrawable(
						R.drawable.hollow_index));
			}
			bannerIndexLayout.addView(indexImage);
		}

	}

	private void selectBannerIndicator(int index)
	{
		int size = bannerIndexLayout.getChildCount();
		// An index at or beyond the dot count leaves every dot hollow.
		for (int i = 0; i < size; i++)
		{
			if (i == index)
			{
				((ImageView) bannerIndexLayout.getChildAt(i))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.solid_index));
			}
			else
			{
				((ImageView) bannerIndexLayout.getChildAt(i))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.hollow_index));
			}
		}

	}

	@Override
	public void onRequest(int stateCode, int reqCode, Object object) {
		// Only state 200 is dispatched by reqCode: 1210 search, 1302 lego page, 1309 config. Other
		// states stop the refresh indicators, and a failed lego load-more lowers pageNo again. Every
		// result is then passed on to the activity.
		if(stateCode == ErrorCode.ERROR_OK){
			BaseResponse response = (BaseResponse) object;
			switch (reqCode) {
			case RequestCode.GET_SEARCH_LIST:
				//搜索结果处理
				handleSearchResponse(response);
				break;
			case RequestCode.GET_LEGO_LIST:
				handleLegoResponse(response);
				break;
			case RequestCode.GET_CONFIG:
				handleConfigResponse(response);
				break;
			default:
				break;
			}
		}else{
			refreshView.stopLoadMore();
			refreshView.stopRefresh();
			if(reqCode == RequestCode.GET_LEGO_LIST && pageNo > 1){
				pageNo--;
			}
		}
		activity.onRequest(stateCode, reqCode, object);
	}

	@Override
	public void onHeaderClick(String legoNo, String title) {
		getHelper().openSpecialDetail(activity, legoNo, title);
		
	}

	@Override
	public void onBannerClick(String url, String title) {
		UrlRouter.handleUrl(activity, url, title);
	}

	@Override
	public void onPieceClick(LegoPieceInfo piece, boolean isButton) {
		if(isButton){
			handlePieceButton(piece);
		
		}else{
			//打开面板
			openPiece(piece);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the timer in step with manual swipes, so the next tick continues from the swiped
		// page.
		this.bannerIndex = position;
		selectBannerIndicator(bannerIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	private void startBannerTimer()
	{
		// A single-thread scheduler ticks first after 1 s, then every 4 s. A new one is created on
		// each start because a shut-down executor cannot be reused.
		bannerScheduler = Executors.newSingleThreadScheduledExecutor();
		bannerScheduler.scheduleAtFixedRate(new BannerRotateTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	private void stopBannerTimer()
	{
		bannerScheduler.shutdown();
	}
	private class BannerRotateTask implements Runnable
	{

		@Override
		public void run()
		{
			// Locks on bannerPager while the index advances. Only the index math happens on this
			// thread, and the pager change is posted to bannerHandler.
			synchronized (bannerPager)
			{
				// Before any banner is loaded there is nothing to turn; the timer keeps ticking.
				int size = bannerList.size();
				if (size > 0)
				{
					// The index wraps around. With 3 banners, index 2 goes to 0.
					bannerIndex = (bannerIndex + 1) % size;
					bannerHandler.obtainMessage().sendToTarget();
				}
			}

		}
	}
	/**
	 * Created without a Looper argument, this Handler binds to the thread that builds the
	 * fragment, so setCurrentItem runs there. The message is empty, and bannerIndex is read when
	 * the message is delivered.
	 */
	private Handler bannerHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			bannerPager.setCurrentItem(bannerIndex);
			selectBannerIndicator(bannerIndex);
		}

	};

	// 下拉刷新：重新加载第一页并查询配置
	@Override
	public void onRefresh() {
		// The config is requested again too, so a pull refresh also reloads the banners.
		pageNo = 1;
		requestLegoPage(pageNo+"");
		requestConfig();
	}

	// 加载更多：已是最后一页时只结束刷新状态
	@Override
	public void onLoadMore(boolean isSilence) {
		// pageNo advances before the request and goes back if it fails. On the last page nothing
		// is requested, and the indicators are stopped after 500 ms.
		if(!lastPage){
			pageNo++;
			requestLegoPage(pageNo+"");
		}else{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					refreshView.stopRefresh();
					refreshView.stopLoadMore();
				}
			}, Common.REFRESH_DELAY_MILLIS);
		}
	}

	@Override
	public void onRelease(float direction) {
		
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {
		
	}
	
	private void handleConfigResponse(BaseResponse response) {
		if (response != null) {
			if (response instanceof GetConfigResponse) {
				GetConfigResponse r = (GetConfigResponse) response;
				
				if (!r.isSuccess() || r.getResult() == null || r.getResult().getData() == null) {
					showErrorMessage(r);
					return;
				}
				ConfigInfo info = r.getResult().getData();
				
				// The config is stored in ConfigManager only after the banners are applied. A
				// failed reply returns earlier, so it changes neither.
				bannerList = info.getBannerList();
				onBannersLoaded(this.bannerList);
				
				ConfigManager.getInstance().setConfig(info);
			}
		}
	}
	
	private void openPiece(LegoPieceInfo piece){
		if(piece == null){
			return ;
		}
		//1-基金 2-组合 3-专区
		if (piece.getPieceType() == LegoPieceInfo.PIECE_TYPE_FUND){
			getHelper().openFundDetail(activity, piece.getPieceCode());
		} else if (piece.getPieceType() == LegoPieceInfo.PIECE_TYPE_PORTFOLIO){
			getHelper().openPortfolioDetail(activity, piece.getPieceCode());
		}else if(piece.getPieceType() == 3){
		}
	}
	
	private void handlePieceButton(LegoPieceInfo pieceInfo){
		if(pieceInfo == null){
			return;
		}
		// Button type 1 starts regular investment. Type 2 opens a trade by piece type, and type 3
		// goes to onUnsupportedPiece, which has an empty body. Any other button type shows the
		// not_support toast.
		if (pieceInfo.getButtonType() == 1) {
			// 定投
			openRegularTrade(pieceInfo);

		} else if (pieceInfo.getButtonType() == 2) {
			// 申赎
			if (pieceInfo.getPieceType() == LegoPieceInfo.PIECE_TYPE_FUND) {
				// 基金
				openFundTrade(pieceInfo);

			} else if (pieceInfo.getPieceType() == LegoPieceInfo.PIECE_TYPE_PORTFOLIO) {
				// 组合
				openPortfolioTrade(pieceInfo);
			}else if(pieceInfo.getPieceType() == 3){
				//专区
				onUnsupportedPiece(pieceInfo);
			}

		} else {
			//不支持
			ToastUtils.showToastResId(activity, R.string.not_support);
		}
	}

	private void openUrl(String url) {
		UrlRouter.handleUrl(activity, url, "");
	}

	/**
	 * 查询配置
	 */
	private void requestConfig(){
		GetConfigParam param = new GetConfigParam(activity);
		Api.getInstance().getCommonService().fetchConfig(param, this);
	}
	
	
	
	/**
	 * 查询乐高信息
	 */
	private void requestLegoPage(String pageNo){
		GetLegoListParam param = new GetLegoListParam(activity);
		param.setPageNo(pageNo);
		Api.getInstance().getCommonService().getLegoList(param, this);
	}

	/**
	 * 处理定投点击
	 */
	private void openRegularTrade(LegoPieceInfo pieceInfo) {
		// A piece without tags is ignored silently. Otherwise the first tag is passed, and the
		// piece's own type is sent as the product type.
		if(pieceInfo == null || pieceInfo.getPieceTags() == null || pieceInfo.getPieceTags().size() == 0){
			return;
		}
		getHelper().openCheckFlow(
				activity,
				CheckFlowActivity.TRADE_TYPE_REGULAR,
				pieceInfo.getPieceType(), 
				pieceInfo.getPieceName(), 
				pieceInfo.getPieceCode(), 
				pieceInfo.getMinPurchaseAmount(),
				pieceInfo.getPieceVersion(), 
				pieceInfo.getPieceTags().get(0));

	}

	/**
	 * 专区
	 */
	private void onUnsupportedPiece(LegoPieceInfo pieceInfo) {
	}
	
	/**
	 * 打开基金交易
	 */
	private void openFundTrade(LegoPieceInfo pieceInfo) {
		openTrade(pieceInfo, GetFeeParam.TYPE_FUND);
	}

	/**
	 * 打开组合交易
	 */
	private void openPortfolioTrade(LegoPieceInfo pieceInfo) {
		openTrade(pieceInfo, GetFeeParam.TYPE_PORTFOLIO);
	}

	private void openTrade(LegoPieceInfo pieceInfo, int productType) {
		// Same tag rule as openRegularTrade, but the product type comes from the caller's
		// GetFeeParam constant instead of the piece.
		if(pieceInfo == null || pieceInfo.getPieceTags() == null || pieceInfo.getPieceTags().size() == 0){
			return;
		}
		getHelper().openCheckFlow(
				activity,
				CheckFlowActivity.TRADE_TYPE_FUND, 
				productType,
				pieceInfo.getPieceName(), 
				pieceInfo.getPieceCode(), 
				pieceInfo.getMinPurchaseAmount(),
				pieceInfo.getPieceVersion(), 
				pieceInfo.getPieceTags().get(0));
	}
	
	
	private void handleLegoResponse(BaseResponse response) {
		// Both indicators stop before any check, so refresh and load-more end whatever the reply
		// holds.
		refreshView.stopLoadMore();
		refreshView.stopRefresh();
		if (response != null) {
			if (response instanceof GetLegoListResponse) {
				GetLegoListResponse r = (GetLegoListResponse) response;
				
				if (!r.isSuccess() || r.getResult() == null || r.getResult().getData() == null || r.getResult().getData().getLegoList() == null) {
					// A failure rolls the page back so the next load-more retries it. If page 3
					// fails, pageNo goes to 2 and the next load-more asks for 3 again.
					if(pageNo > 1){
						pageNo--;
					}
					showErrorMessage(r);
					return;
				}
				
				long page = r.getResult().getData().getPager().getPageNo();
				lastPage = r.getResult().getData().getPager().isLast();
				
				// The page number comes from the reply, not from pageNo. Page 1 replaces the
				// content, and later pages are appended.
				if(page==1){
					legoList.clear();
				}
				
				if(legoList != null){
					StringUtils.appendList(legoList, r.getResult().getData().getLegoList());
				}else{
					legoList = r.getResult().getData().getLegoList();
				}
				
				legoAdapter.setData(legoList);
				
				// The loading overlay is hidden only after a successful lego page.
				hideLoading();
			}
		}
	}
	protected void showErrorMessage(BaseResponse response)
	{
		// A toast appears only when the reply has a non-empty errmsg. Otherwise the failure gives
		// no message.
		if (response != null && !TextUtils.isEmpty(response.getErrmsg()))
		{
			Toast.makeText(activity, response.getErrmsg(),
					Toast.LENGTH_SHORT).show();
		}
	}

}
