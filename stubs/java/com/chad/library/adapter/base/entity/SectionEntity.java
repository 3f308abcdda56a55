/*
 * Stand-in for BaseRecyclerViewAdapterHelper's SectionEntity (com.github.CymChad
 * BaseRecyclerViewAdapterHelper 1.9/2.x, not served here): a row of a sectioned list, either a
 * header with its title or an item holding t.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
