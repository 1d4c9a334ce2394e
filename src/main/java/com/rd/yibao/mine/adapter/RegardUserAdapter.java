/*
 * Adapter for followed users: each row shows the nickname, an avatar loaded with Glide from a
 * fixed host joined with the user's image path, and a follow button styled from the user's
 * attention value. setUsers replaces the list and refreshes, and rows are recycled through a
 * ViewHolder kept in the view tag. Only button taps are forwarded, to OnUserButtonClickListener,
 * with the row position in the button's tag.
 */
package com.rd.yibao.mine.adapter;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.SimpleUserInfo;
import com.rd.yibao.view.webview.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

public class RegardUserAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private OnUserButtonClickListener listener;
    private LayoutInflater inflater;
    private List<SimpleUserInfo> users;

    public RegardUserAdapter(Context context, OnUserButtonClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // The field is always null here, so the adapter starts with no rows until setUsers is
        // called.
        if (users == null) users = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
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
            convertView = inflater.inflate(R.layout.regard_user_item, parent, false);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.regardButton = (TextView) convertView.findViewById(R.id.btn_regard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (users != null && users.size() > 0) {
            holder.nicknameText.setText(users.get(position).getNickname());

            // getHeadImageUrl is appended directly to the fixed host prefix, so it is expected to
            // be the path part only; a load is started on every bind, including recycled rows.
            loadAvatar(holder.avatarImage, "http://upload-prod.finance.example" + users.get(position).getHeadImageUrl());

            // Attention 3 shows the grey outlined each_regard label, 1 the orange outlined
            // press_regard label, and any other value the filled orange regard label.
            if (users.get(position).getAttention() == 3) {
                holder.regardButton.setText(context.getString(R.string.each_regard));
                holder.regardButton.setTextColor(ActivityCompat.getColor(context, R.color.grey));
                holder.regardButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.layout_grey_stroke));
            } else if (users.get(position).getAttention() == 1) {
                holder.regardButton.setText(context.getString(R.string.press_regard));
                holder.regardButton.setTextColor(ActivityCompat.getColor(context, R.color.orange));
                holder.regardButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.layout_orange_stroke));
            } else {
                holder.regardButton.setText(context.getString(R.string.regard));
                holder.regardButton.setTextColor(ActivityCompat.getColor(context, R.color.white));
                holder.regardButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.layout_orange_bg));
            }

            // Rebound on each bind so a recycled button reports the row it now shows.
            holder.regardButton.setTag(position);
            holder.regardButton.setOnClickListener(this);
        }
        return convertView;
    }

    public void setUsers(List<SimpleUserInfo> users) {
        // The list is kept by reference; notifyDataSetChanged redraws the visible rows.
        this.users = users;
        super.notifyDataSetChanged();
    }

    /**
     * loading头像
     */
    private void loadAvatar(ImageView imageView, String uri) {

        // Glide shows the default profile drawable while loading and also when loading fails, then
        // applies AvatarTransformation before placing the image; Glide.with(context) ties the
        // request to that context's lifecycle.
        Glide.with(context).load(uri)
                .placeholder(R.drawable.ic_profile_default_small)
                .error(R.drawable.ic_profile_default_small)
                .transform(new AvatarTransformation(context))
                .into(imageView);
    }


    @Override
    public void onClick(View v) {
        // Only btn_regard is handled; any other ID reaching here does nothing.
        switch (v.getId()) {
            case R.id.btn_regard:
                listener.onUBtnClick(v);
                break;
        }
    }

    private final class ViewHolder {
        ImageView avatarImage;
        TextView nicknameText;
        TextView regardButton;
    }

    public interface OnUserButtonClickListener {
        void onUBtnClick(View v);
    }
}
