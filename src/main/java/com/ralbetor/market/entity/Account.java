package com.ralbetor.market.entity;

import java.io.Serializable;

// 账户信息
public class Account implements Serializable {
    public Integer orderId;  // 订单id
    public Integer moneyLogId;  // 日志id
    public Integer orderType;   // 订单类型
    public Integer reType;  // 操作类型  1、支出  2、收入
    public Double money;  // 余额变动
    public Integer payType; // 支付渠道
    public String remark;  // 变动关联备注
    public String balance;  // 余额
    public String addTime;  // 添加时间
    public String orderNum; // 订单编号
}
