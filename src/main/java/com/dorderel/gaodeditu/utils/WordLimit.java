/*
 * Shows how many characters are left in a TextView and trims an EditText back to a character limit
 * as the user types. setLimit writes the limit and the field into static fields, which the next
 * call overwrites, and attaches a new TextWatcher. onTextChanged records the current text, and
 * afterTextChanged compares its length with the limit.
 */
package com.dorderel.gaodeditu.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Each watcher keeps the limit and EditText passed to the setLimit call that added it.
 */
public class WordLimit extends Activity {
    private static int TotalNum = 0; //限制总字數
    private static EditText currEditText;

    public static void setLimit(final TextView textView, final EditText editText, final int limit) {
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
                // The counter can briefly show a negative value before the trim below runs.
                int num = limit - s.length();
                textView.setText(num + "");
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                if (temp.length() > limit) {
                    // Removes the character before the cursor together with any selected text,
                    // then setText puts the text back and the cursor returns to the old selection
                    // end.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        });
    }

}
