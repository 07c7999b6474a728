/*
 * Gives each tab of a BaseTabGroup a child fragment of a host fragment, all shown in one
 * container. setup, and one addTab per tab view in the same order, must come before the first
 * selection, because onTabSelected reads the fragment manager and the per-index lists. Each
 * fragment is created on its first selection, tagged by its index, and afterwards only hidden and
 * shown, so it keeps its state.
 */
package com.app.commonlibrary.views.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab栏，每个Tab对应一个Fragment：选中时在容器中显示该Fragment（首次选中才创建），其余隐藏，各自保留状态。
 */
public class FragmentHostTabGroup extends BaseTabGroup {
    private final List<Class<? extends Fragment>> tabClasses = new ArrayList<>();
    private final List<Bundle> tabArgs = new ArrayList<>();
    /**
     * Null until that tab's fragment is created or found again by its tag.
     */
    private final List<Fragment> tabFragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int containerId;
    private Fragment shownFragment;

    public FragmentHostTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param host        the fragment whose child fragments the tabs are
     * @param containerId id of the view in host's layout that shows the tab fragments
     */
    public void setup(Fragment host, int containerId) {
        this.fragmentManager = host.getChildFragmentManager();
        this.containerId = containerId;
    }

    /** Adds the fragment of the next tab, in the order of the tab views. */
    public void addTab(Class<? extends Fragment> fragmentClass, Bundle args) {
        tabClasses.add(fragmentClass);
        tabArgs.add(args);
        tabFragments.add(null);
    }

    @Override
    protected void onTabSelected(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (shownFragment != null) {
            transaction.hide(shownFragment);
        } else {
            // With no fragment shown yet by this instance, the manager may still hold tagged
            // fragments restored after recreation, so every one except the target is hidden. E.g.
            // with tab_0 and tab_2 restored, selecting 1 hides both and adds a new tab_1.
            for (int i = 0; i < tabClasses.size(); i++) {
                Fragment restored = fragmentManager.findFragmentByTag("tab_" + i);
                if (restored != null && i != index) {
                    transaction.hide(restored);
                }
            }
        }
        Fragment fragment = tabFragments.get(index);
        if (fragment == null) {
            String tag = "tab_" + index;
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = Fragment.instantiate(getContext(), tabClasses.get(index).getName(), tabArgs.get(index));
                transaction.add(containerId, fragment, tag);
            } else {
                // Shows a restored fragment instead of adding a second one with the same tag.
                transaction.show(fragment);
            }
            tabFragments.set(index, fragment);
        } else {
            transaction.show(fragment);
        }
        // The transaction runs later on the main thread. Allowing state loss lets a switch made
        // after the state was saved go through, though that switch may not be kept if the host is
        // recreated.
        transaction.commitAllowingStateLoss();
        shownFragment = fragment;
    }
}
