/*
 * Callbacks that receive a tab position on select, reselect and unselect.
 */
package com.ralbetor.market.views.tablayout.model;

public interface TabSelectListener {
  void onTabSelect(int position);
  void onTabReselect(int position);
  void onTabUnselect(int position);
}
