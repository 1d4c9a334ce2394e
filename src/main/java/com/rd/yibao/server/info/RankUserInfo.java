/*
 * User ranking entry that extends SimpleUserInfo with a daily earning rate string, a popularity
 * count and the rank by popularity.
 */
package com.rd.yibao.server.info;

/**
 * 用户排名信息
 */
public class RankUserInfo extends SimpleUserInfo {

    /**
     * 日收益率
     */
    private String dailyEarningRate;

    /**
     * 人气排名
     */
    private int popRank;

    /**
     * 人气
     */
    private int popularity;

    public String getDailyEarningRate() {
        return dailyEarningRate;
    }

    public void setDailyEarningRate(String dailyEarningRate) {
        this.dailyEarningRate = dailyEarningRate;
    }

    /**
     * popRank and popularity are primitive ints, so both read 0 until set, and nothing here keeps
     * the rank consistent with the popularity count.
     */
    public int getPopRank() {
        return popRank;
    }

    public void setPopRank(int popRank) {
        this.popRank = popRank;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }
}
