/*
 * Turns a list of banners into ready-made, full-size image pages for a ViewPager. setData builds
 * one ImageView per banner, loads its picture with Glide and wires its click to report the
 * banner's url. instantiateItem and destroyItem then only attach and detach those same views,
 * using the view itself as the page key.
 */
package com.rd.yibao.hot.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rd.yibao.server.info.BannerInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Pages built by setData, one per banner in list order; getCount is the size of this list.
     */
    private List<ImageView> imageViews;
    private OnBannerClickListener listener;

    public BannerPagerAdapter(Context context, OnBannerClickListener listener){
        this.imageViews = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }


    /**
     * The new views replace the current ones. A null list changes nothing.
     */
    public void setData(List<BannerInfo> banners){
        if(banners != null){
            imageViews.clear();
            for (int i = 0;i<banners.size();i++){
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // Captured per banner, so each page reports its own url to the listener rather
                // than its picture path.
                final String url = banners.get(i).getUrl();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerClick(url);
                    }
                });
                // The picture comes from a fixed host prefix joined with the banner's img path.
                Glide.with(context)
                        .load("http://img.bannerhost.example"+banners.get(i).getImg())
                        .into(imageView);
                imageViews.add(imageView);
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as its key, so an identity check is enough.
        return view==object;
    }

    @Override
    public int getItemPosition(Object object) {
        // setData replaces every page, so the shown ones are dropped and built again.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the prebuilt view at this position; nothing is created here.
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    public interface OnBannerClickListener{
        void onBannerClick(String url);
    }
}
