/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseSectionQuickAdapter, old API with one type
 * parameter (com.github.CymChad BaseRecyclerViewAdapterHelper 1.9/2.x, not served here): a
 * RecyclerView adapter over a list (kept, not copied) of header and item rows, each with its own
 * layout, bound by convertHead and convert. Headers span the whole width of a staggered grid.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int SECTION_HEADER_VIEW = 0x444;

    protected Context mContext;
    private final int mLayoutResId;
    private final int mSectionHeadResId;
    private final List<T> mData;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        mLayoutResId = layoutResId;
        mSectionHeadResId = sectionHeadResId;
        mData = data;
    }

    protected abstract void convertHead(BaseViewHolder helper, T item);

    protected abstract void convert(BaseViewHolder helper, T item);

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        boolean header = viewType == SECTION_HEADER_VIEW;
        View view = LayoutInflater.from(mContext).inflate(header ? mSectionHeadResId : mLayoutResId, parent, false);
        if (header && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = mData.get(position);
        if (item.isHeader) convertHead(holder, item);
        else convert(holder, item);
    }
}
