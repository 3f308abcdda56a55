/*
 * Per-row view model: it gives a layout resource, binds its views from a root, and fills them from
 * an item and position.
 */
package com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

public interface RecyclerVuModel<T> {

    @LayoutRes int getLayoutResId();
    void bindViews(View root);
    void updateViews(T model, int position);
}
