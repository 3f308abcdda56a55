/*
 * Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart 3.0.x, not served
 * here): the text a chart draws in its lower right corner.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String mText = "";

    public Description() {
        mTextSize = 8f;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
