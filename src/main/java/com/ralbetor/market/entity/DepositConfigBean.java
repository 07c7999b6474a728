/*
 * Deposit settings: minimum and maximum amounts, a message, preset amounts as integers, and the
 * payment channels.
 */
package com.ralbetor.market.entity;

import java.util.List;

public class DepositConfigBean {

    /**
     * channels : [{"name":"银行转账","id":"10000","channel":"remit"}]
     * amount : [100,200,500,1000]
     * message :
     */

    public int minimumAmount;
    public int maximumAmount;
    public String message;
    public List<ChannelsBean> channels;
    public List<Integer> amount;

    public class ChannelsBean {
        /**
         * name : 银行转账
         * id : 10000
         * channel : remit
         */

        public String name;
        public String disable_msg;
        public String id;
        public String channel;
        public int is_disable;

        /**
         * Starts as true when a channel is constructed. By contrast, is_disable is an int flag.
         */
        public boolean isCheck = true;
    }
}
