package com.ralbetor.market.entity;

import java.io.Serializable;

public class DangerEntity implements Serializable {
    public static final String NO_DANGER = "0";  //无风险
    public static final String HAVE_DANGER = "1";  //有风险

    public String type; // 1.持仓单现价低于爆仓价 0.没有端口风险 2.持仓单现价高于爆仓价 3.没有持仓单 4.非交易时间 5.价格数据异常
    public String isCheck; // 1为有风险 0为无风险 2为请求失败
    public String checkContent; // 关于type为1、2时的提示语
}
