/*
 * Portfolio entry that adds the creator's SimpleUserInfo and a yearly yield string to the fields
 * inherited from SimplePortfolioInfo, with plain getters and setters.
 */
package com.rd.yibao.server.info;

/**
 * 组合基本信息
 */
public class PortfolioInfo extends SimplePortfolioInfo {

    /**
     * 创建者
     */
    private SimpleUserInfo creator;

    /**
     * 年收益率
     */
    private String yieldYear;

    public SimpleUserInfo getCreator() {
        return creator;
    }

    public void setCreator(SimpleUserInfo creator) {
        this.creator = creator;
    }

    /**
     * The yearly yield is a String, so no number parsing or rounding happens here.
     */
    public String getYieldYear() {
        return yieldYear;
    }

    public void setYieldYear(String yieldYear) {
        this.yieldYear = yieldYear;
    }
}
