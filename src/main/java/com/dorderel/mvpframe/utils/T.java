/*
 * Shows short toasts from a string resource or from a text, and skips empty ones without showing
 * anything.
 */
package com.dorderel.mvpframe.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts.
 */
public final class T {

    private T() {
    }

    public static void showShort(Context context, int resId) {
        // The resource is resolved first, so an unknown id throws Resources.NotFoundException
        // before any toast, and an empty string resource shows nothing.
        showShort(context, context.getString(resId));
    }

    /**
     * Empty text shows no toast.
     */
    public static void showShort(Context context, CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
