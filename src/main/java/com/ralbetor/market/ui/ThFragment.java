/*
 * Shows the fragment_usercenter layout, inflated without a parent view, and adds no listeners,
 * data loading or other behaviour of its own.
 */
package com.ralbetor.market.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetor.market.R;
import com.ralbetor.market.base.CommonFragment;

public class ThFragment extends CommonFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usercenter,null);
    }
}
