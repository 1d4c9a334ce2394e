/*
 * Adapter that lists agreements by name only, each name wrapped in book-title brackets.
 * setProtocols replaces the list and refreshes, and rows are recycled through a ViewHolder. The
 * list starts empty, so nothing shows until data is set.
 */
package com.rd.yibao.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.ProtocolInfo;

import java.util.ArrayList;
import java.util.List;

public class ProtocolAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ProtocolInfo> protocols;

    public ProtocolAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (protocols == null) protocols = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return protocols.size();
    }

    @Override
    public Object getItem(int position) {
        return protocols.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when none is offered for reuse; the holder in the tag saves
        // repeating findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.agreement_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_agreement);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (protocols != null && protocols.size() > 0) {
            // The name is wrapped in book-title marks, so a name Service becomes 《Service》; a null
            // name appears as the text null through string concatenation.
            holder.nameText.setText("《" + protocols.get(position).getProName() + "》");
        }
        return convertView;
    }

    public void setProtocols(List<ProtocolInfo> protocols) {
        this.protocols = protocols;
        super.notifyDataSetChanged();
    }

    private final class ViewHolder {
        public TextView nameText;
    }
}
