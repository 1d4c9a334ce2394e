/*
 * Shows the paged trade records of one product in a ListView inside an XRefreshView. A pull-down
 * sets refreshType to Down and goes back to page 1, while load-more sets it to Up and requests the
 * current pageNo. Each successful response advances pageNo and either replaces or appends the
 * adapter's rows. Revoking a record opens the revoke screen, and a RESULT_OK return for
 * REQUEST_REVOKE triggers a full refresh.
 */
package com.rd.yibao.hold;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;
import com.rd.yibao.hold.adapter.TradeRecordAdapter;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.info.PageInfo;
import com.rd.yibao.server.info.TradeRecordInfo;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.GetTradeRecordListParam;
import com.rd.yibao.server.responses.GetTradeRecordListResponse;

import java.util.List;

/**
 * Fund record page.
 */
public class FundRecordActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    @ViewInject(R.id.rv_refreshView)
    private XRefreshView refreshView;
    @ViewInject(R.id.lv_record)
    private ListView recordList;

    // Tag for log printing.
    private final String logTag = FundRecordActivity.class.getSimpleName();

    // Product type: fund or plan.
    private int productType = GetFeeParam.TYPE_DEFAULT;

    // Adapter for product record.
    private TradeRecordAdapter adapter;

    // Product No.
    private String productNo;

    // Current page No.
    private int pageNo = 1;

    // Current page info.
    private PageInfo pager;

    // Refresh type: up or down.
    enum RefreshType {
        /**
         * Down replaces the list with the response's rows; Up appends them. The field starts null,
         * which also means replace.
         */
        Down, Up
    }

    // Refresh type.
    private RefreshType refreshType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_record);
        ViewUtils.inject(this);

        // Show loading page.
        showLoadingView(refreshView);

        readIntent();
        initView();
        bindListeners();
        // The first load runs with refreshType still null and pageNo 1, so it fills the list from
        // scratch.
        loadRecords();
    }

    /**
     * Read intent parts.
     */
    private void readIntent() {
        Intent intent = getIntent();
        productType = intent.getIntExtra("product_type", GetFeeParam.TYPE_DEFAULT);
        productNo = intent.getStringExtra("product_no");
    }

    /**
     * Initialize view parts.
     */
    private void initView() {
        setActionBarTitle(getString(R.string.trade_record_title));
        adapter = new TradeRecordAdapter(this);
        adapter.setOnRevokeClickListener(new TradeRecordAdapter.OnRevokeClickListener() {
            @Override
            public void onRevoke(TradeRecordInfo info) {
                // The revoke screen gets the record's allot number, and its result comes back
                // through onActivityResult.
                getManager().openRevoke(FundRecordActivity.this, productType, info.getAllotNo());
            }
        });
        recordList.setAdapter(adapter);

        // Set refreshView parts.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Auto load-more calls onLoadMore without a pull gesture when the list reaches its end.
        refreshView.setAutoLoadMore(true);
    }

    /**
     * Binding click listeners parts.
     */
    private void bindListeners() {
        refreshView.setXRefreshViewListener(this);
    }

    /**
     * Load records from server.
     */
    private void loadRecords() {
        GetTradeRecordListParam param = new GetTradeRecordListParam(this);
        // pageNo is 1-based and is advanced only in showRecords after a valid response.
        param.setPageNo(pageNo);
        param.setType(productType);
        param.setProductNo(productNo);
        Api.getInstance().getUserService().getTradeRecordList(param, this);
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A successful revoke reloads page 1, so the revoked record's new state is shown.
        if (requestCode == Common.REQUEST_REVOKE && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onRequest(int state, int requestId, Object response) {
        // Any non-OK state or unexpected response type keeps this true and shows the error view,
        // whose retry reloads the same page.
        boolean failed = true;
        // Handle if server responded a success data.
        if (state == ErrorCode.ERROR_OK) {
            // Handle if got records from server has been success.
            if (null != response && response instanceof GetTradeRecordListResponse) {
                showRecords(response);
                failed = false;
            }
        }

        if (failed) {
            showLoadingError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRecords();
                }
            });
        }

        // Stop refreshing.
        refreshView.stopLoadMore();
        // Both indicators are stopped on every outcome, so neither spinner stays up after a
        // failure.
        refreshView.stopRefresh();
        super.onRequest(state, requestId, response);
    }

    /**
     * Show product records on the ListView.
     *
     * @param object
     */
    private void showRecords(Object object) {
        // The cast is safe only because onRequest calls this after its instanceof check.
        GetTradeRecordListResponse response = (GetTradeRecordListResponse) object;
        // Get data into views.
        if (response.isSuccess() && null != response.getResult() &&
                response.getResult().isSuccess() &&
                null != response.getResult().getData() &&
                null != response.getResult().getData().getTradeRecords()) {

            List<TradeRecordInfo> records = response.getResult().getData().getTradeRecords();
            pager = response.getResult().getData().getPager();

            // Show the empty view when the first page has no records.
            if (pageNo == 1 && records.size() == 0) {
                // The empty view is shown only for an empty first page; an empty later page leaves
                // the current rows as they are.
                showLoadingEmpty(null);
            }

            // Page scroll.
            if (pageNo <= pager.getTotalPage()) {
                // With totalPage 2, loading pages 1 and 2 leaves pageNo at 3, and after that it
                // stops advancing.
                pageNo++;
            }

            // Is update or add all records.
            boolean append = refreshType == RefreshType.Up;

            // Hide loading view.
            if (records.size() > 0) {
                // The loading view is hidden only when rows arrived; refreshType decides the
                // append flag, so a null or Down value replaces the rows and Up appends them.
                hideLoadingView();
            }

            // Fill the data and update the list.
            adapter.updateRecords(records, append);
        }
    }

    @Override
    public void onRefresh() {
        refreshType = RefreshType.Down;
        // Resetting to page 1 makes the next response replace all rows.
        pageNo = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // pageNo is left unchanged because showRecords has already advanced it past the last
        // loaded page.
        refreshType = RefreshType.Up;
        loadRecords();
    }

    /**
     * Pull-distance and header-movement callbacks are not used.
     */
    @Override
    public void onRelease(float moveY) {
    }

    @Override
    public void onHeaderMove(double currentTime, int offset) {
    }
}
