/*
 * One page of trade records: a PageInfo pager plus the list of TradeRecordInfo entries, both
 * stored and returned as given.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 交易记录列表
 */
public class TradeRecordListInfo {

    /**
     * 分页信息
     */
    private PageInfo pager;

    /**
     * 交易记录列表
     */
    private List<TradeRecordInfo> tradeRecords;

    public PageInfo getPager() {
        return pager;
    }

    public void setPager(PageInfo pager) {
        this.pager = pager;
    }

    /**
     * Returns the stored list reference itself, so it is null until setTradeRecords is called.
     */
    public List<TradeRecordInfo> getTradeRecords() {
        return tradeRecords;
    }

    public void setTradeRecords(List<TradeRecordInfo> tradeRecords) {
        this.tradeRecords = tradeRecords;
    }
}
