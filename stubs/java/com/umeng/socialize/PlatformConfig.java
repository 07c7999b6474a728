/*
 * Stand-in for the Umeng social-share SDK, which no registry serves: platform keys are
 * accepted and not used, as ShareAction only records each share.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
