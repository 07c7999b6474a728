/*
 * Holds a tab's title and its selected and unselected drawable resource IDs, returning them
 * unchanged through TabEntity.
 */
package com.ralbetor.market.views.tablayout.model;

public class SimpleTabEntity implements TabEntity {

  private String title;
  private int selectedIcon;
  private int unselectedIcon;

  /**
   * Leaves both icons at 0, which Android never uses as a valid resource ID, so this form
   * describes a text-only tab.
   */
  public SimpleTabEntity(String title) {
    this.title = title;
  }

  public SimpleTabEntity(String title, int selectedIcon, int unselectedIcon) {
    this.title = title;
    this.selectedIcon = selectedIcon;
    this.unselectedIcon = unselectedIcon;
  }

    @Override
  public String getTitle() {
    return title;
  }

  @Override
  public int getSelectedIcon() {
    return selectedIcon;
  }

  @Override
  public int getUnselectedIcon() {
    return unselectedIcon;
  }
}
