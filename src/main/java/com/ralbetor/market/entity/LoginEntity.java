/*
 * Serializable login result made of two parts: the outer token and a nested trading session with
 * its own token and access key. Both parts are read through getters only.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 登录结果: token is the secondary token, data the trading session.
 */
public class LoginEntity implements Serializable {

    private String token;
    private DataBean data;

    public String getToken() {
        return token;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Nested so that it serializes with the login result; its token is separate from the outer
     * token.
     */
    public static class DataBean implements Serializable {

        private String token;
        private String secret_access_key;

        public String getToken() {
            return token;
        }

        public String getSecret_access_key() {
            return secret_access_key;
        }
    }
}
