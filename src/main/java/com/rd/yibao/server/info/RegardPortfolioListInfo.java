/*
 * One page of followed portfolios: a PageInfo pager plus the list of PortfolioInfo entries, both
 * stored and returned as given.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 关注的组合列表
 */
public class RegardPortfolioListInfo {

    /**
     * 分页信息
     */
    private PageInfo pager;

    /**
     * 关注列表
     */
    private List<PortfolioInfo> attentionList;

    public PageInfo getPager() {
        return pager;
    }

    public void setPager(PageInfo pager) {
        this.pager = pager;
    }

    /**
     * Returns the stored list reference itself, so it is null until setAttentionList is called.
     */
    public List<PortfolioInfo> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<PortfolioInfo> attentionList) {
        this.attentionList = attentionList;
    }
}
