/*
 * Abstract base joining PagerFragment with the ScrollableHelper.ScrollableContainer contract; it
 * adds no members of its own.
 */
package com.ralbetor.market.ui.trade.netasset;

import com.app.commonlibrary.views.scrolltablayout.ScrollableHelper;
import com.ralbetor.market.views.PagerFragment;

public abstract class ScrollableFragment extends PagerFragment implements ScrollableHelper.ScrollableContainer
{
}
