/*
 * Base portfolio fields extended by PortfolioInfo and RankPortfolioInfo: number, name, fund
 * content, tag list, creation date, yield day and work days. Every field is a reference type, so
 * each reads null until its setter runs.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * 组合信息 精简信息
 */
public class SimplePortfolioInfo {

    /**
     * 创建日期
     */
    private String createDt;

    /**
     * 组合基金成分
     */
    private String schemeContent;

    /**
     * 组合名
     */
    private String schemeName;

    /**
     * 组合编号
     */
    private String schemeNo;

    /**
     * 基金组合标签
     */
    private List<String> schemeTags;

    /**
     * 收益日
     */
    private String yieldDay;

    /**
     * 工作日
     */
    private String workDays;

    /**
     * schemeContent is a single string rather than a list; no splitting into separate funds is
     * done here.
     */
    public String getSchemeContent() {
        return schemeContent;
    }

    public void setSchemeContent(String schemeContent) {
        this.schemeContent = schemeContent;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemeNo() {
        return schemeNo;
    }

    public void setSchemeNo(String schemeNo) {
        this.schemeNo = schemeNo;
    }

    /**
     * Returns the stored tag list itself, so changes made through the returned list show up in
     * this object.
     */
    public List<String> getSchemeTags() {
        return schemeTags;
    }

    public void setSchemeTags(List<String> schemeTags) {
        this.schemeTags = schemeTags;
    }

    public String getYieldDay() {
        return yieldDay;
    }

    public void setYieldDay(String yieldDay) {
        this.yieldDay = yieldDay;
    }

    /**
     * The creation date is a string, so no date parsing or format check is applied.
     */
    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    /**
     * workDays is a string, not a number; no counting or date arithmetic is done here.
     */
    public String getWorkDays() {
        return workDays;
    }

    public void setWorkDays(String workDays) {
        this.workDays = workDays;
    }
}
