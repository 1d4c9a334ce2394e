/*
 * List adapter for fund trade records. The caller fills it page by page through updateRecords,
 * either appending or replacing. getView picks the amount text and the name from the record's
 * sub-operation code. It shows a status line coloured by the confirm code and shows the revoke
 * area only for records that allow revoking. A click on that area hands the row's TradeRecordInfo,
 * kept as the area's tag, to the listener set with setOnRevokeClickListener.
 */
package com.rd.yibao.hold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.TradeRecordInfo;
import com.rd.yibao.utils.DateUtils;
import com.rd.yibao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录适配器
 */
public class TradeRecordAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<TradeRecordInfo> records;
	/**
	 * Called from every row's revoke area; it must be set before a revocable row is tapped.
	 */
	private OnRevokeClickListener revokeListener;
	
	public TradeRecordAdapter(Context context) {
		this.context = context;
		records=new ArrayList<TradeRecordInfo>();
	}
	
	public void setOnRevokeClickListener(OnRevokeClickListener listener) {
		this.revokeListener = listener;
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TradeRecordViewHolder holder;
		// A row is inflated only once per recycled view; later binds reuse the holder stored in
		// its tag.
		if (view==null) {
			view=LayoutInflater.from(context).inflate(R.layout.listview_item_fund_record, null);
			holder = new TradeRecordViewHolder();
			

			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.sumView = (TextView) view.findViewById(R.id.tv_sum);
			holder.stateView = (TextView) view.findViewById(R.id.tv_state);
			holder.undoButton = (Button) view.findViewById(R.id.bt_undo);
			holder.undoArea = (RelativeLayout) view.findViewById(R.id.rl_undo_area);
			view.setTag(holder);
		} else {
			holder = (TradeRecordViewHolder) view.getTag();
		}
		TradeRecordInfo info = records.get(position);

		// This raw time is replaced further down by DateUtils.formatSmartTime.
		holder.timeView.setText(info.getDt());
 
		double quantity = 0.0;
		try {
			// A null or non-numeric quantity leaves 0.0, so it shows as a zero amount.
			quantity = Double.parseDouble(info.getQuantity());
		} catch (Exception e) {
		}

		// Sub-operation "01" with operation "0006" and unit "2" is shown in shares; for example,
		// 100.5 becomes "100.5 " plus the share label. Every other "01" record is shown in yuan
		// through formatAmount.
		if (info.getSubOpt().equals("01")) {
			if (info.getOpt().equals("0006")) {
				if (info.getUnit().equals("2")) {
					holder.sumView.setText(String.format(quantity + " "
							+ context.getString(R.string.hold_detail_share)));
					holder.nameView.setText(info.getOptDesc());
				} else {
					holder.sumView.setText(String.format(context.getResources()
							.getString(R.string.yuan), StringUtils.formatAmount(quantity+"")));
					holder.nameView.setText(info.getOptDesc());
				}
			}else{
				holder.sumView.setText(String.format(context.getResources()
						.getString(R.string.yuan), StringUtils.formatAmount(quantity+"")));
				holder.nameView.setText(info.getOptDesc());
			}
		} else if (info.getSubOpt().equals("02")) {
			// Sub-operation "02" shows the raw double followed by the part label, with no amount
			// formatting, and names the row by the sub-operation description.
			holder.sumView.setText(quantity + context.getString(R.string.part));
			holder.nameView.setText(info.getSubOptDesc());
		} else if (info.getSubOpt().equals("03")) {
			// Sub-operations "03" and "04" render identically: a yuan amount, and a name that
			// combines the operation and sub-operation descriptions.
			holder.sumView.setText(String.format(
					context.getResources().getString(R.string.yuan),
					StringUtils.formatAmount(quantity + "")));
			holder.nameView.setText(String.format(
					context.getString(R.string.trade_record_name_format),
					info.getOptDesc(), info.getSubOptDesc()));
		}else if (info.getSubOpt().equals("04")) {
			holder.sumView.setText(String.format(
					context.getResources().getString(R.string.yuan),
					StringUtils.formatAmount(quantity+"")));
			holder.nameView.setText(String.format(
					context.getString(R.string.trade_record_name_format),
					info.getOptDesc(), info.getSubOptDesc()));
		}
		holder.timeView.setText(DateUtils.formatSmartTime(info.getDt()));

		// 按确认状态设置状态文字和颜色
		String confirm = info.getConfirm();
		// Confirm codes "0" and "4" are red, "1", "3" and "5" green, and "2" and "9" orange; any
		// other code keeps the colour the row had. Only the colour chosen here remains, because
		// the text is set again below.
		if (!confirm.isEmpty()) {
			if (confirm.equals("0")) {
				holder.stateView.setText(info.getConfirmFailureReason() + "+"
						+ info.getConfirmDesc());
				holder.stateView.setTextColor(context.getResources().getColor(
						R.color.main_text_color_red));

			} else if (confirm.equals("1")) {
				holder.stateView.setText(info.getConfirmDesc());
				holder.stateView.setTextColor(context.getResources().getColor(
						R.color.main_text_color_green));
			} else if (confirm.equals("4")) {
				holder.stateView.setText(info.getConfirmDesc());
				holder.stateView.setTextColor(context.getResources().getColor(
						R.color.main_text_color_red));
			} else if (confirm.equals("9")) {
				holder.stateView.setText(info.getConfirmDesc());
				holder.stateView.setTextColor(context.getResources().getColor(
						R.color.orange));
			} else if (confirm.equals("2")) {
				holder.stateView.setText(info.getConfirmDesc());
				holder.stateView.setTextColor(context.getResources().getColor(
						R.color.orange));

			} else if (confirm.equals("3")) {
				holder.stateView.setText(info.getConfirmDesc());
				holder.stateView.setTextColor(context.getResources().getColor(
						R.color.main_text_color_green));

			}else if (confirm.equals("5")) {
				holder.stateView.setText(info.getConfirmDesc());
				holder.stateView.setTextColor(context.getResources().getColor(
						R.color.main_text_color_green));
			}
		}

		// For every code, the final status text is the confirm description, a space and the
		// failure reason.
		holder.stateView.setText(info.getConfirmDesc() + " " + info.getConfirmFailureReason());
		holder.undoArea.setTag(info);
		
		// 若能撤销，显示撤销区,反之不显示
		if (info.isCanRevoke()) {
			holder.undoArea.setVisibility(View.VISIBLE);
		}else {
			holder.undoArea.setVisibility(View.GONE);
		}
		
		// The listener reads the tag at click time, so a recycled row revokes the record it
		// currently shows.
		holder.undoArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				revokeListener.onRevoke((TradeRecordInfo)v.getTag());
			}
		});

		return view;
	}

	/**
	 * @Title updateRecords
	 * @Description 更新交易记录列表，append为false时先清空
	 * @return void
	 * @throws
	 */
	public void updateRecords(List<TradeRecordInfo> itemList, boolean append) {
		// With append false the list is emptied first. For example, a first page replaces the old
		// records and each later page is added to the end.
		if (!append)
			records.clear();

		records.addAll(itemList);
		super.notifyDataSetChanged();
	}
	
	static class TradeRecordViewHolder {
		public TextView nameView;
		public TextView timeView;
		public TextView sumView;
		public TextView stateView;
		public Button undoButton;
		public RelativeLayout undoArea;
	}
	
	
	/**
	 * 点击撤单区域回调接口
	 */
	public interface OnRevokeClickListener {
		/**
		 * Receives the record of the tapped row, taken from the revoke area's tag.
		 */
		public void onRevoke(TradeRecordInfo info);
	}
	
}
