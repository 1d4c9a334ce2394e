/*
 * Combines current holdings and past history into one list, with a separator row before each
 * non-empty section. With n holdings, row 0 is the holdings separator, rows 1..n are holdings, row
 * n+1 is the history separator, and the history rows follow. With no holdings, row 0 is the
 * history separator and history starts at row 1. sectionCount is recomputed after each list
 * change, and getCount adds it to both list sizes. The fragment reads the lists directly and uses
 * isHoldPosition and isSectionHeader to turn clicks into items.
 */
package com.rd.yibao.income.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.HistoryInfo;
import com.rd.yibao.server.info.HoldInfo;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.StringUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class IncomeDataAdapter extends BaseAdapter {
    /**
     * Ranges from 0 to 2, one per non-empty list.
     */
    private int sectionCount = 0; // section is list with the same type.

    private Context context;
    // list containing hold info.
    private ArrayList<HoldInfo> holdList;
    // list containing history info.
    private ArrayList<HistoryInfo> historyList;

    /**
     * Both lists start empty, so the getters and size checks never see null.
     */
    public IncomeDataAdapter(Context context) {
        this.context = context;
        this.holdList = new ArrayList<HoldInfo>();
        this.historyList = new ArrayList<HistoryInfo>();
    }

    /**
     * Returns the adapter's own list object; changing it directly bypasses updateSectionCount.
     */
    public ArrayList<HoldInfo> getHoldList() {
        return holdList;
    }

    public ArrayList<HistoryInfo> getHistoryList() {
        return historyList;
    }

    /**
     * Replaces the contents of the existing list rather than keeping the caller's list.
     */
    public void setHoldList(List<HoldInfo> originalHoldList) {
        this.holdList.clear();
        this.holdList.addAll(originalHoldList);

        this.updateSectionCount();
    }

    public boolean hasNoItems() {
        return this.holdList.size() == 0 && this.historyList.size() == 0;
    }

    /**
     * With append false, the old history is cleared first, so one page replaces everything.
     */
    public void appendHistory(List<HistoryInfo> originalHistoryList, boolean append) {
        if (!append) {
            this.historyList.clear();
        }
        this.historyList.addAll(originalHistoryList);

        this.updateSectionCount();
    }
    // calculate number of separators.
    private void updateSectionCount() {
        this.sectionCount = 0;
        if (this.holdList.size() > 0) {
            this.sectionCount++;
        }
        if (this.historyList.size() > 0) {
            this.sectionCount++;
        }
    }

    @Override
    public int getCount() {
        // Example: 2 holdings and 3 history items with both separators give 2 + 3 + 2 = 7 rows.
        return this.holdList.size() + this.historyList.size() + this.sectionCount;
    }

    @Override
    public Object getItem(int position) {
        if (isHoldPosition(position)) {
            // Row p holds holdList index p-1; row 0, the separator, fails the range check and
            // returns null.
            return position - 1 >= 0 && position - 1 < holdList.size() ? holdList.get(position - 1) : null;
        } else {
            // With holdings, subtract the holdings count and both separator rows: with 2 holdings,
            // row 4 gives index 0. Without holdings, the position is used as a history index as
            // given.
            return this.holdList.size() == 0 ? historyList.get(position) : historyList.get(position - holdList.size() - 2);
        }
    }
    // true represents the item is in holdlist, else not.
    public boolean isHoldPosition(int position) {
        // Covers rows 0..n, including separator row 0, so callers check isSectionHeader first.
        return this.holdList.size() != 0 && position < this.holdList.size() + 1;
    }
    // true represents the item is separator.
    public boolean isSectionHeader(int position) {
        // Row 0 is a separator whichever section comes first.
        if (position == 0) { // first row is a header
            return true;
        }
        // With holdings, row n+1 is the history separator.
        if (this.holdList.size() != 0 && position == this.holdList.size() + 1) { // "历史记录" item
            return true;
        }
        if (this.holdList.size() == 0 && position == this.holdList.size() + 1) {
            return false;
        }
        return false;
    }

    public void clearAll() {
        // Does not notify the list; callers call notifyDataSetChanged themselves.
        this.sectionCount = 0;
        this.holdList.clear();
        this.historyList.clear();
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View views, ViewGroup group) {
        ViewHolder holder;
        // A recycled view is reused only if it is an AutoLinearLayout; anything else gets a
        // freshly inflated item row and a new holder.
        if (null != views && views instanceof AutoLinearLayout) {
            holder = (ViewHolder) views.getTag();
        } else {
            holder = new ViewHolder();

            views = LayoutInflater.from(this.context).inflate(R.layout.listview_item_income_main, null);
            holder.tv_type = (TextView) views.findViewById(R.id.tv_type);
            holder.tv_name = (TextView) views.findViewById(R.id.tv_name);
            holder.tv_state = (TextView) views.findViewById(R.id.tv_state);
            holder.tv_asset = (TextView) views.findViewById(R.id.tv_asset);
            holder.tv_total_income = (TextView) views.findViewById(R.id.tv_totla_income);
            holder.tv_day_income = (TextView) views.findViewById(R.id.tv_day_income);

            views.setTag(holder);
        }

        // Resets every field to the placeholder so that a recycled row shows none of its old
        // values.
        holder.tv_type.setText("--");
        holder.tv_name.setText("--");
        holder.tv_state.setText("--");
        holder.tv_asset.setText("--");
        holder.tv_total_income.setText("--");
        holder.tv_day_income.setText("--");
        holder.tv_state.setVisibility(View.INVISIBLE);

        // header Areas.
        if (this.holdList.size() == 0 && this.historyList.size() != 0) {
            if (position == 0) { // "历史记录" is first.
                // Separator rows inflate a new header view each time instead of reusing the
                // recycled one.
                views = LayoutInflater.from(this.context).inflate(R.layout.view_income_listview_header, null);
                TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
                tv_name.setText(R.string.income_history_record);
                views.setTag(holder);
                return views;
            }
        } else {
            if (position == 0) { // "当前持仓" is first.
                views = LayoutInflater.from(this.context).inflate(R.layout.view_income_listview_header, null);
                TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
                tv_name.setText(R.string.income_current_hold);
                views.setTag(holder);
                return views;
            }
            if (position == this.holdList.size() + 1) { // "历史记录" start.
                views = LayoutInflater.from(this.context).inflate(R.layout.view_income_listview_header, null);
                TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
                tv_name.setText(R.string.income_history_record);
                views.setTag(holder);
                return views;
            }
        }

        // list Areas.
        if (position < this.holdList.size() + 1) { // hold
            HoldInfo item = this.holdList.get(position - 1); // skip the section header row.
            if (item != null) {
                holder.tv_type.setText(item.getProductTypeDesc());
                holder.tv_name.setText(item.getProductName());
                // The state shows the wait-confirm count plus a suffix, and stays visible only
                // when that count parses to more than 0.
                holder.tv_state.setText(item.getWaitConfirm() + this.context.getString(R.string.income_wait_comfirm));
                int wait_confirm = 0;
                try {
                    // A value that does not parse leaves 0, so the state stays hidden.
                    wait_confirm = Integer.parseInt(item.getWaitConfirm());
                } catch (Exception e) {

                }
                if (wait_confirm > 0) {
                    holder.tv_state.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_state.setVisibility(View.INVISIBLE);
                }

                // An empty formatted amount is shown as the placeholder.
                holder.tv_asset.setText(StringUtils.formatAmount(item.getAsset()).isEmpty() ? "--" : StringUtils.formatAmount(item.getAsset()));
                holder.tv_total_income.setText(StringUtils.formatAmount(item.getTotalEarnings()).isEmpty() ?
                        "--" : StringUtils.formatAmount(item.getTotalEarnings()));

                double dayearings = 0;
                try {
                    // A value that does not parse leaves 0 and takes the zero branch below.
                    dayearings = Double.parseDouble(item.getDayEarnings());
                } catch (Exception e) {

                }

                try {
                    // Zero shows the raw string (or the placeholder) in black; positive values get
                    // a "+ " prefix in red; negative values are shown formatted in green.
                    if (dayearings == 0) {
                        holder.tv_day_income.setText((StringUtils.formatAmount(item.getDayEarnings())).isEmpty() ? "--" : item.getDayEarnings());
                        holder.tv_day_income.setTextColor(this.context.getResources().getColor(R.color.black));
                    } else if (dayearings > 0) {
                        holder.tv_day_income.setTextColor(this.context.getResources().getColor(R.color.main_text_color_red));
                        holder.tv_day_income.setText("+ " + StringUtils.formatAmount(item.getDayEarnings()));
                    } else {
                        holder.tv_day_income.setTextColor(this.context.getResources().getColor(R.color.main_text_color_green));
                        holder.tv_day_income.setText(StringUtils.formatAmount(item.getDayEarnings()));
                    }
                } catch (Exception e) {

                }

            }

        } else { // history list.
            HistoryInfo item;
            if (this.holdList.size() == 0 && this.historyList.size() != 0) {
                // Without holdings, history starts right after the single separator: row 1 gives
                // index 0. With 2 holdings, row 4 gives 4-2-2 = 0.
                item = this.historyList.get(position - holdList.size() - 1);
            } else {
                item = this.historyList.get(position - holdList.size() - 2);
            }

            if (item != null) {
                holder.tv_type.setText(item.getProductTypeDesc());
                holder.tv_name.setText(item.getProductName());

                // History rows never show the wait-confirm state.
                holder.tv_state.setText("");
                holder.tv_state.setVisibility(View.INVISIBLE);

                holder.tv_asset.setText(StringUtils.formatAmount(item.getAsset()).isEmpty() ? "--" : StringUtils.formatAmount(item.getAsset()));
                holder.tv_total_income.setText(StringUtils.formatAmount(item.getTotalEarnings()).isEmpty() ?
                        "--" : StringUtils.formatAmount(item.getTotalEarnings()));

                double dayearings = 0;
                try {
                    dayearings = Double.parseDouble(item.getDayEarnings());
                } catch (Exception e) {

                }

                try {
                    if (dayearings == 0) {
                        holder.tv_day_income.setText(StringUtils.formatAmount(item.getDayEarnings()).isEmpty() ? "--" : item.getDayEarnings());
                        holder.tv_day_income.setTextColor(this.context.getResources().getColor(R.color.black));
                    } else if (dayearings > 0) {
                        holder.tv_day_income.setTextColor(this.context.getResources().getColor(R.color.main_text_color_red));
                        holder.tv_day_income.setText("+ " + (StringUtils.formatAmount(item.getDayEarnings())));
                    } else {
                        holder.tv_day_income.setTextColor(this.context.getResources().getColor(R.color.main_text_color_green));
                        holder.tv_day_income.setText(StringUtils.formatAmount(item.getDayEarnings()));
                    }
                } catch (Exception e) {
                    AppLog.error("income_adapter", e.toString());
                }
            }
        }

        return views;
    }

    /**
     * Holds the row's text views, stored through setTag, so recycled rows skip the findViewById
     * calls.
     */
    public static class ViewHolder {
        public TextView tv_type;
        public TextView tv_name;
        public TextView tv_state;
        public TextView tv_asset;
        public TextView tv_total_income;
        public TextView tv_day_income;
    }
}
