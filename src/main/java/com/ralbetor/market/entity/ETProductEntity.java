package com.ralbetor.market.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class ETProductEntity implements Serializable, Comparable<ETProductEntity> {

    /*SKU: A000002
     productId: 1
     name: 操作
     description: description
     productUrl:
     delStatus: 0
     shortName:
     validData: 0
     type:
     categoryId:
     remark:
     images: /uploads/changeproduct/2019-06-17/1560759253941324.png
     is_close: 1
     close_msg: 当前为非开盘时间*/


    /**
     * 商品图标
     */
    public String img;

    /**
     * 是否可以交易 1.可交易 2.不可交易
     */
    public String is_close;

    /**
     * 品种名：指数，黄金，原油
     */
    public String name;

    /**
     * 商品更新时间戳
     */
    public String delStatus;

    /**
     * 是否可以交易文字提示
     */
    public String close_msg;

    public String id;

    public List<TradeQuota> items;

    public boolean isHaved; // 是否是持有产品下的分类

    @Override
    public int compareTo(@NonNull ETProductEntity o) {
        return Integer.parseInt(is_close) - Integer.valueOf(o.is_close);
    }
}
