// Stand-in for BaseRecyclerViewAdapterHelper 2.x as renamed to com.chad.melot: an item that is either a section header or a row holding t.
package com.chad.melot.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
