/*
 * Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo:convenientbanner 2.0.x, not served
 * here): a tap on a page, with the page's position in the data list.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
