/*
 * Wraps a list of ranked RankPortfolioInfo entries, with no pager.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 组合排名列表
 */
public class PortfolioRankListInfo {

    /**
     * 组合排名列表
     */
    private List<RankPortfolioInfo> schemeList;

    public List<RankPortfolioInfo> getSchemeList() {
        return schemeList;
    }

    public void setSchemeList(List<RankPortfolioInfo> schemeList) {
        this.schemeList = schemeList;
    }

    /**
     * String concatenation calls the list's own toString, so a null list prints as schemeList=null
     * instead of throwing.
     */
    @Override
    public String toString() {
        return "PortfolioRankListInfo{" +
                "schemeList=" + schemeList +
                '}';
    }
}
