/*
 * Holds one page of portfolios: a PageInfo pager next to the list of PortfolioInfo items, both
 * stored and returned as given.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 组合列表
 */
public class PortfolioListInfo {

    /**
     * 分页信息
     */
    private PageInfo pager;

    /**
     * 组合列表
     */
    private List<PortfolioInfo> schemeList;

    public PageInfo getPager() {
        return pager;
    }

    public void setPager(PageInfo pager) {
        this.pager = pager;
    }

    /**
     * Returns the stored list reference itself, so it is null until setSchemeList is called.
     */
    public List<PortfolioInfo> getSchemeList() {
        return schemeList;
    }

    public void setSchemeList(List<PortfolioInfo> schemeList) {
        this.schemeList = schemeList;
    }
}
