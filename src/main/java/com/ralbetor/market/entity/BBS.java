package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 帖子; passed to the detail screen as the "bbs_item" extra.
 */
public class BBS implements Serializable {

}
