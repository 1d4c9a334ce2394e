/*
 * Binds a list of PortfolioInfo to rows of combination_list_item, reusing row views through a
 * ViewHolder kept in each view's tag. Each row's creator name view carries its row position as a
 * tag and sends clicks to OnNameClickListener, which uses that position to find the item. setItems
 * swaps in a new list object and asks the list view to redraw.
 */
package com.rd.yibao.portfolio.adapter;

import android.content.Context;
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

public class PortfolioListAdapter extends BaseAdapter implements View.OnClickListener{

    private LayoutInflater inflater;
    private List<PortfolioInfo> items;
    private Context context;
    private OnNameClickListener listener;

    public PortfolioListAdapter(Context context, OnNameClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Starts with an empty list so that getCount returns 0 before the first setItems call.
        if (items == null) {
            items = new ArrayList<PortfolioInfo>();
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
        // The row id is just the position, so ids do not stay attached to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up once per new row; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.combination_list_item, parent, false);
            holder.schemeName = (TextView) convertView.findViewById(R.id.combination_name);
            holder.creatorName = (TextView) convertView.findViewById(R.id.combination_user);
            holder.riskView = (TextView) convertView.findViewById(R.id.combination_risk);
            holder.suggestedView = (TextView) convertView.findViewById(R.id.combination_suggested);
            holder.rateView = (TextView) convertView.findViewById(R.id.combination_rate);
            holder.runTimeView = (TextView) convertView.findViewById(R.id.combination_run_time);
            holder.schemeContentView = (TextView) convertView.findViewById(R.id.combination_scheme_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items != null && items.size() > 0) {
            // Both tag views are hidden up front, so a recycled row never keeps tags from an
            // earlier item unless the tag logic below shows them again.
            holder.riskView.setVisibility(View.GONE);
            holder.suggestedView.setVisibility(View.GONE);
            holder.schemeName.setText(items.get(position).getSchemeName());
            StringUtils.setYieldText(holder.rateView, items.get(position).getYieldYear(), context.getResources().getColor(R.color.dark_orange), context.getResources().getColor(R.color.main_text_color_green),context.getResources().getColor(R.color.grey));
            holder.runTimeView.setText(String.format(context.getResources().getString(R.string.already_run),
                    items.get(position).getWorkDays()));
            // A null scheme content is shown as an empty string; otherwise the text is trimmed.
            holder.schemeContentView.setText(items.get(position).getSchemeContent() != null ? items.get(position).getSchemeContent().trim() : "");
            int nameLength = items.get(position).getCreator().getNickname().length();
            // Nicknames of 10 characters or fewer are shown whole. Longer ones keep the first 4
            // and last 4 characters, for example a 12-character "abcdefghijkl" becomes
            // "by.abcd***ijkl".
            if (nameLength <= 10) {
                holder.creatorName.setText("by." + items.get(position).getCreator().getNickname());
            } else {
                holder.creatorName.setText("by." + items.get(position).getCreator().getNickname().substring(0, 4) + "***"
                        + items.get(position).getCreator().getNickname().substring(nameLength-4, nameLength));
            }
            
            List<String> tagList = items.get(position).getSchemeTags();
            // The first tag goes to riskView and the second to suggestedView; any further tags are
            // not shown, and a single tag shows only riskView.
            if (tagList != null && tagList.size() > 0) {
                if (tagList.size() == 1) {
                    holder.riskView.setVisibility(View.VISIBLE);
                    holder.suggestedView.setVisibility(View.GONE);
                } else {
                    holder.riskView.setVisibility(View.VISIBLE);
                    holder.suggestedView.setVisibility(View.VISIBLE);
                }
                
                for (int i = 0; i < tagList.size(); i++) {
                    if (i == 0) {
                        holder.riskView.setText(items.get(position).getSchemeTags().get(i));
                    } else if (i == 1){
                        holder.suggestedView.setText(items.get(position).getSchemeTags().get(i));
                    }
                }
            } else {
                holder.riskView.setVisibility(View.GONE);
                holder.suggestedView.setVisibility(View.GONE);
            }
            
            // The position stored here is what onNameClick reads to look up the item's creator.
            holder.creatorName.setTag(position);
            holder.creatorName.setOnClickListener(this);
        }

        return convertView;
    }

    private final class ViewHolder {
        public TextView schemeName;
        public TextView creatorName;
        public TextView riskView;
        public TextView suggestedView;
        public TextView rateView;
        public TextView runTimeView;
        public TextView schemeContentView;
    }

    /**
     * The callback receives the clicked creator view, whose tag holds the row position.
     */
    public interface OnNameClickListener {
        public void onNameClick(View view);
    }
    
    
    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * on the next redraw.
     */
    public void setItems(List<PortfolioInfo> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
      // Only clicks on the creator name view are passed on to the listener.
      switch (v.getId()) {
        case R.id.combination_user:
          listener.onNameClick(v);
            break;

        default:
            break;
    }
    }

}
