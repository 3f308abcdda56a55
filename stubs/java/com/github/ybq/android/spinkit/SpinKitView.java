/*
 * Stand-in for Android-SpinKit's SpinKitView (com.github.ybq:Android-SpinKit 1.4.x, not served
 * here): an indeterminate progress spinner, drawn as the platform's own.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
