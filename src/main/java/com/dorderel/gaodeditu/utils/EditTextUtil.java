/*
 * Restricts what an EditText accepts by appending an input filter that tests each incoming
 * character against a one-character regex. The two public methods differ only in the character
 * class they pass.
 */
package com.dorderel.gaodeditu.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框字符限制
 */
public class EditTextUtil {

    /**
     * 只能输入数字和字母
     */
    public static void allowOnlyLettersAndDigits(EditText editText) {
        addFilter(editText, "[0-9a-zA-Z]");
    }

    /**
     * 只能输入数字、字母和汉字
     */
    public static void allowOnlyLettersDigitsAndHanzi(EditText editText) {
        addFilter(editText, "[0-9a-zA-Z\\u4e00-\\u9fa5]");
    }

    /**
     * Drops each typed or pasted character that does not match; the field's other filters (such
     * as a length limit) stay.
     */
    private static void addFilter(EditText editText, final String allowed) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    String c = String.valueOf(source.charAt(i));
                    if (c.matches(allowed)) {
                        kept.append(c);
                    }
                }
                // Returning null tells the framework to keep the input unchanged, so text with
                // nothing dropped stays as typed, spans included. Otherwise only the kept
                // characters replace it, so pasting "a-1" leaves "a1".
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
