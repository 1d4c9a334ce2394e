/*
 * Shows the allot record screen. onCreate sets the layout, binds the annotated view fields, then
 * sets the title and attaches a new AllotRecordAdapter to the record list.
 */
package com.rd.yibao.fund;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;
import com.rd.yibao.hold.adapter.AllotRecordAdapter;

/**
 * Activity class - Fix Allot Record
 * @see BaseActivity
 */
@Deprecated
public class FixAllotRecordActivity extends BaseActivity {

	// 请求、数据和视图 - Views
	@ViewInject(R.id.actionbar_title)
	private TextView titleView;
	@ViewInject(R.id.lv_lv_record_list)
	private ListView recordListView;
	@ViewInject(R.id.tv_times)
	private TextView timesView;
	@ViewInject(R.id.tv_state)
	private ListView stateView;
	private AllotRecordAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fix_allot_record);
		// Injection must follow setContentView, because the annotated fields are looked up in the
		// inflated layout; initViews would otherwise meet null views.
		ViewUtils.inject(this);
		initViews();
	}
    /**
     * 界面元素初始化
     */
	private void initViews() {
		titleView.setText("定投记录");
		// The adapter gets only the context here; no record data is passed to it in this class.
		adapter = new AllotRecordAdapter(this);
		recordListView.setAdapter(adapter);
		
	}

}
