/*
 * Shows one holding's summary figures: day earning, total profit or loss, current asset, invested
 * amount, day change percentage, ten-thousand-unit income, share count and a market date. The two-
 * and three-argument constructors inflate the layout and fill the @ViewInject fields, and every
 * other method works on those views. setSummary turns raw strings into display text, using "--" or
 * "-.--" for empty input and colouring total earning by its sign. setType, hideHqdt and
 * showEmptyHold only change which rows are visible.
 */
package com.rd.yibao.hold.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.yibao.activity.R;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.utils.StringUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HoldSummaryViewer extends AutoLinearLayout {

	@ViewInject(R.id.tv_day_earning)
	private TextView tvDayEarning;// 当日收益:
	@ViewInject(R.id.tv_total_earning)
	private TextView tvTotalEarning;// 持仓盈亏:
	@ViewInject(R.id.tv_current_asset)
	private TextView tvCurrentAsset;// 当前资产:
	@ViewInject(R.id.tv_invest_amount)
	private TextView tvInvestAmount;// 投资金额:

	@ViewInject(R.id.tv_day_earning_percent)
	private TextView tvDayEarningPercent;// 日涨幅
	@ViewInject(R.id.tv_wan_nav)
	private TextView tvWanNav;// 万份收益
	@ViewInject(R.id.tv_total_share)
	private TextView tvTotalShare;// 份额
	@ViewInject(R.id.tv_hqdt)
	private TextView tvHqdt;// 行情动态
	
	@ViewInject(R.id.tv_hqdt_title)
	private TextView tvHqdtTitle;
	@ViewInject(R.id.tv_wan_nav_title)
	private TextView tvWanNavTitle;
	@ViewInject(R.id.tv_day_earning_percent_title)
	private TextView tvDayEarningPercentTitle;
	@ViewInject(R.id.tv_total_share_title)
	private TextView tvTotalShareTitle;

	public HoldSummaryViewer(Context context) {
		super(context);
	}

	public HoldSummaryViewer(Context context, AttributeSet attr) {
		super(context, attr);

		// The layout is inflated into this view before inject runs, because inject looks up the
		// @ViewInject ids among the inflated children.
		LayoutInflater.from(context).inflate(R.layout.view_hold_summary, this);
		ViewUtils.inject(this);
	}

	public HoldSummaryViewer(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_hold_summary, this);
		ViewUtils.inject(this);
	}

	/**
	 * 更改类型
	 * 
	 * @param type 1-基金 2-组合
	 */
	public void setType(int type)
	{
		// A fund shows the ten-thousand-unit row and the share row (title and value), and a
		// portfolio hides both. Any other type value leaves visibility as it was.
		if (type == GetFeeParam.TYPE_FUND)
		{
			tvWanNav.setVisibility(View.VISIBLE);
			tvTotalShare.setVisibility(View.VISIBLE);
			tvWanNavTitle.setVisibility(View.VISIBLE);
			tvTotalShareTitle.setVisibility(View.VISIBLE);
		}
		else if (type == GetFeeParam.TYPE_PORTFOLIO)
		{
			tvWanNav.setVisibility(View.GONE);
			tvTotalShare.setVisibility(View.GONE);
			tvWanNavTitle.setVisibility(View.GONE);
			tvTotalShareTitle.setVisibility(View.GONE);

		}
	}


	public void setTenThousandIncomeTitle()
	{
		// Only the row title changes. setSummary still fills in the value.
		tvWanNavTitle.setText(R.string.hold_detail_fund_ten_thousand_income_per);
	}

	public void hideHqdt() {
		tvHqdtTitle.setVisibility(View.GONE);
		tvHqdt.setVisibility(View.GONE);
	}

	/**
	 * 已清仓：不再显示日涨幅和行情动态
	 */
	public void showEmptyHold() {
		// Hides both the title and the value of the day change, then the market-date row through
		// hideHqdt.
		tvDayEarningPercentTitle.setVisibility(View.GONE);
		tvDayEarningPercent.setVisibility(View.GONE);
		hideHqdt();
	}

	/**
	 *
	 * 填充持仓
	 * @param dayEarning 当日收益
	 * @param totalEarning 持仓盈亏
	 * @param currentAsset 当前资产
	 * @param investAmount 投资金额
	 * @param dayEarningPercent 日涨幅
	 * @param wanNav 万份收益
	 * @param totalShare 份额
	 * @param netdate 日期，格式 yyyy-MM-dd HH:mm:ss
	 */
	public void setSummary(String dayEarning, String totalEarning, String currentAsset, String investAmount, String dayEarningPercent,
							String wanNav, String totalShare, String netdate) {
		// A null or "" amount shows "--". Anything else goes through StringUtils.formatAmount.
		if (TextUtils.isEmpty(dayEarning))
		{
			tvDayEarning.setText("--");
		}
		else
		{
			tvDayEarning.setText(StringUtils.formatAmount(dayEarning));
		}
		if (TextUtils.isEmpty(totalEarning))
		{
			tvTotalEarning.setText("--");
			tvTotalEarning.setTextColor(getResources().getColor(R.color.black));
		}
		else
		{
			tvTotalEarning.setText(StringUtils.formatAmount(totalEarning));
			// The formatted text is set before this try. Positive is red, negative is green and
			// zero is black. If parsing fails, the exception is swallowed and the text keeps its
			// previous colour.
			try
			{
				if (Double.parseDouble(totalEarning) > 0)
					tvTotalEarning.setTextColor(getResources().getColor(R.color.main_text_color_red));
				else if (Double.parseDouble(totalEarning) < 0)
					tvTotalEarning.setTextColor(getResources().getColor(R.color.main_text_color_green));
				else
					tvTotalEarning.setTextColor(getResources().getColor(R.color.black));
			}
			catch (Exception e)
			{
			}
		}

		if (TextUtils.isEmpty(currentAsset))
		{
			tvCurrentAsset.setText("--");
		}
		else
		{
			tvCurrentAsset.setText(StringUtils.formatAmount(currentAsset));
		}
		if (TextUtils.isEmpty(investAmount)) {
			tvInvestAmount.setText("--");
		} else {
			tvInvestAmount.setText(StringUtils.formatAmount(investAmount));
		}

		if (!StringUtils.isEmpty(dayEarningPercent))
		{
			// An unparsable percentage falls back to 0, so the text "abc" shows "0.00" rather than
			// "-.--". "###0.00" always gives two decimals, so "1.5" becomes "1.50".
			Double p = 0d;
			try{
				p = Double.parseDouble(dayEarningPercent);
			}catch(Exception e){
				
			}
			DecimalFormat df = new DecimalFormat("###0.00");
			// The colour choice is left to setYieldText, which receives the red, green and black
			// colours.
			StringUtils.setYieldText(tvDayEarningPercent, df.format(p),
					getResources().getColor(R.color.main_text_color_red),
					getResources().getColor(R.color.main_text_color_green),
					getResources().getColor(R.color.black));
		}
		else
		{
			tvDayEarningPercent.setText("-.--");
		}
		
		if (!StringUtils.isEmpty(wanNav))
		{
			Double p = 0d;
			try{
				p = Double.parseDouble(wanNav);
			}catch(Exception e){
				
			}
			// Four fixed decimals, so "0.8" becomes "0.8000". Unparsable input shows "0.0000".
			DecimalFormat df = new DecimalFormat("#####0.0000");
			tvWanNav.setText(df.format(p));
		}
		else
		{
			tvWanNav.setText("--");
		}

		if (!StringUtils.isEmpty(totalShare)) {
			DecimalFormat df = new DecimalFormat("######0.00");
			double p = 0;
			try {
				p = Double.parseDouble(totalShare);
			} catch (Exception e) {

			}
			// This second pattern replaces the first one. Shares get two decimals followed by the
			// hold_detail_share unit string, so "1234.5" becomes "1234.50" plus the unit.
			df = new DecimalFormat("#####0.00");
			tvTotalShare.setText(df.format(p) + getContext().getString(R.string.hold_detail_share));
			
		} else {
			tvTotalShare.setText("--");
		}

		// netdate must start with the full "yyyy-MM-dd HH:mm:ss" form, and only its date part is
		// shown. Null or differently shaped input throws inside the try, and the row shows the
		// fixed placeholder.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(netdate);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String strNetdate = df.format(date);
			tvHqdt.setText(strNetdate);
		} catch (Exception e) {
			e.printStackTrace();
			tvHqdt.setText("0000-00-00");
		}
	}
}
