/*
 * Initializes the Api, AppSettings and UserConfig singletons once, when the application process
 * starts and before any activity is created.
 */
package com.rd.yibao;

import android.app.Application;

import com.rd.yibao.common.AppSettings;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.Api;

/**
 * 应用入口：初始化网络接口、应用设置与用户信息
 */
public class YiBaoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 三者都必须在任何页面发出请求或读取设置之前初始化
        Api.getInstance().init(this);
        AppSettings.getInstance().init(this);
        UserConfig.getInstance().init(this);
    }
}
