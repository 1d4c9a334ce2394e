/*
 * Binds TimelineInfo rows into item_timeline views and turns taps into OnTimelineActionListener
 * calls. The nickname, product, user and praise views share the adapter as one click listener, set
 * once at inflation. Each bind rewrites their tags with the row position, and onClick looks the
 * row up by that tag and switches on the view id. The avatar instead gets a new listener on each
 * bind that carries the row's user number.
 */
package com.rd.yibao.discovery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.AppSettings;
import com.rd.yibao.server.info.AboutProduct;
import com.rd.yibao.server.info.AboutUser;
import com.rd.yibao.server.info.TimelineInfo;
import com.rd.yibao.view.webview.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline rows: the author's avatar, nickname and message, the product and user the message
 * links to, and the like count. Nickname, like, product and user views carry the row position as
 * their tag.
 */
public class TimelineAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private OnTimelineActionListener listener;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until setTimelines is called.
     */
    private List<TimelineInfo> timelines = new ArrayList<>();

    public TimelineAdapter(Activity activity, OnTimelineActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return timelines.size();
    }

    @Override
    public Object getItem(int position) {
        return timelines.get(position);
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
            convertView = inflater.inflate(R.layout.item_timeline, parent, false);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_text);
            holder.productText = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.userText = (TextView) convertView.findViewById(R.id.tv_user);
            holder.praiseText = (TextView) convertView.findViewById(R.id.tv_praise);
            // Registered once per inflated row; the position each view reports comes from the tag
            // set at the end of getView.
            holder.nicknameText.setOnClickListener(this);
            holder.productText.setOnClickListener(this);
            holder.userText.setOnClickListener(this);
            holder.praiseText.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TimelineInfo timeline = timelines.get(position);
        // The avatar URL is the configured image domain followed by the author's head image path,
        // with the default small profile icon shown while loading and on failure.
        Glide.with(activity).load(AppSettings.getInstance().getImageDomain() + timeline.getHeadImageUrl())
                .placeholder(R.drawable.ic_profile_default_small)
                .error(R.drawable.ic_profile_default_small)
                .transform(new AvatarTransformation(activity))
                .into(holder.avatarImage);
        // Glide keeps its request in the image view's tag, so the avatar gets its own listener
        // instead of a row tag.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timeline captured here is the one bound last, so a recycled avatar always
                // reports the user of its current row.
                listener.onAvatarClick(v, timeline.getUserNo());
            }
        });
        holder.nicknameText.setText(timeline.getNickname());
        holder.timeText.setText(timeline.getCreateDt());
        holder.contentText.setText(timeline.getContent());

        AboutProduct product = timeline.getAboutProduct();
        // Visibility is set both ways on every bind, because a recycled row may still show a link
        // from its previous timeline; the same holds for the user link below.
        holder.productText.setVisibility(product != null ? View.VISIBLE : View.GONE);
        if (product != null) {
            holder.productText.setText(product.getProductName());
        }
        AboutUser user = timeline.getAboutUser();
        holder.userText.setVisibility(user != null ? View.VISIBLE : View.GONE);
        if (user != null) {
            holder.userText.setText("@" + user.getNickname());
        }

        holder.praiseText.setText(timeline.getLikes());
        // Orange when isLike is true for this timeline, grey otherwise.
        holder.praiseText.setTextColor(activity.getResources().getColor(timeline.isLike() ? R.color.orange : R.color.grey));

        // Tags are written on every bind, so a recycled view never reports its old position.
        holder.nicknameText.setTag(position);
        holder.productText.setTag(position);
        holder.userText.setTag(position);
        holder.praiseText.setTag(position);
        return convertView;
    }

    /**
     * Keeps the caller's list, so later changes to it show on the next call.
     */
    public void setTimelines(List<TimelineInfo> timelines) {
        this.timelines = timelines;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position as an Integer. It is read before the switch so that product
        // and user taps can pass the linked object; a view with any other id does nothing.
        TimelineInfo timeline = timelines.get((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.tv_nickname:
                // Nickname and praise taps pass only the view, and the listener reads the position
                // from its tag.
                listener.onNicknameClick(v);
                break;
            case R.id.tv_product_name:
                listener.onProductClick(v, timeline.getAboutProduct());
                break;
            case R.id.tv_user:
                listener.onUserClick(v, timeline.getAboutUser());
                break;
            case R.id.tv_praise:
                listener.onPraiseClick(v);
                break;
        }
    }

    private final class ViewHolder {
        ImageView avatarImage;
        TextView nicknameText;
        TextView timeText;
        TextView contentText;
        TextView productText;
        TextView userText;
        TextView praiseText;
    }

    public interface OnTimelineActionListener {
        void onNicknameClick(View view);

        void onAvatarClick(View view, String userNo);

        void onPraiseClick(View view);

        void onProductClick(View view, AboutProduct productInfo);

        void onUserClick(View view, AboutUser aboutUser);
    }
}
