/*
 * User profile card: nickname, user number, avatar path, motto, investment date, total and daily
 * yield, identity verification info and an int saying whether the viewer follows this user.
 * Because of that follow flag a card describes the user as seen by one particular viewer. All
 * values are stored and returned without checks.
 */
package com.rd.yibao.server.info;

/**
 * 用户信息卡片
 */
public class UserCardInfo {

    /**
     * 查看者是否关注本用户
     */
    private int attention;

    /**
     * 宣言
     */
    private String content;

    /**
     * 用户头像
     */
    private String headImageUrl;

    /**
     * 投资日期
     */
    private String investDt;

    /**
     * 用户昵称
     */
    private String nickname;

    /**
     * 用户编号
     */
    private String userNo;

    /**
     * 累计收益
     */
    private String yieldAll;

    /**
     * 日收益
     */
    private String yieldDay;

    /**
     * 身份证认证信息
     */
    private EasyAuthInfo idAuth;

    /**
     * The motto text is stored as given, with no length or content check.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getInvestDt() {
        return investDt;
    }

    public void setInvestDt(String investDt) {
        this.investDt = investDt;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * Both yields are strings, so no numeric formatting or rounding is applied here.
     */
    public String getYieldAll() {
        return yieldAll;
    }

    public void setYieldAll(String yieldAll) {
        this.yieldAll = yieldAll;
    }

    public String getYieldDay() {
        return yieldDay;
    }

    public void setYieldDay(String yieldDay) {
        this.yieldDay = yieldDay;
    }

    /**
     * idAuth holds an EasyAuthInfo reference that is returned as stored, so it is null until set.
     */
    public EasyAuthInfo getIdAuth() {
        return idAuth;
    }

    public void setIdAuth(EasyAuthInfo idAuth) {
        this.idAuth = idAuth;
    }

    /**
     * attention is an int rather than a boolean, so it reads 0 until set, and this class does not
     * define which values mean followed.
     */
    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }
}
