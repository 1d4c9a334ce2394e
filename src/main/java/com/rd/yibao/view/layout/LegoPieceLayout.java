/*
 * Builds the list of lego pieces inside pieceContainer, one inflated row per LegoPieceInfo.
 * setPieces stores the click callback, empties the container and passes each info to addPiece.
 * addPiece picks a row layout from the layout type: types 1 to 6 share one filling routine because
 * their layouts use the same view ids, and type 7 uses a reduced routine. A tap on a row reports
 * its info with isButton false. Taps on buy buttons go through one shared listener, which recovers
 * the info from the button's tag and reports isButton true.
 */
package com.rd.yibao.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.FundList;
import com.rd.yibao.server.info.LegoPieceInfo;
import com.rd.yibao.utils.StringUtils;

import java.util.List;

public class LegoPieceLayout extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Target of populateFunds only; pieces go to pieceContainer.
     */
    private LinearLayout fundContainer;
    private LinearLayout pieceContainer;

    private int count;
    private List<FundList> fundList;
    private OnPieceClickListener pieceClickListener;

    /**
     * One instance serves every buy button, which works because each button carries its
     * LegoPieceInfo as its tag.
     */
    private PieceButtonListener buttonClickListener;

    public LegoPieceLayout(Context context) {
        this(context, null);
    }

    public LegoPieceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LegoPieceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout into this view and finds both containers; pieceContainer must exist in
     * it, because setPieces uses it without a null check.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lego_piece_layout, this);
        fundContainer = (LinearLayout) findViewById(R.id.parent);
        pieceContainer = (LinearLayout) findViewById(R.id.lego_piece_layout);
        if (null == buttonClickListener) {
            buttonClickListener = new PieceButtonListener();
        }
    }

    /**
     * Unlike setPieces, this tolerates a missing container.
     */
    public void clearPieces() {
        if (pieceContainer != null) {
            pieceContainer.removeAllViews();
        }
    }

    /**
     * A null list leaves the container empty; addPiece skips null entries and entries with an
     * empty or unknown layout type.
     */
    public void setPieces(List<LegoPieceInfo> lists, OnPieceClickListener pieceClickListener) {
        this.pieceClickListener = pieceClickListener;
        if (pieceContainer.getChildCount() > 0) {
            pieceContainer.removeAllViews();
        }
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                addPiece(lists.get(i));
            }
        }

    }

    private void addPiece(LegoPieceInfo pieceInfo) {
        if (pieceInfo == null) {
            return;
        }

        String layoutType = pieceInfo.getLayoutType();
        if (StringUtils.isEmpty(layoutType)) {
            return;
        }

        // Types are compared as exact strings, so a value such as "01" matches none of them and
        // adds no row.
        if (layoutType.equals("1")) {
            addPieceView(pieceInfo, R.layout.lego_piece_type_one);
        } else if (layoutType.equals("2")) {
            addPieceView(pieceInfo, R.layout.lego_piece_type_two);
        } else if (layoutType.equals("3")) {
            addPieceView(pieceInfo, R.layout.lego_piece_type_three);
        } else if (layoutType.equals("4")) {
            addPieceView(pieceInfo, R.layout.lego_piece_type_four);
        } else if (layoutType.equals("5")) {
            addPieceView(pieceInfo, R.layout.lego_piece_type_five);
        } else if (layoutType.equals("6")) {
            addPieceView(pieceInfo, R.layout.lego_piece_type_six);
        } else if (layoutType.equals("7")) {
            addSevenPieceView(pieceInfo);
        }
    }

    private void addPieceView(final LegoPieceInfo pieceInfo, int resId) {
        // Pieces without a piece number are skipped here; type 7 pieces get no such check.
        if (pieceInfo == null || StringUtils.isEmpty(pieceInfo.getPieceNo())) {
            return;
        }

        // Inflated with this as parent only for layout params, then added to pieceContainer at the
        // end.
        RelativeLayout item = (RelativeLayout) inflater.inflate(resId, this, false);
        TextView buyNow = (TextView) item.findViewById(R.id.lego_piece_right_buy);
        TextView name = (TextView) item.findViewById(R.id.lego_piece_name);
        TextView summary = (TextView) item.findViewById(R.id.lego_piece_summary);
        TextView subLeftText = (TextView) item.findViewById(R.id.lego_piece_yield_rate);
        TextView subLeftLabel = (TextView) item.findViewById(R.id.lego_piece_yield_rate_key);
        TextView subMiddleTextView = (TextView) item.findViewById(R.id.lego_piece_wan);
        TextView subMiddleLabel = (TextView) item.findViewById(R.id.lego_piece_wan_key);
        TextView subRightTextView = (TextView) item.findViewById(R.id.lego_piece_yield_risk);
        TextView subRightLabel = (TextView) item.findViewById(R.id.lego_piece_yield_risk_key);
        ProgressBar progressBar = (ProgressBar) item.findViewById(R.id.lego_piece_progress);
        TextView leftDateView = (TextView) item.findViewById(R.id.lego_piece_left_time);
        TextView buttonBuyView = (TextView) item.findViewById(R.id.lego_piece_button_buy);

        //  set info
        //  text
        buyNow.setTag(pieceInfo);
        // PieceButtonListener reads these tags back when a button is clicked.
        buttonBuyView.setTag(pieceInfo);
        item.setTag(pieceInfo);
        buyNow.setText(pieceInfo.getButtonText());
        buttonBuyView.setText(pieceInfo.getButtonText());
        name.setText(StringUtils.isEmpty(pieceInfo.getPieceName()) ? "" : pieceInfo.getPieceName());

        // An empty summary hides its view; each row is freshly inflated, so no branch needs to
        // restore visibility.
        if (pieceInfo.getPieceSummary() == null || StringUtils.isEmpty(pieceInfo.getPieceSummary())) {
            summary.setVisibility(View.GONE);
        } else {
            summary.setText(StringUtils.isEmpty(pieceInfo.getPieceSummary()) ? "" : pieceInfo.getPieceSummary());
        }

        // Each of the three figures follows one rule. An empty text shows the placeholder "_.__"
        // in grey. Otherwise the view shows text plus unit, for example "5.2" and "%" give "5.2%",
        // coloured red on the left, light grey in the middle and light black on the right. Each
        // label is set separately and is empty when missing.
        if (pieceInfo.getSubPieceLeftText() == null || StringUtils.isEmpty(pieceInfo.getSubPieceLeftText())) {
            subLeftText.setText("_.__");
            subLeftText.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
        } else {
            subLeftText.setTextColor(context.getResources().getColor(R.color.main_text_color_red));
            subLeftText.setText(new StringBuilder().append(StringUtils.isEmpty(pieceInfo.getSubPieceLeftText()) ? "" : pieceInfo.getSubPieceLeftText()).append(StringUtils.isEmpty(pieceInfo.getSubPieceLeftUnit()) ? "" : pieceInfo.getSubPieceLeftUnit()).toString());
        }
        subLeftLabel.setText(StringUtils.isEmpty(pieceInfo.getSubPieceLeftLabel()) ? "" : pieceInfo.getSubPieceLeftLabel());


        if (pieceInfo.getSubPieceMiddleText() == null || StringUtils.isEmpty(pieceInfo.getSubPieceMiddleText())) {
            subMiddleTextView.setText("_.__");
            subMiddleTextView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
        } else {
            subMiddleTextView.setTextColor(context.getResources().getColor(R.color.main_text_color_lightgrey));
            subMiddleTextView.setText(new StringBuilder().append(StringUtils.isEmpty(pieceInfo.getSubPieceMiddleText()) ? "" : pieceInfo.getSubPieceMiddleText()).append(StringUtils.isEmpty(pieceInfo.getSubPieceMiddleUnit()) ? "" : pieceInfo.getSubPieceMiddleUnit()).toString());
        }


        subMiddleLabel.setText(StringUtils.isEmpty(pieceInfo.getSubPieceMiddleLabel()) ? "" : pieceInfo.getSubPieceMiddleLabel());
        if (pieceInfo.getSubPieceRightText() == null || StringUtils.isEmpty(pieceInfo.getSubPieceRightText())) {
            subRightTextView.setText("_.__");
            subRightTextView.setTextColor(context.getResources().getColor(R.color.main_text_color_grey));
        } else {
            subRightTextView.setTextColor(context.getResources().getColor(R.color.light_black));
            subRightTextView.setText(new StringBuilder().append(StringUtils.isEmpty(pieceInfo.getSubPieceRightText()) ? "" : pieceInfo.getSubPieceRightText()).append(StringUtils.isEmpty(pieceInfo.getSubPieceRightUnit()) ? "" : pieceInfo.getSubPieceRightUnit()).toString());
        }

        subRightLabel.setText(StringUtils.isEmpty(pieceInfo.getSubPieceRightLabel()) ? "" : pieceInfo.getSubPieceRightLabel());
        // The progress bar is set to a fixed 50 for every piece.
        progressBar.setProgress(50);

        //  action
        buyNow.setOnClickListener(buttonClickListener);
        buttonBuyView.setOnClickListener(buttonClickListener);
        // pieceClickListener must be non-null by the time a row is tapped, since it is called
        // without a check.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pieceClickListener.onPieceClick(pieceInfo, false);
            }
        });
        //  add to view
        pieceContainer.addView(item);
    }

    /**
     * Fills only the button, the left and middle figures and their labels. Unlike addPieceView, it
     * has no piece-number check, no placeholder and no colour change, and it joins text and unit
     * directly.
     */
    private void addSevenPieceView(final LegoPieceInfo pieceInfo) {
        RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.lego_piece_type_seven, this, false);
        TextView buyNow = (TextView) item.findViewById(R.id.lego_piece_right_buy);
        TextView subLeftTextView = (TextView) item.findViewById(R.id.lego_piece_yield_rate);
        TextView subLeftLabel = (TextView) item.findViewById(R.id.lego_piece_yield_rate_key);
        TextView subMiddleTextView = (TextView) item.findViewById(R.id.lego_piece_wan);
        TextView subMiddleLabel = (TextView) item.findViewById(R.id.lego_piece_wan_key);

        //  set info
        buyNow.setTag(pieceInfo);
        buyNow.setText(pieceInfo.getButtonText());
        subLeftTextView.setText(pieceInfo.getSubPieceLeftText() + pieceInfo.getSubPieceLeftUnit());
        subLeftLabel.setText(pieceInfo.getSubPieceLeftLabel());
        subMiddleTextView.setText(pieceInfo.getSubPieceMiddleText() + pieceInfo.getSubPieceMiddleUnit());
        subMiddleLabel.setText(pieceInfo.getSubPieceMiddleLabel());

        //  action
        buyNow.setOnClickListener(buttonClickListener);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pieceClickListener.onPieceClick(pieceInfo, false);
            }
        });
        //  add to view
        pieceContainer.addView(item);
    }


    /**
     * Appends one auto_add_item row for each of the first count entries of fundList into
     * fundContainer, without clearing it first. count must not exceed the list size, and repeated
     * calls add the rows again.
     */
    public void populateFunds() {
        for (int i = 0; i < count; i++) {
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.auto_add_item, this, false);
            TextView name = (TextView) item.findViewById(R.id.auto_add_name);
            TextView percent = (TextView) item.findViewById(R.id.auto_add_persent);
            name.setText(fundList.get(i).getFundName());
            percent.setText(fundList.get(i).getPercent());
            fundContainer.addView(item);
        }
    }

    public interface OnPieceClickListener {
        /**
         * isButton is true for a tap on a buy button and false for a tap on the rest of the row.
         */
        void onPieceClick(LegoPieceInfo pieceInfo, boolean isButton);
    }

    /**
     * Reports the tagged piece with isButton true; like the row listener, it needs
     * pieceClickListener to be set.
     */
    class PieceButtonListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            pieceClickListener.onPieceClick((LegoPieceInfo) v.getTag(), true);
        }
    }
}
