/*
 * Adds nothing to TagSeekBar but its own type name; the constructor only passes the context and
 * attributes on.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 找车页面的设备状态进度条（倒计时），即 TagSeekBar。
 */
public class CustomSeekBar extends TagSeekBar {

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
