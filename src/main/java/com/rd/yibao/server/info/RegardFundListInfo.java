/*
 * One page of followed funds: a PageInfo pager plus the list of SimpleFundInfo entries, both
 * stored and returned as given.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 关注的基金列表
 */
public class RegardFundListInfo {

    /**
     * 分页信息
     */
    private PageInfo pager;

    /**
     * 关注列表
     */
    private List<SimpleFundInfo> attentionList;

    public PageInfo getPager() {
        return pager;
    }

    public void setPager(PageInfo pager) {
        this.pager = pager;
    }

    /**
     * Returns the stored list reference itself, so it is null until setAttentionList is called.
     */
    public List<SimpleFundInfo> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<SimpleFundInfo> attentionList) {
        this.attentionList = attentionList;
    }
}
