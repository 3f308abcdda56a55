/*
 * Adapter that turns each platform into a centred text cell; one click listener, this adapter,
 * reads the platform back from the cell's tag and hands it to PlatformPage.performClick. The
 * column count is fixed by the subclass through the constructor and read by the page with
 * getLineSize.
 */
package com.dorderel.gaodeditu.onekeyshare.themes.classic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * 平台页的格子：每格一个平台，每行格数由横竖屏的子类给出
 */
public abstract class PlatformPageAdapter extends BaseAdapter implements View.OnClickListener {

    private final PlatformPage page;
    private final ArrayList<Object> cells;
    private final int lineSize;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells, int lineSize) {
        this.page = page;
        this.cells = cells;
        this.lineSize = lineSize;
    }

    public int getLineSize() {
        return lineSize;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call; convertView is not reused.
        TextView cell = new TextView(parent.getContext());
        // Cells must hold Platform objects; anything else throws ClassCastException here.
        Platform item = (Platform) cells.get(position);
        cell.setText(item.getName());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(0xFF333333);
        // 16 dp in pixels: at density 2.0 this is 32 px, and the int cast drops the fraction, so
        // density 1.33 gives 21.28 and then 21.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setTag(item);
        cell.setOnClickListener(this);
        return cell;
    }

    @Override
    public void onClick(View v) {
        page.performClick((Platform) v.getTag());
    }
}
