/*
 * Holds a bitmap, a text label and a click listener for one custom share entry.
 */
package com.dorderel.gaodeditu.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
    public Bitmap logo;
    public String label;
    public View.OnClickListener listener;
}
