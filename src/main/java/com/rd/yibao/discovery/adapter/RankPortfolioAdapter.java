/*
 * Binds RankPortfolioInfo rows into item_rank_portfolio views and recycles them through a
 * ViewHolder. The nickname view gets the adapter as its click listener once, when the row is
 * inflated. Its tag is rewritten with the row position on every bind, so onClick can pass the
 * tapped view to OnNicknameClickListener and the listener reads the position from it. The list
 * starts empty and is replaced, not copied, by setPortfolios.
 */
package com.rd.yibao.discovery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.RankPortfolioInfo;
import com.rd.yibao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Portfolio ranking rows: rank, name, creator and annual return. A tap on the creator goes to
 * OnNicknameClickListener with the row position as the view's tag.
 */
public class RankPortfolioAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private OnNicknameClickListener listener;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until setPortfolios is called.
     */
    private List<RankPortfolioInfo> portfolios = new ArrayList<>();

    public RankPortfolioAdapter(Activity activity, OnNicknameClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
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
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its holder is stored in the
        // row's tag and read back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_rank_portfolio, parent, false);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_portfolio_name);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_annual_rate);
            // Registered once per inflated row rather than on every bind, since the listener never
            // changes.
            holder.nicknameText.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RankPortfolioInfo portfolio = portfolios.get(position);
        holder.rankText.setText(String.valueOf(portfolio.getRank()));
        holder.nameText.setText(portfolio.getSchemeName());
        holder.nicknameText.setText("by." + portfolio.getCreatorNickName());
        // StringUtils.setYieldText sets the return text and picks its color from the three given:
        // dark orange, green and grey.
        StringUtils.setYieldText(holder.rateText, portfolio.getYearEarningsRate(),
                activity.getResources().getColor(R.color.dark_orange),
                activity.getResources().getColor(R.color.main_text_color_green),
                activity.getResources().getColor(R.color.grey));
        // Reset on every bind, because a recycled row may have shown another position before.
        holder.nicknameText.setTag(position);
        return convertView;
    }

    /**
     * Keeps the caller's list, so later changes to it show on the next call.
     */
    public void setPortfolios(List<RankPortfolioInfo> portfolios) {
        this.portfolios = portfolios;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Passes the view itself; the row position is held in its tag.
        listener.onNicknameClick(v);
    }

    private final class ViewHolder {
        TextView rankText;
        TextView nameText;
        TextView nicknameText;
        TextView rateText;
    }

    public interface OnNicknameClickListener {
        void onNicknameClick(View view);
    }
}
