package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 *
 * doc
 *   id
 *   message_id
 *   category_id
 *   img
 *   content
 *   date
 *   publish_time
 *   sort
 *   month
 *   day
 *   time
 *   add_time
 *   api_id
 *   tag
 *   importance
 *   act_type
 *
 */
public class FastMsg implements Serializable {

    public String img;

    public String content;
    /**
     * 机构名+中+事件
     */
    public String act_type;

    public String date;
    public String day;
    public String publish_time;
    public String time;
    public String month;
}
