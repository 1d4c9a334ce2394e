/*
 * Backs the special-detail list with one row per LegoPieceInfo, each shown in a LegoPieceLayout
 * that reports taps to the listener given at construction. Rows are recycled through a holder, and
 * setItems replaces the whole list.
 */
package com.rd.yibao.hot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.LegoPieceInfo;
import com.rd.yibao.view.layout.LegoLayout;
import com.rd.yibao.view.layout.LegoPieceLayout;

import java.util.ArrayList;
import java.util.List;

public class LegoPieceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private LegoLayout.OnHeaderClickListener headerListener;
    private LegoPieceLayout.OnPieceClickListener pieceListener;


    /**
     * Starts as the empty list made in the constructor, so getCount is 0 until the first setItems.
     */
    private List<LegoPieceInfo> items;

    public LegoPieceAdapter(Context context,
                            LegoPieceLayout.OnPieceClickListener pieceListener) {
        this.context = context;
        this.pieceListener = pieceListener;
        this.inflater = LayoutInflater.from(context);
        if (items == null)
            items = new ArrayList<>();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LegoPieceViewHolder holder;
        if (convertView == null) {
            holder = new LegoPieceViewHolder();
            convertView = inflater.inflate(R.layout.lego_detail_list_item, parent, false);
            holder.pieceLayout = (LegoPieceLayout) convertView.findViewById(R.id.lego_detail_item);
            convertView.setTag(holder);
        } else {
            holder = (LegoPieceViewHolder) convertView.getTag();
        }
        if (items != null
                && items.size() > 0) {
            // LegoPieceLayout takes a list, so each row wraps its single piece in a fresh
            // one-element list; for example, position 2 gets a list holding only items.get(2).
            List<LegoPieceInfo> pieces = new ArrayList<>();
            pieces.add(items.get(position));
            holder.pieceLayout.setPieces(pieces, pieceListener);
        }
        return convertView;
    }


    public void setItems(List<LegoPieceInfo> items) {
        // Keeps the caller's list and redraws; handing over a new list is how
        // SpecialDetailActivity shows each refreshed response.
        this.items = items;
        super.notifyDataSetChanged();
    }

    private final class LegoPieceViewHolder {
        public LegoPieceLayout pieceLayout;
    }
}
