/*
 * Wraps the list of RegularInfo fixed-investment plans under the single property fixAllotList.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 定投列表
 */
public class RegularListInfo {

    /**
     * 定投项目列表
     */
    private List<RegularInfo> fixAllotList;

    public List<RegularInfo> getFixAllotList() {
        return fixAllotList;
    }

    public void setFixAllotList(List<RegularInfo> fixAllotList) {
        this.fixAllotList = fixAllotList;
    }
}
