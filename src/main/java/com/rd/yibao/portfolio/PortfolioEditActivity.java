package com.rd.yibao.portfolio;

import com.rd.yibao.common.BaseActivity;

/**
 * 组合编辑界面（请求码 Common.REQUEST_PORTFOLIO_EDIT）。组合的编辑在网页中完成（见组合详情），此页没有自己的内容。
 */
public class PortfolioEditActivity extends BaseActivity {
}
