/*
 * Ranked portfolio entry: extends SimplePortfolioInfo with the creator's nickname and customer
 * number, the portfolio's rank among its category and its annualised earnings rate;
 * PortfolioRankListInfo holds a list of these.
 */
package com.rd.yibao.server.info;

/**
 * 组合排名
 */
public class RankPortfolioInfo extends SimplePortfolioInfo {

    /**
     * 创建者昵称
     */
    private String creatorNickName;

    /**
     * 本组合在同类中排名
     */
    private int rank;

    /**
     * 年化收益率
     */
    private String yearEarningsRate;
    /**
     * 创建者客户号
     */
    private String createUserNo;

    public String getCreatorNickName() {
        return creatorNickName;
    }

    public void setCreatorNickName(String creatorNickName) {
        this.creatorNickName = creatorNickName;
    }

    /**
     * rank is a primitive int, so an unset rank reads as 0 rather than null.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * The rate is kept as a string; no numeric parsing or comparison is done here.
     */
    public String getYearEarningsRate() {
        return yearEarningsRate;
    }

    public void setYearEarningsRate(String yearEarningsRate) {
        this.yearEarningsRate = yearEarningsRate;
    }

    public String getCreateUserNo() {
        return createUserNo;
    }

    public void setCreateUserNo(String createUserNo) {
        this.createUserNo = createUserNo;
    }
}
