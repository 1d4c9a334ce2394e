/*
 * Hosts four tab fragments in one container: onCreate adds them once, and from then on selectTab
 * shows one, hides the rest and colors the matching tab button orange. It also drives the user
 * card dialog. setUserCard stores the card and its rank-list row, and onRegardClick sends a follow
 * request. The reply comes back through onRequest to handleFollowResponse, which updates the
 * dialog and, when the row still matches, the discovery tab's rank list. Tab changes and back
 * presses first let a CollapsibleTab close its open content, and a result from another screen can
 * send the user back to tab 0.
 */
package com.rd.yibao;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.common.BaseFragment;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.dialog.UserCardDialog;
import com.rd.yibao.discovery.DiscoveryFragment;
import com.rd.yibao.discovery.RankFragment;
import com.rd.yibao.hot.HotFragment;
import com.rd.yibao.income.IncomeFragment;
import com.rd.yibao.mine.MineFragment;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.info.BannerInfo;
import com.rd.yibao.server.info.RankUserInfo;
import com.rd.yibao.server.info.UserCardInfo;
import com.rd.yibao.server.params.FollowUserParam;
import com.rd.yibao.server.responses.BaseResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.utils.ToastUtils;
import com.rd.yibao.utils.UpdateManager;

import java.util.List;

/**
 * 首页：热门、收益、发现、我的四个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, UserCardDialog.UserCardListener {

    /**
     * 标签页的返回键条件：不满足时由标签页自己处理（如收起搜索栏），而不是退出
     */
    public interface CollapsibleTab {
        boolean isCollapsed();

        void onLeaveTab();

        void onBackPressed();
    }

    /**
     * 配置中的轮播图交给首页
     */
    public interface BannerListener {
        void onBannersLoaded(List<BannerInfo> bannerList);
    }

    @ViewInject(R.id.main_tab_hot)
    private TextView hotTab;
    @ViewInject(R.id.main_tab_income)
    private TextView incomeTab;
    @ViewInject(R.id.main_tab_discovery)
    private TextView discoveryTab;
    @ViewInject(R.id.main_tab_mine)
    private TextView mineTab;
    @ViewInject(R.id.usercard_dialog)
    private UserCardDialog userCardDialog;

    /**
     * Kept in its own field and placed at index 2 of fragments, so handleFollowResponse can reach
     * the same instance's rank list.
     */
    private DiscoveryFragment discoveryFragment = new DiscoveryFragment();
    /**
     * The order must match tabButtons built in onCreate: fragment i is shown when tab button i is
     * selected, and index 0 is the hot tab.
     */
    private BaseFragment[] fragments = { new HotFragment(), new IncomeFragment(), discoveryFragment, new MineFragment() };
    private TextView[] tabButtons;
    /**
     * Index into fragments of the tab now shown. It starts at 0, which equals the first
     * selectTab(0), so that call never triggers onLeaveTab.
     */
    private int currentTab = 0;

    /** 名片所属用户，关注操作针对此用户 */
    private UserCardInfo userCardInfo;
    /** 名片对应的达人榜行，-1 表示不是从达人榜打开 */
    private int userCardIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);

        // Built only after ViewUtils.inject, because the injected fields are still null before it;
        // it uses the same order as fragments.
        tabButtons = new TextView[] { hotTab, incomeTab, discoveryTab, mineTab };
        // 四个标签页一次加入，之后只切换显示
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.main_container, fragments[i]);
            tabButtons[i].setOnClickListener(this);
        }
        // One commit adds all four fragments. Which one is visible is decided by the separate
        // transaction in selectTab right after.
        transaction.commitAllowingStateLoss();
        selectTab(0);
        userCardDialog.setListener(this);

        // The update check starts with the screen. The storage permission for its download is
        // answered in onRequestPermissionsResult under request code 100.
        UpdateManager.getInstance(this).checkUpdate();
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the four tab buttons, the only views this activity
        // registers as click targets.
        for (int i = 0; i < tabButtons.length; i++) {
            if (v == tabButtons[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * 切换标签页，0 为首页
     */
    public void selectTab(int index) {
        // 离开的标签页有未收起的内容（如搜索栏）时先收起
        if (currentTab != index && fragments[currentTab] instanceof CollapsibleTab
                && !((CollapsibleTab) fragments[currentTab]).isCollapsed()) {
            ((CollapsibleTab) fragments[currentTab]).onLeaveTab();
        }
        // index must be 0 to 3. Every fragment gets show or hide in one transaction, so exactly
        // one tab is visible, and every button's color is reset: orange for the selected index,
        // grey for the rest.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabButtons[i].setTextColor(getResources().getColor(i == index ? R.color.orange : R.color.main_text_color_grey));
        }
        transaction.commitAllowingStateLoss();
        // Updated after the commit, so the next call's leave check looks at the tab being left
        // now.
        currentTab = index;
    }

    /**
     * 显示用户名片；index 为达人榜中的行号，关注结果会同步到该行
     */
    public void setUserCard(UserCardInfo card, int index) {
        // Card and index stay until the next call, and handleFollowResponse uses both; pass -1
        // when the card was not opened from the rank list.
        userCardInfo = card;
        userCardIndex = index;
        userCardDialog.setUserInfo(card);
    }

    @Override
    public void onRegardClick() {
        // 未登录先去登录
        if (!UserConfig.getInstance().isLogin()) {
            // Without login no follow request is sent; the card is hidden and the fast login
            // screen opens instead.
            getManager().openFastLogin(this);
            userCardDialog.hide();
            return;
        }

        // Compares user numbers, so following oneself only shows a toast. Any other user sends
        // followUser with this activity as the callback, so the reply arrives in onRequest under
        // RequestCode.FOLLOW_USER.
        if (UserConfig.getInstance().getUserNo().equals(userCardInfo.getUserNo())) {
            ToastUtils.showToast(this, getString(R.string.userself));
        } else {
            FollowUserParam param = new FollowUserParam(this);
            param.setAttentionUserNo(userCardInfo.getUserNo());
            Api.getInstance().getUserService().followUser(param, this);
        }
    }

    @Override
    public void onBackPressed() {
        // Only a tab that implements CollapsibleTab and still has open content takes the back
        // press; otherwise the activity's default back handling runs.
        Fragment current = fragments[currentTab];
        if (current instanceof CollapsibleTab && !((CollapsibleTab) current).isCollapsed()) {
            ((CollapsibleTab) current).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 201：回到首页，登录失效时（show_login）打开登录页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Common.RESULT_BACK_TO_HOME) {
            selectTab(0);
            // data can be null when the finishing screen set no intent, so the extra is read only
            // when data is present; a missing extra counts as false.
            if (data != null && data.getBooleanExtra("show_login", false)) {
                getManager().openFastLogin(this);
            }
        }
    }

    /**
     * 100：版本更新下载所需的存储权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty result array is treated the same as a denial and only refreshes the update
            // dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UpdateManager.getInstance(this).downloadApk();
            } else {
                UpdateManager.getInstance(this).refreshUpdateDialog();
            }
        }
    }

    /**
     * 1024 关注用户；各标签页也把它们的结果转到这里
     */
    @Override
    public void onRequest(int httpState, int taskId, Object obj) {
        // Only successful HTTP results are parsed, and obj is cast to BaseResponse.
        // super.onRequest runs for every result, after the local handling.
        if (httpState == ErrorCode.ERROR_OK) {
            BaseResponse response = (BaseResponse) obj;
            switch (taskId) {
            case RequestCode.FOLLOW_USER:
                handleFollowResponse(response);
                break;
            default:
                break;
            }
        }
        super.onRequest(httpState, taskId, obj);
    }

    private void handleFollowResponse(BaseResponse response) {
        // A response of any other type is ignored without an error.
        if (response instanceof CommonResponse) {
            CommonResponse resp = (CommonResponse) response;
            // Needs success plus a non-null result and data before it reads the attention value;
            // otherwise the response goes to handleServerError.
            if (resp.isSuccess() && resp.getResult() != null && resp.getResult().getData() != null) {
                int attention = resp.getResult().getData().getAttention();
                userCardDialog.setRegardBtnView(attention);
                if (userCardIndex >= 0) {
                    // 同步达人榜中该用户的关注状态
                    RankFragment rankFragment = discoveryFragment.getRankFragment();
                    List<RankUserInfo> rankUsers = rankFragment.getRankUsers();
                    // The row is updated only if the index is still in range and still holds the
                    // same user number, so a rank list reloaded since the card opened is never
                    // changed at the wrong row.
                    if (userCardIndex < rankUsers.size()
                            && rankUsers.get(userCardIndex).getUserNo().equals(userCardInfo.getUserNo())) {
                        rankUsers.get(userCardIndex).setAttention(attention);
                        // Handing the list back to the rank fragment's adapter refreshes the rows
                        // with the new attention value.
                        rankFragment.getTarentoAdapter().setRankUsers(rankUsers);
                    }
                }
            } else {
                handleServerError(resp);
            }
        }
    }
}
