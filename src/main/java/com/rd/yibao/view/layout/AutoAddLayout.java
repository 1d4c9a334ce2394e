/*
 * Renders a list of funds as rows inside the container inflated from auto_add_layout, in one of
 * two modes. setList stores the list, takes the row count from its size and builds rows showing
 * name and percent; tapping a name reports its fund code to the registered OnFundClickListener.
 * setHistoryList builds greyed rows showing previous and current percent, with no click handling.
 * Both modes rebuild the rows from scratch and share the fundList and size fields.
 */
package com.rd.yibao.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.FundList;

import java.util.List;

public class AutoAddLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout container;
    /**
     * Number of rows the populate methods build; it must not exceed fundList's size, since each
     * row reads fundList.get(i).
     */
    private int size;
    private List<FundList> fundList;
    private OnFundClickListener listener;

    public AutoAddLayout(Context context) {
        this(context, null);
    }

    public AutoAddLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoAddLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.auto_add_layout, this);
        container = (LinearLayout) findViewById(R.id.parent);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setList(List<FundList> fundList) {
        this.fundList = fundList;
        // A null list clears the rows.
        if (fundList != null) {
            this.size = fundList.size();
        } else {
            this.size = 0;
        }
        populateFundItems();
    }

    public void populateFundItems() {
        // Clearing first makes each call replace the rows instead of appending to them.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int i = 0; i < size; i++) {
            // Inflated without attaching, so layout params come from this parent; the row is then
            // added to container explicitly.
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.auto_add_item, this, false);
            TextView name = (TextView) item.findViewById(R.id.auto_add_name);
            TextView percent = (TextView) item.findViewById(R.id.auto_add_persent);
            name.setText(fundList.get(i).getFundName());
            name.setTag(fundList.get(i).getFundCode());
            name.setOnClickListener(this);
            // A percent without a sign gets one appended, so "12.5" shows as "12.5%" and "12.5%"
            // stays as it is; a null percent shows "0.00%".
            if (fundList.get(i).getPercent() != null) {
                if (!fundList.get(i).getPercent().contains("%")) {
                    percent.setText(fundList.get(i).getPercent() + "%");
                } else {
                    percent.setText(fundList.get(i).getPercent());
                }
            } else {
                percent.setText("0.00%");
            }
            // Copied into a final local so the anonymous listener can capture the row position.
            final int index = i;
            // This listener replaces the one set just above, and listener must be set through
            // setListener before a name is tapped.
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFundClick(v, fundList.get(index).getFundCode());
                }
            });
            container.addView(item);
        }
    }

    public void setHistoryList(List<FundList> fundList) {
        this.fundList = fundList;
        if (fundList != null) {
            this.size = fundList.size();
        } else {
            this.size = 0;
        }
        populateHistoryItems();
    }

    public void populateHistoryItems() {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int i = 0; i < size; i++) {
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.auto_add_item, this, false);
            TextView name = (TextView) item.findViewById(R.id.auto_add_name);
            TextView percent = (TextView) item.findViewById(R.id.auto_add_persent);
            name.setText(fundList.get(i).getFundName());
            name.setTag(fundList.get(i).getFundCode());
            name.setTextColor(context.getResources().getColor(
                    R.color.main_text_color_lightgrey));
            String prePercent;
            String curPercent;
            // Unlike the current list, the sign is appended unconditionally: previous "10" and
            // current "20" give "10% -> 20%", and a null side becomes "0.00%".
            prePercent = fundList.get(i).getPrePercent() == null ? "0.00%" : fundList.get(i).getPrePercent() + "%";
            curPercent = fundList.get(i).getPercent() == null ? "0.00%" : fundList.get(i).getPercent() + "%";
            percent.setText(prePercent + " -> " + curPercent);
            container.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
    }

    public void setListener(OnFundClickListener listener) {
        this.listener = listener;
    }

    public interface OnFundClickListener {
        void onFundClick(View view, String fundCode);
    }
}
