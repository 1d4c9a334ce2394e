/*
 * Read-only list adapter for the user's portfolios: each row shows the scheme name, the creation
 * time string as received, and the daily yield formatted by sign. setPortfolios swaps in a new
 * list and refreshes, and row views are recycled through a ViewHolder kept in the view tag. No
 * click handling is attached to the rows here.
 */
package com.rd.yibao.mine.adapter;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.SimplePortfolioInfo;

import java.util.ArrayList;
import java.util.List;

public class PortfolioAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SimplePortfolioInfo> portfolios;

    public PortfolioAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The field is always null at this point, so the adapter starts with an empty list and
        // zero rows.
        if (portfolios == null) portfolios = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return portfolios.size();
    }

    @Override
    public Object getItem(int position) {
        return portfolios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflate and cache child views only when no recycled row is offered; otherwise reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_portfolio_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_portfolio_name);
            holder.buildTimeText = (TextView) convertView.findViewById(R.id.tv_buildtime);
            holder.dayRateText = (TextView) convertView.findViewById(R.id.tv_dayrate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (portfolios != null && portfolios.size() > 0) {
            holder.nameText.setText(portfolios.get(position).getSchemeName());
            // getCreateDt is shown as-is, with no date formatting.
            holder.buildTimeText.setText(portfolios.get(position).getCreateDt());

            // Null, empty or "null" show -.--; otherwise the value must parse as a number. Zero
            // stays as given in black_light, positive gains a plus ("0.31" becomes "+0.31%") in
            // dark_orange, and negative keeps its minus in deficit_balance.
            if (portfolios.get(position).getYieldDay() != null && !portfolios.get(position).getYieldDay().equals("") && !portfolios.get(position).getYieldDay().equals("null")) {
                if (Double.parseDouble(portfolios.get(position).getYieldDay()) == 0) {
                    holder.dayRateText.setText(portfolios.get(position).getYieldDay() + "%");
                    holder.dayRateText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
                } else if (Double.parseDouble(portfolios.get(position).getYieldDay()) > 0) {
                    holder.dayRateText.setText("+" + portfolios.get(position).getYieldDay() + "%");
                    holder.dayRateText.setTextColor(ActivityCompat.getColor(context, R.color.dark_orange));
                } else {
                    holder.dayRateText.setText(portfolios.get(position).getYieldDay() + "%");
                    holder.dayRateText.setTextColor(ActivityCompat.getColor(context, R.color.deficit_balance));
                }
            } else {
                holder.dayRateText.setText("-.--");
                holder.dayRateText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
            }
        }
        return convertView;
    }

    public void setPortfolios(List<SimplePortfolioInfo> portfolios) {
        // The list is held by reference; later changes to it appear only after another
        // notifyDataSetChanged.
        this.portfolios = portfolios;
        super.notifyDataSetChanged();
    }

    private final class ViewHolder {
        public TextView nameText;
        public TextView buildTimeText;
        public TextView dayRateText;
    }
}
