/*
 * List adapter for funds with a follow button on each row: a row shows the fund name, its yearly
 * yield formatted by sign, and a button whose look comes from a parallel list of Boolean flags.
 * setFunds replaces both lists together and refreshes the list, and row views are recycled through
 * a ViewHolder stored in the view tag. Taps on a row's button are forwarded unchanged to the
 * OnFundButtonClickListener, with the row position stored in the button's tag.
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
import com.rd.yibao.server.info.SimpleFundInfo;

import java.util.ArrayList;
import java.util.List;

public class FundAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private OnFundButtonClickListener listener;
    private LayoutInflater inflater;
    private List<SimpleFundInfo> funds;
    /**
     * Follow state per fund, index-aligned with funds; it must have at least as many entries as
     * funds, or getView fails on a missing index.
     */
    private List<Boolean> regardFlags;

    public FundAdapter(Context context, OnFundButtonClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Both fields are always null at this point, so the lists start empty and getCount returns
        // 0 until setFunds is called.
        if (funds == null) funds = new ArrayList<>();
        if (regardFlags == null) regardFlags = new ArrayList<>();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a holder; recycled rows reuse the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.regard_fund_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_fund_name);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_annual_rate);
            holder.regardButton = (TextView) convertView.findViewById(R.id.btn_regard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (funds != null && funds.size() > 0) {
            holder.nameText.setText(funds.get(position).getFundName());

            // Yield arrives as a string: null, empty or the literal "null" show the placeholder
            // -.--; otherwise it must parse as a number. Zero is shown as given in black_light,
            // positive gains a plus sign in dark_orange ("2.5" becomes "+2.5%"), and negative
            // keeps its own minus sign in deficit_balance ("-1.2" becomes "-1.2%").
            if (funds.get(position).getYieldYear() != null && !funds.get(position).getYieldYear().equals("") && !funds.get(position).getYieldYear().equals("null")) {
                if (Double.parseDouble(funds.get(position).getYieldYear()) == 0) {
                    holder.rateText.setText(funds.get(position).getYieldYear() + "%");
                    holder.rateText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
                } else if (Double.parseDouble(funds.get(position).getYieldYear()) > 0) {
                    holder.rateText.setText("+" + funds.get(position).getYieldYear() + "%");
                    holder.rateText.setTextColor(ActivityCompat.getColor(context, R.color.dark_orange));
                } else {
                    holder.rateText.setText(funds.get(position).getYieldYear() + "%");
                    holder.rateText.setTextColor(ActivityCompat.getColor(context, R.color.deficit_balance));
                }
            } else {
                holder.rateText.setText("-.--");
                holder.rateText.setTextColor(ActivityCompat.getColor(context, R.color.black_light));
            }

            // The position tag and listener are set on every bind because a recycled button may
            // now belong to a different row than when it was created.
            holder.regardButton.setTag(position);
            holder.regardButton.setOnClickListener(this);
            // true shows the filled orange button with the regard label; false shows the outlined
            // button with the press_regard label.
            if (regardFlags.get(position)) {
                holder.regardButton.setText(context.getString(R.string.regard));
                holder.regardButton.setTextColor(ActivityCompat.getColor(context, R.color.white));
                holder.regardButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.layout_orange_bg));
            } else {
                holder.regardButton.setText(context.getString(R.string.press_regard));
                holder.regardButton.setTextColor(ActivityCompat.getColor(context, R.color.orange));
                holder.regardButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.layout_orange_stroke));
            }
        }
        return convertView;
    }

    /**
     * Both lists are kept by reference, not copied, and must stay the same length;
     * notifyDataSetChanged redraws the visible rows.
     */
    public void setFunds(List<SimpleFundInfo> funds, List<Boolean> regardFlags) {
        this.funds = funds;
        this.regardFlags = regardFlags;
        super.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // v is the regard button, carrying its row position as an Integer tag.
        listener.onFBtnClick(v);
    }

    private final class ViewHolder {
        public TextView nameText;
        public TextView rateText;
        public TextView regardButton;
    }

    public interface OnFundButtonClickListener {
        void onFBtnClick(View v);
    }
}
