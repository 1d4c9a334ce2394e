/*
 * Binds fund entries to list rows: name with code, yearly and daily yields colored by
 * StringUtils.setYieldText, the nav value, labels that depend on whether the fund is monetary, a
 * type icon, and a footer shown on the last row. It holds whatever list setData last gave it and
 * reuses row views through a FundItemHolder stored as each view's tag.
 */
package com.rd.yibao.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.FundList;
import com.rd.yibao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class - Fund List
 * @see BaseAdapter
 */
public class FundListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FundList> funds;

	public FundListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// funds has no initializer, so this always creates an empty list; getCount returns 0 until
		// setData is called.
		if(funds == null){
			funds = new ArrayList<FundList>();
		}
	}

	@Override
	public int getCount() {
		return funds.size();
	}

	@Override
	public Object getItem(int position) {
		return funds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundItemHolder holder;
		// A new row inflates the layout and caches its child views in a holder; a recycled row
		// reuses the holder from its tag and skips the lookups.
		if (convertView == null) {
			holder = new FundItemHolder();
			convertView = inflater.inflate(R.layout.fund_list_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.fund_name);
			holder.yearView = (TextView) convertView.findViewById(R.id.yield_year);
			holder.dayView = (TextView) convertView.findViewById(R.id.yield_day);
			holder.navView = (TextView) convertView.findViewById(R.id.wan_nav);
			holder.dayKeyView = (TextView) convertView.findViewById(R.id.yield_day_key);
			holder.navKeyView = (TextView) convertView.findViewById(R.id.wan_nav_key);
			holder.footView = (TextView) convertView.findViewById(R.id.foot);
			holder.iconView = (ImageView) convertView.findViewById(R.id.fund_list_item_img);
			convertView.setTag(holder);
		} else {
			holder = (FundItemHolder) convertView.getTag();
		}
		if (funds != null && funds.size() > 0) {
			holder.nameView.setText(funds.get(position).getFundName() + " ("
					+ funds.get(position).getFundCode() + ")");
			//设置基金涨跌幅
			StringUtils.setYieldText(holder.yearView,
					funds.get(position).getYieldYear(),
					context.getResources().getColor(R.color.dark_orange),
					context.getResources().getColor(R.color.main_text_color_green),
					context.getResources().getColor(R.color.grey));
			StringUtils.setYieldText(holder.dayView,
					funds.get(position).getYieldDay(),
					context.getResources().getColor(R.color.dark_orange),
					context.getResources().getColor(R.color.main_text_color_green),
					context.getResources().getColor(R.color.grey));
			holder.navView.setText(funds.get(position).getWanNav());
			
			// Monetary funds use a different pair of labels for the daily yield and nav fields;
			// the else branch resets both labels because the row may be recycled.
			if (funds.get(position).isMonetaryFund()) {
				//货币型
				holder.dayKeyView.setText(context.getResources().getString(R.string.non_yield_day_rate_string));
				holder.navKeyView.setText(context.getResources().getString(R.string.non_wan_nav_string));
			} else {
				holder.dayKeyView.setText(context.getResources().getString(R.string.yield_day_string));
				holder.navKeyView.setText(context.getResources().getString(R.string.wan_nav_string));
			}
			
			String typeStr = funds.get(position).getFundType();
			// Each known fund type string maps to an icon. Other values clear the image, so a reused
			// row does not keep the icon of the fund it showed before.
			if (typeStr.equals("INDEX")) {
				holder.iconView.setImageResource(R.drawable.fund_type_index);
			} else if (typeStr.equals("EQUITY")) {
				holder.iconView.setImageResource(R.drawable.fund_type_equity);
			} else if (typeStr.equals("BOND")) {
				holder.iconView.setImageResource(R.drawable.fund_type_bond);
			} else if (typeStr.equals("GOLD")) {
				holder.iconView.setImageResource(R.drawable.fund_type_gold);
			} else if (typeStr.equals("QDII")) {
				holder.iconView.setImageResource(R.drawable.fund_type_qdii);
			} else if (typeStr.equals("MONEY")) {
				holder.iconView.setImageResource(R.drawable.fund_type_money);
			} else {
				holder.iconView.setImageDrawable(null);
			}
			// Only the last row shows the footer; with 10 funds position 9 shows it and positions
			// 0 to 8 hide it, which also clears it from recycled rows.
			if (position == funds.size() - 1) {
				holder.footView.setVisibility(View.VISIBLE);
			} else {
				holder.footView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private final class FundItemHolder {
		public TextView nameView, yearView, dayView, navView, dayKeyView,
				navKeyView, footView;
		public ImageView iconView;
	}

	/**
	 * 数据刷新
	 * @param funds
	 */
	public void setData(List<FundList> funds) {
		// The list reference is stored, not copied, so later changes by the caller show on the
		// next notify.
		this.funds = funds;
		super.notifyDataSetChanged();
	}
}
