/*
 * Shows a vertical list of calendar rows. onCreate inflates the layout and binds the RecyclerView
 * through ButterKnife. initList then attaches a BusinessCalendarAdapter and fills productList with
 * twenty ProductBean entries.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.adapter.BusinessCalendarAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessCalendarActivity extends BaseActivity{
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private LinearLayoutManager layoutManager;
    private BusinessCalendarAdapter adapter;
    /**
     * Handed to the adapter in initList and filled only there, with entries that all carry the
     * same typeName and createTime.
     */
    private List<ProductBean> productList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_calendar);
        // Must run after setContentView and before initList, because binding assigns
        // mRecyclerView, which initList uses right away.
        ButterKnife.bind(this);

        initList();
    }

    private void initList(){
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new BusinessCalendarAdapter(R.layout.item_business_calendar,productList);
        mRecyclerView.setAdapter(adapter);
        // The loop appends after setAdapter, so notifyDataSetChanged is called once at the end to
        // make the adapter rebind all twenty rows.
        for (int i=0;i<20;i++){
            ProductBean productBean=new ProductBean();
            productBean.typeName = "美国至4月20日当周apo汽油库存(万桶)";
            productBean.createTime = "09:00";
            productList.add(productBean);
        }
        adapter.notifyDataSetChanged();
    }
}
