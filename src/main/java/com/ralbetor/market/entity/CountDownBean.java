package com.ralbetor.market.entity;

import java.io.Serializable;

public class CountDownBean implements Serializable {

    /**
     * 首次非0
     */
    public int second;

    /**
     * 1, 多余数量
     * 2, 少余数量
     * 3, 空
     */
    public int status = 2;


    public int num;

    /**
     * 空不传
     * <p>
     * 重要程度 多个
     */
    public String influence;

    /**
     * 空不传
     */
    public String images;

    /**
     * 来源
     */
    public String content;

    /**
     * 前值
     */
    public String existing;

    /**
     * 预测值
     */
    public String predicted;

    /**
     * 公布值
     */
    public String publish;

    /**
     * 不空
     */
    public String title;

    /**
     * 不空
     */
    public String data_type;

    /**
     * 不空
     */
    public String product;

    /**
     * 空不传  链接url
     */
    public String urls;

    /**
     * 推荐理由
     */
    public String up;

    /**
     * 看空的理由
     */
    public String fall;

    /**
     * 发布时间
     */
    public String publish_time;


}
