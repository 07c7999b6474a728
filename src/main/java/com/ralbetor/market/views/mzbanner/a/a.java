package com.ralbetor.market.views.mzbanner.a;

/** Creates a page holder of an MZBannerView, one for each page. */
public interface a {

    b b();
}
