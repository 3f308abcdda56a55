package com.dorderel.gaodeditu.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * State is static, so only the latest setLimit call's limit and EditText apply, even to watchers
 * added earlier.
 */
public class WordLimit extends Activity {
    private static int TotalNum = 0; //限制总字數
    private static EditText currEditText;

    public static void setLimit(final TextView textView, EditText editText, int limit) {
        TotalNum = limit;
        textView.setText(String.valueOf(TotalNum) + " ");
        currEditText = editText;
        currEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = TotalNum - s.length();
                // Shows how many characters remain; the value can be negative while the text is
                // over the limit.
                textView.setText(num + "");
                selectionStart = currEditText.getSelectionStart();
                selectionEnd = currEditText.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed and the cursor
                // position is restored.
                if (temp.length() > TotalNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    currEditText.setText(s);
                    currEditText.setSelection(tempSelection);
                }
            }
        });
    }

}
