/*
 * Backs the list of supported banks. Each row shows the bank name, an icon looked up through
 * BankUtils, and a limit line. The limit line combines the per-transaction limit divided by 100
 * with the daily limit formatted by StringUtils. Rows are recycled through a view holder kept in
 * the tag, and setCards swaps the list and redraws.
 */
package com.rd.yibao.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.CardInfo;
import com.rd.yibao.utils.BankUtils;
import com.rd.yibao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的银行卡
 */
public class SupportCardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CardInfo> cards;
    private int itemCount;

    public SupportCardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The field is still null at this point, so every new adapter starts with an empty list
        // and getCount returns 0 until setCards is called.
        if (cards == null) {
            cards = new ArrayList<CardInfo>();
        }
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SupportCardViewHolder holder;
        // Inflates and looks up the three child views only for a new row; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new SupportCardViewHolder();
            convertView = inflater.inflate(R.layout.support_card_item, parent, false);
            holder.supportNameView = (TextView) convertView.findViewById(R.id.support_card_name);
            holder.supportImgView = (ImageView) convertView.findViewById(R.id.support_card_img);
            holder.supportLimitView = (TextView) convertView.findViewById(R.id.support_card_limit);
            convertView.setTag(holder);
        } else {
            holder = (SupportCardViewHolder) convertView.getTag();
        }
        if (cards != null && cards.size() > 0) {
            holder.supportNameView.setText(cards.get(position).getBankName());
            // A result of 0 clears the image.
            int bankIconRes = BankUtils.getBankIconRes(cards.get(position).getBankCode());
            // A recycled row would otherwise keep the previous bank's icon, so the image is
            // cleared explicitly.
            if (0 != bankIconRes) {
                holder.supportImgView.setImageResource(bankIconRes);
            } else {
                holder.supportImgView.setImageDrawable(null);
            }
            // Stays 0 if reading or converting the limit fails.
            int perLimit = 0;
            try {
                // The cast binds before the division, so this is integer division of the truncated
                // per-transaction limit: 12345 gives 123. Any exception leaves perLimit at 0.
                perLimit =  (int) cards.get(position).getPerLimit()/100;
            } catch (Exception e) {
                
            }
            // The first placeholder gets the per-transaction value as a plain integer string, and
            // the second gets the daily limit formatted with the ten_thousand unit. The two limits
            // are therefore scaled differently.
            String text = String.format(context.getResources().getString(R.string.support_bank_card_limit),String.valueOf(perLimit),
                    StringUtils.formatAmount(cards.get(position).getDayLimit(),
                            context.getResources().getString(R.string.ten_thousand)));
            holder.supportLimitView.setText(text);
        }
        return convertView;
    }

    /**
     * Stores the caller's list itself; it must not be null, since getCount calls size on it.
     */
    public void setCards(List<CardInfo> cards) {
        this.cards = cards;
        super.notifyDataSetChanged();
    }

    /**
     * Holds the row's name, icon and limit views for reuse.
     */
    private final class SupportCardViewHolder {
        public TextView supportNameView;
        public ImageView supportImgView;
        public TextView supportLimitView;
    }

}
