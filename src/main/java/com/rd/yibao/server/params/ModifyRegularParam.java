/*
 * Bundles the string values for a modify-regular request on top of AuthBaseParam. The constructor
 * hands the Context to the superclass, and callers then fill the fields through setters in any
 * order. Nothing is validated or defaulted, so an unset field stays null.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class ModifyRegularParam extends AuthBaseParam {
	private String editType;
	private String fixProtocolNo;
	private String fixAmount;
	private String fixDay;
	private String period;
	private String tradePassword;
    
    
    
	public String getTradePassword() {
		return tradePassword;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

	public ModifyRegularParam(Context context) {
		super(context);
	}

	/**
	 * 编辑类型
	 */
	public String getEditType() {
		return editType;
	}
	
	public void setEditType(String editType) {
		this.editType = editType;
	}
	/**
	 * The amount and day are stored as strings, so no numeric range or format is checked here.
	 */
	public String getFixAmount() {
		return fixAmount;
	}
	
	public void setFixAmount(String fixAmount) {
		this.fixAmount = fixAmount;
	}
	public String getFixDay() {
		return fixDay;
	}
	
	public void setFixDay(String fixDay) {
		this.fixDay = fixDay;
	}
	public String getFixProtocolNo() {
		return fixProtocolNo;
	}
	
	public void setFixProtocolNo(String fixProtocolNo) {
		this.fixProtocolNo = fixProtocolNo;
	}
	public String getPeriod() {
		return period;
	}
	
	public void setPeriod(String period) {
		this.period = period;
	}
}
