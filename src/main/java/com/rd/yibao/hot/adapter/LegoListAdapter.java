/*
 * Lists a set of lego blocks, each row a LegoLayout filled from one LegoInfo together with the
 * three click listeners given to the constructor. getView reuses recycled rows through a view
 * holder and hides the bottom text on the last row. setData swaps in a new list and redraws.
 */
package com.rd.yibao.hot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.LegoInfo;
import com.rd.yibao.view.layout.LegoLayout;
import com.rd.yibao.view.layout.LegoPieceLayout;

import java.util.ArrayList;
import java.util.List;

public class LegoListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private LegoLayout.OnHeaderClickListener headerListener;
    private LegoPieceLayout.OnPieceClickListener pieceListener;
    private LegoLayout.OnBannerClickListener bannerListener;


    /**
     * Never null after the constructor, which always creates an empty list because the field
     * starts out null; setData stores the caller's list itself.
     */
    private List<LegoInfo> items;

    public LegoListAdapter(Context context,
                           LegoPieceLayout.OnPieceClickListener pieceListener,
                           LegoLayout.OnHeaderClickListener headerListener,
                           LegoLayout.OnBannerClickListener bannerListener) {
        this.context = context;
        this.pieceListener = pieceListener;
        this.headerListener = headerListener;
        this.bannerListener = bannerListener;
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
        LegoInfoViewHolder holder;
        // A new row is inflated only when no recycled view is given; its child views are looked up
        // once and kept in the holder tag.
        if (convertView == null) {
            holder = new LegoInfoViewHolder();
            convertView = inflater.inflate(R.layout.lego_list_item, parent, false);
            holder.legoItem = (LegoLayout) convertView.findViewById(R.id.lego_item);
            holder.bottomText = (TextView) convertView.findViewById(R.id.bottom);
            convertView.setTag(holder);
        } else {
            holder = (LegoInfoViewHolder) convertView.getTag();
        }
        if (items != null
                && items.size() > 0) {
            holder.legoItem.setLego(items.get(position), pieceListener,
                    headerListener, bannerListener);
            // 最后一项不显示底部
            if (position == items.size() - 1) {
                holder.bottomText.setVisibility(View.GONE);
            } else {
                holder.bottomText.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    public void setData(List<LegoInfo> items) {
        // Keeps the given reference, so later changes to that list reach the screen only after
        // notifyDataSetChanged.
        this.items = items;
        super.notifyDataSetChanged();
    }

    private final class LegoInfoViewHolder {
        public LegoLayout legoItem;
        public TextView bottomText;
    }
}
