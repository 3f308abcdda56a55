/*
 * Stand-in for Android-PickerView's BasePickerView (com.bigkoo:pickerview 3.x, not served here): a
 * dialog with a title bar (cancel, title, confirm) over a row of NumberPicker columns; confirm hands
 * the selection to the subclass. Not a dialog (isDialog false) means it sits at the bottom of the
 * window, full width.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * In this stub the picker is always a Dialog, which is pinned to the window's bottom when isDialog
 * is false. The library's BasePickerView instead adds its own view to the activity's content view
 * in that mode and animates it in and out.
 */
public abstract class BasePickerView {

    protected final Context context;
    private final Dialog mDialog;
    private final TextView mTitle;
    private final LinearLayout mColumns;
    private final float mTextSizeSp;

    protected BasePickerView(Context context, String title, float textSizeSp, boolean isDialog) {
        this.context = context;
        mTextSizeSp = textSizeSp;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setText(title);
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        bar.addView(cancel);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);
        mColumns = new LinearLayout(context);
        mColumns.setGravity(Gravity.CENTER);
        root.addView(mColumns);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        if (!isDialog) {
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                mDialog.dismiss();
            }
        });
    }

    /** Called when the selection is confirmed. */
    protected abstract void onSubmit();

    protected void removeColumns() {
        mColumns.removeAllViews();
    }

    /** Adds a column of the values min..max, showing labels when given (one per value). */
    protected NumberPicker addColumn(int min, int max, String[] labels, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setDisplayedValues(labels);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(cyclic);
        // Below API 29 this stub ignores the text size, since NumberPicker.setTextSize exists only
        // from API 29. The library's own wheels take the size on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(mTextSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        mColumns.addView(picker, lp);
        return picker;
    }

    public void show() {
        mDialog.show();
    }
}
