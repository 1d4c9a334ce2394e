/*
 * Process-wide registry that hands out one lazily built instance of each service class, all bound
 * to the Context stored by init. Callers get the singleton through getInstance, call init once,
 * then ask for whichever service they need. Each service is created on its first request and
 * reused after that.
 */
package com.rd.yibao.server;

import android.content.Context;

import com.rd.yibao.server.api.AssetService;
import com.rd.yibao.server.api.BridgeService;
import com.rd.yibao.server.api.ChartService;
import com.rd.yibao.server.api.CommonService;
import com.rd.yibao.server.api.CustomerApi;
import com.rd.yibao.server.api.ProductApi;

public class Api {
	
	private static final String LOG_TAG = Api.class.getSimpleName();
	private static Api INSTANCE;

	private Context mContext = null;
	private CustomerApi mUserService;
	private ProductApi mFundService;
	private CommonService mCommonService;
	private AssetService mAssetService;
	private ChartService mChartService;
	private BridgeService mBridgeService;
	
	public static synchronized Api getInstance(){
		if (INSTANCE == null){
			INSTANCE = new Api();
		}
		return INSTANCE;
	}

	/**
	 * Must run before any getter. A service built while mContext is still null keeps that null for
	 * good, and BaseService.send then returns without sending or calling back.
	 */
	public void init(Context context){
		mContext = context;
	}

	
	public AssetService getAssetService(){
		if (mAssetService == null){
			mAssetService = new AssetService(mContext);
		}
		return mAssetService;
	}

	public BridgeService getBridgeService(){
		if (mBridgeService == null){
			mBridgeService = new BridgeService(mContext);
		}
		return mBridgeService;
	}
	
	public ChartService getChartService(){
		if (mChartService == null){
			mChartService = new ChartService(mContext);
		}
		return mChartService;
	}

	public CommonService getCommonService(){
		if (mCommonService == null){
			mCommonService = new CommonService(mContext);
		}
		return mCommonService;
	}
	
	/**
	 * Returns the ProductApi instance, which is cached in mFundService.
	 */
	public ProductApi getFundService(){
		if (mFundService == null){
			mFundService = new ProductApi(mContext);
		}
		return mFundService;
	}
	
	public CustomerApi getUserService(){
		if (mUserService == null){
			mUserService = new CustomerApi(mContext);
		}
		return mUserService;
	}
}
