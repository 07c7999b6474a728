/*
 * Carries a numeric error code and a message as a checked IOException. The message also goes to
 * super, so getMessage and getMsg return the same text.
 */
package com.ralbetor.market.http.exception;

import java.io.IOException;

public class ApiException extends IOException {

    /**
     * 错误码
     */
    private int code;
    /**
     * 错误信息
     */
    private String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }
}
