/*
 * Shows one themed special as a scrolling list of pieces under a header with an optional banner,
 * fetched by the id passed in the launching intent. onCreate wires the views, then loadSpecialData
 * sends one request whose answer comes back through onRequest. onRequest hands it to
 * renderSpecialData, which fills the header and the LegoPieceAdapter. Pull-to-refresh repeats the
 * same request, while load-more has nothing further to fetch and just stops. Piece taps arrive
 * through onPieceClick and lead to a detail page or a trade flow, and the action bar opens a share
 * panel whose text is fixed once in initViews.
 */
package com.rd.yibao.hot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.AppSettings;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.hot.adapter.LegoPieceAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.LegoPieceInfo;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.GetLegoSpecialParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.GetLegoSpecialResponse;
import com.rd.yibao.trade.CheckFlowActivity;
import com.rd.yibao.utils.ShareUtils;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.view.layout.LegoPieceLayout;
import com.umeng.socialize.UMShareAPI;

public class SpecialDetailActivity extends BaseActivity implements
        View.OnClickListener, XRefreshView.XRefreshViewListener,
        LegoPieceLayout.OnPieceClickListener {

    @ViewInject(R.id.lego_detail_list)
    private ListView legoDetailList;

    /**
     * These header views are not injected: initViews finds them inside the inflated list header,
     * so they are null until initViews runs.
     */
    private TextView checkLegoDetailView;
    private ImageView specialBanner;
    private RelativeLayout specialBannerLayout;

    @ViewInject(R.id.action_bar_share)
    private ImageView actionBarShare;
    @ViewInject(R.id.actionbar_title)
    private TextView actionBarTitle;
    @ViewInject(R.id.actionbar_back)
    private LinearLayout actionBarBack;

    @ViewInject(R.id.root_share)
    private RelativeLayout rootShare;
    /**
     * Bound to the same id as actionBarShare, so both fields refer to one view.
     */
    @ViewInject(R.id.action_bar_share)
    private ImageView actionBarShareButton;
    @ViewInject(R.id.cancel_share)
    private TextView cancelShare;

    // 下拉刷新
    @ViewInject(R.id.rv_refreshView)
    private XRefreshView refreshView;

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

    private LayoutInflater inflater;

    private LegoPieceAdapter pieceAdapter;

    /**
     * Share title, text, image and link are used by every share target in onClick; they are set
     * once in initViews from AppSettings, falling back to string resources when a setting is
     * empty.
     */
    private String shareTitle;
    private String shareContent;
    private String shareLink;
    private String shareImage;

    private final String TAG = SpecialDetailActivity.class.getSimpleName();

    /**
     * Special id sent with each request; it stays "" until initViews reads the intent extra.
     */
    private String legoNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail);
        ViewUtils.inject(this);
        ShareSDK.initSDK(this);
        // Shows the loading view first; when offline it also shows an error view whose retry calls
        // loadSpecialData.
        checkNetworkAndLoad(this, refreshView);
        initViews();

        // Must come after initViews, which sets legoNo; called earlier, the request would carry
        // the empty default. It runs even when the network check above failed.
        loadSpecialData();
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
        // Passes results on to the UMeng share API so share flows started from the panel can
        // finish their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPieceClick(LegoPieceInfo pieceInfo, boolean isButtonClick) {
        // isButtonClick separates a tap on the piece's own button, which leads to a trade, from a
        // tap anywhere else, which opens the detail page.
        if (isButtonClick) {
            dispatchPieceButton(pieceInfo);
        } else {
            openPieceDetail(pieceInfo);
        }
    }

    /**
     * 检查网络连接
     *
     * @param context
     * @param view
     */
    private void checkNetworkAndLoad(Context context, View view) {
        // The loading view stays up until onRequest gets a successful GET_LEGO_SPECIAL answer and
        // calls hideLoadingView.
        showLoadingView(view);
        if (!StringUtils.isNetworkAvailable(context))
            showLoadingError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSpecialData();
                }
            });
    }


    /**
     * 打开拼工详情页
     *
     * @param lego
     */
    private void openPieceDetail(LegoPieceInfo lego) {
        // Null is ignored; fund and portfolio pieces open their detail pages by piece code, and
        // piece type 3 or any other type does nothing.
        if (lego != null) {
            if (lego.getPieceType() == LegoPieceInfo.PIECE_TYPE_FUND) {
                getManager().openFundDetail(this, lego.getPieceCode());
            } else if (lego.getPieceType() == LegoPieceInfo.PIECE_TYPE_PORTFOLIO) {
                getManager().openPortfolioDetail(this, lego.getPieceCode());
            } else if (lego.getPieceType() == 3) {
                // 暂不处理
            }
        }
    }

    /**
     * 触发按钮事件
     *
     * @param lego
     */
    private void dispatchPieceButton(LegoPieceInfo lego) {
        // Button type 1 starts the regular investment flow whatever the piece type. Type 2 picks a
        // fund or portfolio trade by piece type and sends type 3 to onUnsupportedPiece. Any other
        // button type only shows the not_support toast. A type-2 button on a piece type that
        // matches none of these branches does nothing.
        if (lego.getButtonType() == 1) {
            openRegularTrade(lego);
        } else if (lego.getButtonType() == 2) {
            if (lego.getPieceType() == LegoPieceInfo.PIECE_TYPE_FUND) {
                openFundTrade(lego);
            } else if (lego.getPieceType() == LegoPieceInfo.PIECE_TYPE_PORTFOLIO) {
                openPortfolioTrade(lego);
            } else if (lego.getPieceType() == 3) {
                onUnsupportedPiece(lego);
            }
        } else {
            ToastUtils.showToastResId(this, R.string.not_support);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.action_bar_share:
                // The panel opens only from GONE, and cancel below closes it only from VISIBLE, so
                // repeated taps leave its state unchanged.
                if (rootShare.getVisibility()==View.GONE){
                rootShare.setVisibility(View.VISIBLE);}
                break;
            case R.id.wetchat://微信好友
                // The boolean picks the target: true for the friend chat here, false for the
                // timeline below.
                ShareUtils.shareToWechat(true, this, shareTitle, shareContent, shareImage, shareLink);
                break;
            case R.id.wetchat_friend://微信朋友圈
                ShareUtils.shareToWechat(false,this,shareTitle,shareContent,shareImage,shareLink);
                break;
            case R.id.weibo://微博
                // These two targets take the four share values as one array in title, content,
                // image, link order; the others take them as separate arguments.
                ShareUtils.shareToSinaWeibo(this,new String[]{shareTitle,shareContent,shareImage,shareLink});
                break;
            case R.id.qq://qq
                ShareUtils.shareToQQ(this,new String[]{shareTitle,shareContent,shareImage,shareLink});
                break;
            case R.id.qzone://qq 空间
                ShareUtils.shareToQZone(this,shareTitle,shareContent,shareImage,shareLink);
                break;
            case R.id.two_zone://复制链接
                StringUtils.shareLink(this, shareLink);
                break;
            case R.id.cancel_share:
                if (rootShare.getVisibility()==View.VISIBLE){
                    rootShare.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onRequest(final int httpState, final int action, final Object result) {
        // On success the result is cast to BaseResponse before the action is checked, and only
        // GET_LEGO_SPECIAL is handled here. On any other HTTP state both indicators are stopped so
        // the list is not left refreshing or loading.
        if (httpState == ErrorCode.ERROR_OK) {
            BaseResponse response = (BaseResponse) result;
            switch (action) {
                case RequestCode.GET_LEGO_SPECIAL:
                    renderSpecialData(response);
                    hideLoadingView();
                    break;
                default:
                    break;
            }
        } else {
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        }
        // Called for every state and action after the local handling, so the base class sees each
        // result.
        super.onRequest(httpState, action, result);
    }

    private void initViews() {
        // A missing "lego_no" extra leaves legoNo null rather than "", and that null is what
        // loadSpecialData then sends.
        legoNo = getIntent().getStringExtra("lego_no");
        String title = getIntent().getStringExtra("title");
        title = title == null ? "" : title;
        actionBarTitle.setText(title);
        inflater = LayoutInflater.from(this);
        // Inflated with no parent. It is added before setAdapter below because ListView on older
        // Android versions rejects headers added after an adapter is set.
        View headerView = inflater.inflate(R.layout.lego_detail_header, null, false);
        legoDetailList.addHeaderView(headerView);

        // Auto load-more is enabled, but onLoadMore only stops the indicator, so the list never
        // grows past the first response.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setXRefreshViewListener(this);

        // This activity is the piece listener, so every tap inside a row comes back through
        // onPieceClick.
        pieceAdapter = new LegoPieceAdapter(this, this);

        legoDetailList.setAdapter(pieceAdapter);

        checkLegoDetailView = (TextView) headerView.findViewById(R.id.check_lego_detail);
        specialBanner = (ImageView) headerView.findViewById(R.id.special_banner);
        specialBannerLayout = (RelativeLayout) headerView.findViewById(R.id.special_banner_layout);
        actionBarBack.setOnClickListener(this);
        actionBarShare.setOnClickListener(this);
        actionBarShareButton.setOnClickListener(this);
        cancelShare.setOnClickListener(this);
        wechatShare.setOnClickListener(this);
        wechatFriendShare.setOnClickListener(this);
        qqShare.setOnClickListener(this);
        qzoneShare.setOnClickListener(this);
        weiboShare.setOnClickListener(this);
        twoZoneShare.setOnClickListener(this);

        // 分享内容取服务端配置，没有时用默认文案
        shareLink = StringUtils.isEmpty(AppSettings.getInstance().getShareUrl()) ? getString(R.string.share_url) : AppSettings.getInstance().getShareUrl();
        shareImage = StringUtils.isEmpty(AppSettings.getInstance().getSharePic()) ? getString(R.string.share_pic) : AppSettings.getInstance().getSharePic();
        shareContent = StringUtils.isEmpty(AppSettings.getInstance().getShareDescription()) ? getString(R.string.share_content) : AppSettings.getInstance().getShareDescription();
        shareTitle = StringUtils.isEmpty(AppSettings.getInstance().getShareTitle()) ? getString(R.string.share_title) : AppSettings.getInstance().getShareTitle();

        actionBarTitle.setText(title);
    }

    /**
     * 打开定期投资
     *
     * @param info
     */
    private void openRegularTrade(LegoPieceInfo info) {
        // Null info or a piece with no tags opens nothing; otherwise the first tag is passed on.
        // The piece's own type is used as the fee type here, while the fund and portfolio trades
        // below pass fixed GetFeeParam types.
        if (info != null) {
            if (info.getPieceTags() == null || info.getPieceTags().size() == 0) {
            } else {
                getManager().openCheckFlow(this, CheckFlowActivity.TRADE_TYPE_REGULAR,
                        info.getPieceType(), info.getPieceName(),
                        info.getPieceCode(), info.getMinPurchaseAmount(),
                        info.getPieceVersion(), info.getPieceTags().get(0));
            }
        }
    }

    /**
     * 打开基金交易
     *
     * @param info
     */
    private void openFundTrade(LegoPieceInfo info) {
        // Same guard as openRegularTrade; this opens the fund trade type with
        // GetFeeParam.TYPE_FUND.
        if (info != null) {
            if (info.getPieceTags() == null || info.getPieceTags().size() == 0) {
            } else {
                getManager().openCheckFlow(this, CheckFlowActivity.TRADE_TYPE_FUND,
                        GetFeeParam.TYPE_FUND, info.getPieceName(),
                        info.getPieceCode(), info.getMinPurchaseAmount(),
                        info.getPieceVersion(), info.getPieceTags().get(0));
            }
        }
    }

    /**
     * 打开组合交易
     *
     * @param info
     */
    private void openPortfolioTrade(LegoPieceInfo info) {
        if (info != null) {
            if (info.getPieceTags() == null || info.getPieceTags().size() == 0) {
            } else {
                // Uses the same TRADE_TYPE_FUND as openFundTrade; only the fee type
                // GetFeeParam.TYPE_PORTFOLIO tells the two trades apart.
                getManager().openCheckFlow(this, CheckFlowActivity.TRADE_TYPE_FUND,
                        GetFeeParam.TYPE_PORTFOLIO, info.getPieceName(),
                        info.getPieceCode(), info.getMinPurchaseAmount(),
                        info.getPieceVersion(), info.getPieceTags().get(0));
            }
        }
    }

    /**
     * 处理不支持的板块
     *
     * @param info
     */
    private void onUnsupportedPiece(LegoPieceInfo info) {

    }

    /**
     * 加载专题数据
     */
    private void loadSpecialData() {
        // Requests the whole special for legoNo with no page argument, which is why refresh reuses
        // this call and load-more has nothing to ask for.
        GetLegoSpecialParam param = new GetLegoSpecialParam(this);
        param.setLegoNo(legoNo);
        Api.getInstance().getCommonService().getLegoSpecial(param, this);
    }

    /**
     * 渲染专题数据
     *
     * @param result
     */
    private void renderSpecialData(BaseResponse result) {
        // The indicators stop first, so a refresh ends even when the response below turns out
        // unusable.
        if (refreshView != null) {
            refreshView.stopLoadMore();
            refreshView.stopRefresh();
        }
        // A result of another response type is ignored without any error shown. A
        // GetLegoSpecialResponse that failed, or that lacks a result, data or piece list, goes to
        // handleServerError.
        if (result != null && result instanceof GetLegoSpecialResponse) {
            GetLegoSpecialResponse response = (GetLegoSpecialResponse) result;
            if (response.isSuccess() && response.getResult() != null
                    && response.getResult().getData() != null
                    && response.getResult().getData().getLegoPieceList() != null) {
                // isHasDetail decides whether the header's check-detail link is shown.
                if (response.getResult().getData().isHasDetail()) {
                    checkLegoDetailView.setVisibility(View.VISIBLE);
                } else {
                    checkLegoDetailView.setVisibility(View.GONE);
                }
                // A null banner URL hides the whole banner layout. Otherwise the view is sized
                // from the width and height in the response before the image is loaded into it.
                if (response.getResult().getData().getThemeBannerUrl() != null) {
                    specialBannerLayout.setVisibility(View.VISIBLE);
                    StringUtils.setViewSize(this, specialBanner,
                            response.getResult().getData().getThemeBannerWidth(),
                            response.getResult().getData().getThemeBannerHeight());

                    Glide.with(this)
                            .load(response.getResult().getData().getThemeBannerUrl())
                            .into(specialBanner);
                } else {
                    specialBannerLayout.setVisibility(View.GONE);
                }
                // Replaces the adapter's list with the response's list, so a refresh shows the new
                // pieces instead of adding them to the old ones.
                pieceAdapter.setItems(response.getResult().getData().getLegoPieceList());
            } else {
                handleServerError(response);
            }
        }
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // There is nothing more to load, so the indicator is stopped at once.
        refreshView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Refresh reruns the full request; onRequest stops the indicator on both success and
        // failure.
        loadSpecialData();
    }
}
