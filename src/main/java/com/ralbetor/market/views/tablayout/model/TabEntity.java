/*
 * Describes one tab: its title and its selected and unselected drawables.
 */
package com.ralbetor.market.views.tablayout.model;

import android.support.annotation.DrawableRes;

public interface TabEntity {
  String getTitle();
  @DrawableRes int getSelectedIcon();
  @DrawableRes int getUnselectedIcon();
}
