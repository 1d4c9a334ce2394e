/*
 * Request parameters naming an agency user and an original order number. They sit on top of the
 * signed-in user number that AuthBaseParam fills in at construction. Both fields stay null until
 * set.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class AgencyApplyPaymentParam extends AuthBaseParam {
	private String agencyUserNo;
	private String originalOrderNo;
	
	public AgencyApplyPaymentParam(Context context) {
		super(context);
	}

	public String getAgencyUserNo() {
		return agencyUserNo;
	}

	public void setAgencyUserNo(String agencyUserNo) {
		this.agencyUserNo = agencyUserNo;
	}

	public String getOriginalOrderNo() {
		return originalOrderNo;
	}

	public void setOriginalOrderNo(String originalOrderNo) {
		this.originalOrderNo = originalOrderNo;
	}
}
