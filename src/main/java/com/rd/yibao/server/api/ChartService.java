/*
 * Requests earnings chart data for a holding, a public fund or a portfolio. Each reply is parsed
 * into GetChartResponse and is told apart only by its RequestCode.
 */
package com.rd.yibao.server.api;

import android.content.Context;

import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.GetFundChartParam;
import com.rd.yibao.server.params.GetHoldChartParam;
import com.rd.yibao.server.params.GetPortfolioChartParam;
import com.rd.yibao.server.responses.GetChartResponse;

public class ChartService extends BaseService {

	private static final String holdChartUrl = "https://api.service.example/services/customer/product/earnings/chart";
	private static final String fundChartUrl = "https://api.service.example/services/product/public/earnings/chart";
	private static final String portfolioChartUrl = "https://api.service.example/services/product/scheme/earnings/chart";

	public ChartService(Context context) {
		super(context);
	}
	
	/**
	 * Holding charts use the customer endpoint; the other two use product endpoints.
	 */
	public void getHoldChart(GetHoldChartParam param, ResponseListener listener) {
		send(param, GetChartResponse.class, holdChartUrl, RequestCode.GET_HOLD_CHART, listener);
	}
	
	public void getFundChart(GetFundChartParam param, ResponseListener listener) {
		send(param, GetChartResponse.class, fundChartUrl, RequestCode.GET_FUND_CHART, listener);
	}

	/**
	 * Unlike the other two chart calls, this one passes false, so send stamps a new reqId onto the
	 * param on every call.
	 */
	public void getPortfolioChart(GetPortfolioChartParam param, ResponseListener listener) {
		send(param, GetChartResponse.class, portfolioChartUrl, RequestCode.GET_PORTFOLIO_CHART, listener,false);
	}
}
