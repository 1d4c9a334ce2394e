/*
 * List adapter for regular investment plans. The activity passes the server list to
 * setRegularList, which replaces the contents and redraws. getView builds each row from a
 * RegularInfo and styles it by status string: "1" is active, "2" is paused and anything else is
 * ended. It enables the row's three buttons from the plan's can-edit, can-stop, can-pause and
 * can-restore flags. Each button carries its RegularInfo as the view tag and forwards clicks to
 * the RegularItemListener, which reads the tag back; the bank line comes from the card in
 * UserConfig and is the same for every row.
 */
package com.rd.yibao.hold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.info.CardInfo;
import com.rd.yibao.server.info.RegularInfo;
import com.rd.yibao.utils.BankUtils;
import com.rd.yibao.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * RegularInfoAdapter
 * <p>
 * 定期定投列表adapter
 * </p>
 */
public class RegularInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Receives every row-button click; here it is the activity that created the adapter.
	 */
	private RegularItemListener listener;
	/**
	 * Owned by the adapter; setRegularList swaps its contents rather than the list object.
	 */
	private ArrayList<RegularInfo> regularList;

	public RegularInfoAdapter(Context context, RegularItemListener listener) {
		this.context = context;
		this.listener = listener;
		regularList = new ArrayList<RegularInfo>();
	}

	@Override
	public int getCount() {
		return regularList.size();
	}

	@Override
	public Object getItem(int position) {
		return getRegularInfo(position);
	}

	public RegularInfo getRegularInfo(int position) {
		// A position outside the list throws IndexOutOfBoundsException, as ArrayList.get does.
		return regularList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell plans apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegularInfoViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder kept in the view tag
		// saves the lookups on later binds.
		if (convertView == null) {
			holder = new RegularInfoViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_fix_allot, null);
			holder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_txt);
			holder.accumulateAmountView = (TextView) convertView.findViewById(R.id.tv_accumulateFixAmount);
			holder.accumulateTitleView = (TextView) convertView.findViewById(R.id.tv_accumulateFixAmount_titile);
			holder.sumEachView = (TextView) convertView.findViewById(R.id.tv_sum_each);
			holder.sumEachTitleView = (TextView) convertView.findViewById(R.id.tv_sum_each_title);
			holder.nextDeductDayView = (TextView) convertView.findViewById(R.id.tv_next_deduct_day);
			holder.nextDeductDayTitleView = (TextView) convertView.findViewById(R.id.tv_next_deduct_day_title);
			holder.finishReasonView = (TextView) convertView.findViewById(R.id.tv_finish_reason);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.modButton = (Button) convertView.findViewById(R.id.bt_mod);
			holder.resumeButton = (Button) convertView.findViewById(R.id.bt_resume);
			holder.finishButton = (Button) convertView.findViewById(R.id.bt_finish);
			holder.normalStatusLayout = (LinearLayout) convertView.findViewById(R.id.ll_normal_status);
			convertView.setTag(holder);
		} else {
			holder = (RegularInfoViewHolder) convertView.getTag();
		}

		RegularInfo info = regularList.get(position);
		// Every row shows the same text, built from the single card stored in UserConfig.
		holder.bankNameView.setText(getBankCardText());
		holder.accumulateAmountView.setText(StringUtils.formatAmount(info.getAccumulateFixAmount()));
		// The per-deduction title is the regular_deduct_per_day_tip format filled with the plan's
		// fix day.
		holder.sumEachTitleView.setText(String.format(context.getString(R.string.regular_deduct_per_day_tip),
				info.getFixDay()));
		holder.sumEachView.setText(StringUtils.formatAmount(info.getFixAmount()));
		// Only an active plan shows a real date; paused and ended plans show "--".
		holder.nextDeductDayView.setText(formatNextDeductDay(info.getNextDeductDay(), info.getStatus()));

		// 状态(1正常，2暂停，其他为结束)
		if (info.getStatus().equals("1")) {
			holder.normalStatusLayout.setVisibility(View.VISIBLE);
			holder.finishReasonView.setVisibility(View.GONE);
			// INVISIBLE keeps the status label's space, so active rows line up with paused ones.
			holder.statusView.setVisibility(View.INVISIBLE);
			holder.bankNameView.setTextColor(context.getResources().getColor(R.color.black));
			holder.accumulateAmountView.setTextColor(context.getResources().getColor(R.color.black));
			holder.nextDeductDayView.setTextColor(context.getResources().getColor(R.color.black));
			holder.sumEachView.setTextColor(context.getResources().getColor(R.color.black));
		} else if (info.getStatus().equals("2")) {
			holder.normalStatusLayout.setVisibility(View.VISIBLE);
			holder.finishReasonView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setTextColor(context.getResources().getColor(R.color.orange));
			holder.statusView.setText(R.string.regular_plan_pause_shot);
			holder.bankNameView.setTextColor(context.getResources().getColor(R.color.black));
			holder.accumulateAmountView.setTextColor(context.getResources().getColor(R.color.black));
			holder.nextDeductDayView.setTextColor(context.getResources().getColor(R.color.black));
			holder.sumEachView.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			// Ended plans hide the button area and show the stop reason with grey text instead.
			holder.normalStatusLayout.setVisibility(View.GONE);
			holder.finishReasonView.setVisibility(View.VISIBLE);
			holder.finishReasonView.setText(context.getString(R.string.stop_reason) + info.getFixStopReason());
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText(R.string.regular_plan_list_stop);

			holder.finishReasonView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
			holder.bankNameView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
			holder.accumulateAmountView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
			holder.nextDeductDayView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
			holder.sumEachView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));

			holder.accumulateTitleView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
			holder.nextDeductDayTitleView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
			holder.sumEachTitleView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
			holder.statusView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
		}

		holder.modButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEditClick(v);
			}
		});
		// The tag is set on each bind and read at click time, so a recycled button reports the
		// plan it currently shows.
		holder.modButton.setTag(info);

		holder.resumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPauseClick(v);
			}
		});
		holder.resumeButton.setTag(info);

		holder.finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onStopClick(v);
			}
		});
		holder.finishButton.setTag(info);

		try {
			// Boolean.parseBoolean ignores case and yields false for null or anything but "true";
			// for example, "TRUE" enables and "yes" disables.
			boolean canEdit = Boolean.parseBoolean(info.getCanEdit());
			boolean canStop = Boolean.parseBoolean(info.getCanStop());
			boolean canPause = Boolean.parseBoolean(info.getCanPause());
			boolean canRestorePause = Boolean.parseBoolean(info.getCanRestorePause());
			// 结束按钮
			holder.finishButton.setEnabled(canStop);
			// 既不可暂停也不可恢复时暂停按钮不可用，修改按修改权限；复用的行不保留上一行的状态
			holder.resumeButton.setText(R.string.pause);
			holder.resumeButton.setEnabled(false);
			holder.modButton.setEnabled(canEdit);
			// 可暂停时按钮显示为暂停，按修改权限决定能否修改
			if (canPause) {
				holder.resumeButton.setText(R.string.pause);
				holder.resumeButton.setEnabled(canPause);
				holder.modButton.setEnabled(canEdit);
			}

			// 可恢复时按钮显示为恢复，不可修改
			if (canRestorePause) {
				// This check runs after canPause, so a plan flagged both ways ends with a resume
				// button and editing disabled.
				holder.resumeButton.setText(R.string.resume);
				holder.resumeButton.setEnabled(canRestorePause);
				holder.modButton.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * @Title getBankCardText
	 * @Description 拼接银行名称和卡号
	 * @return String
	 * @throws
	 */
	private String getBankCardText() {
		// The bank name is followed by the bank_card_no format filled with the last four digits of
		// the stored card number.
		CardInfo cardInfo = UserConfig.getInstance().getCardInfo();
		return cardInfo.getBankName()
				+ String.format(context.getString(R.string.bank_card_no), BankUtils.getLastFourDigits(cardInfo.getBankCardNo()));
	}

	/**
	 * @Title formatNextDeductDay
	 * @Description 格式化定投下次日期
	 * @return String
	 * @throws
	 */
	private String formatNextDeductDay(String date, String status) {
		String newDate = "";
		// Active plans turn a "yyyy-MM-dd HH:mm:ss" value into its date part; an unparsable value
		// gives an empty string, and any other status gives "--".
		if (status.equals("1")) {
			try {
				SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				newDate = new SimpleDateFormat("yyyy-MM-dd").format(format.parse(date));
			} catch (Exception e) {
				newDate = new String();
			}
		}
		else {
			newDate = "--";
		}
		return newDate;
	}

	/**
	 * @Title setRegularList
	 * @Description 加载定期定投列表
	 * @return void
	 * @throws
	 */
	public void setRegularList(List<RegularInfo> list) {
		// Clearing first makes this a full replacement, and notifyDataSetChanged makes the list
		// view rebind every visible row.
		regularList.clear();
		regularList.addAll(list);
		super.notifyDataSetChanged();
	}

	/**
	 * 
	 * RegularInfoViewHolder 定投信息项
	 */
	private static class RegularInfoViewHolder {
		public TextView bankNameView;
		public TextView accumulateAmountView; // 已累计定投金额
		public TextView accumulateTitleView;
		public TextView sumEachTitleView;
		public TextView sumEachView;
		public TextView nextDeductDayView;
		public TextView nextDeductDayTitleView;
		public TextView finishReasonView;
		public TextView statusView;
		public Button modButton;
		public Button resumeButton;
		public Button finishButton;
		public LinearLayout normalStatusLayout;
	}

	/**
	 * 
	 * RegularItemListener 定期定投按钮的点击回调接口
	 */
	public static interface RegularItemListener {
		/**
		 * Each method receives the clicked button, whose tag holds that row's RegularInfo.
		 */
		public void onEditClick(View v);

		public void onPauseClick(View v);

		public void onStopClick(View v);
	}

}
