/*
 * Gives fragment screens a shared way to refresh after app-wide changes. A broadcast receiver on
 * the host activity records login, trade and user-info broadcasts as flags. onResume then calls
 * the subclass's refresh when a flag that screen cares about is set, and clears it. The receiver
 * is registered in onCreate and unregistered in onDestroy, and registration relies on onAttach
 * having stored the activity first. It also lazily creates a navigation helper and a loading
 * overlay helper.
 */
package com.rd.yibao.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.rd.yibao.activity.R;
import com.rd.yibao.navigation.ActivityNavigator;
import com.rd.yibao.income.IncomeFragment;
import com.rd.yibao.mine.MineFragment;
import com.rd.yibao.view.loading.LoadingHelper;

/**
 * @ClassName: BaseFragment
 * @Package com.rd.yibao.common
 * @Description: 基于Fragment的基类
 */

public abstract class BaseFragment extends Fragment {

	/**当前登录情况是否发生变化*/
	private boolean loginStatusChanged = false;
	/**当前交易动作是否开始变化*/
	private boolean tradeChanged = false;
	/**当前用户信息是否发生变化*/
	private boolean userInfoChanged = false;
	/**用于提示框的辅助对象*/
	private LoadingHelper loadingHelper;
	/**Activity跳转辅助类*/
	private ActivityNavigator helper;
	/**
	 * Set only when the host is a BaseActivity; while it is null the receiver is neither
	 * registered nor unregistered.
	 */
	protected BaseActivity activity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof BaseActivity) {
			this.activity = (BaseActivity) activity;
		}
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerStatusReceiver();							//注册广播接收器
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// IncomeFragment reacts to login and trade changes, MineFragment to login and user-info
		// changes, and every other subclass only to login changes; flags a screen ignores stay
		// set. For example, a trade broadcast seen by a MineFragment leaves tradeChanged true and
		// causes no refresh.
		if(this instanceof IncomeFragment) {				//判断当前是哪个界面并刷新数据
			if(loginStatusChanged || tradeChanged) {
				refresh();									//如果登录状态或交易发生变化，则刷新数据
				loginStatusChanged = false;
				tradeChanged = false;
			}
		}else if(this instanceof MineFragment) {
			if(loginStatusChanged || userInfoChanged) {
				refresh();							//如果登录状态或用户信息发生变化，刷新数据
				loginStatusChanged = false;
				userInfoChanged = false;
			}
		}else {
			if(loginStatusChanged) {
				refresh();							//如果登录状态发生变化，刷新数据
				loginStatusChanged = false;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		unregisterStatusReceiver();									//注销广播状态接收器
		super.onDestroy();
	}
		
	/**
	 * 数据刷新接口
	 */
	public abstract void refresh();
	
	/**
	 * 获取页面跳转辅助类的实例
	 * @return 页面跳转辅助类
	 */
	protected ActivityNavigator getHelper() {
		if(helper == null) {
			helper = new ActivityNavigator();
		}
		
		return helper;
	}
	
	/**
	 * 状态变化接收器
	 */
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only records the change; the refresh waits for the next onResume, so a screen hidden
			// behind another activity updates once when it comes back.
			String action = intent.getAction();
			if(action.equals(Common.ACTION_CHANGE_LOGIN_STATUS)) {		//登录状态发生变化
				loginStatusChanged = true;
			}else if(action.equals(Common.ACTION_TRADE)){				//操作行为发生变化
				tradeChanged = true;
			}else if(action.equals(Common.ACTION_CHANGE_USER_INFO)){	//用户信息发生变化
				userInfoChanged = true;
			}
		}
	};
	
	/**
	 * @Description 注册状态接收器
	 */
	private void registerStatusReceiver() {
		if(activity!=null&&!activity.isFinishing()) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Common.ACTION_CHANGE_LOGIN_STATUS);
			filter.addAction(Common.ACTION_TRADE);
			filter.addAction(Common.ACTION_CHANGE_USER_INFO);
			activity.registerReceiver(statusReceiver, filter);
		}
	}
	
	/**
	 * @Description 注销状态接收器
	 */
	private void unregisterStatusReceiver() {
		if(activity!=null){
			activity.unregisterReceiver(statusReceiver);
		}
	}
	
	/**
	 * @Description 显示提示信息
	 * @param contentView
	 */
	public void showLoading(View contentView){
		if(loadingHelper!=null) {
			loadingHelper.showLoading(getString(R.string.loading));				//正在加载
		}else{
			// The overlay is bound to the first view passed in and reused afterwards, so later
			// calls ignore their argument; the error, empty and hide methods do nothing before
			// this has run once.
			loadingHelper = new LoadingHelper(contentView);
			loadingHelper.showLoading(getString(R.string.loading));				//正在加载
		}
		
	}
	
	/**
	 * @Description 显示加载错误并设置事件监听
	 * @param listener 监听事件
	 */
	protected void showLoadingError(View.OnClickListener listener){
		if(loadingHelper!=null){
			loadingHelper.showError(getString(R.string.loading_error),getString(R.string.retry),listener);
		}
		
	}
	
	/**
	 * @Description 显示数据为空并设置事件监听
	 * @param listener 监听事件
	 */
	protected void showLoadingEmpty(View.OnClickListener listener){
		if(loadingHelper!=null){
			loadingHelper.showEmpty(getString(R.string.hold_detial_data_empty),getString(R.string.refresh),listener);
		}
	}
	
	/**
	 * @Description 隐藏提示信息
	 */
	protected void hideLoading(){
		if(loadingHelper!=null){
			loadingHelper.hide();
		}
	}
}
