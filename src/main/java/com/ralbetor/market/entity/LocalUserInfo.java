/*
 * Serializable member record holding id, token, mobile, nickname and head image. It has getters
 * only and no setters, so its values are read and never changed through this class.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 社区会员信息; id is the member id.
 */
public class LocalUserInfo implements Serializable {

    private String id;
    private String token;
    private String mobile;
    private String nickname;
    private String headImg;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }
}
