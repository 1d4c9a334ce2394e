/*
 * Holds one user's profile and account state as a mutable bean. It covers identity and display
 * fields, flags for card binding, trade password and login password, and a user-kind flag. It also
 * holds bank cards, groups, protocols and an AccountInfo record. Values go in only through setters
 * and come out through getters, and nothing checks them or keeps them consistent with each other.
 * reset puts every field back to an empty value on the same instance, and toString renders all
 * seventeen fields in one string.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class UserInfo {
    private boolean bindingCardStatus;
    private String mobileNo;
    private boolean tradePasswdStatus;
    private String qr;
    private List<String> userGroup;
    private List<CardInfo> bankCardList;
    private boolean easybaoUser;
    private String headImageUrl;
    private String nickname;
    private String userNo;
    private AccountInfo accountInfo;
    /**
     * A new object holds 0 here, but reset sets -1. Code that tests for an unset tolerance
     * therefore sees two different empty values depending on how the object got empty.
     */
    private int investRiskTolerance;
    private boolean setLoginPassword;
    /**
     * Kept as text. Nothing in this class parses it as a time or compares it.
     */
    private String applyResetSendVerifyCodeTimestamp;
    private String applyResetTradePasswordStatus;
    private String content;
    private List<Protocols> protocolsList;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public boolean isBindingCardStatus() {
        return bindingCardStatus;
    }

    public void setBindingCardStatus(boolean bindingCardStatus) {
        this.bindingCardStatus = bindingCardStatus;
    }

    public boolean isTradePasswdStatus() {
        return tradePasswdStatus;
    }

    public void setTradePasswdStatus(boolean tradePasswdStatus) {
        this.tradePasswdStatus = tradePasswdStatus;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    /**
     * This getter, getBankCardList and getProtocolsList all hand back the stored list itself, not
     * a copy. A caller that adds or removes elements changes this object's state.
     */
    public List<String> getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(List<String> userGroup) {
        this.userGroup = userGroup;
    }

    public List<CardInfo> getBankCardList() {
        return bankCardList;
    }

    public void setBankCardList(List<CardInfo> bankCardList) {
        this.bankCardList = bankCardList;
    }

    public boolean isEasybaoUser() {
        return easybaoUser;
    }

    public void setEasybaoUser(boolean easybaoUser) {
        this.easybaoUser = easybaoUser;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public int getInvestRiskTolerance() {
        return investRiskTolerance;
    }

    public void setInvestRiskTolerance(int investRiskTolerance) {
        this.investRiskTolerance = investRiskTolerance;
    }

    public boolean isSetLoginPassword() {
        return setLoginPassword;
    }

    /**
     * The doubled name follows the JavaBean setter pattern for a boolean property that is itself
     * called setLoginPassword.
     */
    public void setSetLoginPassword(boolean setLoginPassword) {
        this.setLoginPassword = setLoginPassword;
    }

    public String getApplyResetSendVerifyCodeTimestamp() {
        return applyResetSendVerifyCodeTimestamp;
    }

    public void setApplyResetSendVerifyCodeTimestamp(String applyResetSendVerifyCodeTimestamp) {
        this.applyResetSendVerifyCodeTimestamp = applyResetSendVerifyCodeTimestamp;
    }

    public String getApplyResetTradePasswordStatus() {
        return applyResetTradePasswordStatus;
    }

    public void setApplyResetTradePasswordStatus(String applyResetTradePasswordStatus) {
        this.applyResetTradePasswordStatus = applyResetTradePasswordStatus;
    }

    public List<Protocols> getProtocolsList() {
        return protocolsList;
    }

    public void setProtocolsList(List<Protocols> protocolsList) {
        this.protocolsList = protocolsList;
    }

    /**
     * Clears all seventeen fields: references become null, booleans become false and
     * investRiskTolerance becomes -1. The lists are dropped, not emptied, so any list a caller
     * obtained earlier keeps its elements.
     */
    public void reset() {
        this.userNo = null;
        this.nickname = null;
        this.headImageUrl = null;
        this.content = null;
        this.mobileNo = null;
        this.easybaoUser = false;
        this.bindingCardStatus = false;
        this.tradePasswdStatus = false;
        this.qr = null;
        this.userGroup = null;
        this.bankCardList = null;
        this.accountInfo = null;
        this.investRiskTolerance = -1;
        this.setLoginPassword = false;
        this.applyResetSendVerifyCodeTimestamp = null;
        this.applyResetTradePasswordStatus = null;
        this.protocolsList = null;
    }

    @Override
    public String toString() {
        // Concatenates every field in a fixed order. Lists and accountInfo print through their own
        // toString, and null fields print as null. investRiskTolerance is wrapped in quotes even
        // though it is an int, so after reset the output shows investRiskTolerance='-1'.
        return "UserInfo{" +
                "userNo='" + userNo + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", content='" + content + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", easybaoUser=" + easybaoUser +
                ", bindingCardStatus=" + bindingCardStatus +
                ", tradePasswdStatus=" + tradePasswdStatus +
                ", qr='" + qr + '\'' +
                ", userGroup=" + userGroup +
                ", bankCardList=" + bankCardList +
                ", accountInfo=" + accountInfo +
                ", investRiskTolerance='" + investRiskTolerance + '\'' +
                ", setLoginPassword=" + setLoginPassword +
                ", applyResetSendVerifyCodeTimestamp='" + applyResetSendVerifyCodeTimestamp + '\'' +
                ", applyResetTradePasswordStatus='" + applyResetTradePasswordStatus + '\'' +
                ", protocolsList=" + protocolsList +
                '}';
    }
}
