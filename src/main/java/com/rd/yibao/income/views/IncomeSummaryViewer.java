/*
 * Renders an income summary: yesterday's income, a rank label, total assets, and four asset
 * categories that each have an icon, an amount text and a bar. showIncome fills everything from
 * string amounts, colors the icons and texts, and sizes each bar by its share of total assets
 * through updateProportions. reset returns all of it to grey placeholders with equal bars. Views
 * come from the inflated layout by injection in the constructors, and setClicklistener routes taps
 * on the cash and rank texts to a SummaryClickListener.
 */
package com.rd.yibao.income.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.utils.StringUtils;
import com.zhy.autolayout.AutoLinearLayout;

public class IncomeSummaryViewer extends AutoLinearLayout {

    /**
     * The interface Summary click listener.
     */
    public interface SummaryClickListener {
        /**
         * On rank click.
         */
        void onRankClick();

        /**
         * On cash click.
         */
        void onCashClick();
    }

    /**
     * Kept from the constructor for string lookups when formatting amounts.
     */
    private Context context;

    @ViewInject(R.id.tv_yestoday_income)
    private TextView yesterdayIncomeText;

    @ViewInject(R.id.tv_rank)
    private TextView rankText;

    @ViewInject(R.id.tv_total_asset)
    private TextView totalAssetText;

    @ViewInject(R.id.tv_cash)
    private TextView cashText;

    @ViewInject(R.id.iv_balance)
    private ImageView balanceIcon;

    @ViewInject(R.id.tv_balance)
    private TextView balanceText;

    @ViewInject(R.id.v_balance)
    private View balanceBar;

    @ViewInject(R.id.iv_public_offering)
    private ImageView publicOfferingIcon;

    @ViewInject(R.id.tv_public_offering)
    private TextView publicOfferingText;

    @ViewInject(R.id.v_public_offering)
    private View publicOfferingBar;

    @ViewInject(R.id.iv_group)
    private ImageView groupIcon;

    @ViewInject(R.id.tv_group)
    private TextView groupText;

    @ViewInject(R.id.v_group)
    private View groupBar;

    @ViewInject(R.id.iv_fixed_income)
    private ImageView fixedIncomeIcon;

    @ViewInject(R.id.tv_fixed_income)
    private TextView fixedIncomeText;

    @ViewInject(R.id.v_fixed_income)
    private View fixedIncomeBar;

    /**
     * Starts true, becomes false once showIncome runs, and returns to true on reset.
     */
    private boolean empty = true;

    /**
     * May stay null; both click handlers check it before calling.
     */
    private SummaryClickListener clickListener;

    /**
     * Instantiates a new Income summary viewer.
     *
     * @param context the context
     */
    public IncomeSummaryViewer(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_income_viewer, this);
        ViewUtils.inject(this);
    }

    /**
     * Instantiates a new Income summary viewer.
     *
     * @param context the context
     * @param attr    the attr
     */
    public IncomeSummaryViewer(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_income_viewer, this);
        ViewUtils.inject(this);
    }

    /**
     * Sets click listener.
     *
     * @param listener the listener
     */
    public void setClicklistener(SummaryClickListener listener) {
        // The handlers read this field at click time, so a later call with another listener, or
        // with null, takes effect without registering the handlers again.
        this.clickListener = listener;
        cashText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCashClick();
                }
            }

        });
        rankText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRankClick();
                }
            }
        });
    }

    /**
     * Show income.
     *
     * @param yesterdayIncome the yesterday income
     * @param rank            the rank
     * @param totalAssets     the total assets
     * @param balance         the balance
     * @param publicOffering  the public offering
     * @param groupTrade      the group trade
     * @param fixedEarnAssets the fixed earn assets
     */
    public void showIncome(String yesterdayIncome, String rank, String totalAssets, String balance,
                           String publicOffering, String groupTrade, String fixedEarnAssets) {
        // Marks the view as showing data and swaps the grey icons set by reset for the category
        // icons.
        this.empty = false;
        balanceIcon.setImageResource(R.drawable.income_oval_balance);
        publicOfferingIcon.setImageResource(R.drawable.income_oval_fund);
        groupIcon.setImageResource(R.drawable.income_oval_port);
        fixedIncomeIcon.setImageResource(R.drawable.income_oval_fix);

        // TextUtils.isEmpty covers both null and the empty string, which show as 0.00; any other
        // value goes through StringUtils.formatAmount.
        yesterdayIncomeText.setText(TextUtils.isEmpty(yesterdayIncome) ? "0.00" : StringUtils.formatAmount(yesterdayIncome));
        totalAssetText.setText((TextUtils.isEmpty(totalAssets) ? "0.00" : StringUtils.formatAmount(totalAssets))
                + context.getString(R.string.income_yuan));
        // Opaque black replaces the grey that reset applies; the same holds for the four category
        // texts below.
        totalAssetText.setTextColor(0xff000000);
        cashText.setTextColor(getResources().getColor(R.color.orange));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_income_org_arrw);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this the arrow would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cashText.setCompoundDrawables(null, null, drawable, null);

        // The rank is appended to the label; an empty or null rank leaves the bare label, as reset
        // also shows.
        rankText.setText(getResources().getString(R.string.income_rank) + (TextUtils.isEmpty(rank) ? "" : rank));
        balanceText.setText((TextUtils.isEmpty(balance) ? "0.00" : StringUtils.formatAmount(balance)) + context.getString(R.string.income_yuan));
        publicOfferingText.setText((TextUtils.isEmpty(publicOffering) ? "0.00" : StringUtils.formatAmount(publicOffering)) + context.getString(R.string.income_yuan));
        groupText.setText((TextUtils.isEmpty(groupTrade) ? "0.00" : StringUtils.formatAmount(groupTrade)) + context.getString(R.string.income_yuan));
        fixedIncomeText.setText((TextUtils.isEmpty(fixedEarnAssets) ? "0.00" : StringUtils.formatAmount(fixedEarnAssets)) + context.getString(R.string.income_yuan));

        balanceText.setTextColor(0xff000000);
        publicOfferingText.setTextColor(0xff000000);
        groupText.setTextColor(0xff000000);
        fixedIncomeText.setTextColor(0xff000000);

        // Proportions use the raw strings, not the formatted ones, and take empty input as 0; text
        // that Double.parseDouble cannot read throws NumberFormatException out of showIncome.
        String totalAssetsStr = TextUtils.isEmpty(totalAssets) ? "0" : totalAssets;
        String balanceStr = TextUtils.isEmpty(balance) ? "0" : balance;
        String publicOfferingStr = TextUtils.isEmpty(publicOffering) ? "0" : publicOffering;
        String groupTradeStr = TextUtils.isEmpty(groupTrade) ? "0" : groupTrade;
        String fixedEarnAssetsStr = TextUtils.isEmpty(fixedEarnAssets) ? "0" : fixedEarnAssets;
        updateProportions(Double.parseDouble(totalAssetsStr), Double.parseDouble(balanceStr), Double.parseDouble(publicOfferingStr), Double
                .parseDouble(groupTradeStr), Double.parseDouble(fixedEarnAssetsStr));
    }

    /**
     * Reset.
     */
    public void reset() {
        // Restores the grey placeholder state, undoing the colors, texts and bar weights that
        // showIncome set.
        this.empty = true;
        // The placeholder amounts here carry one decimal, while the category texts below carry two
        // decimals and the unit as a literal.
        this.yesterdayIncomeText.setText("0.0");
        this.totalAssetText.setText("0.0");
        this.totalAssetText.setTextColor(getResources().getColor(R.color.grey));
        this.rankText.setText(getResources().getString(R.string.income_rank));
        this.balanceIcon.setImageResource(R.drawable.income_oval_gray);
        this.publicOfferingIcon.setImageResource(R.drawable.income_oval_gray);
        this.groupIcon.setImageResource(R.drawable.income_oval_gray);
        this.fixedIncomeIcon.setImageResource(R.drawable.income_oval_gray);

        this.cashText.setTextColor(getResources().getColor(R.color.grey));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_income_gray_arrw);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cashText.setCompoundDrawables(null, null, drawable, null);

        balanceText.setTextColor(getResources().getColor(R.color.grey));
        publicOfferingText.setTextColor(getResources().getColor(R.color.grey));
        groupText.setTextColor(getResources().getColor(R.color.grey));
        fixedIncomeText.setTextColor(getResources().getColor(R.color.grey));
        this.balanceText.setText("0.00元");
        this.publicOfferingText.setText("0.00元");
        this.groupText.setText("0.00元");
        this.fixedIncomeText.setText("0.00元");

        // Width 0 with weight 1.0 makes each bar's width come from its weight, and all four bars
        // get the same weight; the height is 30 pixels.
        balanceBar.setLayoutParams(new LinearLayout.LayoutParams(0, 30, 1.0F));
        publicOfferingBar.setLayoutParams(new LinearLayout.LayoutParams(0, 30, 1.0F));
        groupBar.setLayoutParams(new LinearLayout.LayoutParams(0, 30, 1.0F));
        fixedIncomeBar.setLayoutParams(new LinearLayout.LayoutParams(0, 30, 1.0F));

        // Grey bars mark the no-data state; updateProportions replaces them with category colors.
        publicOfferingBar.setBackgroundColor(getResources().getColor(R.color.main_text_color_grey));
        groupBar.setBackgroundColor(getResources().getColor(R.color.main_text_color_grey));
        balanceBar.setBackgroundColor(getResources().getColor(R.color.main_text_color_grey));
        fixedIncomeBar.setBackgroundColor(getResources().getColor(R.color.main_text_color_grey));
    }

    /**
     * Turns each amount into an integer percentage of total assets and uses it as that bar's
     * layout weight. The cast truncates, so with a total of 1000 and a balance of 333.3 the
     * balance weight is (int) 33.33 = 33, and any share under 1% gets weight 0.
     */
    private void updateProportions(double totalAssets, double balance, double publicOffering, double groupTrade, double fixedEarnAssets) {
        // A zero total would divide by zero, so the bars keep whatever weights and colors they
        // already had, such as the equal grey ones from reset.
        if (totalAssets == 0) {
            return;
        } else {
            int fixedEarnAssetsIntProportion = (int) (fixedEarnAssets / totalAssets * 100);
            int balanceIntProportion = (int) (balance / totalAssets * 100);
            int publicOfferingIntProportion = (int) (publicOffering / totalAssets * 100);
            int groupTradeIntProportion = (int) (groupTrade / totalAssets * 100);

            // Width stays 0 so that the percentage weight alone sets each bar's width relative to
            // the others.
            balanceBar.setLayoutParams(new LinearLayout.LayoutParams(0, 30, balanceIntProportion));
            publicOfferingBar.setLayoutParams(new LinearLayout.LayoutParams(0, 30, publicOfferingIntProportion));
            groupBar.setLayoutParams(new LinearLayout.LayoutParams(0, 30, groupTradeIntProportion));
            fixedIncomeBar.setLayoutParams(new LinearLayout.LayoutParams(0, 30, fixedEarnAssetsIntProportion));

            // Each bar takes its category color, replacing the grey from reset.
            balanceBar.setBackgroundColor(getResources().getColor(R.color.income_balance));
            publicOfferingBar.setBackgroundColor(getResources().getColor(R.color.income_public_offering));
            groupBar.setBackgroundColor(getResources().getColor(R.color.income_group));
            fixedIncomeBar.setBackgroundColor(getResources().getColor(R.color.income_fixed_income));
        }
    }

}
