/*
 * Renders one lego block from a LegoInfo: an optional header row with title and link, an optional
 * banner image, and a list of pieces handed to the nested LegoPieceLayout. setLego stores the info
 * and calls render, which wires the caller's callbacks, sets header and banner visibility from the
 * info and rebuilds the pieces. The private click listeners read info and the callbacks at click
 * time, so they follow the latest setLego. After release clears the stored callbacks, header and
 * banner taps do nothing.
 */
package com.rd.yibao.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.LegoInfo;
import com.rd.yibao.utils.StringUtils;

public class LegoLayout extends LinearLayout {
    private LayoutInflater inflater;

    private OnHeaderClickListener headerCallback;
    private LegoPieceLayout.OnPieceClickListener pieceCallback;
    private OnBannerClickListener bannerCallback;

    private Context context;
    private int size;

    private DisplayImageOptions imageOptions;
    private LegoInfo info;

    private HeaderClickListener headerClickListener;
    private BannerClickListener bannerClickListener;

    public LegoLayout(Context context) {
        this(context, null);
    }

    public LegoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public LegoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lego_layout, this);
        headerClickListener = new HeaderClickListener();
        bannerClickListener = new BannerClickListener();
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLego(LegoInfo info, LegoPieceLayout.OnPieceClickListener pieceCallback, OnHeaderClickListener headerCallback, OnBannerClickListener bannerCallback) {
        this.info = info;
        // A null info is replaced by an empty LegoInfo so render can read its fields without null
        // checks.
        if (this.info == null) {
            this.info = new LegoInfo();
        }
        render(pieceCallback, headerCallback, bannerCallback);
    }

    private void setCallbacks(LegoPieceLayout.OnPieceClickListener pieceCallback, OnHeaderClickListener headerCallback, OnBannerClickListener bannerCallback) {
        this.headerCallback = headerCallback;
        this.pieceCallback = pieceCallback;
        this.bannerCallback = bannerCallback;
    }

    public void release() {
        clearCallbacks();
    }

    private void clearCallbacks() {
        if (this.headerCallback != null) {
            this.headerCallback = null;
        }
        if (this.pieceCallback != null) {
            this.pieceCallback = null;
        }
        if (this.bannerCallback != null) {
            this.bannerCallback = null;
        }
    }

    /**
     * Reads info unconditionally, so info must be set first; setLego ensures this.
     */
    public void render(LegoPieceLayout.OnPieceClickListener pieceCallback, OnHeaderClickListener headerCallback, OnBannerClickListener bannerCallback) {
        setCallbacks(pieceCallback, headerCallback, bannerCallback);
        TextView headerName = (TextView) findViewById(R.id.lego_name);
        TextView headerLinkTitle = (TextView) findViewById(R.id.lego_link);
        ImageView bannerImg = (ImageView) findViewById(R.id.lego_banner);
        ImageView headerLinkRight = (ImageView) findViewById(R.id.lego_link_right);
        RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.rl_lego_link);
        // isShow 0 hides the header, and 1 shows header and banner according to their fields. Any
        // other value leaves both visibilities as the layout or a previous render left them.
        if (0 == info.getIsShow()) {
            headLayout.setVisibility(View.GONE);
        } else if (1 == info.getIsShow()) {
            // A missing or empty header name hides the whole header row, even when a link exists.
            if (null == info.getHeaderName() || StringUtils.isEmpty(info.getHeaderName())) {
                headLayout.setVisibility(View.GONE);
            } else {
                headLayout.setVisibility(View.VISIBLE);
                headerName.setText(info.getHeaderName());
                headerLinkTitle.setText(info.getHeaderLinkTitle());

                // Without a link the row stays visible but is not clickable and its arrow is
                // hidden. The listener is cleared because a previous render may have set it.
                if (null == info.getHeaderLink() || StringUtils.isEmpty(info.getHeaderLink())) {
                    headLayout.setOnClickListener(null);
                    headerLinkRight.setVisibility(View.GONE);
                } else {
                    headLayout.setOnClickListener(headerClickListener);
                    headerLinkRight.setVisibility(View.VISIBLE);
                }
            }

            // The banner is handled only in the isShow 1 branch. When there is a URL,
            // StringUtils.setViewSize sizes it from the info's width and height before Glide loads
            // the image into it.
            if (null == info.getBannerUrl() || StringUtils.isEmpty(info.getBannerUrl())) {
                bannerImg.setVisibility(View.GONE);
            } else {
                bannerImg.setVisibility(View.VISIBLE);
                bannerImg.setOnClickListener(bannerClickListener);
                StringUtils.setViewSize(context, bannerImg, info.getBannerWidth(), info.getBannerHeight());
                Glide.with(context).load(info
                                .getBannerUrl()).into(bannerImg);
            }
        }

        // Pieces are rebuilt on every render regardless of isShow. The piece callback goes
        // straight to the nested layout.
        LegoPieceLayout legoPiece = (LegoPieceLayout) findViewById(R.id.lego_piece);
        legoPiece.clearPieces();
        legoPiece.setPieces(info.getLegoPieceList(), pieceCallback);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(String legoNo, String title);
    }

    public interface OnBannerClickListener {
        void onBannerClick(String url, String title);
    }

    private class HeaderClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (headerCallback != null) {
                // Reports the block number and the link title, not the header name.
                headerCallback.onHeaderClick(info.getLegoNo(), info.getHeaderLinkTitle());
            }
        }
    }

    private class BannerClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (bannerCallback != null) {
                // Reports the banner link with the header name as its title.
                bannerCallback.onBannerClick(info.getBannerLink(), info.getHeaderName());
            }
        }
    }
}
