/*
 * Single-method callback a caller invokes to ask for more data.
 */
package com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener;

public interface LoadMoreListener {
    void loadMore();
}
