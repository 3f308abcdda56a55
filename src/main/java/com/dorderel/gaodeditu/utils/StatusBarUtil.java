/*
 * Colors or clears the status bar on Android 5.0 and later and does nothing below that. setColor
 * and setTransparent both clear the translucent-status flag and let the window draw the system bar
 * background, which setStatusBarColor needs to take effect. The transparent variant also lays
 * content out under the bar. The fragment helpers push a view down, or size a placeholder, by the
 * status bar height read from the system dimension resource.
 */
package com.dorderel.gaodeditu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置
 */
public class StatusBarUtil {

    /**
     * 状态栏纯色
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 含DrawerLayout的界面：状态栏与抽屉同色
     */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color) {
        setColor(activity, color);
        drawerLayout.setStatusBarBackgroundColor(color);
    }

    /**
     * 全透明状态栏，内容延伸到状态栏下
     */
    public static void setTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // insets steady when the bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 全透明状态栏，用于页面自带顶部图片的Fragment；needOffsetView（可为null）下移一个状态栏高度
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
        setTransparent(activity);
        if (needOffsetView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // The margin is added to rather than set, so calling this twice on the same view
            // shifts it down twice.
            params.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
        }
    }

    /**
     * Fragment中占位的状态栏View设为状态栏高度
     */
    public static void setFragmentStatusBarHeight(View statusBarView, Context context) {
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = getStatusBarHeight(context);
        statusBarView.setLayoutParams(params);
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the system resource is absent; the height then falls back to 0, so
        // nothing is offset.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
