/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo:pickerview 3.x, not served here): a
 * year column and a month column, kept within the range given; confirm reports the date chosen.
 * The day and time of day come from the date set (the day cut to the chosen month's length).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    /** The columns shown; YEAR_MONTH (year and month) is the one the callers use. */
    public enum Type { YEAR_MONTH }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date = Calendar.getInstance();
        private Calendar startDate, endDate;
        private boolean cyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final OnTimeSelectListener mListener;
    private final Calendar mDate;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final boolean mCyclic;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;

    private TimePickerView(Builder builder) {
        super(builder.context, "", 18, false);
        mListener = builder.listener;
        mCyclic = builder.cyclic;
        mStart = builder.startDate;
        mEnd = builder.endDate;
        mDate = (Calendar) builder.date.clone();
        if (mDate.before(mStart)) mDate.setTimeInMillis(mStart.getTimeInMillis());
        if (mDate.after(mEnd)) mDate.setTimeInMillis(mEnd.getTimeInMillis());
        mYear = addColumn(mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), null, mCyclic);
        mYear.setValue(mDate.get(Calendar.YEAR));
        mMonth = addColumn(1, 12, null, mCyclic);
        updateMonthRange();
        mMonth.setValue(mDate.get(Calendar.MONTH) + 1);
        mYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange();
            }
        });
    }

    /** Months before the range's start or after its end are left out of their year. */
    private void updateMonthRange() {
        int year = mYear.getValue();
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mMonth.setMinValue(year == mStart.get(Calendar.YEAR) ? mStart.get(Calendar.MONTH) + 1 : 1);
        mMonth.setMaxValue(year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12);
        mMonth.setWrapSelectorWheel(mCyclic);
    }

    @Override
    protected void onSubmit() {
        Calendar chosen = (Calendar) mDate.clone();
        int day = mDate.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        chosen.set(Calendar.YEAR, mYear.getValue());
        chosen.set(Calendar.MONTH, mMonth.getValue() - 1);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mListener != null) mListener.onTimeSelect(chosen.getTime(), null);
    }
}
