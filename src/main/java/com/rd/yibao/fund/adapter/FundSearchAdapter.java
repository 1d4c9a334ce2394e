/*
 * Renders the search suggestion list. Each entry is either a group header, when its titleType is
 * "1", "2" or "3", or an item row whose name and, for product type "1", code have the first
 * occurrence of the keyword colored orange. setData replaces the entries and keyword together and
 * turns null into an empty list or string, so getView never sees null fields.
 */
package com.rd.yibao.fund.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class - Fund Search
 * @see BaseAdapter
 */
public class FundSearchAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SearchInfo> items;
	/**
	 * setData never leaves this null, so the contains and indexOf calls in getView always get a
	 * real argument.
	 */
	private String keyword = "";

	public FundSearchAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (items == null) {
			// items has no initializer, so this always creates an empty list and getCount returns
			// 0 until setData.
			items = new ArrayList<SearchInfo>();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchItemHolder holder;
		if (convertView == null) {
			holder = new SearchItemHolder();
			convertView = inflater.inflate(R.layout.fund_search_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.search_item_name);
			holder.codeView = (TextView) convertView.findViewById(R.id.search_item_code);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.search_item);
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.search_group);
			holder.groupNameView = (TextView) convertView.findViewById(R.id.search_group_name);
			convertView.setTag(holder);
		} else {
			holder = (SearchItemHolder) convertView.getTag();
		}
		if (items != null && items.size() > 0) {
			// A header row shows only the group name; the item layout is hidden.
			if (items.get(position).getTitleType() != null
					&& (items.get(position).getTitleType().equals("1")
							|| items.get(position).getTitleType().equals("2") || items
							.get(position).getTitleType().equals("3"))) {
				// Group View
				holder.itemLayout.setVisibility(View.GONE);
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupNameView.setText(items.get(position).getProductName());
			} else {
				// Item View
				holder.itemLayout.setVisibility(View.VISIBLE);
				// Visibility and background are set on every bind because a recycled view may last
				// have shown a header.
				holder.groupLayout.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.itemLayout.setBackgroundColor(context.getResources()
						.getColor(R.color.white));

				// 搜索返回的全名关键词显示橙色
				String fundAllName = items.get(position).getProductName();
				// Only the first match is colored; for the name "ABC Growth" and keyword "Growth",
				// start is 4 and the span covers 4 to 10.
				if (fundAllName.contains(keyword)) {
					int start = fundAllName.indexOf(keyword);
					SpannableStringBuilder style = new SpannableStringBuilder(
							fundAllName);
					style.setSpan(new ForegroundColorSpan(context
							.getResources().getColor(R.color.orange)), start,
							start + keyword.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.nameView.setText(style);
				} else {
					holder.nameView.setText(items.get(position).getProductName());
				}

				// Codes are shown only for product type "1"; other items hide the code view.
				if (items.get(position).getProductType().equals("1")) {
					// 基金
					holder.codeView.setVisibility(View.VISIBLE);
					// 搜索返回的code关键词显示橙色
					String fundCode = items.get(position).getProductNo();
					// For the code "000123" and keyword "12", start is 3 and characters 3 to 5 are
					// colored.
					if (fundCode.contains(keyword)) {
						int start = fundCode.indexOf(keyword);
						SpannableStringBuilder style = new SpannableStringBuilder(
								fundCode);
						style.setSpan(new ForegroundColorSpan(context
								.getResources().getColor(R.color.orange)),
								start, start + keyword.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.codeView.setText(style);
					} else {
						holder.codeView.setText(items.get(position).getProductNo());
					}
				} else {
					holder.codeView.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * 界面元素
	 */
	private final class SearchItemHolder {
		public TextView nameView;
		public TextView codeView;
		public LinearLayout itemLayout;
		public LinearLayout groupLayout;
		public TextView groupNameView;
	}

	/**
	 * 数据初始化
	 * @param items
	 * @param keyword
	 */
	public void setData(List<SearchInfo> items, String keyword) {
		// A null list becomes a fresh empty list so getCount and getItem keep working.
		if (items == null) {
			this.items = new ArrayList<SearchInfo>();
		} else {
			this.items = items;
		}
		if (keyword != null) {
			this.keyword = keyword;
		} else {
			this.keyword = "";
		}
		// Listeners redraw with the new entries and the new highlight keyword.
		super.notifyDataSetChanged();
	}
}
