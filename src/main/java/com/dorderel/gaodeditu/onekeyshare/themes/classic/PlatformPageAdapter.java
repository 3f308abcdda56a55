package com.dorderel.gaodeditu.onekeyshare.themes.classic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorderel.gaodeditu.onekeyshare.CustomerLogo;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * 平台页的格子：每格一个平台或自定义图标，每行格数由横竖屏的子类算出
 */
public abstract class PlatformPageAdapter extends BaseAdapter implements View.OnClickListener {

    private final PlatformPage page;
    private final ArrayList<Object> cells;
    protected int lineSize;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
        this.page = page;
        this.cells = cells;
        calculateSize(page.getContext(), cells);
    }

    protected abstract void calculateSize(Context context, ArrayList<Object> cells);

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
        TextView cell = new TextView(parent.getContext());
        Object item = cells.get(position);
        cell.setText(item instanceof CustomerLogo ? ((CustomerLogo) item).label : ((Platform) item).getName());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(0xFF333333);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setTag(item);
        cell.setOnClickListener(this);
        return cell;
    }

    @Override
    public void onClick(View v) {
        page.performClick(v, v.getTag());
    }
}
