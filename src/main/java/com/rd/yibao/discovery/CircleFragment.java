/*
 * Shows a paged timeline of messages for the circle tab and acts on taps in its rows. onCreateView
 * injects the views, sets up the adapter and refresh view, and asks for page 1. Each server reply
 * comes back through onRequest, which routes it by apiId to the timeline, user card or like
 * handler and then hands it to MainActivity. Pull-down reloads page 1 and load-more raises pageNo,
 * so pageNo, totalPages, timelines and likeIndex are shared between the request and the reply
 * paths. onAttach must run before any reply arrives, because every reply is forwarded through
 * mainActivity.
 */
package com.rd.yibao.discovery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.MainActivity;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseFragment;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.discovery.adapter.TimelineAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.info.AboutProduct;
import com.rd.yibao.server.info.AboutUser;
import com.rd.yibao.server.info.TimelineInfo;
import com.rd.yibao.server.info.UserCardInfo;
import com.rd.yibao.server.params.GetTimelineListParam;
import com.rd.yibao.server.params.GetUserCardParam;
import com.rd.yibao.server.params.LikeParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetTimelineListResponse;
import com.rd.yibao.server.responses.GetUserCardResponse;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline list for the circle tab. Pages start at 1. pageNo is the last page requested (a failed
 * load-more takes it back) and totalPages the count from the last non-empty page, so load-more
 * stops once they meet.
 */
public class CircleFragment extends BaseFragment implements XRefreshView.XRefreshViewListener, TimelineAdapter.OnTimelineActionListener, ResponseListener {

    private final String TAG = CircleFragment.class.getSimpleName();

    private View rootView;

    /**
     * Context for request params, the adapter, toasts and the helper's screen openers; set in
     * onAttach and set again in onCreateView.
     */
    private Activity activity;

    /**
     * Receives every request result and each fetched user card.
     */
    private MainActivity mainActivity;

    private int pageNo;

    @ViewInject(R.id.rv_refreshView)
    private XRefreshView refreshView;

    @ViewInject(R.id.lv_circle)
    private ListView timelineListView;

    private int totalPages = 0;

    /**
     * Rows shown by timelineAdapter; the Integer tags on row views index into this list. A first
     * non-empty page makes this field the response's own list.
     */
    private List<TimelineInfo> timelines;

    private TimelineAdapter timelineAdapter;

    /**
     * Last card fetched; it is only stored here and forwarded to MainActivity.
     */
    private UserCardInfo userCard;

    /**
     * Row position whose like request is in flight, read back by handleLikeResponse. A second tap
     * before the reply arrives overwrites it, and the reply then updates that later row.
     */
    private int likeIndex;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The cast throws ClassCastException unless the hosting activity is a MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_circle, container, false);
        // Injection must run first: setupPageState and initViews use refreshView and
        // timelineListView, which stay null until ViewUtils.inject fills them.
        ViewUtils.inject(this, rootView);

        // Returns the activity already stored in onAttach, so the field keeps the same object.
        activity = getActivity();
        // The timeline request below is sent even when setupPageState has switched to the
        // no-network error view.
        setupPageState(activity, refreshView);
        initViews();
        // Requests the first page right away; initViews has just set pageNo to 1.
        loadTimeline(String.valueOf(pageNo));

        return rootView;
    }

    @Override
    public void onRequest(int httpState, int apiId, Object result) {
        // Only httpState 200 is unpacked and routed by apiId. Any other result stops both
        // spinners so the list is not left loading, and a failed timeline load-more lowers pageNo
        // again. Either way the result is then passed on to MainActivity.
        if (httpState == ErrorCode.ERROR_OK) {
            BaseResponse apiResult = (BaseResponse) result;
            switch (apiId) {
                case RequestCode.GET_USER_CARD:
                    handleUserCardResponse(apiResult);
                    break;
                case RequestCode.GET_TIMELINE_LIST:
                    handleTimelineResponse(apiResult);
                    break;
                case RequestCode.LIKE:
                    handleLikeResponse(apiResult);
                    break;
            }
        } else {
            refreshView.stopLoadMore();
            refreshView.stopRefresh();
            if (apiId == RequestCode.GET_TIMELINE_LIST && pageNo > 1) {
                pageNo--;
            }
        }
        // Runs after the handlers and on failures too, so MainActivity sees every result this
        // fragment gets.
        mainActivity.onRequest(httpState, apiId, result);
    }

    /**
     * Covers rootArea with the loading view. With no network it shows the error view instead; its
     * retry reads the pageNo field at click time, not at setup time.
     */
    private void setupPageState(Context context, View rootArea) {
        showLoading(rootArea);

        if (!StringUtils.isNetworkAvailable(context)) {
            showLoadingError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTimeline(String.valueOf(pageNo));
                }
            });
        }
    }

    @Override
    public void onNicknameClick(View view) {
        // The view tag must be an Integer row position in timelines. The unboxing cast throws if
        // the tag is null or of another type.
        loadUserCard(timelines.get((int) view.getTag()).getUserNo());
    }

    @Override
    public void onAvatarClick(View view, String userNo) {
        loadUserCard(userNo);
    }

    /**
     * A logged-out user is sent to fast login and no request goes out. Otherwise the row position
     * is saved before the like request is sent, so the reply can find the row.
     */
    @Override
    public void onPraiseClick(View view) {
        if (!UserConfig.getInstance().isLogin()) {
            getHelper().openFastLogin(activity);
        } else {
            likeIndex = (int) view.getTag();
            likeMessage(timelines.get(likeIndex).getId());
        }
    }

    @Override
    public void onProductClick(View view, AboutProduct productInfo) {
        // Type "1" opens fund detail, "2" opens portfolio detail and "3" only shows a toast. Any
        // other value does nothing, and a null type throws NullPointerException because the switch
        // is on a String.
        switch (productInfo.getProductType()) {
            case "1":
                getHelper().openFundDetail(activity, productInfo.getProductNo());
                break;
            case "3":
                ToastUtils.showToast(activity, getString(R.string.nonsupport));
                break;
            case "2":
                getHelper().openPortfolioDetail(activity, productInfo.getProductNo());
                break;
        }
    }

    @Override
    public void onUserClick(View view, AboutUser aboutUser) {
        loadUserCard(aboutUser.getUserNo());
    }

    /**
     * Called by DiscoveryFragment.refresh for a logged-in user; it does the same as a pull-down
     * but shows no loading view.
     */
    @Override
    public void refresh() {
        pageNo = 1;
        loadTimeline(String.valueOf(pageNo));
    }


    /**
     * Registering this as the XRefreshView listener is what routes pull-down to onRefresh and
     * scrolling to the end to onLoadMore.
     */
    private void initViews() {
        pageNo = 1;
        timelines = new ArrayList<>();
        timelineAdapter = new TimelineAdapter(activity, this);
        timelineListView.setAdapter(timelineAdapter);

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);

        refreshView.setXRefreshViewListener(this);
    }

    /**
     * The parameter shadows the pageNo field and is sent as a string; the reply comes back to
     * onRequest as GET_TIMELINE_LIST.
     */
    private void loadTimeline(String pageNo) {
        GetTimelineListParam timelinesParam = new GetTimelineListParam(activity);
        timelinesParam.setPageNo(pageNo);
        Api.getInstance().getCommonService().getTimelineList(timelinesParam, this);
    }

    private void handleTimelineResponse(BaseResponse apiResult) {

        // Spinners stop before any checks, so they end whatever the response holds.
        refreshView.stopLoadMore();
        refreshView.stopRefresh();

        if (apiResult != null && apiResult instanceof GetTimelineListResponse) {
            GetTimelineListResponse timelineResponse = (GetTimelineListResponse) apiResult;
            if (timelineResponse.isSuccess()) {

                if (timelineResponse.getResult() != null && timelineResponse.getResult().getData() != null) {
                    if (timelineResponse.getResult().getData().getAttentionedUserMessageList() != null && timelineResponse.getResult().getData().getAttentionedUserMessageList().size() > 0) {

                        // This local is the page number the server reports, and it shadows the
                        // field; the pageNo field is not updated from it.
                        long pageNo = timelineResponse.getResult().getData().getPager().getPageNo();
                        totalPages = timelineResponse.getResult().getData().getPager().getTotalPage();

                        // Page 1 replaces rather than appends. After a refresh the list is empty,
                        // so the else branch below makes the response's list the new timelines.
                        if (pageNo == 1) {
                            timelines.clear();
                        }

                        // A later page is merged into the rows already held. For example, a first
                        // page of 10 becomes timelines, and page 2 with 10 more goes through
                        // StringUtils.appendList into that same list.
                        if (timelines != null && timelines.size() > 0) {
                            StringUtils.appendList(timelines, timelineResponse.getResult().getData().getAttentionedUserMessageList());
                        } else {
                            timelines = timelineResponse.getResult().getData().getAttentionedUserMessageList();
                        }

                        timelineAdapter.setTimelines(timelines);

                        // The loading view is hidden only on this non-empty path.
                        hideLoading();
                    } else {

                        // Here pageNo is the field, since the local above is out of scope. An
                        // empty later page leaves the rows as they are, while an empty first page
                        // clears them and shows the empty view, whose retry requests the field's
                        // page.
                        if (pageNo == 1) {
                            timelines.clear();
                            timelineAdapter.setTimelines(timelines);

                            showLoadingEmpty(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadTimeline(String.valueOf(pageNo));
                                }
                            });
                        }
                    }
                }
            } else if (pageNo > 1) {
                // A failed load-more leaves the next one to ask for the same page.
                pageNo--;
            }
        }

    }

    /**
     * The reply comes back to onRequest as GET_USER_CARD.
     */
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
                    // Passes -1 as the index, where RankFragment passes the position of the tapped
                    // user row.
                    mainActivity.setUserCard(userCard, -1);
                }
            }
        }
    }

    private void likeMessage(String messageId) {
        LikeParam likeParam = new LikeParam(activity);
        likeParam.setMessageId(messageId);
        Api.getInstance().getCommonService().like(likeParam, this);
    }

    /**
     * Any likeType other than 1 counts as an unlike. For example, a row with likes "12" becomes
     * "13" on a like and "11" on an unlike. Integer.parseInt throws NumberFormatException if likes
     * is not a whole number.
     */
    private void handleLikeResponse(BaseResponse apiResult) {
        if (apiResult != null && apiResult instanceof CommonResponse) {

            CommonResponse commonResponse = (CommonResponse) apiResult;

            if (commonResponse.isSuccess()) {
                if (commonResponse.getResult() != null && commonResponse.getResult().getData() != null) {

                    if (commonResponse.getResult().getData().getLikeType() == 1) {
                        timelines.get(likeIndex).setLike(true);
                        timelines.get(likeIndex).setLikes(String.valueOf(Integer.parseInt(timelines.get(likeIndex).getLikes()) + 1));
                    } else {
                        timelines.get(likeIndex).setLike(false);
                        timelines.get(likeIndex).setLikes(String.valueOf(Integer.parseInt(timelines.get(likeIndex).getLikes()) - 1));
                    }

                    timelineAdapter.setTimelines(timelines);
                }
            }
        }
    }

    /**
     * Pull-down always restarts from page 1.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        loadTimeline(String.valueOf(pageNo));
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // totalPages is 0 until a non-empty page arrives, so before that this only stops
        // load-more. With pageNo 2 and totalPages 3, page 3 is requested; at 3 of 3 nothing more
        // is asked. pageNo is raised before the request is sent, and lowered again if it fails.
        if (pageNo < totalPages) {
            pageNo++;
            loadTimeline(String.valueOf(pageNo));
        } else {
            // Logs the page reached when there is nothing more to load.
            AppLog.error(TAG, "" + pageNo);
            refreshView.stopLoadMore();
        }
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

}
