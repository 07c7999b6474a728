/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK, which no registry serves: where a chat was
 * opened from (page URL, title, custom info), passed to Unicorn.openServiceActivity.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
