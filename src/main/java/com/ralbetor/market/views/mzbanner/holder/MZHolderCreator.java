package com.ralbetor.market.views.mzbanner.holder;

/** Creates a page holder of an MZBannerView, one for each page. */
public interface MZHolderCreator {

    MZViewHolder createViewHolder();
}
