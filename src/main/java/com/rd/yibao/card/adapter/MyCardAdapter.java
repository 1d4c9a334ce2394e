/*
 * Backs a list of the user's own bank cards. Each row shows an icon chosen from the card's bank
 * code, the bank name, a masked card number, and the per-transaction and daily limits. getView
 * reuses recycled rows through a view holder kept in the row's tag. setCards swaps in a new list
 * and redraws, while clearCards empties the current list in place without redrawing.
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
import com.rd.yibao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
public class MyCardAdapter extends BaseAdapter {
    /**
     * Replaced by setCards with the caller's list, not a copy, and it must not be null because
     * getCount calls size on it.
     */
    private List<CardInfo> cards;
    /**
     * Used only to look up drawables and strings while binding rows.
     */
    private Context context;
    private LayoutInflater inflater;

    public MyCardAdapter(Context context) {
        cards = new ArrayList<CardInfo>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // The row id is simply the position, so it changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCardViewHolder holder;
        // Inflates and looks up the child views only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new MyCardViewHolder();
            convertView = inflater.inflate(R.layout.my_card_item, parent, false);
            holder.bankNameView = (TextView) convertView.findViewById(R.id.bank_name);
            holder.bankNoView = (TextView) convertView.findViewById(R.id.bank_no);
            holder.bankLimitView = (TextView) convertView.findViewById(R.id.bank_limit);
            holder.bankImageView = (ImageView) convertView.findViewById(R.id.bank_img);
            convertView.setTag(holder);
        } else {
            holder = (MyCardViewHolder) convertView.getTag();
        }

        if (cards != null && cards.size() > 0) {
            // The code must not be null, because equals is called on it.
            String bankCode = cards.get(position).getBankCode();
            // Maps the bank code to its icon. A code not listed here clears the image.
            if (bankCode.equals("CMBC")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_cmbc));
            } else if (bankCode.equals("HXB")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_hxb));
            } else if (bankCode.equals("PAB")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_pab));
            } else if (bankCode.equals("GDB")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_gdb));
            } else if (bankCode.equals("CEB")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_ceb));
            } else if (bankCode.equals("CITIC")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_cncb));
            } else if (bankCode.equals("CIB")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_cib));
            } else if (bankCode.equals("SPDB")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_spdb));
            } else if (bankCode.equals("BCM")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_bcm));
            } else if (bankCode.equals("CMB")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_cmb));
            } else if (bankCode.equals("PSBC")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_psbc));
            } else if (bankCode.equals("CCB")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_ccb));
            } else if (bankCode.equals("BOC")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_boc));
            } else if (bankCode.equals("ABC")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_abc));
            } else if (bankCode.equals("ICBC")) {
                holder.bankImageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_bank_icbc));
            } else {
                // Clearing is needed because a recycled row would otherwise keep the icon of the
                // card it showed before.
                holder.bankImageView.setImageDrawable(null);
            }
            holder.bankNameView.setText(cards.get(position).getBankName());

            // Masks all but the last four digits. A 16-digit number ending 5678 becomes "**** ****
            // **** 5678". A 19-digit number ending 1234 becomes "**** **** **** ***1234". Any
            // other length of 4 or more is shown like the 16-digit case. A number shorter than 4
            // is shown unchanged.
            String bankCardNo = cards.get(position).getBankCardNo();
            if (bankCardNo.length() == 16) {
                bankCardNo = "**** **** **** "
                        + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
            } else if (bankCardNo.length() == 19) {
                bankCardNo = "**** **** **** ***"
                        + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
            } else if (bankCardNo.length() >= 4) {
                bankCardNo = "**** **** **** "
                        + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
            }
            holder.bankNoView.setText(bankCardNo);
            // Both limits go through StringUtils.formatAmount with the ten_thousand string as the
            // unit label, then fill the two placeholders of the bank_card_limit format.
            holder.bankLimitView.setText(String.format(context.getResources().getString(R.string.bank_card_limit),
                    StringUtils.formatAmount(cards.get(position).getPerLimit(),
                            context.getResources().getString(R.string.ten_thousand)),
                    StringUtils.formatAmount(cards.get(position).getDayLimit(),
                            context.getResources().getString(R.string.ten_thousand))));
        }

        return convertView;

    }

    /**
     * Keeps the given list itself and redraws right away; later changes the caller makes to that
     * list show up on the next redraw.
     */
    public void setCards(List<CardInfo> cards) {
        this.cards = cards;
        super.notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, which is the caller's list if setCards was used, and does
     * not notify the view, so rows refresh only on the next redraw.
     */
    public void clearCards() {
        cards.clear();
    }

    /**
     * Caches the row's four child views so that binding a recycled row skips findViewById.
     */
    private final class MyCardViewHolder {
        public TextView bankNameView;
        public TextView bankNoView;
        public TextView bankLimitView;
        public ImageView bankImageView;
    }
}
