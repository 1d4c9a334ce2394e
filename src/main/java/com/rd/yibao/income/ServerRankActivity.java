/*
 * Ranking-list screen: onCreate sets the layout, injects the list view through xUtils and attaches
 * a RankListAdapter built on this activity. The class itself sends no requests and is marked
 * deprecated.
 */
package com.rd.yibao.income;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.income.adapter.RankListAdapter;

@Deprecated
public class ServerRankActivity extends BaseActivity{
	
	@ViewInject(R.id.lv_rank)
	private ListView rankListView;
	private RankListAdapter rankAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before injection, so that the list id can be found.
		setContentView(R.layout.activity_server_rank);
		ViewUtils.inject(this); //注入view和事件
		rankAdapter = new RankListAdapter(this);
		rankListView.setAdapter(rankAdapter);
		
	}
}
