package com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener;

/**
 * Single-method callback with a no-argument retry method returning nothing.
 */
public interface TipsListener {
    void retry();
}
