/*
 * Describes one fixed-investment plan: its protocol number, type, amount, minimum amount,
 * accumulated amount, deduction day, next deduction date, status code with its description and
 * stop reason, plus string flags saying whether the plan may be edited, paused, resumed or
 * stopped. The accumulated amount can be reached under two property names, accumulateAmount and
 * accumulateFixAmount, which read and write one field. RegularListInfo gathers these plans into a
 * list.
 */
package com.rd.yibao.server.info;

/**
 * 定投项目
 */
public class RegularInfo {

    /**
     * 最小金额
     */
    private String minAmount;

    /**
     * 是否允许修改定投协议
     */
    private String canEdit;

    /**
     * 是否允许暂停扣款
     */
    private String canPause;

    /**
     * 是否允许恢复扣款
     */
    private String canRestorePause;

    /**
     * 是否允许终止扣款
     */
    private String canStop;

    /**
     * 累计定投金额
     */
    private String accumulateAmount;

    /**
     * 定投金额
     */
    private String fixAmount;

    /**
     * 定投协议号
     */
    private String fixProtocolNo;

    /**
     * 定投类型
     */
    private int fixType;

    /**
     * 扣款日
     */
    private String fixDay;

    /**
     * 停止定投原因
     */
    private String fixStopReason;

    /**
     * 下期扣款日期
     */
    private String nextDeductDay;

    /**
     * 状态码
     */
    private String status;

    /**
     * 状态描述
     */
    private String statusDesc;

    /**
     * Amounts are strings, so no rounding or numeric check is made here, and this class never
     * compares fixAmount against minAmount.
     */
    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * fixType is a primitive int, so an unset type reads as 0.
     */
    public int getFixType() {
        return fixType;
    }

    public void setFixType(int fixType) {
        this.fixType = fixType;
    }

    public String getFixAmount() {
        return fixAmount;
    }

    public void setFixAmount(String fixAmount) {
        this.fixAmount = fixAmount;
    }

    public String getFixProtocolNo() {
        return fixProtocolNo;
    }

    public void setFixProtocolNo(String fixProtocolNo) {
        this.fixProtocolNo = fixProtocolNo;
    }

    /**
     * Reads the same field as getAccumulateFixAmount.
     */
    public String getAccumulateAmount() {
        return accumulateAmount;
    }

    public void setAccumulateAmount(String accumulateAmount) {
        this.accumulateAmount = accumulateAmount;
    }

    // 与 accumulateAmount 共用同一字段
    public String getAccumulateFixAmount() {
        return accumulateAmount;
    }

    /**
     * Writes the same field as setAccumulateAmount, so whichever setter runs last decides what
     * both getters return; for example setAccumulateAmount("100") then
     * setAccumulateFixAmount("120") leaves both reading "120".
     */
    public void setAccumulateFixAmount(String accumulateAmount) {
        this.accumulateAmount = accumulateAmount;
    }

    /**
     * The can* permission flags are strings rather than booleans, and no parsing or defaulting
     * happens here, so an unset flag reads as null.
     */
    public String getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(String canEdit) {
        this.canEdit = canEdit;
    }

    public String getCanPause() {
        return canPause;
    }

    public void setCanPause(String canPause) {
        this.canPause = canPause;
    }

    public String getCanRestorePause() {
        return canRestorePause;
    }

    public void setCanRestorePause(String canRestorePause) {
        this.canRestorePause = canRestorePause;
    }

    public String getCanStop() {
        return canStop;
    }

    public void setCanStop(String canStop) {
        this.canStop = canStop;
    }

    /**
     * fixDay and nextDeductDay are separate strings; nothing here derives the next deduction date
     * from the deduction day.
     */
    public String getFixDay() {
        return fixDay;
    }

    public void setFixDay(String fixDay) {
        this.fixDay = fixDay;
    }

    public String getFixStopReason() {
        return fixStopReason;
    }

    public void setFixStopReason(String fixStopReason) {
        this.fixStopReason = fixStopReason;
    }

    public String getNextDeductDay() {
        return nextDeductDay;
    }

    public void setNextDeductDay(String nextDeductDay) {
        this.nextDeductDay = nextDeductDay;
    }

    /**
     * status holds the code and statusDesc its text; the two are set independently and are not
     * kept in step here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
