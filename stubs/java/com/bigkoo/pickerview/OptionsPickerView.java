/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo:pickerview 3.x, not served here):
 * one to three independent columns of options; confirm reports the index chosen in each column
 * (0 for a missing column).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int textSize = 18;
        private boolean isDialog;
        private int option1, option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Option text size in sp. */
        public Builder setContentTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** Centres the columns' labels; no labels are set (setLabels is not provided), so it changes nothing. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener mListener;
    private final int[] mSelected = new int[3];
    private final NumberPicker[] mPickers = new NumberPicker[3];

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.textSize, builder.isDialog);
        mListener = builder.listener;
        mSelected[0] = builder.option1;
        mSelected[1] = builder.option2;
    }

    public void setPicker(List<?> options1) {
        setNPicker(options1, null, null);
    }

    /** Columns that do not depend on each other; a null list leaves its column out. */
    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        removeColumns();
        List<?>[] columns = new List<?>[]{options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            mPickers[i] = null;
            if (columns[i] == null || columns[i].isEmpty()) continue;
            String[] labels = new String[columns[i].size()];
            for (int j = 0; j < labels.length; j++) labels[j] = String.valueOf(columns[i].get(j));
            mPickers[i] = addColumn(0, labels.length - 1, labels, false);
        }
        applySelection();
    }

    /** Selects an option of the first column; an index outside the list selects the nearest end. */
    public void setSelectOptions(int option1) {
        mSelected[0] = option1;
        applySelection();
    }

    private void applySelection() {
        for (int i = 0; i < 3; i++) {
            if (mPickers[i] != null) {
                mPickers[i].setValue(Math.max(0, Math.min(mSelected[i], mPickers[i].getMaxValue())));
            }
        }
    }

    @Override
    protected void onSubmit() {
        for (int i = 0; i < 3; i++) mSelected[i] = mPickers[i] != null ? mPickers[i].getValue() : 0;
        if (mListener != null) mListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], null);
    }
}
