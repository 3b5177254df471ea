// Stand-in for BaseRecyclerViewAdapterHelper 2.x as renamed to com.chad.melot: an item that says which of the adapter's layouts shows it.
package com.chad.melot.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
