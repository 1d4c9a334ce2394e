/*
 * Hosts an H5 page in a bridge-enabled WebView and connects it to native code through named
 * handlers. onCreate reads the url, title and menu extras. It then builds the title bar and
 * WebView, loads the page (or shows a retry view when offline), and registers the "ajax", "close",
 * "param" and "header" handlers. Ajax requests go to the bridge service; the results come back as
 * Messages to AjaxResultHandler, which replies through the stored callback. Once the page calls
 * "header", mJsConnected switches the back and finish actions over to the page's "back" handler,
 * and the page ends the activity through "close".
 */
package com.rd.yibao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jcgroup.jsbridgelib.BridgeHandler;
import com.jcgroup.jsbridgelib.BridgeWebView;
import com.jcgroup.jsbridgelib.CallBackFunction;
import com.jcgroup.jsbridgelib.DefaultHandler;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.common.FundCache;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.info.CloseInfo;
import com.rd.yibao.server.info.FundList;
import com.rd.yibao.server.info.HeaderInfo;
import com.rd.yibao.server.info.PortfolioFundList;
import com.rd.yibao.server.info.TitleInfo;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * h5页面容器
 */
public class WebActivity extends BaseActivity {
    private final String LOG_TAG = WebActivity.class.getSimpleName();
    private final Context mContext = WebActivity.this;
    /**
     * Set by initWebView and used by every bridge method, so initView must run before initBridge
     * or the registrations are skipped by their null checks.
     */
    private BridgeWebView mWebView;
    private AjaxResultHandler mJsHandler;
    /**
     * Holds only the function from the most recent "ajax" call. Every queued result is answered
     * through whichever function was stored last, and the callbackId in the reply tells the page
     * which request it belongs to.
     */
    private CallBackFunction mAjaxFunction;

    @ViewInject(R.id.webviewContentLayout)
    private LinearLayout mContentLayout;

    private Gson mGson = new Gson();

    private String mUrl;
    private String mTitle;
    private String mMenu;
    /**
     * Stays false until the page calls "header". Until then, back and finish behave as in a plain
     * activity.
     */
    private boolean mJsConnected = false;

    /**
     * Used for the "back" and "menu" calls into the page. Any reply the page sends to these calls
     * is ignored.
     */
    private CallBackFunction mCallBack = new CallBackFunction() {
        @Override
        public void onCallBack(String data) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        ViewUtils.inject(this);

        // checkData fills mUrl, mTitle and mMenu. When it fails, nothing else is set up, and the
        // activity finishes right after showing the toast.
        if (!checkData()) {
            ToastUtils.showToastResId(this, R.string.not_support);
            finish();
        } else {
            // Created before initBridge so that the "ajax" handler always has a non-null Handler
            // to pass to the request.
            mJsHandler = new AjaxResultHandler();

            initView();
            showPages();
            initBridge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued ajax results so that handleMessage cannot run against a destroyed WebView
        // after this point.
        if (mJsHandler != null) {
            mJsHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            // Loading is stopped before destroy so that no pending page work continues on a
            // released view.
            mWebView.stopLoading();
            mWebView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Android点击返回键 JS执行回调,不退出
     */
    @Override
    public void onBackPressed() {
        // Once the page is connected, back is passed to the page's "back" handler and the activity
        // stays open. The page is expected to end it with "close".
        if (mJsConnected) {
            callBackHandler();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 自定义返回键
     */
    @Override
    protected void onFinish() {
        // Same rule as onBackPressed, applied to the custom back action from the base class.
        if (mJsConnected) {
            callBackHandler();
        } else {
            super.onFinish();
        }
    }

    //检查数据
    private boolean checkData() {
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            // A missing or empty url makes the screen unusable, so false is returned here and
            // onCreate finishes the activity. Title and menu are optional and may stay null.
            if (StringUtils.isEmpty(url)) {
                return false;
            } else {
                mUrl = url;
                mTitle = getIntent().getStringExtra("title");
                mMenu = getIntent().getStringExtra("menu");
                return true;
            }
        }
        return false;
    }

    //初始化
    private void initView() {
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        if (!StringUtils.isEmpty(mTitle)) {
            setActionBarTitle(mTitle);
        }
        // The listener is attached even when no menu text is given. In that case the menu only
        // shows up later, if a "header" call makes it visible.
        setActionBarMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMenuHandler();
            }
        });

        if (!StringUtils.isEmpty(mMenu)) {
            setActionBarMenuVisibility(View.VISIBLE);
            setActionBarMenuText(mMenu);
        }
    }

    private void initWebView() {
        mWebView = (BridgeWebView) findViewById(R.id.webView);
        mWebView.setDefaultHandler(new DefaultHandler());

        android.webkit.WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true); //支持文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(true); //显示缩放按钮
        settings.setUseWideViewPort(true); //设置webView推荐使用的窗口。设置为true
        settings.setSupportMultipleWindows(false); //多窗口
        settings.setLoadWithOverviewMode(true); //自适应屏幕
        settings.setAppCacheEnabled(true);//是否使用缓存
        settings.setDatabaseEnabled(true);   //开启数据库存储
        settings.setDomStorageEnabled(true); //开启本地DOM存储
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE puts no practical size limit on the app cache.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The cache, database and geolocation stores use private app directories created by
        // getDir, so their data stays under this app's own storage.
        settings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);

        // setMixedContentMode exists only from Lollipop on. On older devices the WebView default
        // stays in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); //https页面不加载http资源
        }

        mWebView.requestFocus();
        mWebView.setBackgroundColor(Color.TRANSPARENT);

    }

    //连接js
    private void initBridge() {
        registerAjaxHandler();
        registerCloseHandler();
        registerParamHandler();
        registerHeaderHandler();
    }

    //js提交ajax，回传结果
    private void registerAjaxHandler() {
        if (mWebView != null) {
            // The page sends a request payload in data. The service gets this activity, the
            // payload, mJsHandler and the callbackId, and the answer arrives later in
            // AjaxResultHandler instead of through the function passed here.
            mWebView.registerHandler("ajax", new BridgeHandler() {
                @Override
                public void handler(String callbackId, String data, CallBackFunction function) {
                    AppLog.error(LOG_TAG, data);
                    mAjaxFunction = function;

                    Api.getInstance().getBridgeService().request(WebActivity.this, data, mJsHandler, callbackId);
                }
            });
        }
    }

    //js回调结果
    private void registerCloseHandler() {
        if (mWebView != null) {
            mWebView.registerHandler("close", new BridgeHandler() {
                @Override
                public void handler(String callbackId, String data, CallBackFunction function) {
                    // An empty payload is ignored, so the activity stays open. A payload that
                    // fails to parse is only logged and does not close anything.
                    if (!StringUtils.isEmpty(data)) {
                        AppLog.error(LOG_TAG, data);
                        try {
                            CloseInfo info = mGson.fromJson(data, CloseInfo.class);
                            handleJsClose(info);
                        } catch (Exception e) {
                            AppLog.error(LOG_TAG, e.getMessage());
                        }
                    }
                }
            });
        }
    }

    //js传递参数
    private void registerParamHandler() {
        if (mWebView != null) {
            mWebView.registerHandler("param", new BridgeHandler() {
                @Override
                public void handler(String callbackId, String data, CallBackFunction function) {
                    AppLog.error(LOG_TAG, data);

                    // The reply has the form {"result": {...PortfolioFundList...}, "callbackId":
                    // id}. When the cache is null or empty, no reply is sent, so the page's
                    // callback never fires.
                    List<FundList> list = FundCache.getFundList();
                    if (list != null && list.size() != 0) {
                        PortfolioFundList obj = new PortfolioFundList();
                        obj.setPublicList(list);

                        String result = mGson.toJson(obj);
                        try {
                            // The Gson output is parsed back into a JSONObject so that it sits in
                            // the reply as a nested object and not as an escaped string.
                            JSONObject resultJson = new JSONObject(result);
                            JSONObject reply = new JSONObject();
                            reply.put("result", resultJson);
                            reply.put("callbackId", callbackId);
                            function.onCallBack(reply.toString());
                        } catch (Exception e) {
                            AppLog.error(LOG_TAG, e.getMessage());
                        }

                    }
                }
            });
        }
    }

    //js头部desc参数,获取才代表js成功加载
    private void registerHeaderHandler() {
        if (mWebView != null) {
            mWebView.registerHandler("header", new BridgeHandler() {
                @Override
                public void handler(String callbackId, String data, CallBackFunction function) {
                    // Set before the payload is checked, so any "header" call (even an empty one
                    // or one that fails to parse) marks the page as connected.
                    mJsConnected = true;

                    if (!StringUtils.isEmpty(data)) {
                        AppLog.error(LOG_TAG, data);
                        try {
                            HeaderInfo info = mGson.fromJson(data, HeaderInfo.class);
                            handleJsHeader(info);
                        } catch (Exception e) {
                            AppLog.error(LOG_TAG, e.getMessage());
                        }
                    }
                }
            });
        }
    }


    //返回上一级
    private void callBackHandler() {
        // The current title is sent so the page knows which screen native code is reporting from.
        // For example, {"title":"X"} goes to "back" when the title is X.
        TitleInfo obj = new TitleInfo();
        obj.setTitle(mTitle);

        String data = mGson.toJson(obj);
        mWebView.callHandler("back", data, mCallBack);
    }

    //菜单点击
    private void callMenuHandler() {
        TitleInfo obj = new TitleInfo();
        obj.setTitle(mTitle);

        String data = mGson.toJson(obj);
        mWebView.callHandler("menu", data, mCallBack);
    }

    //显示界面
    private void showPages() {
        // When offline, the page is not loaded at all. The retry listener below calls showPages
        // again, which checks the network again before loading.
        if (!StringUtils.isNetworkAvailable(mContext)) {
            showWhenNoNetwork();
        }
        else {
            loadUrl(mUrl);
        }
    }

    //网络不可用
    private void showWhenNoNetwork() {
        showLoadingView(mContentLayout);
        ToastUtils.showToast(this, getResources().getString(R.string.check_network));

        showLoadingError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is hidden before showPages runs, so a second failure can show
                // it again cleanly.
                hideLoadingView();
                showPages();
            }
        });
    }

    //请求地址
    private void loadUrl(String url) {
        if (mWebView != null && !StringUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    //js关闭
    private void handleJsClose(CloseInfo info) {
        if (info != null) {
            // Only result 1 reports RESULT_OK to the caller. Any other result just finishes the
            // activity with no result set.
            if (info.getResult() == 1) {
                // mUrl is always non-empty here because checkData succeeded. The risk level is
                // saved only on the two evaluation pages and only for a logged-in user.
                if (mUrl.contains("/mine/starteval")
                        || mUrl.contains("/mine/evalres?")) {
                    if (UserConfig.getInstance().isLogin()) {
                        UserConfig.getInstance().setInvestRiskTolerance(info.getInvestRiskTolerance()); //风险等级
                    }
                }
                else if (mUrl.contains("https://m.app.example/combination/search")) { //搜索

                }
                else if (mUrl.contains("https://m.app.example/combination/dotransfer?")) { //转账

                }
                else if (mUrl.contains("https://m.app.example/combination/edit?")) { //编辑

                }
                //通知父页面刷新
                Intent intent = new Intent();
                // Both the result flag and the page url are returned, so the parent can tell which
                // H5 page finished.
                intent.putExtra("result", Activity.RESULT_OK);
                intent.putExtra("url", mUrl);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    //js加载成功
    private void handleJsHeader(HeaderInfo info) {
        if (info != null) {
            // The page's title replaces the one from the intent. Later "back" and "menu" calls
            // send this new title.
            mTitle = info.getTitle();
            setActionBarTitle(mTitle);
            setActionBarMenuText(info.getMenu());

            // 0 hides the menu, 1 shows it disabled and 2 shows it enabled. Any other value leaves
            // the visibility and enabled state as they were, although the text set above still
            // applies.
            switch (info.getMenuStatus()) {
                case 0: //menu隐藏
                    setActionBarMenuVisibility(View.GONE);
                    break;
                case 1: //置灰
                    setActionBarMenuVisibility(View.VISIBLE);
                    setActionBarMenuEnable(false);
                    break;
                case 2:
                    setActionBarMenuVisibility(View.VISIBLE);
                    setActionBarMenuEnable(true);
                    break;
                default:
                    break;
            }

        }
    }

    //js处理异步回调
    private class AjaxResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // The message bundle is expected to carry "success", plus either "result" and
            // "callbackId", or "error".
            boolean success = bundle.getBoolean("success");

            if (success) {
                String data = bundle.getString("result");
                String callbackId = bundle.getString("callbackId");

                try {
                    // The reply wraps the server's JSON as {"result": {...}, "callbackId": id}. If
                    // the result does not parse as a JSON object, the exception is logged and the
                    // page gets no reply.
                    JSONObject resultJson = new JSONObject(data);
                    JSONObject reply = new JSONObject();
                    reply.put("result", resultJson);
                    reply.put("callbackId", callbackId);

                    mAjaxFunction.onCallBack(reply.toString());

                    // The page receives the reply first. Only after that, a result with success
                    // false and an errcode equal to ERROR_CODE_AUTH triggers refreshToken. For
                    // example, {"success":false,"errcode":ERROR_CODE_AUTH} is both returned to the
                    // page and starts a refresh.
                    if (!resultJson.optBoolean("success")) {
                        String errorCode = resultJson.optString("errcode");
                        if(!StringUtils.isEmpty(errorCode) && errorCode.equals(ErrorCode.ERROR_CODE_AUTH)) { //token过期,刷新token
                            refreshToken();
                        }
                    }


                } catch (Exception e) {
                    AppLog.error(LOG_TAG, e.getMessage());
                }

            }
            else { //异常
                // On failure, the page gets no reply at all. The user sees the error text only
                // when it is not empty.
                String error = bundle.getString("error");
                if (!StringUtils.isEmpty(error)) {
                    ToastUtils.showToast(WebActivity.this, error);
                }
            }
        }
    }

}
