/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x, which no registry serves: an item that
 * tells BaseMultiItemQuickAdapter which row type (and layout) it needs.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
