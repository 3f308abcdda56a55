/*
 * Shows every platform ShareSDK lists in a grid inside an untitled dialog at the bottom of the
 * screen. show stores the context and builds the dialog through onCreate; the subclass's adapter
 * sets the column count and routes taps to performClick, which closes the dialog and passes the
 * platform to OnekeyShareThemeImpl.share.
 */
package com.dorderel.gaodeditu.onekeyshare.themes.classic;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.GridView;

import com.dorderel.gaodeditu.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Collections;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 平台页：底部弹出的分享平台格子，点一格即分享到该平台
 */
public abstract class PlatformPage {

    private final OnekeyShareThemeImpl impl;
    private Context context;
    private Dialog dialog;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void show(Context context) {
        this.context = context;
        // onCreate needs the context stored on the previous line.
        onCreate();
    }

    public void onCreate() {
        ArrayList<Object> cells = new ArrayList<>();
        Collections.addAll(cells, ShareSDK.getPlatformList());
        PlatformPageAdapter adapter = newAdapter(cells);
        GridView grid = new GridView(context);
        grid.setNumColumns(adapter.getLineSize());
        grid.setAdapter(adapter);
        grid.setBackgroundColor(0xFFFFFFFF);
        dialog = new Dialog(context);
        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(grid);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * 平台页是对话框，随屏幕方向显示；横竖屏只决定每行格数（各自的Adapter）
     */
    protected void requestPortraitOrientation() {
    }

    protected void requestLandscapeOrientation() {
    }

    /**
     * 点了一格：分享到该平台
     */
    public void performClick(Platform platform) {
        // dialog is only set by onCreate, so performClick works only after show.
        dialog.dismiss();
        impl.share(platform);
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);
}
