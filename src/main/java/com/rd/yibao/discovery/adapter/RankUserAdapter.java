/*
 * Binds RankUserInfo rows into item_rank_user views, recycling them through a ViewHolder. Each row
 * shows the rank, an avatar loaded by Glide, the nickname, popularity, daily rate and a
 * follow-state button. The adapter only displays data and registers no click listeners. The button
 * state comes straight from each user's attention value, so a changed value shows after
 * setRankUsers or another notifyDataSetChanged.
 */
package com.rd.yibao.discovery.adapter;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.AppSettings;
import com.rd.yibao.server.info.RankUserInfo;
import com.rd.yibao.utils.StringUtils;
import com.rd.yibao.view.webview.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Popular-user ranking rows: rank, avatar, nickname, popularity, daily earning rate and whether
 * the viewer follows the user (MainActivity updates it after a follow from the user's card).
 */
public class RankUserAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until setRankUsers is called.
     */
    private List<RankUserInfo> rankUsers = new ArrayList<>();

    public RankUserAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return rankUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return rankUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its holder is stored in the
        // row's tag and read back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_rank_user, parent, false);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.popularityText = (TextView) convertView.findViewById(R.id.tv_popularity);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_dayrate);
            holder.regardText = (TextView) convertView.findViewById(R.id.btn_regard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RankUserInfo user = rankUsers.get(position);
        holder.rankText.setText(String.valueOf(user.getPopRank()));
        // The avatar URL is the configured image domain followed by the user's head image path.
        // The default small profile icon shows while loading and when loading fails, and
        // AvatarTransformation is applied to the loaded image.
        Glide.with(activity).load(AppSettings.getInstance().getImageDomain() + user.getHeadImageUrl())
                .placeholder(R.drawable.ic_profile_default_small)
                .error(R.drawable.ic_profile_default_small)
                .transform(new AvatarTransformation(activity))
                .into(holder.avatarImage);
        holder.nicknameText.setText(user.getNickname());
        // The popularity value fills the rank_popularity format string.
        holder.popularityText.setText(String.format(activity.getString(R.string.rank_popularity), user.getPopularity()));
        // StringUtils.setYieldText sets the daily rate and picks its color from the three given:
        // dark orange, green and grey.
        StringUtils.setYieldText(holder.rateText, user.getDailyEarningRate(),
                activity.getResources().getColor(R.color.dark_orange),
                activity.getResources().getColor(R.color.main_text_color_green),
                activity.getResources().getColor(R.color.grey));
        // Attention 3 shows each_regard with a grey stroke, 1 shows press_regard with an orange
        // stroke, and any other value shows regard on an orange fill. Every branch sets text,
        // color and background, so a recycled row never keeps the previous user's button look.
        if (user.getAttention() == 3) {
            holder.regardText.setText(activity.getString(R.string.each_regard));
            holder.regardText.setTextColor(ActivityCompat.getColor(activity, R.color.grey));
            holder.regardText.setBackground(ActivityCompat.getDrawable(activity, R.drawable.layout_grey_stroke));
        } else if (user.getAttention() == 1) {
            holder.regardText.setText(activity.getString(R.string.press_regard));
            holder.regardText.setTextColor(ActivityCompat.getColor(activity, R.color.orange));
            holder.regardText.setBackground(ActivityCompat.getDrawable(activity, R.drawable.layout_orange_stroke));
        } else {
            holder.regardText.setText(activity.getString(R.string.regard));
            holder.regardText.setTextColor(ActivityCompat.getColor(activity, R.color.white));
            holder.regardText.setBackground(ActivityCompat.getDrawable(activity, R.drawable.layout_orange_bg));
        }
        return convertView;
    }

    /**
     * Keeps the caller's list, so later changes to it show on the next call.
     */
    public void setRankUsers(List<RankUserInfo> rankUsers) {
        this.rankUsers = rankUsers;
        notifyDataSetChanged();
    }

    private final class ViewHolder {
        TextView rankText;
        ImageView avatarImage;
        TextView nicknameText;
        TextView popularityText;
        TextView rateText;
        TextView regardText;
    }
}
