/*
 * Adapter for followed portfolios: each row shows the scheme name, an optional masked creator
 * nickname, the yearly yield formatted by sign, and a follow button styled from a parallel Boolean
 * list. Both the nickname and the button carry their row position as a tag and send taps back
 * through onClick, which calls onNameClick or onPBtnClick by view ID. setPortfolios replaces the
 * portfolios and the flags together and refreshes; rows are recycled through a ViewHolder in the
 * view tag.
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
import com.rd.yibao.server.info.PortfolioInfo;
import com.rd.yibao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RegardPortfolioAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private OnRegardPortfolioClickListener listener;
    private LayoutInflater inflater;
    private List<PortfolioInfo> portfolios;
    /**
     * Follow state per row, index-aligned with portfolios; it is not created in the constructor,
     * so it stays null until setPortfolios supplies it, and it must be at least as long as
     * portfolios.
     */
    private List<Boolean> regardFlags;

    public RegardPortfolioAdapter(Context context, OnRegardPortfolioClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // The list starts empty, so getCount is 0 and getView is not called before setPortfolios;
        // this is also what keeps the still-null regardFlags from being read.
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.regard_portfolio_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_portfolio_name);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_annual_rate);
            holder.regardButton = (TextView) convertView.findViewById(R.id.btn_regard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (portfolios != null && portfolios.size() > 0) {
            holder.nameText.setText(portfolios.get(position).getSchemeName());

            // Without a creator, or with an empty nickname, the nickname line is hidden; because
            // rows are recycled, it must be set VISIBLE again explicitly when a nickname is shown.
            if (portfolios.get(position).getCreator() != null) {
                if (StringUtils.isEmpty(portfolios.get(position).getCreator().getNickname())) {
                    holder.nicknameText.setVisibility(View.GONE);
                } else {
                    holder.nicknameText.setVisibility(View.VISIBLE);
                    int nicknameLegth = portfolios.get(position).getCreator().getNickname().length();
                    // Nicknames of up to 10 characters are shown whole after "by."; longer ones
                    // keep the first 4 and last 4 characters around ***, so a 12-character
                    // abcdefghijkl becomes by.abcd***ijkl.
                    if (nicknameLegth <= 10) {
                        holder.nicknameText.setText("by." + portfolios.get(position).getCreator().getNickname());
                    } else {
                        holder.nicknameText.setText("by." + portfolios.get(position).getCreator().getNickname().substring(0, 4) + "***"
                                + portfolios.get(position).getCreator().getNickname().substring(nicknameLegth - 4, nicknameLegth));
                    }
                }
            } else {
                holder.nicknameText.setVisibility(View.GONE);
            }

            // Same sign rules as the other yield columns: -.-- for null, empty or "null", zero as
            // given, a plus sign for positive values, and the value's own minus for negative ones;
            // any other value must parse as a number.
            if (portfolios.get(position).getYieldYear() != null && !portfolios.get(position).getYieldYear().equals("") && !portfolios.get(position).getYieldYear().equals("null")) {
                if (Double.parseDouble(portfolios.get(position).getYieldYear()) == 0) {
                    holder.rateText.setText(portfolios.get(position).getYieldYear() + "%");
                    holder.rateText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
                } else if (Double.parseDouble(portfolios.get(position).getYieldYear()) > 0) {
                    holder.rateText.setText("+" + portfolios.get(position).getYieldYear() + "%");
                    holder.rateText.setTextColor(ActivityCompat.getColor(context, R.color.dark_orange));
                } else {
                    holder.rateText.setText(portfolios.get(position).getYieldYear() + "%");
                    holder.rateText.setTextColor(ActivityCompat.getColor(context, R.color.deficit_balance));
                }
            } else {
                holder.rateText.setText("-.--");
                holder.rateText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
            }

            // true gives the filled orange regard button, false the outlined press_regard button.
            if (regardFlags.get(position)) {
                holder.regardButton.setText(context.getString(R.string.regard));
                holder.regardButton.setTextColor(ActivityCompat.getColor(context, R.color.white));
                holder.regardButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.layout_orange_bg));
            } else {
                holder.regardButton.setText(context.getString(R.string.press_regard));
                holder.regardButton.setTextColor(ActivityCompat.getColor(context, R.color.orange));
                holder.regardButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.layout_orange_stroke));
            }

            // Tags and the listener are rebound on each call because recycled views may now show a
            // different position.
            holder.regardButton.setTag(position);
            holder.regardButton.setOnClickListener(this);

            // The nickname is tappable too; its tag holds the same row position as the button's.
            holder.nicknameText.setTag(position);
            holder.nicknameText.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * The two lists are stored by reference and must line up index by index.
     */
    public void setPortfolios(List<PortfolioInfo> portfolios, List<Boolean> regardFlags) {
        this.portfolios = portfolios;
        this.regardFlags = regardFlags;
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both views share this one listener, so the view ID tells a nickname tap from a button
        // tap; any other ID is ignored.
        switch (v.getId()) {
            case R.id.tv_nickname:
                listener.onNameClick(v);
                break;
            case R.id.btn_regard:
                listener.onPBtnClick(v);
                break;
        }
    }

    private final class ViewHolder {
        public TextView nameText;
        public TextView nicknameText;
        public TextView rateText;
        public TextView regardButton;
    }

    public interface OnRegardPortfolioClickListener {
        void onNameClick(View v);

        void onPBtnClick(View v);
    }
}
