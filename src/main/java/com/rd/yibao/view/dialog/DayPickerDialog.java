/*
 * Dialog around a cyclic WheelView of day numbers. setDate must be called before showing, since
 * the wheel has no adapter until then: it stores the year and month, builds a DayAdapter sized to
 * that month's real length and scrolls to the day. On confirm, the listener gets all three values
 * as strings, with the day taken from the wheel's zero-based position plus one.
 */
package com.rd.yibao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.yibao.activity.R;

import java.util.Calendar;

/**
 * Picks a day of the month set with setDate on a wheel. Confirm reports the year and month as set
 * and the picked day; cancel only closes.
 */
public class DayPickerDialog extends Dialog implements View.OnClickListener {

    private WheelView dayWheel;
    private int year;
    private int month;
    private OnDaySelectedListener listener;

    public DayPickerDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_day_picker);
        dayWheel = (WheelView) findViewById(R.id.wv_day);
        dayWheel.setCyclic(true);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_comfirm).setOnClickListener(this);
    }

    /**
     * Shows the days of the month (1-12) of year and puts day in the middle.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        Calendar calendar = Calendar.getInstance();
        // clear removes the fields taken from the current time, so only the date set below counts.
        // The month is shifted by one because Calendar months start at 0.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum gives the real month length, e.g. 29 rows for a leap-year February and
        // 30 for April.
        dayWheel.setViewAdapter(new DayAdapter(getContext(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Wheel indexes are zero-based. On this cyclic wheel an out-of-range day wraps, so day 31
        // in a 30-day month lands on day 1.
        dayWheel.setCurrentItem(day - 1);
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.bt_comfirm && listener != null) {
            // The month is reported as passed to setDate, from 1 to 12, not as a Calendar month.
            listener.onDaySelected(String.valueOf(year), String.valueOf(month),
                    String.valueOf(dayWheel.getCurrentItem() + 1));
        }
    }

    public interface OnDaySelectedListener {
        void onDaySelected(String year, String month, String day);
    }

    /**
     * Days 1 to days as text rows.
     */
    private static class DayAdapter extends AbstractWheelAdapter {

        private final Context context;
        private final int days;

        /**
         * days is fixed for this adapter; each setDate call makes a new adapter.
         */
        DayAdapter(Context context, int days) {
            this.context = context;
            this.days = days;
        }

        @Override
        public int getItemsCount() {
            return days;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView dayText = (TextView) convertView;
            // A recycled row already has its style, so only its text changes; new rows first get
            // centred 18sp text and 8dp vertical padding.
            if (dayText == null) {
                dayText = new TextView(context);
                dayText.setGravity(Gravity.CENTER);
                dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                dayText.setTextColor(context.getResources().getColor(R.color.black));
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        context.getResources().getDisplayMetrics());
                dayText.setPadding(0, padding, 0, padding);
            }
            // The day_of_month string is formatted with the one-based day number.
            dayText.setText(String.format(context.getString(R.string.day_of_month), index + 1));
            return dayText;
        }
    }
}
