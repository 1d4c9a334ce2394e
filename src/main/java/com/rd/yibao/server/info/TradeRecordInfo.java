/*
 * Describes one trade record: its application number, business date, quantity and unit,
 * confirmation state with failure reason, and business type and subtype. Most codes come in pairs
 * with a description field (confirm and confirmDesc, opt and optDesc, subOpt and subOptDesc, unit
 * and unitDesc), each pair member set on its own. canRevoke is the only boolean; every other field
 * is a String.
 */
package com.rd.yibao.server.info;

/**
 * 交易记录信息
 */
public class TradeRecordInfo {

    /**
     * 申请单号
     */
    private String allotNo;

    /**
     * 是否可撤销
     */
    private boolean canRevoke;

    /**
     * 确认状态
     */
    private String confirm;

    /**
     * 确认状态，中文描述
     */
    private String confirmDesc;

    /**
     * 确认失败原因
     */
    private String confirmFailureReason;

    /**
     * 业务发生日期
     */
    private String dt;

    /**
     * 业务类型
     */
    private String opt;

    /**
     * 业务类型，中文描述
     */
    private String optDesc;

    /**
     * 交易数量
     */
    private String quantity;

    /**
     * 业务子类型
     */
    private String subOpt;

    /**
     * 业务子类型中文描述
     */
    private String subOptDesc;

    /**
     * 交易单位
     */
    private String unit;

    /**
     * 交易单位中文描述
     */
    private String unitDesc;

    public String getAllotNo() {
        return allotNo;
    }

    public void setAllotNo(String allotNo) {
        this.allotNo = allotNo;
    }

    /**
     * A primitive boolean, so a record reads as not revocable until setCanRevoke(true) is called;
     * the is prefix makes its bean property name canRevoke.
     */
    public boolean isCanRevoke() {
        return canRevoke;
    }

    public void setCanRevoke(boolean canRevoke) {
        this.canRevoke = canRevoke;
    }

    /**
     * Pairs with confirmDesc, but setting one never updates the other, so both must be filled for
     * the code and its description to match.
     */
    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getConfirmDesc() {
        return confirmDesc;
    }

    public void setConfirmDesc(String confirmDesc) {
        this.confirmDesc = confirmDesc;
    }

    /**
     * Stored apart from confirm; nothing here clears the failure reason when the confirmation
     * state changes.
     */
    public String getConfirmFailureReason() {
        return confirmFailureReason;
    }

    public void setConfirmFailureReason(String confirmFailureReason) {
        this.confirmFailureReason = confirmFailureReason;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    /**
     * Same pairing as confirm: opt and optDesc, and likewise subOpt and subOptDesc, are set
     * separately and not checked against each other.
     */
    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getOptDesc() {
        return optDesc;
    }

    public void setOptDesc(String optDesc) {
        this.optDesc = optDesc;
    }

    /**
     * quantity is a string that is only meaningful together with unit; no conversion between units
     * happens here.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSubOpt() {
        return subOpt;
    }

    public void setSubOpt(String subOpt) {
        this.subOpt = subOpt;
    }

    public String getSubOptDesc() {
        return subOptDesc;
    }

    public void setSubOptDesc(String subOptDesc) {
        this.subOptDesc = subOptDesc;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitDesc() {
        return unitDesc;
    }

    public void setUnitDesc(String unitDesc) {
        this.unitDesc = unitDesc;
    }
}
