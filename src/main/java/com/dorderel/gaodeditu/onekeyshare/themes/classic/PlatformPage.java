package com.dorderel.gaodeditu.onekeyshare.themes.classic;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.dorderel.gaodeditu.onekeyshare.CustomerLogo;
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
    private boolean landscape;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void show(Context context) {
        this.context = context;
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
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(grid);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public Context getContext() {
        return context;
    }

    public boolean isLandscape() {
        return landscape;
    }

    protected void requestPortraitOrientation() {
        landscape = false;
    }

    protected void requestLandscapeOrientation() {
        landscape = true;
    }

    /**
     * 点了一格：平台则分享，自定义图标则执行其点击
     */
    public void performClick(View view, Object cell) {
        dialog.dismiss();
        if (cell instanceof CustomerLogo) {
            ((CustomerLogo) cell).listener.onClick(view);
        } else {
            impl.share((Platform) cell);
        }
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);
}
