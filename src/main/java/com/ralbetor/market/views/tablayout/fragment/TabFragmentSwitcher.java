/*
 * Shows the fragment at the chosen position and hides every other fragment in the list, using the
 * fragments and manager given to the constructor.
 */
package com.ralbetor.market.views.tablayout.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class TabFragmentSwitcher {
   private FragmentManager fragmentManager;
   private ArrayList<Fragment> fragments;
   private int currentIndex;

   public TabFragmentSwitcher(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
      this.fragmentManager = fragmentManager;
      this.fragments = fragments;
   }

   /**
    * Commits one transaction per fragment rather than one for the whole switch. A position outside
    * 0 to size-1 matches no index, so every fragment is hidden; currentIndex is only recorded and
    * is not read here.
    */
   public void selectTab(int position) {
      for (int i = 0; i < fragments.size(); i++) {
         FragmentTransaction ft = fragmentManager.beginTransaction();
         Fragment fragment = fragments.get(i);

         if (i == position) {
               ft.show(fragment);
         } else {
               ft.hide(fragment);
         }

         ft.commit();

      }

      currentIndex = position;
   }

}
