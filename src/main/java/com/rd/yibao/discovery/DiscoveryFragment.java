/*
 * Shows two child screens in one container: the circle timeline at tab position 0 and the rank
 * lists at position 1. Tab headers switch between them. A logged-out user is kept on the rank tab
 * and sent to fast login on the circle tab or the message button. initViews adds both children
 * once, and after that updateTabs only restyles the headers and shows one child while hiding the
 * other.
 */
package com.rd.yibao.discovery;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseFragment;
import com.rd.yibao.common.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = DiscoveryFragment.class.getSimpleName();

    private View rootView;

    private Activity activity;

    @ViewInject(R.id.rl_regard)
    private RelativeLayout regardLayout;

    @ViewInject(R.id.rl_rank)
    private RelativeLayout rankLayout;

    @ViewInject(R.id.tv_regard)
    private TextView regardText;

    @ViewInject(R.id.tv_regard_img)
    private TextView regardIndicator;

    @ViewInject(R.id.tv_rank)
    private TextView rankText;

    @ViewInject(R.id.tv_rank_img)
    private TextView rankIndicator;

    @ViewInject(R.id.btn_message)
    private ImageView messageButton;

    /**
     * Reused field; initViews and each switchTab begin a fresh transaction into it.
     */
    private FragmentTransaction transaction = null;

    /**
     * List order sets the tab positions: index 0 is circleFragment and index 1 is rankFragment,
     * matching updateTabs.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private FragmentManager fragmentManager = null;

    /**
     * Created together with this fragment; refresh reloads this same instance.
     */
    private CircleFragment circleFragment = new CircleFragment();

    private RankFragment rankFragment = new RankFragment();

    public RankFragment getRankFragment() {
        return rankFragment;
    }

    public void setRankFragment(RankFragment rankFragment) {
        this.rankFragment = rankFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * A logged-out user only sees the rank tab. A logged-in user is moved to the circle tab and
     * the timeline reloads page 1.
     */
    @Override
    public void refresh() {
        if (!UserConfig.getInstance().isLogin()) {
            updateTabs(1);
        } else {
            updateTabs(0);
            circleFragment.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * The rank tab needs no login. The other two actions first check login and open fast login
     * instead when it is missing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_regard:
                //提醒登录
                if (!UserConfig.getInstance().isLogin()) {
                    getHelper().openFastLogin(activity);
                } else {
                    updateTabs(0);
                }
                break;
            case R.id.rl_rank:
                updateTabs(1);
                break;
            case R.id.btn_message:
                //提醒登录
                if (!UserConfig.getInstance().isLogin()) {
                    getHelper().openFastLogin(activity);
                } else {
                    openMessages();
                }
                break;
        }
    }

    /**
     * Opens a fixed message web page through the helper.
     */
    private void openMessages() {
        getHelper().openWeb(activity, "https://m.app.example/discover/message");
    }

    /**
     * The listeners are set on injected views, so ViewUtils.inject in onCreateView must run first.
     */
    private void initViews() {
        regardLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        fragments.add(circleFragment);
        fragments.add(rankFragment);

        // getFragmentManager, not a child manager, so both children are added to the activity's
        // fragment manager.
        fragmentManager = getFragmentManager();
        //开启一个Fragment事务
        transaction = fragmentManager.beginTransaction();
        //向容器内添加Fragment
        transaction.add(R.id.fragment_containers, circleFragment);
        transaction.add(R.id.fragment_containers, rankFragment);
        // Circle is visible first; updateTabs below runs a second transaction that may show rank
        // instead.
        transaction.show(circleFragment).hide(rankFragment);
        // Unlike commit, this does not throw if the state has already been saved.
        transaction.commitAllowingStateLoss();

        if (!UserConfig.getInstance().isLogin()) {
            updateTabs(1);
        } else {
            updateTabs(0);
        }
    }

    /**
     * Both headers are first reset to unselected, then the one at position is highlighted. A
     * position other than 0 or 1 leaves both unselected, and switchTab then hides every child.
     */
    public void updateTabs(int position) {

        regardText.setTextColor(ActivityCompat.getColor(activity, R.color.white_light));
        rankText.setTextColor(ActivityCompat.getColor(activity, R.color.white_light));

        regardIndicator.setBackground(ActivityCompat.getDrawable(activity, R.drawable.regard_bottom_orange_bg));
        rankIndicator.setBackground(ActivityCompat.getDrawable(activity, R.drawable.regard_bottom_orange_bg));

        //第一个选中
        if (position == 0) {
            regardText.setTextColor(ActivityCompat.getColor(activity, R.color.white));
            regardIndicator.setBackground(ActivityCompat.getDrawable(activity, R.drawable.regard_bottom_white_bg));
        } else if (position == 1) {
            rankText.setTextColor(ActivityCompat.getColor(activity, R.color.white));
            rankIndicator.setBackground(ActivityCompat.getDrawable(activity, R.drawable.regard_bottom_white_bg));
        }

        switchTab(position);
    }

    /**
     * The child at position is shown and all others are hidden in a single faded transaction.
     * commit throws IllegalStateException if it runs after the activity has saved its state.
     */
    private void switchTab(int position) {

        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        for (int x = 0; x < fragments.size(); x++) {
            if (position == x) {
                transaction.show(fragments.get(position));
            } else {
                transaction.hide(fragments.get(x));
            }
        }
        transaction.commit();
    }


}
