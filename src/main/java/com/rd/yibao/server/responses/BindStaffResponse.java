/*
 * Adds no fields to BaseResponse; the empty constructor does nothing extra.
 */
package com.rd.yibao.server.responses;

/**
 * 绑定理财经理信息接口
 * 
 */
public class BindStaffResponse extends BaseResponse {

	public BindStaffResponse() {
		
	}

}
