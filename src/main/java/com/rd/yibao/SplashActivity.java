/*
 * Shows the splash layout and, after Common.SPLASH_DELAY_MILLIS, asks the manager from
 * getManager() to open the main screen.
 */
package com.rd.yibao;

import android.os.Bundle;
import android.os.Handler;

import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.Common;

/**
 * 启动页：停留片刻后进入首页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler is created on the main thread, so the delayed runnable runs there as well.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // openMain 会结束本页面；已退出时不再跳转
                getManager().openMain(SplashActivity.this);
            }
        }, Common.SPLASH_DELAY_MILLIS);
    }
}
